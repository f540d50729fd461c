package com.zenledor.obfuscated.api

/**
 * Services of one ZenleDor, built on first use; they share one auth interceptor.
 */
class ApiRepository(authTokenGetter: () -> String?) {
    val authInterceptor: Lazy<AuthInterceptor> = lazy { AuthInterceptor(authTokenGetter) }
    val authService: Lazy<AuthService> = lazy { authServiceFactory(this) }
    val dataService: Lazy<DataService> = lazy { dataServiceFactory(this) }
}
