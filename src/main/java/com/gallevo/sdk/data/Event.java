/*
 * Describes a detected event that spans a start and end time and a start and end location. The
 * constructor is private, so the nested Builder is the only way to create one. The builder's
 * public fields or setters are filled in, then build copies them into the immutable record. The
 * copy-constructor builder lets an existing event be turned back into a builder, changed and
 * rebuilt.
 */
package com.gallevo.sdk.data;

import com.gallevo.sdk.types.EventType;

public class Event extends DataRecord {
    public final EventType eventType;
    public final String eventDetectorId;
    public final long timestampEnd;
    public final boolean prod;
    public final int severity;
    public final String data;

    /**
     * Always null: it is declared final with a null initializer and no constructor assigns it.
     */
    @Deprecated
    public final String message = null;

    public final double latitudeStart;
    public final double longitudeStart;
    public final double latitudeEnd;
    public final double longitudeEnd;

    private Event(
            EventType eventType,
            String eventDetectorId,
            long timestamp,
            long timestampEnd,
            boolean prod,
            int severity,
            String data,
            double latitudeStart,
            double longitudeStart,
            double latitudeEnd,
            double longitudeEnd) {
        super();
        this.eventType = eventType;
        this.eventDetectorId = eventDetectorId;
        // timestamp is inherited from the parent record and, unlike this class's own fields, is
        // not declared final here.
        this.timestamp = timestamp;
        this.timestampEnd = timestampEnd;
        this.prod = prod;
        this.severity = severity;
        this.data = data;
        this.latitudeStart = latitudeStart;
        this.longitudeStart = longitudeStart;
        this.latitudeEnd = latitudeEnd;
        this.longitudeEnd = longitudeEnd;
    }

    @Override
    public String toString() {
        // Shows only the type, the detector id and both timestamps, and ends with a trailing space
        // after the closing brace.
        return "Event{" +
                "Type=" + eventType +
                ", id='" + eventDetectorId + '\'' +
                ", ts=" + timestamp +
                ", tsEnd=" + timestampEnd +
                '}' + " ";
    }

    public static class Builder extends BaseBuilder<Event> {
        public EventType eventType;
        public String eventDetectorId;
        public long timestamp;
        public long timestampEnd;
        public boolean prod;
        public int severity;
        public String data;

        public double latitudeStart;
        public double longitudeStart;
        public double latitudeEnd;
        public double longitudeEnd;

        public Builder(){}

        /**
         * Sets both timestamp and timestampEnd to the given end time, so a built event has zero
         * length until timestampEnd is changed or the public timestamp field is set directly.
         * Severity, data and locations stay at 0 or null.
         */
        public Builder(EventType eventType, String eventDetectorId, long endTimestamp, boolean prod) {
            super();
            this.eventType = eventType;
            this.eventDetectorId = eventDetectorId;
            this.timestampEnd = endTimestamp;
            this.timestamp = endTimestamp;
            this.prod = prod;
        }

        /**
         * Copies every field of an existing event, so calling build on an unchanged copy yields an
         * event with the same values.
         */
        public Builder(Event copy) {
            this.data = copy.data;
            this.eventType = copy.eventType;
            this.eventDetectorId = copy.eventDetectorId;
            this.latitudeStart = copy.latitudeStart;
            this.longitudeStart = copy.longitudeStart;
            this.latitudeEnd = copy.latitudeEnd;
            this.longitudeEnd = copy.longitudeEnd;
            this.prod = copy.prod;
            this.severity = copy.severity;
            this.timestamp = copy.timestamp;
            this.timestampEnd = copy.timestampEnd;
        }

        public Builder setTimestampEnd(long timestampEnd) {
            this.timestampEnd = timestampEnd;
            return this;
        }

        public Builder setSeverity(int severity) {
            this.severity = severity;
            return this;
        }

        public Builder setData(String data) {
            this.data = data;
            return this;
        }

        public Builder setStartLocation(double latitude, double longitude) {
            this.latitudeStart = latitude;
            this.longitudeStart = longitude;
            return this;
        }

        public Builder setEndLocation(double latitude, double longitude) {
            this.latitudeEnd = latitude;
            this.longitudeEnd = longitude;
            return this;
        }

        @Override
        public Event build() {
            // Creates a new Event on each call from the builder's current values, so later changes
            // to the builder do not affect events already built.
            return new Event(
                    eventType,
                    eventDetectorId,
                    timestamp,
                    timestampEnd,
                    prod,
                    severity,
                    data,
                    latitudeStart,
                    longitudeStart,
                    latitudeEnd,
                    longitudeEnd);
        }
    }

    @Override
    public int uploadSizeBytes() {
        // A fixed estimate of 184 bytes, whatever the length of data. uploadSizeBytesForAccident
        // gives a separate fixed figure of 1500.
        return 184;
    }

    public int uploadSizeBytesForAccident() {
        return 1500;
    }

    /**
     * Returns this class's nested Builder type.
     */
    public static Class<?> getBuilderClass() {
        return Builder.class;
    }
}
