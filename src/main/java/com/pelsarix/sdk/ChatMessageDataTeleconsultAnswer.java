/*
 * Carries the status string of a telemedicine answer. buildTeleconsultChatMessage reads it from a
 * child message and converts it with TeleconsultStatus.value.
 */
package com.pelsarix.sdk;

import com.google.gson.annotations.SerializedName;

public final class ChatMessageDataTeleconsultAnswer implements ChatMessageData {

	@SerializedName("status")
	public final String status;

	public ChatMessageDataTeleconsultAnswer(String status) {
		this.status = status;
	}

	public String status() {
		return status;
	}

	@Override
	public String type() {
		return "telemedicine_answer";
	}
}
