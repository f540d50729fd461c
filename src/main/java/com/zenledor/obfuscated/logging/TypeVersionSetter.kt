/*
 * Replaces ServiceLocator's typeProvider and versionProvider with providers returning the given
 * strings, so later reads see them.
 */
package com.zenledor.obfuscated.logging

object TypeVersionSetter : (String, String) -> Unit {
    override fun invoke(type: String, version: String) {
        ServiceLocator.typeProvider = TypeNameProvider(type)
        ServiceLocator.versionProvider = VersionProvider(version)
    }
}
