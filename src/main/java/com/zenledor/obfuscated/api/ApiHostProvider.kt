package com.zenledor.obfuscated.api

/**
 * hostUrl is the base for the auth service, hostUrlOld for the data service and hostUrlV3 for
 * the v3 API.
 */
data class ApiHostProvider(
    val hostUrl: String = "https://app-api.service.example",
    val hostUrlOld: String = "https://api.service.example",
    val hostUrlV3: String = "https://app.service.example"
)
