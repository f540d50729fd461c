/*
 * Gson model of a location's "lng" and "lat" strings. Both the constructor and create() take lng
 * before lat, the reverse order of Loc's constructor.
 */
package com.pelsarix.sdk;

import com.google.gson.annotations.SerializedName;

final class LocationResponse {

	@SerializedName("lng")
	private final String lng;
	@SerializedName("lat")
	private final String lat;

	public LocationResponse(String lng, String lat) {
		this.lng = lng;
		this.lat = lat;
	}

	public static LocationResponse create(String lng, String lat) {
		return new LocationResponse(lng, lat);
	}

	public String lat() {
		return lat;
	}

	public String lng() {
		return lng;
	}
}
