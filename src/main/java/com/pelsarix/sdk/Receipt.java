/*
 * Immutable receipt body whose recipientType is serialized under the JSON key "recipientType";
 * PATIENT supplies the value for a patient recipient.
 */
package com.pelsarix.sdk;

import com.google.gson.annotations.SerializedName;

final class Receipt {
	static final Receipt EMPTY = new Receipt("");
	static final String PATIENT = "patient";
	@SerializedName("recipientType")
	private final String recipientType;

	public Receipt(String recipientType) {
		this.recipientType = recipientType;
	}

	public String recipientType() {
		return recipientType;
	}
}
