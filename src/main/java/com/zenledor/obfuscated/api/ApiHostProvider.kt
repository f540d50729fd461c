package com.zenledor.obfuscated.api

/**
 * hostUrl is the base for the auth service and hostUrlOld for the data service.
 */
data class ApiHostProvider(
    val hostUrl: String = "https://app-api.service.example",
    val hostUrlOld: String = "https://api.service.example"
)
