/*
 * Gson model for a coordinate pair sent as "lat" and "lng", both kept as strings.
 */
package com.pelsarix.sdk;

import com.google.gson.annotations.SerializedName;

final class Loc {

	@SerializedName("lat")
	private final String lat;
	@SerializedName("lng")
	private final String lng;

	public Loc(String lat, String lng) {
		this.lat = lat;
		this.lng = lng;
	}

	public String lat() {
		return lat;
	}

	public String lng() {
		return lng;
	}
}
