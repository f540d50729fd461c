/*
 * Holds a received file message. The socket constructor copies the file fields out of the
 * message's ChatMessageDataFile payload. The Parcel constructor and writeToParcel restore and save
 * those fields after the superclass fields, in the same order. modelClass routes the message to
 * FileReceivedChatWidget for display.
 */
package com.pelsarix.sdk

import android.os.Parcel
import android.os.Parcelable

internal class FileReceivedChatMessage : ReceivedChatMessage {

    val fileUrl: String
    val fileName: String?
    val bytes: String?
    val mimeType: String?

    constructor(message: SocketMessage): super(message) {
        // The cast throws ClassCastException if the payload is not file data, so this constructor
        // only suits file messages.
        val data = message.data() as ChatMessageDataFile
        fileUrl = data.fileUrl
        fileName = data.name
        bytes = data.sizeBytes
        mimeType = data.mimeType
    }

    private constructor(parcel: Parcel): super(parcel) {
        // A null URL read back from the parcel becomes an empty string, which keeps fileUrl
        // non-null.
        fileUrl = parcel.readString() ?: ""
        fileName = parcel.readString()
        bytes = parcel.readString()
        mimeType = parcel.readString()
    }

    override fun describeContents() = 0

    override fun modelClass(): Class<out ChatWidget<*>> {
        return FileReceivedChatWidget::class.java
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeString(fileUrl)
        dest.writeString(fileName)
        dest.writeString(bytes)
        dest.writeString(mimeType)
    }

    companion object CREATOR : Parcelable.Creator<FileReceivedChatMessage> {
        override fun createFromParcel(source: Parcel) = FileReceivedChatMessage(source)

        override fun newArray(size: Int): Array<FileReceivedChatMessage?> = arrayOfNulls(size)
    }
}
