/*
 * Parcelable record naming a document, its version and the chat message it belongs to. It can be
 * built directly, from a loosely typed map, or from a Parcel written by writeToParcel.
 */
package com.pelsarix.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Map;

final class DocumentInfo implements Parcelable {

    /**
     * Lets Android rebuild instances from a Parcel through the Parcel constructor.
     */
    public static final Creator<DocumentInfo> CREATOR = new Creator<DocumentInfo>() {
        public DocumentInfo createFromParcel(final Parcel source) {
            return new DocumentInfo(source);
        }

        public DocumentInfo[] newArray(final int size) {
            return new DocumentInfo[size];
        }
    };
    private final String documentId;

    /**
     * Boxed, so a missing version stays null.
     */
    private final Integer versionId;
    private final String messageId;

    public DocumentInfo(final Parcel parcel) {
        this.documentId = parcel.readString();
        // Read order must match writeToParcel: documentId, versionId, messageId. Reading yields
        // a null versionId when a null one was written.
        this.versionId = (Integer) parcel.readValue(Integer.class.getClassLoader());
        this.messageId = parcel.readString();
    }

    private DocumentInfo(final String documentId, final Integer versionId, final String messageId) {
        this.documentId = documentId;
        this.versionId = versionId;
        this.messageId = messageId;
    }

    public static DocumentInfo create(final String documentId, final Integer versionId, final String messageId) {
        return new DocumentInfo(documentId, versionId, messageId);
    }

    public static DocumentInfo create(final Map<String, Object> data) {
        Integer versionId = null;
        Object versionIdObject = data.get("versionId");

        // Only a Double is accepted, and the fraction is truncated: 3.0 gives 3 and 2.9 gives 2.
        // An Integer value leaves versionId null.
        if (versionIdObject != null && versionIdObject instanceof Double) {
            versionId = ((Double) versionIdObject).intValue();
        }

        String messageId = null;
        if (data.containsKey("messageId")) {
            // A present key is turned into text with toString, so a numeric value such as 12.0
            // becomes "12.0".
            messageId = data.get("messageId").toString();
        }

        String documentId = null;
        if (data.containsKey("documentId")) {
            documentId = data.get("documentId").toString();
        }

        return new DocumentInfo(documentId, versionId, messageId);
    }

    public int describeContents() {
        // No special objects such as file descriptors are written.
        return 0;
    }

    public String documentId() {
        return documentId;
    }

    public String messageId() {
        return messageId;
    }

    @Override
    public String toString() {
        return "DocumentInfo{" +
                "documentId='" + documentId + '\'' +
                ", versionId=" + versionId +
                ", messageId='" + messageId + '\'' +
                '}';
    }

    public Integer versionId() {
        return versionId;
    }

    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(this.documentId);
        // writeValue keeps a null versionId.
        dest.writeValue(this.versionId);
        dest.writeString(this.messageId);
    }
}
