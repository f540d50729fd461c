/*
 * Builds the Retrofit client for the auth service, rooted at the api factory's hostUrl, which
 * decodes and encodes JSON with Moshi's Kotlin reflection adapter.
 */
package com.zenledor.obfuscated.api

import com.zenledor.obfuscated.logging.ServiceLocator
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

fun authServiceFactory(repository: ApiRepository): AuthService {
    val moshi = Moshi.Builder()
        .add(KotlinJsonAdapterFactory())
        .build()
    // Each call made through the returned service first passes the repository's auth interceptor.
    val httpClient = OkHttpClient.Builder()
        .addInterceptor(repository.authInterceptor.value)
    return Retrofit.Builder()
        .baseUrl(ServiceLocator.apiFactory().hostUrl)
        .addConverterFactory(MoshiConverterFactory.create(moshi))
        .client(httpClient.build())
        .build()
        .create(AuthService::class.java)
}
