/*
 * Models an outgoing file message through its send lifecycle. A message created locally carries
 * the temp File and no URL, while one rebuilt from a socket message carries the server URL and no
 * temp file. retry and error copy every field into a new instance through the private all-fields
 * constructor and change only the state, to SENDING or ERROR, so a message is never changed in
 * place. Parcel writing and reading keep the same field order after the superclass fields.
 */
package com.pelsarix.sdk

import android.os.Build
import android.os.Parcel
import android.os.Parcelable

import java.io.File

internal class FileSentChatMessage : SentChatMessage {

    val tempFile: File?
    val fileUrl: String?
    val fileName: String?
    val bytes: String?
    val mimeType: String?

    constructor(message: SocketMessage) : super(message) {
        val data = message.data() as ChatMessageDataFile
        // Messages rebuilt from the socket have no local copy of the file.
        tempFile = null
        fileUrl = data.fileUrl
        fileName = data.name
        bytes = data.sizeBytes
        mimeType = data.mimeType
    }

    private constructor(parcel: Parcel) : super(parcel) {
        // On API 33 and above the typed readSerializable overload is used, and older versions fall
        // back to the untyped call plus a cast. Both return null when writeSerializable was given
        // null.
        tempFile = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            parcel.readSerializable(null, File::class.java)
        } else {
            parcel.readSerializable() as File?
        }
        fileUrl = parcel.readString()
        fileName = parcel.readString()
        bytes = parcel.readString()
        mimeType = parcel.readString()
    }

    private constructor(id: String?,
                        clientMessageId: String,
                        time: Long,
                        triageId: String,
                        state: State,
                        tempFile: File?,
                        fileUrl: String?,
                        fileName: String?,
                        sizeBytes: String?,
                        mimeType: String?):
            super(id, clientMessageId, time, triageId, state) {
        this.tempFile = tempFile
        this.fileUrl = fileUrl
        this.fileName = fileName
        this.bytes = sizeBytes
        this.mimeType = mimeType
    }

    constructor(triageId: String?,
                state: State?,
                tempFile: File,
                fileName: String,
                sizeBytes: Long,
                mimeType: String):
            super(triageId, state) {
        this.tempFile = tempFile
        this.fileUrl = null
        this.fileName = fileName
        // The size is stored as its decimal string, so 2048L becomes "2048", the same string form
        // the socket payload supplies.
        this.bytes = sizeBytes.toString()
        this.mimeType = mimeType
    }

    override fun describeContents() = 0

    /**
     * Keeps the same id, clientMessageId and time, so only the state differs from this message.
     */
    fun retry(): FileSentChatMessage {
        return FileSentChatMessage(
            id(),
            clientMessageId(),
            time(),
            triageId(),
            State.SENDING,
            tempFile,
            fileUrl,
            fileName,
            bytes,
            mimeType
        )
    }

    fun error(): FileSentChatMessage {
        return FileSentChatMessage(
            id(),
            clientMessageId(),
            time(),
            triageId(),
            State.ERROR,
            tempFile,
            fileUrl,
            fileName,
            bytes,
            mimeType
        )
    }

    override fun modelClass(): Class<out ChatWidget<*>> {
        return FileSentChatWidget::class.java
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeSerializable(tempFile)
        dest.writeString(fileUrl)
        dest.writeString(fileName)
        dest.writeString(bytes)
        dest.writeString(mimeType)
    }

    companion object CREATOR : Parcelable.Creator<FileSentChatMessage> {
        override fun createFromParcel(source: Parcel) = FileSentChatMessage(source)

        override fun newArray(size: Int): Array<FileSentChatMessage?> = arrayOfNulls(size)
    }
}
