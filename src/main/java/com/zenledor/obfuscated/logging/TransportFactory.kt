package com.zenledor.obfuscated.logging

import com.zenledor.obfuscated.api.ZenleDor

object TransportFactory : () -> Any {
    /**
     * Each call returns a new ZenleDor, typed as Any for callers to cast.
     */
    override fun invoke(): Any = ZenleDor()
}
