package com.zenledor.obfuscated.logging

import com.zenledor.apiv3.network.ZenleDorV3Implementation

object ApiV3Factory : (String) -> Any {
    /**
     * Each call builds a new client bound to the given token.
     */
    override fun invoke(authToken: String): Any =
        ZenleDorV3Implementation(authToken)
}
