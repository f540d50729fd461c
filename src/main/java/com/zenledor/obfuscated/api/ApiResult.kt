package com.zenledor.obfuscated.api

/**
 * Sealed, so a when over Success and Failure needs no else branch.
 */
sealed class ApiResult
