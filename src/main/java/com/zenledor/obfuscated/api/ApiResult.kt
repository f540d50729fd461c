package com.zenledor.obfuscated.api

/**
 * Sealed, so a when over Success and Failure needs no else branch. T is the type of the data a
 * Success carries.
 */
sealed class ApiResult<out T>
