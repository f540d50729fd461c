/*
 * Receives the native trip processor's callbacks and turns them into stored data: events, trail
 * points, walking state and left or right turn counts. processTripStart must run before any event
 * arrives for a trip, because it creates the accident list and seeds a per-detector timestamp mark
 * from events already in the store, so re-delivered events at or before that mark are dropped.
 * Accident and near-accident events get an accident id and are handed to the trip processor, while
 * other events go straight into the store. processTripEnd clears the per-trip state, and
 * setTripProcessor must be called before any callback, since every callback override uses it.
 */
package com.gallevo.sdk.manager;

import com.gallevo.sdk.cdetectorlib.CEvent;
import com.gallevo.sdk.cdetectorlib.CTripProcessorCallbackIf;
import com.gallevo.sdk.cdetectorlib.CTripTrailPoint;
import com.gallevo.sdk.data.Event;
import com.gallevo.sdk.data.PartialTrip;
import com.gallevo.sdk.data.TripTrail;
import com.gallevo.sdk.i.CentralDataStore;
import com.gallevo.sdk.i.DriveSessionManager;
import com.gallevo.sdk.i.EventType;
import com.gallevo.sdk.utilities.EventConverter;
import com.gallevo.sdk.utilities.Logger;
import com.gallevo.sdk.utilities.TimeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class JTripProcessorCallback extends CTripProcessorCallbackIf {
    /**
     * Start of the current trip, used to check that the cached partial trip belongs to this trip.
     */
    private long tripStartTimestamp;
    /**
     * Latest start timestamp of any Accident event in the current trip, or -1 when none has been
     * seen; reset to -1 at trip end.
     */
    private long lastCollisionTimestamp = -1;
    /**
     * Cached partial trip whose turn counts are incremented; reloaded whenever its timestamp
     * differs from tripStartTimestamp.
     */
    private PartialTrip partialTrip;
    /**
     * For each detector id, the latest end timestamp of events already stored at trip start. It is
     * null after trip end, and it stays untouched when no stored events were found, in which case
     * no incoming event is filtered.
     */
    private HashMap<String, Long> lastKnownTimestampForEventDetectors;
    private TripProcessor tripProcessor;
    private CentralDataStore dataStore;

    /**
     * Accident and near-accident events of the trip, both those already in the store and those
     * received since; a new list is made at each trip start.
     */
    private List<Event> accidentEvents;

    private enum TurnDirection { LEFT, RIGHT }


    JTripProcessorCallback(CentralDataStore centralDataStore) {
        super();
        dataStore = centralDataStore;
    }

    void setTripProcessor(TripProcessor tProcessor) {
        tripProcessor = tProcessor;
    }

    /**
     * Loads the trip's stored events from its start up to now, to rebuild collision state, the
     * accident list and the per-detector marks.
     */
    void processTripStart(long timestamp) {
        tripStartTimestamp = timestamp;
        accidentEvents = new ArrayList<Event>();
        List<Event> events = dataStore.getEvents(timestamp,
            TimeUtils.getTimestamp(), false);
        Logger.debug("JTripProcessorCallback", "processTripStart",
                "No. of events found in db: " + events.size());

        // With no stored events the detector map is not created, so after processTripEnd it stays
        // null and saveEvent filters nothing.
        if (events.isEmpty()) {
            return;
        }

        // Initial capacity only; the map grows for any number of detectors.
        lastKnownTimestampForEventDetectors = new HashMap<>(4);

        for(Event event : events) {
            long lastKnownTimestamp = event.timestampEnd;
            final String eventDetectorId = event.eventDetectorId;

            if (event.eventType == EventType.Accident) {
                lastCollisionTimestamp = Math.max(lastCollisionTimestamp, event.timestamp);
            }

            if (event.eventType == EventType.Accident || event.eventType == EventType.NearAccident) {
                // Update the list of accident events
                accidentEvents.add(event);
            }

            final Long knownTimestampForEventDetector =
                lastKnownTimestampForEventDetectors.get(eventDetectorId);

            // Keeps the maximum per detector whatever the order: stored events ending at 500 and
            // then 300 for one detector leave 500 as the mark.
            if (knownTimestampForEventDetector != null) {
                lastKnownTimestamp = Math.max(knownTimestampForEventDetector.longValue(),
                    lastKnownTimestamp);
            }

            lastKnownTimestampForEventDetectors.put(eventDetectorId, lastKnownTimestamp);
        }
    }

    void processTripEnd() {
        lastKnownTimestampForEventDetectors = null;
        partialTrip = null;
        lastCollisionTimestamp = -1;
    }

    @Override
    public void saveEvent(CEvent event) {
        // Events arriving outside an active trip are only logged and then dropped.
        if (!tripProcessor.isTripStarted()) {
            maybeLogError("Event callback without any active trip");
            return;
        }

        if (lastKnownTimestampForEventDetectors != null) {
            final String eventDetectorId = event.getEventDetectorId();

            // An incoming event is dropped when its start is not after the detector's mark: with
            // mark 500, an event at 500 is ignored and one at 501 is saved.
            if (lastKnownTimestampForEventDetectors.containsKey(eventDetectorId) &&
                    lastKnownTimestampForEventDetectors.get(eventDetectorId) >=
                            event.getTimestamp()) {
                // Ignore event
                return;
            }
        }

        Event eventToSave = getEventFromCEvent(event);
        Logger.debug("JTripProcessorCallback", "saveEvent",
                "Event callback from clib: " + eventToSave.toString());

        if (eventToSave.eventType == EventType.Accident) {
            lastCollisionTimestamp = Math.max(lastCollisionTimestamp, eventToSave.timestamp);
        }

        // Accident-type events skip the direct insert and go, with their accident id, through the
        // trip processor; the return keeps them from also being inserted below.
        if (eventToSave.eventType == EventType.Accident ||
                eventToSave.eventType == EventType.NearAccident) {
            accidentEvents.add(eventToSave);

            final Event finalEventToSave = appendAccidentIdToEvent(eventToSave);

            tripProcessor.saveAccidentEvent(finalEventToSave);
            return;
        }

        dataStore.insertEvent(eventToSave);

        // Marks the store as changed after each non-accident insert.
        dataStore.setDirty(true);
    }

    @Override
    public void saveTripTrailPoint(CTripTrailPoint tripTrailPoint) {
        if (!tripProcessor.isTripStarted()) {
            maybeLogError("Trip trail callback without any active trip");
            return;
        }

        final TripTrail tripTrail = getTripTrailFromCTripTrail(tripTrailPoint);
        dataStore.saveTripTrail(tripTrail);
    }

    @Override
    public void walkingDetected(long timestamp) {
        if (!tripProcessor.isTripStarted()) {
            maybeLogError("Trip trail callback without any active trip");
            return;
        }
        tripProcessor.setWalking(true);
    }

    @Override
    public void walkingStopped(long timestamp) {
        if (!tripProcessor.isTripStarted()) {
            maybeLogError("Trip trail callback without any active trip");
            return;
        }
        tripProcessor.setWalking(false);
    }

    @Override
    public void leftTurnDetected(String detectorId) {
        // Turns from inactive detectors are ignored.
        if (!tripProcessor.isDetectorActive(detectorId)) {
            return;
        }
        incrementLeftOrRightTurns(TurnDirection.LEFT);
    }

    @Override
    public void rightTurnDetected(String detectorId) {
        if (!tripProcessor.isDetectorActive(detectorId)) {
            return;
        }
        incrementLeftOrRightTurns(TurnDirection.RIGHT);
    }

    /**
     * Returns -1 when no accident has been seen since the last trip end.
     */
    public long getLastCollisionTimestamp() {
        return lastCollisionTimestamp;
    }

    /**
     * Returns the live list itself, which is null until the first processTripStart.
     */
    public List<Event> getAccidentEvents() {
        return accidentEvents;
    }

    private void incrementLeftOrRightTurns(TurnDirection turnDirection) {
        // In replay mode, turns are not counted, so the stored totals are not incremented again.
        if (tripProcessor.isInReplayMode()) {
            Logger.debug("JTripProcessorCallback", "incrementLeftOrRightTurns",
                    "Trip Processor in replay mode, Ignoring any detected Turn");
            return;
        }
        if (!tripProcessor.isTripStarted()) {
            maybeLogError("Left or Right turn detected without Trip start in TripProcessor");
            return;
        }

        // Re-load from datastore, if the partial trip start time doesn't match current trip timestamp
        if (partialTrip == null || partialTrip.timestamp != tripStartTimestamp) {
            // Loads when nothing is cached or when the cache belongs to a different trip.
            partialTrip = dataStore.load(PartialTrip.class, tripStartTimestamp);
        }

        // With no stored partial trip for this start time, the turn is lost and nothing is saved.
        if (partialTrip == null) {
            maybeLogError("TripProcessor running without a partial trip in progress");
            return;
        }

        switch (turnDirection) {
            case LEFT:
                partialTrip.numLeftTurns++;
                break;
            case RIGHT:
                partialTrip.numRightTurns++;
                break;
            default:
                break;
        }

        // Persists after every single increment, so the stored counts track each turn.
        dataStore.saveTrip(partialTrip);
    }

    private Event getEventFromCEvent(CEvent event) {
        final EventType eventType = EventConverter.toEventType(event.getEventType());
        final String eventDetectorId = event.getEventDetectorId();

        boolean duringDrive = false;

        // Near-accident events are always marked as outside a drive; all other types are marked
        // from whether their detector is active.
        if (eventType != EventType.NearAccident) {
            duringDrive = tripProcessor.isDetectorActive(eventDetectorId);
        }

        return EventConverter.toEvent(event, duringDrive);
    }

    private TripTrail getTripTrailFromCTripTrail(CTripTrailPoint tripTrailPoint) {
        final TripTrail tripTrail = new TripTrail();
        tripTrail.latitude = tripTrailPoint.getLatitude();
        tripTrail.longitude = tripTrailPoint.getLongitude();
        tripTrail.course = tripTrailPoint.getCourse();
        tripTrail.isSpeedLimitPoint = tripTrailPoint.isSpeedLimitPoint();
        tripTrail.timestamp = tripTrailPoint.getTimestamp();
        return tripTrail;
    }

    private void maybeLogError(String message) {
        Logger.debug("JTripProcessorCallback", "maybeLogError",
                message);
    }

    /**
     * Parses the event data as JSON, adds an accidentId built from the event timestamp and the
     * driver id, and rebuilds the event with the new data. If the data does not parse, the
     * original event is returned unchanged.
     */
    private Event appendAccidentIdToEvent(Event event) {
        try {
            final JSONObject jsonObject = new JSONObject(event.data);
            final String driverId =
                    DriveSessionManager.getSessionManager().getDriverInfo().getDriverId();
            final String accidentId = EventConverter.createAccidentId(event.timestamp, driverId);
            jsonObject.put("accidentId", accidentId);
            return new Event.Builder(event).setData(jsonObject.toString()).build();
        } catch (JSONException e) {
            Logger.debug("JTripProcessorCallback", "appendAccidentIdToEvent",
                    "Cannot add accidentId, error in event data json parsing");
        }
        return event;
    }
}
