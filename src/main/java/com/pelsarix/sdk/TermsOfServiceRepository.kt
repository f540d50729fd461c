/*
 * Wraps the coroutine API calls that fetch the terms and send acceptance.
 */
package com.pelsarix.sdk

internal class TermsOfServiceRepository (
	private val coroutineApi: CoroutinePagerApi
) {

	suspend fun getTermsOfService(): TermsOfService {
		val response = coroutineApi.termsAndConditions()
		// A null header becomes an empty string; terms and privacyUrl are passed through
		// unchanged.
		return TermsOfService(
			response.header ?: "",
			response.terms,
            response.privacyUrl
		)
	}

    suspend fun acceptTermsAndConditions(accepted: Boolean) {
        coroutineApi.acceptTermsAndConditions(accepted)
    }

}
