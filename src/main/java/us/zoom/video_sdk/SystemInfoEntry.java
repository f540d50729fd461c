package us.zoom.video_sdk;

import java.util.Objects;

import us.zoom.libtools.sysinfo.KeyType;

/**
 * The entry class of system info.
 * Used to save system info to a string + type
 */
public class SystemInfoEntry {

    /**
     * Commas in values are replaced with ESCAPED_SEPARATOR, so the stored value never contains
     * SEPARATOR.
     */
    private static final String SEPARATOR = ",";
    private static final String ESCAPED_SEPARATOR = "@#$";

    private String type = "";
    private String value = "";

    private SystemInfoEntry() {}

    /**
     * The entry constructor
     *
     * @param type the key type of this info
     * @param value the value of this info
     */
    public SystemInfoEntry(KeyType type, String value) {
        this.type = type.getTypeName();
        // For example, "a,b" is stored as "a@#$b". A null type or value throws
        // NullPointerException.
        this.value = value.replace(SEPARATOR, ESCAPED_SEPARATOR); // Replace the separator
    }

    /**
     * The equals of entry
     *
     * @param o the object to judge
     * @return if the type & value of this entry same with the target
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SystemInfoEntry that = (SystemInfoEntry) o;

        // This compares the escaped values, so entries built from "a,b" and from "a@#$b" are
        // equal.
        return type.equals(that.type) &&
                value.equals(that.value);
    }

    /**
     * The hashCode of entry
     *
     * @return the hashCode of the entry, hash with the type and value
     */
    @Override
    public int hashCode() {
        return Objects.hash(type, value);
    }

    /**
     * The toString function of this entry
     *
     * @return the string format of this entry, like type="value"
     */
    @Override
    public String toString() {
        return type + "=" + "\"" + value + "\"";
    }

}
