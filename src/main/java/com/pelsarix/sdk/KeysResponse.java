/*
 * Gson model holding the value sent under "google_api_key", exposed through googleMapKey().
 */
package com.pelsarix.sdk;

import com.google.gson.annotations.SerializedName;

public final class KeysResponse {

	@SerializedName("google_api_key")
	private final String googleApiKey;

	public KeysResponse(String googleApiKey) {
		this.googleApiKey = googleApiKey;
	}

	public String googleMapKey() {
		return googleApiKey;
	}
}
