/*
 * Gson-mapped office-hours entry holding a day plus start and end values as raw strings, read
 * through accessors.
 */
package com.pelsarix.sdk;

import com.google.gson.annotations.SerializedName;

final class OfficeHour {
    @SerializedName("day")   private final String day;
    @SerializedName("end")   private final String end;
    @SerializedName("start") private final String start;

    /**
     * Argument order is day, end, start, with end before start.
     */
    public OfficeHour(String day, String end, String start) {
        this.day = day;
        this.end = end;
        this.start = start;
    }

    public String day() {
        return day;
    }

    public String end() {
        return end;
    }

    public String start() {
        return start;
    }
}
