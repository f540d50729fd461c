/*
 * Pairs an Endpoints value with a tenant string as one immutable value.
 */
package com.pelsarix.sdk

data class EndpointConfiguration(
    val endpoints: Endpoints,
    val tenant: String
)
