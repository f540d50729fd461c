/*
 * Wraps the JSON "text" field of a visit update, read through textMessage(), with type() fixed to
 * "visit_update".
 */
package com.pelsarix.sdk;

import com.google.gson.annotations.SerializedName;

public final class ChatMessageDataVisitUpdate implements ChatMessageData {

	@SerializedName("text")
	public final String text;

	public ChatMessageDataVisitUpdate(String text) { this.text = text; }

	public String textMessage() { return text; }

	@Override
	public String type() { return "visit_update"; }
}
