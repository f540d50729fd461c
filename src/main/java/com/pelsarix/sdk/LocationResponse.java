package com.pelsarix.sdk;

import p8.c_2;

final class LocationResponse {

	@c_2("lng")
	private final String lng;
	@c_2("lat")
	private final String lat;

	/**
	 * The constructor takes longitude before latitude, unlike Loc.
	 */
	public LocationResponse(String lng, String lat) {
		this.lng = lng;
		this.lat = lat;
	}

	/**
	 * Same argument order as the constructor: longitude first.
	 */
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
