/*
 * Holds the payload of a visit-confirmation chat message as immutable public fields, with JSON
 * keys set by Gson's SerializedName annotations. Getters return the fields, and type() reports the
 * fixed tag "confirm_visit". ChatMessageMapper.isConfirmVisit matches that same string against a
 * socket message's type.
 */
package com.pelsarix.sdk;

import com.google.gson.annotations.SerializedName;

public final class ChatMessageDataConfirmVisit implements ChatMessageData {

	/**
	 * A boxed Boolean, so it can hold null; the getter hands it back as is rather than unboxing
	 * it.
	 */
	@SerializedName("hasScheduledProvider")
	public final Boolean hasScheduledProvider;

	@SerializedName("imageUrl")
	public final String imageUrl;

	@SerializedName("careType")
	public final int careType;

	@SerializedName("triageRecommendation")
	public final String triageRecommendation;

	@SerializedName("triageId")
	public final String triageId;

	public ChatMessageDataConfirmVisit(Boolean hasScheduledProvider,
								String imageUrl,
								int careType,
								String triageRecommendation,
								String triageId) {
		this.hasScheduledProvider = hasScheduledProvider;
		this.imageUrl = imageUrl;
		this.careType = careType;
		this.triageRecommendation = triageRecommendation;
		this.triageId = triageId;
	}

	public int careType() {
		return careType;
	}

	public Boolean hasScheduledProvider() {
		return hasScheduledProvider;
	}

	public String imageUrl() {
		return imageUrl;
	}

	public String triageId() {
		return triageId;
	}

	public String triageRecommendation() {
		return triageRecommendation;
	}

	@Override
	public String type() {
		return "confirm_visit";
	}
}
