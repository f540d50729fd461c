/*
 * Initial ServiceLocator.versionProvider, returning an empty string until TypeVersionSetter
 * installs a VersionProvider.
 */
package com.zenledor.obfuscated.logging

object EmptyStringProvider : () -> Any {
    override fun invoke(): Any = ""
}
