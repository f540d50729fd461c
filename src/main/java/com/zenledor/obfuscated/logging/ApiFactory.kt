package com.zenledor.obfuscated.logging

import com.zenledor.obfuscated.api.ApiHostProvider

object ApiFactory : () -> ApiHostProvider {
    /**
     * Each call returns a new ApiHostProvider.
     */
    override fun invoke(): ApiHostProvider {
        return ApiHostProvider()
    }
}
