package com.zenledor.obfuscated.logging

import com.zenledor.obfuscated.api.ApiHostProvider

object ApiFactory : () -> Any {
    /**
     * Each call returns a new ApiHostProvider, typed as Any for callers to cast.
     */
    override fun invoke(): Any {
        return ApiHostProvider()
    }
}
