package com.pelsarix.sdk;

import p8.c_2;

/**
 * Coordinates are kept as strings, exactly as received.
 */
final class Loc {

	@c_2("lat")
	private final String lat;
	@c_2("lng")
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
