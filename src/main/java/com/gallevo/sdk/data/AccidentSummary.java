/*
 * Builds and encodes the report for a detected accident. createAccidentSummary gathers the trip,
 * the events stored from trip start to a chosen end time and, when available, collision details. A
 * full summary also collects sensor data around the accident and the trip trail, while a partial
 * one ends at the current time and skips both. asMapForUpload follows the same split, so a partial
 * map holds only trip, events, optional collision info and the flag.
 */
package com.gallevo.sdk.data;

import com.gallevo.sdk.cdetectorlib.cdetectorlibJNI;
import com.gallevo.sdk.storage.CentralDataStore;
import com.gallevo.sdk.utilities.EventConverter;
import com.gallevo.sdk.utilities.Logger;
import com.gallevo.sdk.utilities.TimeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nullable;

public class AccidentSummary extends DataRecord
{
  public static final long TWENTY_MINS_MILLIS = TimeUnit.MINUTES.toMillis(20L);
  public static final long TWENTY_SECS_MILLIS = TimeUnit.SECONDS.toMillis(20L);
  public boolean isPartial;
  public Trip trip;
  public List<Event> events;
  public CollisionSensorData collisionSensorData;
  public List<TripTrail> tripTrail;

  @Nullable
  public CollisionInfo collisionInfo;

  @Override
  public int uploadSizeBytes()
  {
    // A fixed estimate of 153600 bytes (150 KiB) per summary, whatever the amount of data it
    // actually holds.
    return 153600;
  }

  @Override
  public Map<String, Object> asMapForUpload() {
    Map mapObject = new HashMap();
    mapObject.put("trip", this.trip.asMapForUpload());
    Object eventsList = new ArrayList();
    for (Event event : this.events) {
      ((List)eventsList).add(event.asMapForUpload());
    }
    mapObject.put("events", eventsList);
    if (this.collisionInfo != null) {
      mapObject.put("collisionInfo", this.collisionInfo.asMapForUpload());
    }

    mapObject.put("isPartial", Boolean.valueOf(this.isPartial));
    // Trail and sensor data appear only in full summaries, and both must be non-null here or
    // encoding throws a NullPointerException.
    if (!this.isPartial) {
      eventsList = new ArrayList();
      for (TripTrail tripTrailData : this.tripTrail) {
        ((List)eventsList).add(tripTrailData.asMapForUpload());
      }
      mapObject.put("trail", eventsList);
      mapObject.put("collisionSensorData", this.collisionSensorData.asMapForUpload());
    }

    return mapObject;
  }

  public static AccidentSummary createAccidentSummary(Event accidentEvent, CentralDataStore dataStore, Trip trip, boolean isPartial)
  {
    // A non-accident event yields null instead of a summary.
    if (!EventConverter.isAccidentEvent(accidentEvent)) {
      return null;
    }

    // A partial summary reaches up to now, and a full one reaches up to the moment the trip's end
    // was decided.
    long endTimestamp = isPartial ? TimeUtils.getTimestamp() : trip.tripEndDecisionTimestamp;

    AccidentSummary summary = new AccidentSummary();
    summary.timestamp = accidentEvent.timestamp;
    summary.trip = trip;
    summary.isPartial = isPartial;
    CollisionInfo collisionInfo = CollisionInfo.createCollisionInfoForEvent(accidentEvent);
    // A missing CollisionInfo is logged only when the event came from the detector id returned by
    // the native call; otherwise the field is just left null.
    if ((collisionInfo == null) && (accidentEvent.eventDetectorId.equals(cdetectorlibJNI.s94f6054())))
    {
      Logger.log("AccidentSummary", "createAccidentSummary", "Unable to get CollisionInfo from clib for event ts: " + accidentEvent.timestamp, new Object[0]);
    }
    summary.collisionInfo = collisionInfo;
    summary.events = dataStore.getEvents(trip.timestamp, endTimestamp, true);
    if (!isPartial) {
      // Motion and raw accelerometer data cover 20 s on either side of the accident, while GPS
      // reaches back 20 minutes. For an accident at 1,500,000 ms, sensors cover 1,480,000 to
      // 1,520,000 and GPS covers 300,000 to 1,520,000.
      long startTimestamp = accidentEvent.timestamp - TWENTY_SECS_MILLIS;
      long stopTimestamp = accidentEvent.timestamp + TWENTY_SECS_MILLIS;
      long newStartTimeStamp = accidentEvent.timestamp - TWENTY_MINS_MILLIS;
      long newStopTimeStamp = accidentEvent.timestamp + TWENTY_SECS_MILLIS;

      summary.collisionSensorData = new CollisionSensorData(
        dataStore.getGpsData(newStartTimeStamp, newStopTimeStamp),
        dataStore.getData(AccidentMotion.class, startTimestamp, stopTimestamp, -1),
        dataStore.getData(AccidentRawAccelerometer.class, startTimestamp, stopTimestamp, -1));

      summary.tripTrail = dataStore.getTripTrail(trip.timestamp, trip.tripEndDecisionTimestamp);
    }

    return summary;
  }

  @Override
  public boolean equals(Object o)
  {
    if (this == o) return true;
    // Unlike the sensor records, equality requires the exact same class, so no subclass instance
    // equals an AccidentSummary.
    if ((o == null) || (getClass() != o.getClass())) return false;
    if (!super.equals(o)) return false;

    AccidentSummary that = (AccidentSummary)o;

    if (this.isPartial != that.isPartial) return false;
    if (!Objects.equals(this.trip, that.trip)) return false;
    if (!Objects.equals(this.events, that.events)) return false;
    if (!Objects.equals(this.tripTrail, that.tripTrail)) return false;
    if (!Objects.equals(this.collisionSensorData, that.collisionSensorData)) return false;
    return Objects.equals(this.collisionInfo, that.collisionInfo);
  }

  @Override
  public int hashCode()
  {
    int result = super.hashCode();
    result = 31 * result + (this.trip != null ? this.trip.hashCode() : 0);
    result = 31 * result + (this.events != null ? this.events.hashCode() : 0);
    result = 31 * result + (this.tripTrail != null ? this.tripTrail.hashCode() : 0);
    result = 31 * result + (this.isPartial ? 1 : 0);
    result = 31 * result + (this.collisionSensorData != null ? this.collisionSensorData.hashCode() : 0);
    result = 31 * result + (this.collisionInfo != null ? this.collisionInfo.hashCode() : 0);
    return result;
  }
}
