/*
 * Initial ServiceLocator.typeProvider, returning a fixed platform name until TypeVersionSetter
 * replaces it.
 */
package com.zenledor.obfuscated.logging

object PlatformNameProvider : () -> Any {
    override fun invoke(): Any = "Android"
}
