package com.pelsarix.sdk;

import p8.c_2;

final class OfficeHour {
    @c_2("day")   private final String day;
    @c_2("end")   private final String end;
    @c_2("start") private final String start;

    /**
     * Arguments go day, end, start, so end comes before start. All three stay unparsed strings.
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
