/*
 * Every request passes through handle, which holds the server's lock, so the maps of applications,
 * users, tokens, records, end users and webhook jobs change one request at a time. auth/hmac is
 * answered first and hands out a fresh token on each call; every other path needs an Authorization
 * header of "Bearer " plus a known token, is then matched against the v3 routes, then the v2 ones,
 * else gets 404, and any RuntimeException from malformed input becomes a 400. Pushed records are
 * keyed by type and metadata id (or their whole JSON), so pushing a record again replaces it
 * rather than adding one; queries and statistics take only records whose start lies in [from, to).
 */
package stubs.health;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.Closeable;
import java.io.IOException;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Stands for the Health SDK's vendor server: authentication (auth/hmac) and the v3 API the SDK
 * calls (v3/userinfo, v3/userproperties, v3/queries/provider_record,
 * v3/providers/health_connect/push, v3/providers/{slug}/integration/init_url). Runs on loopback
 * at a port chosen at start and keeps applications, users, tokens and the Health Connect records
 * pushed to it in memory; every answer is computed from them and from the request. The v2 section
 * below serves the legacy v1 SDK API: end users and their sessions, the raw data it sends
 * (transformed into processed entries, or queued as webhook jobs for its callback URL).
 */
public final class HealthServer implements Closeable {

    /** One push received from the SDK: whether background delivery sent it, and how many records it added. */
    public static final class Push {
        public final boolean background;
        public final int records;

        Push(boolean background, int records) {
            this.background = background;
            this.records = records;
        }
    }

    private static final Set<String> INTEGRATION_PROVIDERS =
            Set.of("garmin", "fitbit", "oura", "polar", "strava", "withings");
    private static final double JOULES_PER_KCAL = 4184.0;

    private static final class App {
        final int applicationId;
        final String clientId;
        final String signingKey;

        App(int applicationId, String clientId, String signingKey) {
            this.applicationId = applicationId;
            this.clientId = clientId;
            this.signingKey = signingKey;
        }
    }

    private static final class User {
        final App app;
        final String userId;
        final Map<String, Stored> records = new LinkedHashMap<>();
        final Map<String, String> integrationStates = new LinkedHashMap<>();
        String timezone;

        User(App app, String userId) {
            this.app = app;
            this.userId = userId;
        }
    }

    /** A Health Connect record as pushed: {"type": T, T: {...}}. */
    private static final class Stored {
        final String type;
        final JsonObject data;
        final UUID uuid;
        final Instant start;
        final Instant end;
        final Instant modified;

        Stored(String type, JsonObject data, String key) {
            this.type = type;
            this.data = data;
            this.uuid = UUID.nameUUIDFromBytes(key.getBytes(StandardCharsets.UTF_8));
            this.start = instant(data.has("startTime") ? data.get("startTime") : data.get("time"));
            this.end = instant(data.has("endTime") ? data.get("endTime") : data.get("time"));
            JsonObject metadata = object(data.get("metadata"));
            Instant lastModified = metadata == null ? null : instant(metadata.get("lastModifiedTime"));
            this.modified = lastModified != null ? lastModified : start;
        }

        int recordingMethod() {
            JsonObject metadata = object(data.get("metadata"));
            return metadata == null || !metadata.has("recordingMethod") ? 0 : metadata.get("recordingMethod").getAsInt();
        }

        String dataOrigin() {
            JsonObject metadata = object(data.get("metadata"));
            return metadata == null ? null : string(metadata.get("dataOrigin"));
        }

        String tag() {
            if (type.equals("ExerciseSessionRecord")) return "workout";
            if (type.equals("SleepSessionRecord")) return "sleep";
            return null;
        }
    }

    private final MockWebServer server = new MockWebServer();
    private final Gson gson = new Gson();
    private final Map<Integer, App> appsById = new LinkedHashMap<>();
    private final Map<String, App> appsByClientId = new LinkedHashMap<>();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, User> usersByToken = new LinkedHashMap<>();
    private final List<Push> pushes = new ArrayList<>();

    public HealthServer() throws IOException {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return handle(request);
            }
        });
        server.start(InetAddress.getByName("127.0.0.1"), 0);
    }

    /** Base URL of this server, ending in '/'. */
    public String url() {
        return server.url("/").toString();
    }

    /** Registers an application (as its owner would in the vendor's console). */
    public synchronized void addApplication(int applicationId, String clientId, String signingKey) {
        App app = new App(applicationId, clientId, signingKey);
        appsById.put(applicationId, app);
        appsByClientId.put(clientId, app);
    }

    /** The pushes received so far, oldest first. */
    public synchronized List<Push> pushes() {
        return new ArrayList<>(pushes);
    }

    @Override
    public void close() throws IOException {
        server.shutdown();
    }

    private synchronized MockResponse handle(RecordedRequest request) {
        String path = request.getRequestUrl().encodedPath();
        String method = request.getMethod();
        String body = request.getBody().readUtf8();
        try {
            if (method.equals("POST") && path.equals("/auth/hmac")) {
                return authenticate(JsonParser.parseString(body).getAsJsonObject());
            }
            User user = userFor(request.getHeader("Authorization"));
            if (user == null) {
                return error(401, "Unauthorized", "Missing or unknown access token");
            }
            if (method.equals("GET") && path.equals("/v3/userinfo")) {
                return json(userInfo(user));
            }
            if (method.equals("GET") && path.equals("/v3/userproperties")) {
                return json(userProperties(user));
            }
            if (method.equals("POST") && path.equals("/v3/providers/health_connect/push")) {
                return push(user, JsonParser.parseString(body).getAsJsonObject(),
                        "true".equals(request.getHeader("x-spike-background")));
            }
            if (method.equals("POST") && path.equals("/v3/queries/provider_record")) {
                return json(query(user, JsonParser.parseString(body).getAsJsonObject()));
            }
            String[] parts = path.split("/");
            if (method.equals("GET") && parts.length == 6 && path.startsWith("/v3/providers/")
                    && path.endsWith("/integration/init_url")) {
                return integrationInitUrl(user, parts[3]);
            }
            MockResponse v2 = v2(user, method, path, body);
            if (v2 != null) return v2;
            return error(404, "Not Found", method + " " + path);
        } catch (RuntimeException e) {
            return error(400, "Bad Request", String.valueOf(e));
        }
    }

    // --- authentication

    private MockResponse authenticate(JsonObject body) {
        App app = body.has("session_id") && !body.get("session_id").isJsonNull()
                ? appsById.get(body.get("session_id").getAsInt())
                : appsByClientId.get(string(body.get("client_id")));
        if (app == null) {
            return error(401, "Unauthorized", "Unknown application");
        }
        String userId = string(body.get("user_id"));
        if (userId == null || !userId.matches("[\\w\\-.]{1,128}")) {
            return error(422, "Unprocessable Entity", "Invalid user id");
        }
        String secret = string(body.get("client_secret"));
        if (!hmacHex(app.signingKey, userId).equals(secret) && !app.signingKey.equals(secret)) {
            return error(401, "Unauthorized", "Invalid signature");
        }
        User user = users.computeIfAbsent(app.applicationId + "/" + userId, k -> new User(app, userId));
        String token = UUID.randomUUID().toString();
        usersByToken.put(token, user);
        JsonObject answer = new JsonObject();
        answer.addProperty("access_token", token);
        return json(answer);
    }

    private User userFor(String authorization) {
        if (authorization == null || !authorization.startsWith("Bearer ")) return null;
        return usersByToken.get(authorization.substring("Bearer ".length()));
    }

    static String hmacHex(String key, String message) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(message.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // --- user info and properties

    private JsonObject userInfo(User user) {
        JsonObject answer = new JsonObject();
        answer.addProperty("application_id", user.app.applicationId);
        answer.addProperty("application_user_id", user.userId);
        JsonArray providers = new JsonArray();
        if (!user.records.isEmpty()) {
            JsonObject hc = new JsonObject();
            hc.addProperty("is_integration_broken", false);
            hc.add("provider_integration_id", null);
            hc.addProperty("provider_slug", "health_connect");
            providers.add(hc);
        }
        answer.add("integrated_providers", providers);
        return answer;
    }

    private JsonObject userProperties(User user) {
        JsonObject properties = new JsonObject();
        Stored height = latest(user, "HeightRecord");
        Stored weight = latest(user, "WeightRecord");
        properties.add("birth_date", null);
        properties.add("birth_year", null);
        properties.add("gender", null);
        properties.addProperty("height", height == null ? null : height.data.get("height").getAsDouble());
        properties.addProperty("timezone", user.timezone);
        properties.addProperty("weight", weight == null ? null : weight.data.get("weight").getAsDouble() / 1000.0);
        JsonObject answer = new JsonObject();
        answer.add("properties", properties);
        return answer;
    }

    private Stored latest(User user, String type) {
        Stored found = null;
        for (Stored s : user.records.values()) {
            if (s.type.equals(type) && (found == null || s.start.isAfter(found.start))) found = s;
        }
        return found;
    }

    // --- integrations

    private MockResponse integrationInitUrl(User user, String slug) {
        if (!INTEGRATION_PROVIDERS.contains(slug)) {
            return error(404, "Not Found", "Provider " + slug + " has no integration");
        }
        String state = UUID.randomUUID().toString();
        user.integrationStates.put(slug, state);
        JsonObject answer = new JsonObject();
        answer.addProperty("provider_slug", slug);
        answer.addProperty("path", url() + "v3/providers/" + slug + "/integration/connect?state=" + state);
        return json(answer);
    }

    // --- Health Connect push

    private MockResponse push(User user, JsonObject body, boolean background) {
        if (body.has("deviceTimezone")) user.timezone = string(body.get("deviceTimezone"));
        int before = user.records.size();
        for (JsonElement e : array(body.get("records"))) {
            JsonObject withAssociated = e.getAsJsonObject();
            store(user, object(withAssociated.get("record")));
            for (JsonElement associated : array(withAssociated.get("associated"))) {
                store(user, associated.getAsJsonObject());
            }
        }
        for (JsonElement e : array(body.get("activities"))) {
            JsonObject activity = e.getAsJsonObject();
            JsonObject exercise = new JsonObject();
            exercise.addProperty("type", "ExerciseSessionRecord");
            exercise.add("ExerciseSessionRecord", activity.get("activity"));
            store(user, exercise);
            for (JsonElement other : array(activity.get("recordsOther"))) {
                store(user, other.getAsJsonObject());
            }
        }
        pushes.add(new Push(background, user.records.size() - before));
        return new MockResponse().setResponseCode(200);
    }

    private void store(User user, JsonObject wrapped) {
        if (wrapped == null) return;
        String type = string(wrapped.get("type"));
        JsonObject data = object(wrapped.get(type));
        if (data == null) return;
        JsonObject metadata = object(data.get("metadata"));
        String id = metadata == null ? null : string(metadata.get("id"));
        String key = id != null && !id.isEmpty() ? type + "/" + id : type + "/" + data;
        user.records.put(key, new Stored(type, data, key));
    }

    // --- queries

    private JsonObject query(User user, JsonObject body) {
        ZoneId zone = ZoneId.of(string(body.get("timezone")));
        Instant from = LocalDateTime.parse(string(body.get("from"))).atZone(zone).toInstant();
        Instant to = LocalDateTime.parse(string(body.get("to"))).atZone(zone).toInstant();
        Set<String> providers = strings(body.get("provider"));
        Set<String> flags = strings(body.get("query_flags"));
        Set<String> tags = strings(body.get("activity_tags"));
        Set<String> excludedTags = strings(body.get("exclude_activity_tags"));
        boolean deviceOnly = flags != null
                && (flags.contains("prefer_device_only") || flags.contains("require_device_only"));
        boolean manualOnly = flags != null && flags.contains("require_manual_only");

        List<Stored> inRange = new ArrayList<>();
        if (providers == null || providers.contains("health_connect")) {
            for (Stored s : user.records.values()) {
                if (s.start.isBefore(from) || !s.start.isBefore(to)) continue;
                if (deviceOnly && s.recordingMethod() == 3) continue;
                if (manualOnly && s.recordingMethod() != 3) continue;
                if (excludedTags != null && s.tag() != null && excludedTags.contains(s.tag())) continue;
                inRange.add(s);
            }
        }

        JsonObject answer = new JsonObject();
        answer.addProperty("from", iso(from));
        answer.addProperty("to", iso(to));
        JsonObject recordsConfig = object(body.get("records"));
        if (recordsConfig != null) {
            Set<String> metrics = strings(recordsConfig.get("metrics"));
            boolean withoutMetrics = recordsConfig.has("include_records_without_metrics")
                    && recordsConfig.get("include_records_without_metrics").getAsBoolean();
            boolean activitiesOnly = flags != null && flags.contains("activities_only");
            JsonArray records = new JsonArray();
            for (Stored s : inRange) {
                if (activitiesOnly ? !"workout".equals(s.tag())
                        : tags == null ? s.tag() != null : s.tag() == null || !tags.contains(s.tag())) {
                    continue;
                }
                Map<String, Double> values = metrics(user, s);
                if (metrics != null) values.keySet().retainAll(metrics);
                if (values.isEmpty() && !withoutMetrics) continue;
                records.add(record(s, values, flags));
            }
            answer.add(activitiesOnly ? "activities" : "records", records);
        }
        if (body.has("statistics") && !body.get("statistics").isJsonNull()) {
            JsonArray statistics = new JsonArray();
            for (JsonElement e : array(body.get("statistics"))) {
                JsonObject asked = e.getAsJsonObject();
                statistics(user, inRange, string(asked.get("statistic_type")),
                        "hour".equals(string(asked.get("interval"))) ? ChronoUnit.HOURS : ChronoUnit.DAYS,
                        from, to, zone, statistics);
            }
            answer.add("statistics", statistics);
        }
        return answer;
    }

    private JsonObject record(Stored s, Map<String, Double> values, Set<String> flags) {
        JsonObject r = new JsonObject();
        r.addProperty("record_id", s.uuid.toString());
        int method = s.recordingMethod();
        r.addProperty("input_method", method == 3 ? "manual" : method == 1 || method == 2 ? "device" : "unknown");
        r.addProperty("start_at", iso(s.start));
        r.addProperty("end_at", iso(s.end));
        r.addProperty("modified_at", iso(s.modified));
        r.addProperty("duration", Duration.between(s.start, s.end).getSeconds());
        r.addProperty("provider_slug", "health_connect");
        r.addProperty("provider_source", "health_connect");
        r.addProperty("is_source_aggregated", false);
        JsonObject source = new JsonObject();
        JsonObject metadata = object(s.data.get("metadata"));
        JsonObject device = metadata == null ? null : object(metadata.get("device"));
        source.addProperty("device_manufacturer", device == null ? null : string(device.get("manufacturer")));
        source.addProperty("device_model", device == null ? null : string(device.get("model")));
        source.addProperty("source_bundle_identifier", s.dataOrigin());
        r.add("source", source);
        r.add("metrics", gson.toJsonTree(values));
        if (s.tag() != null) {
            JsonArray tags = new JsonArray();
            tags.add(s.tag());
            r.add("activity_tags", tags);
        }
        if (s.type.equals("ExerciseSessionRecord")) {
            r.addProperty("activity_type", activityType(s.data.get("exerciseType").getAsInt()));
            if (flags != null && flags.contains("include_lap_metrics")) {
                JsonArray laps = new JsonArray();
                int ref = 0;
                for (JsonElement e : array(s.data.get("laps"))) {
                    JsonObject lap = e.getAsJsonObject();
                    Instant start = instant(lap.get("startTime"));
                    Instant end = instant(lap.get("endTime"));
                    JsonObject entry = new JsonObject();
                    entry.addProperty("division_ref", ++ref);
                    entry.addProperty("start_at", iso(start));
                    entry.addProperty("end_at", iso(end));
                    entry.addProperty("duration", Duration.between(start, end).getSeconds());
                    JsonObject lapMetrics = new JsonObject();
                    JsonObject length = object(lap.get("length"));
                    if (length != null) lapMetrics.addProperty("distance_total", length.get("value").getAsDouble());
                    entry.add("metrics", lapMetrics);
                    laps.add(entry);
                }
                r.add("laps", laps);
            }
        }
        return r;
    }

    private static String activityType(int exerciseType) {
        switch (exerciseType) {
            case 79: return "walking";
            case 56: return "running";
            case 8: return "cycling";
            case 73: case 74: return "swimming";
            default: return "unknown";
        }
    }

    /** Metric values of one record; a session sums (or averages) the samples of its origin within it. */
    private Map<String, Double> metrics(User user, Stored s) {
        Map<String, Double> values = new LinkedHashMap<>();
        JsonObject d = s.data;
        switch (s.type) {
            case "StepsRecord": values.put("steps_total", d.get("count").getAsDouble()); break;
            case "DistanceRecord": values.put("distance_total", d.get("distance").getAsDouble()); break;
            case "ActiveCaloriesBurnedRecord":
                values.put("calories_burned_active", d.get("energy").getAsDouble() / JOULES_PER_KCAL); break;
            case "TotalCaloriesBurnedRecord":
                values.put("calories_burned", d.get("energy").getAsDouble() / JOULES_PER_KCAL); break;
            case "ElevationGainedRecord":
                values.put("elevation_gain", object(d.get("elevation")).get("value").getAsDouble()); break;
            case "FloorsClimbedRecord": values.put("floors_climbed", d.get("floors").getAsDouble()); break;
            case "RestingHeartRateRecord": values.put("heartrate_resting", d.get("bpm").getAsDouble()); break;
            case "HeartRateVariabilityRmssdRecord":
                values.put("hrv_rmssd", d.get("heartRateVariabilityMillis").getAsDouble()); break;
            case "HeightRecord": values.put("height", d.get("height").getAsDouble()); break;
            case "WeightRecord": values.put("weight", d.get("weight").getAsDouble() / 1000.0); break;
            case "OxygenSaturationRecord": values.put("spo2", d.get("percentage").getAsDouble()); break;
            case "Vo2MaxRecord": values.put("vo2max", d.get("vo2MillilitersPerMinuteKilogram").getAsDouble()); break;
            case "HeartRateRecord": {
                JsonArray bpm = array(object(d.get("samples")).get("bpm"));
                if (bpm.size() == 0) break;
                double sum = 0, max = Double.NEGATIVE_INFINITY, min = Double.POSITIVE_INFINITY;
                for (JsonElement e : bpm) {
                    double v = e.getAsDouble();
                    sum += v;
                    max = Math.max(max, v);
                    min = Math.min(min, v);
                }
                values.put("heartrate", sum / bpm.size());
                values.put("heartrate_max", max);
                values.put("heartrate_min", min);
                break;
            }
            case "ExerciseSessionRecord":
            case "SleepSessionRecord": {
                Map<String, List<Double>> parts = new LinkedHashMap<>();
                for (Stored sample : user.records.values()) {
                    if (sample.tag() != null || sample.start.isBefore(s.start) || sample.end.isAfter(s.end)) continue;
                    if (s.dataOrigin() != null && !s.dataOrigin().equals(sample.dataOrigin())) continue;
                    for (Map.Entry<String, Double> m : metrics(user, sample).entrySet()) {
                        parts.computeIfAbsent(m.getKey(), k -> new ArrayList<>()).add(m.getValue());
                    }
                }
                for (Map.Entry<String, List<Double>> p : parts.entrySet()) {
                    values.put(p.getKey(), combine(p.getKey(), p.getValue()));
                }
                values.put("duration_active", (double) Duration.between(s.start, s.end).getSeconds());
                break;
            }
            default:
                break;
        }
        return values;
    }

    private static double combine(String metric, List<Double> values) {
        double result = metric.endsWith("_max") ? Double.NEGATIVE_INFINITY
                : metric.endsWith("_min") ? Double.POSITIVE_INFINITY : 0;
        for (double v : values) {
            result = metric.endsWith("_max") ? Math.max(result, v)
                    : metric.endsWith("_min") ? Math.min(result, v) : result + v;
        }
        boolean summed = metric.startsWith("steps") || metric.startsWith("distance")
                || metric.startsWith("calories") || metric.startsWith("elevation") || metric.startsWith("floors");
        return summed || metric.endsWith("_max") || metric.endsWith("_min") ? result : result / values.size();
    }

    // --- statistics

    private void statistics(User user, List<Stored> records, String type, ChronoUnit unit,
                            Instant from, Instant to, ZoneId zone, JsonArray out) {
        String valueUnit;
        String metric;
        String kind;
        Predicate<Stored> source;
        switch (type) {
            case "steps": metric = "steps_total"; valueUnit = "count"; kind = "sum"; source = s -> s.type.equals("StepsRecord"); break;
            case "distance_total": metric = "distance_total"; valueUnit = "m"; kind = "sum"; source = s -> s.type.equals("DistanceRecord"); break;
            case "distance_walking":
            case "distance_cycling":
            case "distance_running": {
                String activity = type.substring("distance_".length());
                metric = "distance_total"; valueUnit = "m"; kind = "sum";
                source = s -> s.type.equals("ExerciseSessionRecord")
                        && activity.equals(activityType(s.data.get("exerciseType").getAsInt()));
                break;
            }
            case "calories_burned_active": metric = "calories_burned_active"; valueUnit = "kcal"; kind = "sum"; source = s -> s.type.equals("ActiveCaloriesBurnedRecord"); break;
            case "calories_burned_total": metric = "calories_burned"; valueUnit = "kcal"; kind = "sum"; source = s -> s.type.equals("TotalCaloriesBurnedRecord"); break;
            case "heartrate": metric = "heartrate"; valueUnit = "bpm"; kind = "avg"; source = s -> s.type.equals("HeartRateRecord"); break;
            case "heartrate_max": metric = "heartrate_max"; valueUnit = "bpm"; kind = "max"; source = s -> s.type.equals("HeartRateRecord"); break;
            case "heartrate_min": metric = "heartrate_min"; valueUnit = "bpm"; kind = "min"; source = s -> s.type.equals("HeartRateRecord"); break;
            case "heartrate_resting": metric = "heartrate_resting"; valueUnit = "bpm"; kind = "avg"; source = s -> s.type.equals("RestingHeartRateRecord"); break;
            case "sleep_duration_total": metric = null; valueUnit = "ms"; kind = "sum"; source = s -> s.type.equals("SleepSessionRecord"); break;
            default: return; // nothing pushed from Health Connect yields it
        }
        ZonedDateTime start = from.atZone(zone).truncatedTo(ChronoUnit.DAYS);
        if (unit == ChronoUnit.HOURS) start = from.atZone(zone).truncatedTo(ChronoUnit.HOURS);
        for (ZonedDateTime t = start; t.toInstant().isBefore(to); t = t.plus(1, unit)) {
            Instant begin = t.toInstant();
            Instant end = t.plus(1, unit).toInstant();
            double value = kind.equals("max") ? Double.NEGATIVE_INFINITY : kind.equals("min") ? Double.POSITIVE_INFINITY : 0;
            JsonArray ids = new JsonArray();
            for (Stored s : records) {
                if (!source.test(s) || s.start.isBefore(begin) || !s.start.isBefore(end)) continue;
                Double v = metric == null ? (double) Duration.between(s.start, s.end).toMillis() : metrics(user, s).get(metric);
                if (v == null) continue;
                value = kind.equals("max") ? Math.max(value, v) : kind.equals("min") ? Math.min(value, v) : value + v;
                ids.add(s.uuid.toString());
            }
            if (ids.size() == 0) continue;
            JsonObject statistic = new JsonObject();
            statistic.addProperty("interval_start", iso(begin));
            statistic.addProperty("interval_end", iso(end));
            statistic.addProperty("interval_duration", Duration.between(begin, end).getSeconds());
            statistic.addProperty("statistic_type", type);
            statistic.addProperty("statistic_value", kind.equals("avg") ? value / ids.size() : value);
            statistic.addProperty("statistic_unit", valueUnit);
            statistic.addProperty("row_count", ids.size());
            statistic.add("record_ids", ids);
            out.add(statistic);
        }
    }

    // --- v2: end users, sessions, data transform and notify (the v1 SDK API)

    /** A webhook job queued by data/notify: what would be posted to the callback URL. */
    public static final class WebhookJob {
        public final String notificationId;
        public final String endUserId;
        public final String type;
        public final String callbackUrl;
        public final JsonArray entries;

        WebhookJob(String notificationId, String endUserId, String type, String callbackUrl, JsonArray entries) {
            this.notificationId = notificationId;
            this.endUserId = endUserId;
            this.type = type;
            this.callbackUrl = callbackUrl;
            this.entries = entries;
        }
    }

    private static final class EndUser {
        final App app;
        final String customerUserId;
        final String endUserId = UUID.randomUUID().toString();
        final List<String> sessions = new ArrayList<>();
        final List<JsonObject> data = new ArrayList<>();

        EndUser(App app, String customerUserId) {
            this.app = app;
            this.customerUserId = customerUserId;
        }
    }

    private final Map<String, EndUser> endUsers = new LinkedHashMap<>();
    private final Map<String, EndUser> endUsersBySession = new LinkedHashMap<>();
    private final List<WebhookJob> webhookJobs = new ArrayList<>();

    /** The webhook jobs queued so far, oldest first. */
    public synchronized List<WebhookJob> webhookJobs() {
        return new ArrayList<>(webhookJobs);
    }

    /** Forgets an end user, as the vendor's console does when one is deleted. */
    public synchronized void removeEndUser(String endUserId) {
        endUsers.remove(endUserId);
        endUsersBySession.values().removeIf(u -> u.endUserId.equals(endUserId));
    }

    private MockResponse v2(User user, String method, String path, String body) {
        String[] parts = path.split("/");
        if (parts.length < 4 || !parts[1].equals("v2")) return null;
        if (method.equals("POST") && parts.length == 5 && parts[2].equals("end-users") && parts[4].equals("sessions")
                && parts[3].startsWith("customer_user_id=")) {
            return createSession(user, parts[3].substring("customer_user_id=".length()));
        }
        if (method.equals("GET") && parts.length == 4 && parts[2].equals("sessions")) {
            EndUser endUser = endUsersBySession.get(parts[3]);
            if (endUser == null || endUser.app != user.app) return error(404, "Not Found", "Unknown session");
            return json(sessionAnswer(endUser, parts[3], false));
        }
        if (!parts[2].equals("end-users")) return null;
        EndUser endUser = endUsers.get(parts[3]);
        if (endUser == null || endUser.app != user.app) return error(404, "Not Found", "Unknown end user");
        if (method.equals("GET") && parts.length == 5 && parts[4].equals("sessions")) {
            JsonArray sessions = new JsonArray();
            for (String session : endUser.sessions) sessions.add(sessionAnswer(endUser, session, false));
            return new MockResponse().setResponseCode(200).setHeader("Content-Type", "application/json")
                    .setBody(gson.toJson(sessions));
        }
        if (method.equals("POST") && parts.length == 6 && parts[4].equals("data")) {
            JsonObject request = JsonParser.parseString(body).getAsJsonObject();
            if (parts[5].equals("transform")) return json(transform(endUser, request));
            if (parts[5].equals("notify")) return notify(endUser, request, body);
        }
        return null;
    }

    private MockResponse createSession(User user, String customerUserId) {
        if (!customerUserId.equals(user.userId)) {
            return error(403, "Forbidden", "The access token belongs to another user");
        }
        EndUser endUser = null;
        for (EndUser u : endUsers.values()) {
            if (u.app == user.app && u.customerUserId.equals(customerUserId)) endUser = u;
        }
        boolean created = endUser == null;
        if (created) {
            endUser = new EndUser(user.app, customerUserId);
            endUsers.put(endUser.endUserId, endUser);
        }
        String session = UUID.randomUUID().toString();
        endUser.sessions.add(session);
        endUsersBySession.put(session, endUser);
        return json(sessionAnswer(endUser, session, created));
    }

    private static JsonObject sessionAnswer(EndUser endUser, String session, boolean created) {
        JsonObject answer = new JsonObject();
        answer.addProperty("end_user_id", endUser.endUserId);
        answer.addProperty("end_user_session_id", session);
        answer.addProperty("end_user_created", created);
        return answer;
    }

    private JsonObject transform(EndUser endUser, JsonObject request) {
        String type = string(request.get("type"));
        JsonArray entries = new JsonArray();
        String collectedAt = null;
        for (JsonElement source : array(request.get("data_sources"))) {
            JsonObject s = source.getAsJsonObject();
            collectedAt = string(s.get("end_collected_at"));
            for (JsonElement raw : array(s.get("data"))) {
                JsonObject item = raw.getAsJsonObject();
                endUser.data.add(item);
                entries.add(entry(type, item));
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("date_from", string(request.get("start_time")));
        answer.addProperty("date_to", string(request.get("end_time")));
        answer.addProperty("end_user_id", endUser.endUserId);
        JsonArray sources = new JsonArray();
        JsonObject source = new JsonObject();
        source.addProperty("provider", "health_connect");
        sources.add(source);
        answer.add("sources", sources);
        answer.addProperty("collected_at", collectedAt);
        answer.add("entries", entries);
        return answer;
    }

    private MockResponse notify(EndUser endUser, JsonObject request, String body) {
        String callbackUrl = string(request.get("callback_url"));
        if (callbackUrl == null || callbackUrl.isBlank()) {
            return error(422, "Unprocessable Entity", "No callback URL");
        }
        JsonObject processed = transform(endUser, request);
        WebhookJob job = new WebhookJob(UUID.randomUUID().toString(), endUser.endUserId,
                string(request.get("type")), callbackUrl, processed.getAsJsonArray("entries"));
        webhookJobs.add(job);
        JsonObject answer = new JsonObject();
        answer.addProperty("notification_id", job.notificationId);
        answer.addProperty("payload_size", body.getBytes(StandardCharsets.UTF_8).length);
        answer.addProperty("callback_url", callbackUrl);
        answer.addProperty("date_from", string(request.get("start_time")));
        answer.addProperty("date_to", string(request.get("end_time")));
        answer.addProperty("collected_at", string(processed.get("collected_at")));
        answer.addProperty("submitted_at", iso(Instant.now()));
        return json(answer);
    }

    /** One processed entry of a raw day (or session): its date and the type's main value. */
    private static JsonObject entry(String type, JsonObject raw) {
        String date = "date";
        String[] value;
        switch (type) {
            case "steps": case "steps_intraday": value = new String[] {"summary", "total"}; break;
            case "distance": value = new String[] {"summary", "total_value"}; break;
            case "calories": value = new String[] {"total_calories_burned", "summary", "total_value"}; break;
            case "breathing": value = new String[] {"summary", "average_value"}; break;
            case "glucose": value = new String[] {"summary", "avg_mgdl"}; break;
            case "heart": value = new String[] {"heart_rate", "summary", "avg_bpm"}; break;
            case "oxygen_saturation": value = new String[] {"summary", "average"}; break;
            case "body": value = new String[] {"weight", "stats", "avg"}; break;
            case "activities_summary": value = new String[] {"steps"}; break;
            case "sleep": date = "bed_time_stamp"; value = new String[] {"summary", "total_sleep_seconds"}; break;
            case "activities_stream": date = "start_time_local"; value = new String[] {"duration"}; break;
            default: throw new IllegalArgumentException("Unknown data type " + type);
        }
        JsonElement v = raw;
        for (String key : value) v = v == null || !v.isJsonObject() ? null : v.getAsJsonObject().get(key);
        JsonObject entry = new JsonObject();
        entry.addProperty("data_type", type);
        entry.addProperty("date", string(raw.get(date)));
        if (v != null && !v.isJsonNull()) entry.addProperty("value", v.getAsDouble());
        return entry;
    }

    // --- JSON helpers

    private MockResponse json(JsonObject body) {
        return new MockResponse().setResponseCode(200)
                .setHeader("Content-Type", "application/json")
                .setBody(gson.toJson(body));
    }

    private MockResponse error(int status, String title, String detail) {
        JsonObject body = new JsonObject();
        body.addProperty("detail", detail);
        body.addProperty("status", status);
        body.addProperty("title", title);
        return json(body).setResponseCode(status);
    }

    private static String iso(Instant instant) {
        return OffsetDateTime.ofInstant(instant, ZoneOffset.UTC).toString();
    }

    private static Instant instant(JsonElement e) {
        String s = string(e);
        return s == null ? null : OffsetDateTime.parse(s).toInstant();
    }

    private static String string(JsonElement e) {
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static JsonObject object(JsonElement e) {
        return e == null || !e.isJsonObject() ? null : e.getAsJsonObject();
    }

    private static JsonArray array(JsonElement e) {
        return e == null || !e.isJsonArray() ? new JsonArray() : e.getAsJsonArray();
    }

    private static Set<String> strings(JsonElement e) {
        if (e == null || !e.isJsonArray()) return null;
        Set<String> out = new HashSet<>();
        for (JsonElement item : e.getAsJsonArray()) out.add(item.getAsString());
        return out;
    }
}
