/*
 * Returns the version string captured at construction; TypeVersionSetter installs it as
 * versionProvider.
 */
package com.zenledor.obfuscated.logging

class VersionProvider(private val value: String) : () -> Any {
    override fun invoke(): Any = value
}
