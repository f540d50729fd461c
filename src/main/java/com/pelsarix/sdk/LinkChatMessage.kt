/*
 * A received chat message that carries a label, a button title and a URL, and is shown by
 * LinkChatWidget. It can be built from a socket message or restored from a Parcel. writeToParcel
 * writes the three strings after the superclass fields, in the same order that the Parcel
 * constructor reads them back.
 */
package com.pelsarix.sdk

import android.os.Parcel
import android.os.Parcelable

internal class LinkChatMessage : ReceivedChatMessage {

    internal constructor(parcel: Parcel) : super(parcel) {
        // Null strings from either source become empty strings, so these fields are never null.
        label = parcel.readString() ?: ""
        buttonTitle = parcel.readString() ?: ""
        url = parcel.readString() ?: ""
    }

    internal constructor(message: SocketMessage) : super(message) {
        val data = message.data() as ChatMessageDataLink
        label = data.label ?: ""
        buttonTitle = data.buttonTitle ?: ""
        url = data.url ?: ""
    }

    val label: String
    val buttonTitle: String
    val url: String

    override fun modelClass(): Class<out ChatWidget<*>> = LinkChatWidget::class.java

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeString(label)
        dest.writeString(buttonTitle)
        dest.writeString(url)
    }

    companion object CREATOR : Parcelable.Creator<LinkChatMessage> {
        override fun createFromParcel(parcel: Parcel): LinkChatMessage {
            return LinkChatMessage(parcel)
        }

        override fun newArray(size: Int): Array<LinkChatMessage?> {
            return arrayOfNulls(size)
        }
    }
}
