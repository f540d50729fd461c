/*
 * Holds the identity and device description of one app installation as a record. It supplies an
 * upload size estimate made of a fixed part plus a variable part. Equality and hashing cover every
 * field, so two instances with the same contents compare and hash alike.
 */
package com.gallevo.sdk.data;

import com.gallevo.sdk.GallevoRegion;

import java.nio.charset.StandardCharsets;

public class Driver extends DataRecord {
    public String applicationId;
    public String userId;

    /**
     * groupId, attributes and deviceInfo start as empty strings rather than null, so a freshly
     * created record already has values for them.
     */
    @SuppressWarnings("unused")
    public String groupId = "";

    @SuppressWarnings("unused")
    public String attributes = "";

    public String installationId;

    @SuppressWarnings("unused")
    public String deviceInfo = "";

    public GallevoRegion region;

    public String brand;
    public String manufacturer;
    public String model;


    @Override
    public int uploadSizeBytes() {
        // Adds a fixed 5308 bytes to the UTF-8 length of deviceInfo, so multi-byte characters
        // count fully: "abc" gives 5311 and a lone "é" gives 5310. deviceInfo must not be null
        // here, or getBytes throws a NullPointerException.
        return 5308 + deviceInfo.getBytes(StandardCharsets.UTF_8).length;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // The parent's fields are checked first. After that each string is compared with equals,
        // and two nulls count as equal.
        if (!super.equals(o)) return false;

        Driver that = (Driver) o;

        if (applicationId != null ? !applicationId.equals(that.applicationId) :
                that.applicationId != null) return false;
        if (userId != null ? !userId.equals(that.userId) : that.userId != null) return false;
        if (installationId != null ? !installationId.equals(that.installationId) :
                that.installationId != null) return false;
        if (groupId != null ? !groupId.equals(that.groupId) : that.groupId != null) return false;
        if (attributes != null ? !attributes.equals(that.attributes) : that.attributes != null)
            return false;
        if (deviceInfo != null ? !deviceInfo.equals(that.deviceInfo) : that.deviceInfo != null)
            return false;
        // region is compared by reference rather than with equals.
        if (region != that.region) return false;
        if (brand != null ? !brand.equals(that.brand) : that.brand != null) return false;
        if (manufacturer != null ? !manufacturer.equals(that.manufacturer) : that.manufacturer != null)
            return false;
        return model != null ? model.equals(that.model) : that.model == null;
    }

    @Override
    public int hashCode() {
        // Starts from the parent hash and folds in the same fields that equals checks, with each
        // null counting as 0, so equal records hash equally.
        int result = super.hashCode();
        result = 31 * result + (applicationId != null ? applicationId.hashCode() : 0);
        result = 31 * result + (userId != null ? userId.hashCode() : 0);
        result = 31 * result + (installationId != null ? installationId.hashCode() : 0);
        result = 31 * result + (groupId != null ? groupId.hashCode() : 0);
        result = 31 * result + (attributes != null ? attributes.hashCode() : 0);
        result = 31 * result + (deviceInfo != null ? deviceInfo.hashCode() : 0);
        result = 31 * result + (region != null ? region.hashCode() : 0);
        result = 31 * result + (brand != null ? brand.hashCode() : 0);
        result = 31 * result + (manufacturer != null ? manufacturer.hashCode() : 0);
        result = 31 * result + (model != null ? model.hashCode() : 0);
        return result;
    }
}
