package com.gallevo.sdk.data.feedback;

import com.gallevo.sdk.data.DataRecord;
import com.gallevo.sdk.types.EventType;

/**
 * Feedback on one detected event. It is identified by the event start timestamp and the start
 * timestamp of its trip.
 */
public class EventFeedback extends DataRecord {

    /**
     * Timestamp of the event start
     */
    public long eventTimestamp;

    /**
     * Timestamp of the trip start
     */
    public long tripTimestamp;

    /**
     * Event type
     */
    public EventType eventType;

    /**
     * Is it a false event?
     */
    public boolean falseEvent;

    @Override
    public int uploadSizeBytes() {
        // A fixed size is reported for upload, whatever the fields hold.
        return 32;
    }

    @Override
    public String toString() {
        return eventTimestamp + "@" + tripTimestamp + " " + eventType + " " + falseEvent;
    }

}
