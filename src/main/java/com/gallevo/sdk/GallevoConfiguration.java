package com.gallevo.sdk;

import com.gallevo.sdk.utilities.Logger;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/** All the configurations required for initializing and setting up Gallevo SDK are captured here.
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public class GallevoConfiguration {
    private static final String TAG = "GallevoConfiguration";
    private String sdkKey;
    private String driverId;
    private GallevoDriveDetectionMode driveDetectionMode;
    private GallevoDriverAttributes driverAttributes = new GallevoDriverAttributes();
    private GallevoRegion region = GallevoRegion.US;
    private boolean implementsMultipleAccidentCallbacks = false;
    private boolean enabledBluetoothDriveStart = false;

    /**
     * @param sdkKey the SDK key
     * @param driverId a string that identifies the driver.
     *
     * DriveDetectionMode is always set to automatic in such initialization calls.
     */
    public GallevoConfiguration(String sdkKey, String driverId) {
        // Detection mode is fixed to AUTO_ON; the region keeps its US default.
        this(sdkKey, driverId, GallevoDriveDetectionMode.AUTO_ON);
    }

    /**
     * Used to specify DriveDetectionMode in advance when initializing Gallevo SDK.
     * These modes are detailed under {@link GallevoDriveDetectionMode}.
     */
    public GallevoConfiguration(String sdkKey, String driverId,
                                 GallevoDriveDetectionMode driveDetectionMode) {
        // Fails fast with NullPointerException, using the given message.
        Objects.requireNonNull(sdkKey, "sdkKey  must not be null");
        Objects.requireNonNull(driverId, "driverId  must not be null");
        Objects.requireNonNull(driveDetectionMode, "driveDetectionMode  must not be null");
        this.sdkKey = sdkKey;
        this.driverId = driverId;
        this.driveDetectionMode = driveDetectionMode;
    }

    /**
     * Used to specify DriveDetectionMode and region in advance when initializing Gallevo SDK.
     * These modes are detailed under {@link GallevoDriveDetectionMode}.
     */
    public GallevoConfiguration(String sdkKey, String driverId,
                                 GallevoDriveDetectionMode driveDetectionMode,
                                 GallevoRegion region) {
        // Same checks as the three-argument form, plus a non-null region.
        Objects.requireNonNull(sdkKey, "sdkKey  must not be null");
        Objects.requireNonNull(driverId, "driverId  must not be null");
        Objects.requireNonNull(driveDetectionMode, "driveDetectionMode must not be null");
        Objects.requireNonNull(region, "region must not be null");
        this.sdkKey = sdkKey;
        this.driverId = driverId;
        this.driveDetectionMode = driveDetectionMode;
        this.region = region;
    }

    /**
     * Deserialize GallevoConfiguration
     */
    public GallevoConfiguration(JSONObject jsonObject) throws JSONException {
        // sdkKey, driverId, driveDetectionMode and driverAttributes are required; a missing key
        // throws JSONException. An unknown mode name makes valueOf throw IllegalArgumentException.
        sdkKey = jsonObject.getString("sdkKey");
        driverId = jsonObject.getString("driverId");
        driveDetectionMode =
                GallevoDriveDetectionMode.valueOf(jsonObject.getString("driveDetectionMode"));
        driverAttributes = new GallevoDriverAttributes(jsonObject.getJSONObject("driverAttributes"));
        // Region and both flags are optional; when absent, the field defaults above stay.
        if (jsonObject.has("region")) {
            region = GallevoRegion.findByValue(jsonObject.getInt("region"));
        }
        if (jsonObject.has("implementsMultipleAccidentCallbacks")) {
            implementsMultipleAccidentCallbacks =
                    jsonObject.getBoolean("implementsMultipleAccidentCallbacks");
        }
        if (jsonObject.has("enabledBluetoothDriveStart")) {
            enabledBluetoothDriveStart =
                    jsonObject.getBoolean("enabledBluetoothDriveStart");
        }
    }

    /** Gets access key previously set. */
    public String getSdkKey() {
        return sdkKey;
    }

    /** Gets driver id previously set. */
    public String getDriverId() {
        return driverId;
    }

    /** Gets driver detection mode previously set. */
    public GallevoDriveDetectionMode getGallevoDriveDetectionMode() {
        return driveDetectionMode;
    }

    /** Get driver attributes previously set. */
    public GallevoDriverAttributes getDriverAttributes() {
        return driverAttributes;
    }

    /** Set driver attributes; null sets empty attributes. */
    public void setDriverAttributes(GallevoDriverAttributes driverAttributes) {
        // Null becomes empty attributes, so toJson can call driverAttributes.toJson().
        if (driverAttributes == null) {
            driverAttributes = new GallevoDriverAttributes();
        }
        this.driverAttributes = driverAttributes;
    }

    /** Set drive detection mode. */
    public void setDriveDetectionMode(GallevoDriveDetectionMode driveDetectionMode) {
        this.driveDetectionMode = driveDetectionMode;
    }

    /**
     * Used to get the region of this Gallevo instance.
     * Defaults to {@link GallevoRegion#US}
     */
    public GallevoRegion getRegion() {
        return region;
    }

    /**
     * To set the region for this Gallevo instance.
     * Defaults to {@link GallevoRegion#US}
     */
    public void setRegion(GallevoRegion region) {
        this.region = region;
    }

    /**
     * Gets the MultipleAccidentCallbacks support flag for the GallevoConfiguration.
     * Defaults to false
     */
    public boolean getImplementsMultipleAccidentCallbacks() {
        return implementsMultipleAccidentCallbacks;
    }

    /**
     * Gets the EnableBluetoothDriveStart support for the GallevoConfiguration
     * Defaults to false
     */
    public boolean getEnabledBluetoothDriveStart() {
        return enabledBluetoothDriveStart;
    }

    /** To set the support for Multiple accident callbacks in GallevoConfiguration. */
    public void setImplementsMultipleAccidentCallbacks(boolean value) {
        this.implementsMultipleAccidentCallbacks = value;
    }

    /** Set value for {@code enabledBluetoothDriveStart} flag in GallevoConfiguration. */
    public void setEnabledBluetoothDriveStart(boolean value) {
        this.enabledBluetoothDriveStart = value;
    }

    /**
     * Serialize GallevoConfiguration
     */
    public JSONObject toJson() {
        // Mode is written by name and region by its int value, matching what the JSON constructor
        // reads back. Returns null if a JSONException occurs.
        final JSONObject jsonObject;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("sdkKey", sdkKey);
            jsonObject.put("driverId", driverId);
            jsonObject.put("driveDetectionMode", driveDetectionMode.name());
            jsonObject.put("driverAttributes", driverAttributes.toJson());
            jsonObject.put("region", region.getValue());
            jsonObject.put("implementsMultipleAccidentCallbacks", implementsMultipleAccidentCallbacks);
            jsonObject.put("enabledBluetoothDriveStart", enabledBluetoothDriveStart);
            return jsonObject;
        } catch (JSONException exception) {
            Logger.log(TAG, "toJson", "GallevoConfiguration.toJson() error: %s",
                    exception.getMessage());
            return null;
        }
    }

    // All seven fields take part. An exact class match is required, so a subclass instance never
    // equals a base instance.
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        GallevoConfiguration that = (GallevoConfiguration) o;

        if (implementsMultipleAccidentCallbacks != that.implementsMultipleAccidentCallbacks) return false;
        if (enabledBluetoothDriveStart != that.enabledBluetoothDriveStart) return false;
        if (sdkKey != null ? !sdkKey.equals(that.sdkKey) : that.sdkKey != null) return false;
        if (driverId != null ? !driverId.equals(that.driverId) : that.driverId != null)
            return false;
        if (region != that.region) return false;
        if (driverAttributes != null ? !driverAttributes.equals(that.driverAttributes) : that.driverAttributes != null)
            return false;
        return driveDetectionMode == that.driveDetectionMode;
    }

    // Uses the same fields as equals, so equal configurations hash equally.
    @Override
    public int hashCode() {
        int result = (sdkKey != null ? sdkKey.hashCode() : 0);
        result = 31 * result + (driverId != null ? driverId.hashCode() : 0);
        result = 31 * result + (region != null ? region.hashCode() : 0);
        result = 31 * result + (driverAttributes != null ? driverAttributes.hashCode() : 0);
        result = 31 * result + (driveDetectionMode != null ? driveDetectionMode.hashCode() : 0);
        result = 31 * result + (implementsMultipleAccidentCallbacks ? 1 : 0);
        result = 31 * result + (enabledBluetoothDriveStart ? 1 : 0);
        return result;
    }
}
