/*
 * Carries a redirect payload (a button label and a target identifier) as immutable JSON-mapped
 * fields. buildRedirectReceivedChatMessage reads both to build a RedirectReceivedChatMessage, and
 * type() returns "redirect", the value isRedirect tests.
 */
package com.pelsarix.sdk;

import com.google.gson.annotations.SerializedName;

public final class ChatMessageDataRedirect implements ChatMessageData {

	@SerializedName("buttonTitle")
	public final String buttonTitle;

	@SerializedName("redirectIdentifier")
	public final String redirectIdentifier;

	public ChatMessageDataRedirect(String buttonTitle, String redirectIdentifier) {
		this.buttonTitle = buttonTitle;
		this.redirectIdentifier = redirectIdentifier;
	}

	public String buttonTitle() { return buttonTitle; }

	public String redirectIdentifier() { return redirectIdentifier; }

	@Override
	public String type() { return "redirect"; }
}
