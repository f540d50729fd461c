/*
 * Holds a telemedicine payload: an id, a vendor type string and vendor-specific data, all mapped
 * from JSON by Gson. buildTeleconsultChatMessage reads id and vendorData, and type() returns
 * "telemedicine", which isTeleconsult matches.
 */
package com.pelsarix.sdk;

import com.google.gson.annotations.SerializedName;

public final class ChatMessageDataTeleconsult implements ChatMessageData {

	@SerializedName("id")
	public final String id;

	@SerializedName("vendorType")
	public final String vendorType;

	@SerializedName("vendorData")
	public final TeleconsultVendorData vendorData;

	/**
	 * The constructor takes vendorData before vendorType, unlike the field order.
	 */
	public ChatMessageDataTeleconsult(
			String id,
			TeleconsultVendorData vendorData,
			String vendorType
	) {
		this.id = id;
		this.vendorType = vendorType;
		this.vendorData = vendorData;
	}

	public String id() {
		return id;
	}

	@Override
	public String type() {
		return "telemedicine";
	}

	public TeleconsultVendorData vendorData() {
		return vendorData;
	}
}
