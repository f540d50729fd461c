/*
 * Builds a new ZenleDorV3Implementation from the given auth token on every call, serving as
 * ServiceLocator.apiV3Factory.
 */
package com.zenledor.obfuscated.logging

import com.zenledor.apiv3.network.ZenleDorV3
import com.zenledor.apiv3.network.ZenleDorV3Implementation

object ApiV3Factory : (String) -> ZenleDorV3 {
    override fun invoke(authToken: String): ZenleDorV3 =
        ZenleDorV3Implementation(authToken)
}
