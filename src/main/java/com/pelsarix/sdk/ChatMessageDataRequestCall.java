/*
 * Wraps a single JSON-mapped description for a call request, read through a getter, with type()
 * fixed to "request_call".
 */
package com.pelsarix.sdk;

import com.google.gson.annotations.SerializedName;

public class ChatMessageDataRequestCall implements ChatMessageData {

	@SerializedName("description")
	public final String description;

	public ChatMessageDataRequestCall(String description) { this.description = description; }

	public String description() { return description; }

	@Override
	public String type() { return "request_call"; }
}
