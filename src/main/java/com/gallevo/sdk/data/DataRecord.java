package com.gallevo.sdk.data;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/** A timestamped record that the SDK stores and uploads. */
public abstract class DataRecord {
    public long timestamp;

    public DataRecord() {
    }

    public DataRecord(DataRecord copy) {
        this.timestamp = copy.timestamp;
    }

    /** Size of this record in an upload, in bytes. */
    public abstract int uploadSizeBytes();

    /** Every public field of the record, by field name; subclasses adjust the entries. */
    public Map<String, Object> asMapForUpload() {
        Map<String, Object> map = new HashMap<>();
        for (Field field : getClass().getFields()) {
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            try {
                map.put(field.getName(), field.get(this));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return map;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DataRecord && timestamp == ((DataRecord) o).timestamp;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(timestamp);
    }
}
