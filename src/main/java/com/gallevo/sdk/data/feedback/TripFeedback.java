/*
 * Holds feedback for one trip, identified by its start timestamp: the transportation mode, an
 * optional traveler mode and whether the trip was false, plus a fixed upload size and a short text
 * form.
 */
package com.gallevo.sdk.data.feedback;

import com.gallevo.sdk.data.DataRecord;
import com.gallevo.sdk.i.TransportationMode;
import com.gallevo.sdk.i.TravelerMode;

public class TripFeedback extends DataRecord {

    /**
     * Timestamp of the trip start
     */
    public long tripTimestamp;

    /**
     * Transportation mode
     */
    public TransportationMode transportationMode;

    /**
     * Traveler mode
     */
    public TravelerMode travelerMode;

    /**
     * Is it a false trip?
     */
    public boolean falseTrip;

    @Override
    public int uploadSizeBytes() {
        // Constant size reported for upload, whatever the field values are.
        return 28;
    }

    @Override
    public String toString() {
        String s = tripTimestamp + " - " + transportationMode;
        // Traveler mode is optional, so with it null the text ends after the transportation mode,
        // as in "1000 - A" instead of "1000 - A/B".
        if (travelerMode != null) {
            s += "/" + travelerMode;
        }
        return s;
    }

}
