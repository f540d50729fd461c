/*
 * Immutable promotion-code record that Gson fills from JSON, with each field bound to a key
 * through @SerializedName and read back through a plain accessor. The constructor builds the same
 * record directly and takes its arguments in declared field order, so callers must keep that
 * order. The four boolean flags use is-prefixed accessors, so expires is read through isExpires()
 * and active through isActive().
 */
package com.pelsarix.sdk;

import com.google.gson.annotations.SerializedName;

public final class PromotionsCodeResponse {
    /**
     * The JSON key is "_id", not "id", so payloads that use "id" leave this field unset.
     */
    @SerializedName("_id") public final String id;
    @SerializedName("code") public final String code;
    /**
     * When Gson builds this class and a key is absent, the field keeps Java's default: 0 for the
     * int fields, false for the flags, null for the strings.
     */
    @SerializedName("amount") public final int amount;
    @SerializedName("promoType") public final int promoType;
    @SerializedName("careType") public final int careType;
    @SerializedName("description") public final String description;
    @SerializedName("organization") public final String organization;
    @SerializedName("service") public final String service;
    @SerializedName("enterprise") public final boolean enterprise;
    @SerializedName("multi") public final boolean multi;
    @SerializedName("expires") public final boolean expires;
    @SerializedName("active") public final boolean active;

    public PromotionsCodeResponse(
            String id,
            String code,
            int amount,
            int promoType,
            int careType,
            String description,
            String organization,
            String service,
            boolean enterprise,
            boolean multi,
            boolean expires,
            boolean active) {
        this.id = id;
        this.code = code;
        this.amount = amount;
        this.promoType = promoType;
        this.careType = careType;
        this.description = description;
        this.organization = organization;
        this.service = service;
        this.enterprise = enterprise;
        this.multi = multi;
        this.expires = expires;
        this.active = active;
    }

    public int amount() {
        return amount;
    }

    public int careType() {
        return careType;
    }

    public String code() {
        return code;
    }

    public String description() {
        return description;
    }

    public String id() {
        return id;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isEnterprise() {
        return enterprise;
    }

    public boolean isExpires() {
        return expires;
    }

    public boolean isMulti() {
        return multi;
    }

    public String organization() {
        return organization;
    }

    public int promoType() {
        return promoType;
    }

    public String service() {
        return service;
    }
}
