/*
 * Records a geofence crossing as a JSON string built from a GPS fix plus the transition type. It
 * provides a size estimate and value equality over the JSON, its version and its receive time.
 */
package com.gallevo.sdk.data;

import com.gallevo.sdk.manager.GeofenceManager.GeofenceTransition;
import com.gallevo.sdk.utilities.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class GeofenceBreach extends DataRecord {
    public String data;
    public int dataVersion = 1;
    public long receivedAtTimestamp;

    @Override
    public int uploadSizeBytes() {
        if (data != null) {
            // Counts data by UTF-16 chars, not encoded bytes, then adds 8 + 4 + 4 + 4. A 20-char
            // string gives 40, and null data gives 20.
            return 8 + data.length() + 4 + 4 + 4;
        }

        return 8 + 4 + 4 + 4;
    }

    public static GeofenceBreach fromGps(GPS gpsData, GeofenceTransition type) {
        GeofenceBreach geofenceBreach = new GeofenceBreach();
        // Only the timestamp is taken from the fix; receivedAtTimestamp stays 0 and dataVersion
        // stays 1.
        geofenceBreach.timestamp = gpsData.timestamp;

        JSONObject crossingDetails = new JSONObject(gpsData.asMapForUpload());
        try {
            crossingDetails.put("transitionType", type.name());
            geofenceBreach.data = crossingDetails.toString();
        } catch (JSONException e) {
            Logger.error("GeofenceBreach",
                     "fromGps",
                     e,
                     "Failed to add details to GeofenceBreach JSON object");
            // If adding the transition fails, data falls back to an empty JSON object, so it is
            // never null after this method returns.
            geofenceBreach.data = new JSONObject().toString();
        }
        return geofenceBreach;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses instanceof, so an instance of a subclass can compare equal when all the checked
        // fields match.
        if (!(o instanceof GeofenceBreach)) return false;
        if (!super.equals(o)) return false;
        GeofenceBreach that = (GeofenceBreach) o;
        if (dataVersion != that.dataVersion) return false;
        if (receivedAtTimestamp != that.receivedAtTimestamp) return false;
        return data != null ? data.equals(that.data) : that.data == null;
    }

    @Override
    public int hashCode() {
        int hash = super.hashCode();
        hash = 31 * hash + (data != null ? data.hashCode() : 0);
        hash = 31 * hash + dataVersion;
        hash = 31 * hash + (int) (receivedAtTimestamp ^ (receivedAtTimestamp >>> 32));
        return hash;
    }
}
