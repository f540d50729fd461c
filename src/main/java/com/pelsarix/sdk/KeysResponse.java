package com.pelsarix.sdk;

import p8.c_2;

final class KeysResponse {

	@c_2("google_api_key")
	private final String googleApiKey;

	public KeysResponse(String googleApiKey) {
		this.googleApiKey = googleApiKey;
	}

	/**
	 * The accessor name differs from the field; both refer to googleApiKey.
	 */
	public String googleMapKey() {
		return googleApiKey;
	}
}
