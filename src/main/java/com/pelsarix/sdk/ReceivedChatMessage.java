/*
 * Adds a sender, a triage id and an avatar flag to a received chat message, with constructors from
 * a Parcel, a SocketMessage or plain values. Two such messages belong to the same group when their
 * sender ids and triage ids match and LocalDateUtils.isSameDay accepts both times.
 * setGrouped(true) turns the avatar off.
 */
package com.pelsarix.sdk;

import android.os.Parcel;

abstract class ReceivedChatMessage extends ChatMessage implements GroupingMessage {
	private final Sender sender;
	private final String triageId;
	private boolean showAvatar;

	public ReceivedChatMessage(Parcel in) {
		// Fields are read in the same order writeToParcel writes them after the superclass data,
		// so the two methods must change together. The parcelled flag then replaces the default
		// true.
		super(in);
		showAvatar = true;
		this.triageId = in.readString();
		this.sender = in.readParcelable(Sender.class.getClassLoader());
		this.showAvatar = in.readByte() != 0;
	}

	public ReceivedChatMessage(SocketMessage socketMessage) {
		super(socketMessage);
		showAvatar = true;
		this.triageId = socketMessage.triageId();
		this.sender = socketMessage.sender();
	}

	public ReceivedChatMessage(String id,
							   String body,
							   long time,
							   String triageId,
							   Sender sender) {
		super(id, body, time);
		showAvatar = true;
		this.triageId = triageId;
		this.sender = sender;
	}

	public int announcementMessageResId() {
		return R.string.pager_accessibility_new_message;
	}

	public String avatarUrl() {
		// sender must be non-null here, as it must in displayName and senderId.
		return sender.avatarUrl();
	}

	public String displayName() {
		return sender.displayName();
	}

	@Override
	public boolean isSameGroupAs(GroupingMessage other) {
		if (other == null) return false;
		if (!(other instanceof ReceivedChatMessage)) return false;

		ReceivedChatMessage receivedChatMessage = (ReceivedChatMessage) other;
		// Requires a non-null triageId on this message; the other message's triageId may be null
		// and simply fails the match.
		return senderId().equals(receivedChatMessage.senderId()) &&
				triageId.equals(receivedChatMessage.triageId()) &&
				LocalDateUtils.isSameDay(time(), receivedChatMessage.time());
	}

	public Sender sender() {
		return sender;
	}

	public String senderId() {
		return sender.id();
	}

	@Override
	public void setGrouped(boolean isGrouped) {
		// A grouped message hides its avatar, and ungrouping shows it again.
		setShowAvatar(!isGrouped);
	}

	public void setShowAvatar(boolean showAvatar) {
		this.showAvatar = showAvatar;
	}

	public boolean showAvatar() {
		return showAvatar;
	}

	public String triageId() {
		return triageId;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		super.writeToParcel(parcel, flags);
		parcel.writeString(this.triageId);
		parcel.writeParcelable(this.sender, flags);
		parcel.writeByte((byte) (this.showAvatar ? 1 : 0));
	}
}
