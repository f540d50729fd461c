/*
 * Wraps the loose data map from an error's details and picks out the list of required documents.
 * The map goes into a Parcel as it is, and the creator reads it back into a new HashMap.
 */
package com.pelsarix.sdk;

import android.os.Parcel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The error details' data of a DOCUMENT_REQUIRED answer; "documents" lists the required ones.
 */
public final class DocumentRequiredErrorData implements PagerErrorData {

    private static final String DOCUMENTS = "documents";
    private final Map<String, Object> data;

    public DocumentRequiredErrorData(Map<String, Object> data) {
        // A null map becomes an empty one, so requiredDocuments never has to check for null.
        this.data = data == null ? new HashMap<String, Object>() : data;
    }

    @SuppressWarnings("unchecked")
    public List<Map<String, Object>> requiredDocuments() {
        // Anything but a list under "documents" yields an empty result, and entries that are not
        // maps are skipped. For example, a list of a map, the string "x" and another map gives two
        // maps. The result is a new list, but the maps in it are the stored ones.
        Object documents = data.get(DOCUMENTS);
        List<Map<String, Object>> list = new ArrayList<>();
        if (documents instanceof List) {
            for (Object document : (List<Object>) documents) {
                if (document instanceof Map) {
                    list.add((Map<String, Object>) document);
                }
            }
        }
        return list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeMap only handles value types a Parcel supports, and any other value fails at write
        // time.
        dest.writeMap(data);
    }

    public static final Creator<DocumentRequiredErrorData> CREATOR = new Creator<DocumentRequiredErrorData>() {
        @Override
        @SuppressWarnings("unchecked")
        public DocumentRequiredErrorData createFromParcel(Parcel source) {
            Map<String, Object> data = new HashMap<>();
            // The class loader lets parcelable values nested in the map be rebuilt.
            source.readMap(data, DocumentRequiredErrorData.class.getClassLoader());
            return new DocumentRequiredErrorData(data);
        }

        @Override
        public DocumentRequiredErrorData[] newArray(int size) {
            return new DocumentRequiredErrorData[size];
        }
    };
}
