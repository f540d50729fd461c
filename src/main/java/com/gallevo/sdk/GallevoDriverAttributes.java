package com.gallevo.sdk;

import com.gallevo.sdk.utilities.Logger;
import com.gallevo.sdk.utilities.PowerUtils;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/** This helps to add optional additional information about a Driver. */
public class GallevoDriverAttributes {
    private static final String TAG = "GallevoDriverAttributes";
    private static final String ALIAS = "Alias";
    private static final String GROUP = "Group";
    private static final String VEHICLE_TYPE = "VehicleType";
    private static final String SERVICE_LEVEL = "Priority";
    /**
     * Four custom keys at most. Keys are cut to 64 characters and values to 1024.
     */
    private static final int MAX_CUSTOM_ATTRIBUTES = 4;
    private static final int MAX_ATTRIBUTE_KEY_LENGTH = 64;
    private static final int MAX_ATTRIBUTE_VALUE_LENGTH = 1024;
    private HashMap<String, String> attributes;
    /**
     * Counts only keys first added through setCustomAttribute; overwriting an existing key leaves
     * it unchanged.
     */
    private int customAttributeCount;

    /**
     * Creates empty driver attributes.
     * Available setters: {@link #setAlias(String)}, {@link #setGroup(String)},
     * {@link #setServiceLevel(GallevoDriverAttributes.ServiceLevel)},
     * {@link #setVehicleType(GallevoVehicleType)} and {@link #setCustomAttribute(String, String)}.
     */
    public GallevoDriverAttributes() {
        attributes = new HashMap<String, String>();
        customAttributeCount = 0;
    }

    /**
     * Deserialize GallevoDriverAttributes
     */
    public GallevoDriverAttributes(JSONObject jsonObject) throws JSONException {
        // The count is restored from JSON, not recomputed from the map. Every map value is read as
        // a string.
        customAttributeCount = jsonObject.getInt("numCustomAttributes");
        JSONObject jsonMap = jsonObject.getJSONObject("attributes");
        Iterator<String> iterator = jsonMap.keys();
        attributes = new HashMap<String, String>();
        while (iterator.hasNext()) {
            String key = iterator.next();
            attributes.put(key, jsonMap.getString(key));
        }
    }

    /** Use this to specify the app's unique user name or identifier of the driver */
    public void setAlias(String alias) {
        // Cut with the 64-character key limit, not the value limit: a 100-character alias keeps
        // its first 64 characters. A null alias throws NullPointerException.
        alias = truncateKey(alias);
        attributes.put(ALIAS, alias);
    }

    /** Use this to specify group of your drivers. */
    public void setGroup(String group) {
        group = truncateKey(group);
        attributes.put(GROUP, group);
    }

    /** Use this to set level of service they are subscribed to. */
    public void setServiceLevel(ServiceLevel serviceLevel) {
        // Stored as "0" or "1" through ServiceLevel.toString; getServiceLevel parses it back.
        attributes.put(SERVICE_LEVEL, serviceLevel.toString());
    }

    /** Use this to set the type of vehicle. */
    public void setVehicleType(GallevoVehicleType vehicleType) {
        // Stored as the decimal string of PowerUtils.toInt, which getVehicleType parses with
        // parseInt.
        attributes.put(VEHICLE_TYPE, Integer.toString(PowerUtils.toInt(vehicleType)));
    }

    /**
     * Use this to get level of service they are subscribed to.
     * Returns {@link ServiceLevel#LEVEL_DEFAULT} in case service level is not set.
     */
    public ServiceLevel getServiceLevel() {
        String serviceLevel = attributes.get(SERVICE_LEVEL);
        if (serviceLevelNull(serviceLevel)) {
            return ServiceLevel.LEVEL_DEFAULT;
        }
        // A non-numeric stored value throws NumberFormatException. Any number other than 1 maps to
        // LEVEL_DEFAULT.
        switch (Integer.valueOf(serviceLevel)) {
            case 0:
                return ServiceLevel.LEVEL_DEFAULT;
            case 1:
                return ServiceLevel.LEVEL_1;
            default:
                return ServiceLevel.LEVEL_DEFAULT;
        }
    }

    /**
     * Use this to specify custom attributes.<br>
     * At most four custom attributes can be specified. <br>
     * Keys are cut to 64 characters and values to 1024 characters.<br>
     */
    public void setCustomAttribute(String key, String value) {
        // The key is truncated before lookup, so two keys sharing their first 64 characters name
        // one entry. A custom key equal to a built-in key, such as "Alias", overwrites it without
        // counting.
        if (attributes.containsKey(GallevoDriverAttributes.truncateKey(key))) {
            attributes
                    .put(GallevoDriverAttributes.truncateKey(key), GallevoDriverAttributes.truncateValue(value));
        } else if (customAttributeCount >= MAX_CUSTOM_ATTRIBUTES) {
            // A fifth new custom key throws; overwriting one of the four existing keys still
            // works.
            throw new IllegalStateException(MAX_CUSTOM_ATTRIBUTES +
                    " Custom attributes already specified. More attributes cannot be specified at this point.");
        } else {
            attributes.put(GallevoDriverAttributes.truncateKey(key), GallevoDriverAttributes.truncateValue(value));
            customAttributeCount++;
        }
    }

    /** Use this to get the app's unique user name or identifier of the driver.
     * May return null in case alias is not set in driver attributes
     */
    public String getAlias() {
        return attributes.get(ALIAS);
    }

    /** Use this to get group of your drivers.
     * May return null in case group is not set in driver attributes
     */
    public String getGroup() {
        return attributes.get(GROUP);
    }

    /** Use this to get the type of the vehicle.
     * May return null incase vehicleType is not set in driver attributes
     */
    public GallevoVehicleType getVehicleType() {
        String vehicleTypeString = this.attributes.get(VEHICLE_TYPE);
        if (vehicleTypeString == null) {
            return null;
        }
        return PowerUtils.fromInt(Integer.parseInt(vehicleTypeString));
    }

    /** Use this to get the value of the custom attribute. */
    public String getCustomAttribute(String key) {
        return attributes.get(key);
    }

    /**
     * Gets the attributes as a JSON string.
     */
    public String getJsonForUpload() {
        // A flat object of the attributes only, without the custom count. Returns null if a
        // JSONException occurs.
        try {
            JSONObject jsonObject = new JSONObject();
            for (String key : attributes.keySet()) {
                jsonObject.put(key, attributes.get(key));
            }
            return jsonObject.toString();
        } catch (JSONException exception) {
            Logger.log(TAG, "getJsonForUpload",
                    "GallevoDriverAttributes.getAttributesJsonString() error: %s",
                    exception.getMessage());
            return null;
        }
    }

    /**
     * Serialize GallevoDriverAttributes
     */
    public JSONObject toJson() {
        // Nests the map under "attributes" next to "numCustomAttributes", which is the shape the
        // JSON constructor reads.
        final JSONObject jsonObject;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("numCustomAttributes", customAttributeCount);
            final JSONObject jsonMap = new JSONObject();
            for (String key : attributes.keySet()) {
                jsonMap.put(key, attributes.get(key));
            }
            jsonObject.put("attributes", jsonMap);
            return jsonObject;
        } catch (JSONException exception) {
            Logger.log(TAG, "toJson", "GallevoDriverAttributes.toJson() error: %s",
                    exception.getMessage());
            return null;
        }
    }

    @Override
    public boolean equals(Object o) {
        // A null argument or another type gives false.
        if (!(o instanceof GallevoDriverAttributes)) {
            return false;
        }
        GallevoDriverAttributes driverAttributes = (GallevoDriverAttributes) o;
        return this.attributes.equals(driverAttributes.attributes) &&
                this.customAttributeCount == driverAttributes.customAttributeCount;
    }

    @Override
    public int hashCode() {
        // Uses both fields that equals compares.
        return this.attributes.hashCode() ^ this.customAttributeCount;
    }

    /** Helper enum to define the tier of service a driver is subscribed to. */
    public enum ServiceLevel {
        LEVEL_DEFAULT(0),
        LEVEL_1(1);

        private final int value;

        private ServiceLevel(int value) {
            this.value = value;
        }

        /**
         * The stored form of the level is this numeric string.
         */
        @Override
        public final String toString() {
            return Integer.toString(this.value);
        }
    }

    /**
     * A null key throws NullPointerException. For example, a 70-character key becomes its first 64
     * characters; shorter keys are returned whole.
     */
    private static String truncateKey(String key) {
        int keyLength = Math.min(key.length(), MAX_ATTRIBUTE_KEY_LENGTH);
        return key.substring(0, keyLength);
    }

    private static String truncateValue(String value) {
        int valueLength = Math.min(value.length(), MAX_ATTRIBUTE_VALUE_LENGTH);
        return value.substring(0, valueLength);
    }

    private static boolean serviceLevelNull(String serviceLevel) {
        return serviceLevel == null;
    }
}
