/*
 * Fans analytics calls out to registered engines. Plain TrackEngines get a message string and a
 * parameter map; PagerTrackEngines get typed events and pages. ENGINE and PAGER_TRACKER loop over
 * a snapshot array of each registry. Builder gathers parameters, then adds a timestamp, error
 * details and a source/type pair. It sends internal events only to engines that are
 * InternalTrackEngine, and pager events or pages to both registries. Each add copies its list into
 * a volatile array under a lock, so dispatch reads that array without locking.
 */
package com.pelsarix.sdk;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

public final class Track {

    public static final String SOURCE = "source";
    public static final String TYPE = "type";
    public static final String PAGE = "page";
    public static final String EVENT = "event";
    /**
     * Gives a two-digit day and month, a four-digit year and a 24-hour time, separated by dashes
     * and colons.
     */
    public static final String DATE_PATTERN = "dd-MM-yyyy HH:mm:ss";
    /**
     * These shared empty arrays give the dispatchers something to loop over before any engine is
     * added.
     */
    public static final TrackEngine[] TRACK_ENGINE_ARRAY_EMPTY = new TrackEngine[0];
    public static final PagerTrackEngine[] TRACK_ARRAY_EMPTY = new PagerTrackEngine[0];
    /**
     * These lists are changed only while synchronized on themselves. Dispatch never reads them,
     * only the arrays copied from them.
     */
    public static final List<TrackEngine> ENGINES = new ArrayList<>();
    public static final List<PagerTrackEngine> PAGER_ENGINES = new ArrayList<>();
    /**
     * Volatile, so a dispatching thread sees the newest snapshot after another thread registers an
     * engine. Each add replaces the array whole instead of changing it.
     */
    public static volatile TrackEngine[] engines = TRACK_ENGINE_ARRAY_EMPTY;
    public static final TrackEngine ENGINE = new TrackEngine() {
        @Override
        public void log(String message, HashMap<String, Object> params) {
            for (TrackEngine trackList : engines) {
                trackList.track(message, params);
            }
        }
    };
    public static volatile PagerTrackEngine[] pagerEngines = TRACK_ARRAY_EMPTY;
    public static final PagerTrackEngine PAGER_TRACKER = new PagerTrackEngine() {
        @Override
        public void log(PagerTrackEvent pagerTrackEvent, HashMap<String, Object> params) {
            for (PagerTrackEngine pagerTrackList : pagerEngines) {
                pagerTrackList.log(pagerTrackEvent, params);
            }
        }

        @Override
        public void log(PagerTrackPage pagerTrackPage, HashMap<String, Object> params) {
            for (PagerTrackEngine trackList : pagerEngines) {
                trackList.log(pagerTrackPage, params);
            }
        }
    };


    /**
     * The constructor is public, so this throw is what stops instances at run time; Track is used
     * only through its static members.
     */
    public Track() {
        throw new AssertionError("No instances.");
    }

    /**
     * Each add copies the whole list into a new array. Registering engines one at a time therefore
     * costs one copy per call, while dispatch stays lock-free.
     */
    public static void add(PagerTrackEngine engine) {
        synchronized (PAGER_ENGINES) {
            PAGER_ENGINES.add(engine);
            pagerEngines = PAGER_ENGINES.toArray(new PagerTrackEngine[PAGER_ENGINES.size()]);
        }
    }

    public static void add(TrackEngine engine) {
        // Adding ENGINE would put the dispatcher into its own list of targets, so it is rejected.
        if (engine == ENGINE) {
            throw new IllegalArgumentException("Cannot add Timber into itself.");
        }
        synchronized (ENGINES) {
            ENGINES.add(engine);
            engines = ENGINES.toArray(new TrackEngine[ENGINES.size()]);
        }
    }

    /**
     * Every argument is checked before any is added, so a null or PAGER_TRACKER anywhere leaves
     * the registry unchanged. Duplicates are kept, and a duplicated engine receives each call
     * twice.
     */
    public static void add(PagerTrackEngine... pagerTrackEngines) {
        for (PagerTrackEngine pagerTrackEngine : pagerTrackEngines) {
            Objects.requireNonNull(pagerTrackEngine, "pagerTrackEngines contains null");
            if (pagerTrackEngine == PAGER_TRACKER) {
                throw new IllegalArgumentException("Cannot add Track engine into itself.");
            }
        }
        synchronized (PAGER_ENGINES) {
            Collections.addAll(PAGER_ENGINES, pagerTrackEngines);
            pagerEngines = PAGER_ENGINES.toArray(new PagerTrackEngine[PAGER_ENGINES.size()]);
        }
    }

    public static void add(TrackEngine... trackEngines) {
        for (TrackEngine trackEngine : trackEngines) {
            Objects.requireNonNull(trackEngine, "trackEngines contains null");
            if (trackEngine == ENGINE) {
                throw new IllegalArgumentException("Cannot add Track engine into itself.");
            }
        }
        synchronized (ENGINES) {
            Collections.addAll(ENGINES, trackEngines);
            engines = ENGINES.toArray(new TrackEngine[ENGINES.size()]);
        }
    }

    /**
     * Internal events never reach PagerTrackEngines, nor any plain engine that is not an
     * InternalTrackEngine. The event's toString is used as the message.
     */
    public static void trackInternal(InternalTrackEvent trackEvent, HashMap<String, Object> params) {
        for (TrackEngine trackList : engines) {
            if (trackList instanceof InternalTrackEngine) {
                trackList.track(trackEvent.toString(), params);
            }
        }
    }

    public static void trackPagerEvent(PagerTrackEvent pagerTrackEvent, HashMap<String, Object> params) {
        // A pager event reaches the plain engines as text and the pager engines as the typed
        // event. With a non-null argument, the "%s" format yields exactly the toString value.
        ENGINE.track(String.format("%s", pagerTrackEvent.toString()), params);
        PAGER_TRACKER.log(pagerTrackEvent, params);
    }

    public static void trackPagerPage(PagerTrackPage pagerTrackPage, HashMap<String, Object> params) {
        ENGINE.track(String.format("%s", pagerTrackPage.toString()), params);
        PAGER_TRACKER.log(pagerTrackPage, params);
    }

    public static final class Builder {

        public HashMap<String, Object> params;
        public InternalTrackEvent internalTrackEvent;
        public PagerTrackEvent pagerTrackEvent;
        public Throwable throwable;
        public PagerTrackPage pagerTrackPage;

        public Builder(InternalTrackEvent trackEvent) {
            this.params = new HashMap<String, Object>();
            this.internalTrackEvent = trackEvent;
        }

        public Builder(PagerTrackEvent pagerTrackEvent) {
            this.params = new HashMap<String, Object>();
            this.pagerTrackEvent = pagerTrackEvent;
        }

        public Builder(PagerTrackPage pagerTrackPage) {
            this.params = new HashMap<String, Object>();
            this.pagerTrackPage = pagerTrackPage;
        }

        public Builder addParam(String key, String value) {
            params.put(key, value);
            return this;
        }

        public Builder addParam(Map<String, Object> map) {
            params.putAll(map);
            return this;
        }

        /**
         * The order decides key clashes: the date goes in first, then the error details, then
         * source and type. A caller's "source" or "type" parameter is therefore overwritten. An
         * internal event takes precedence, then a pager event; otherwise the page is sent. For a
         * page, both source and type become "page". Entries go into the builder's own map, so a
         * second track call sends the first call's entries too.
         */
        public void track() {
            params.putAll(date());
            if (throwable != null) {
                params.putAll(throwable(throwable));
            }
            if (internalTrackEvent != null) {
                params.putAll(event(internalTrackEvent.toString()));
                trackInternal(internalTrackEvent, params);
            } else if (pagerTrackEvent != null) {
                params.putAll(event(pagerTrackEvent.toString()));
                trackPagerEvent(pagerTrackEvent, params);
            } else {
                params.putAll(page(PAGE));
                trackPagerPage(pagerTrackPage, params);
            }
        }

        public static Map<String, Object> date() {
            HashMap<String, Object> date = new HashMap<String, Object>();
            date.put("date created", now());
            return date;
        }

        public static String now() {
            // Each call makes a new formatter using the default locale and time zone.
            // SimpleDateFormat is not thread-safe, so a formatter created per call is never shared
            // between threads.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DATE_PATTERN, Locale.getDefault());
            Date date = new Date();
            return simpleDateFormat.format(date);
        }

        public static HashMap<String, Object> page(String page) {
            HashMap<String, Object> type = new HashMap<String, Object>();
            type.put(SOURCE, page);
            type.put(TYPE, PAGE);
            return type;
        }

        public static HashMap<String, Object> event(String event) {
            HashMap<String, Object> type = new HashMap<String, Object>();
            type.put(SOURCE, event);
            type.put(TYPE, EVENT);
            return type;
        }

        /**
         * HTTP details are taken from both the throwable and its direct cause, and a network code
         * only from the cause. A null cause matches neither check. Later puts win, so a network
         * cause's "error code" replaces an outer HTTP one. "err msg original" always holds the
         * outer message, even when that message is null.
         */
        public static HashMap<String, Object> throwable(Throwable throwable) {
            HashMap<String, Object> error = new HashMap<String, Object>();
            checkIfIsAnHttpException(throwable, error);
            Throwable cause = throwable.getCause();
            checkIfIsAnHttpException(cause, error);
            checkIfIsANetworkException(cause, error);
            if (throwable instanceof PagerException) {
                error.put("error type", ((PagerException) throwable).error());
            }
            error.put("err msg original", throwable.getMessage());
            return error;
        }

        public static void checkIfIsAnHttpException(Throwable cause, HashMap<String, Object> error) {
            if (cause instanceof HttpException) {
                HttpException exception = (HttpException) cause;
                extraParametersForHttpException(error, exception);
            }
        }

        public static void checkIfIsANetworkException(Throwable cause, HashMap<String, Object> error) {
            if (cause instanceof NetworkException) {
                NetworkException exception = (NetworkException) cause;
                extraParametersForNetworkException(error, exception);
            }
        }

        public static void extraParametersForHttpException(HashMap<String, Object> error, HttpException exception) {
            String message = exception.response().responseMessage();
            String url = exception.request().url();
            error.put("error code", exception.response().code());
            error.put("service", url);
            error.put("error message", message);
        }

        public static void extraParametersForNetworkException(HashMap<String, Object> error, NetworkException exception) {
            error.put("error code", exception.errorCode());
        }

        /**
         * Only the last throwable set is kept. It is read when track runs, not when this is
         * called.
         */
        public Builder withThrowable(Throwable throwable) {
            this.throwable = throwable;
            return this;
        }
    }
}
