/*
 * Statuses a teleconsult message can show, each with a lowercase key.
 */
package com.pelsarix.sdk;

/**
 * Teleconsult Status
 */
public enum TeleconsultStatus {

    ACCEPTED("accepted"),
    CANCELED("canceled"),
    COMPLETED("completed"),
    ERROR("error"),
    IN_PROGRESS("in_progress"),
    UNKNOWN("unknown");

    public final String key;

    TeleconsultStatus(String key) {
        this.key = key;
    }

    /**
     * Matches the string against constant names ignoring case, so "in_progress" or "COMPLETED"
     * match; null or any other string yields UNKNOWN.
     */
    public static TeleconsultStatus value(String key) {
        for (TeleconsultStatus type : values()) {
            if (type.name().equalsIgnoreCase(key)) {
                return type;
            }
        }

        return UNKNOWN;
    }

    public String key() {
        return key;
    }
}
