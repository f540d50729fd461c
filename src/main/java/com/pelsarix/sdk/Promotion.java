/*
 * Immutable promotion record whose fields mirror a JSON object read through Gson, with a plain
 * accessor for every field.
 */
package com.pelsarix.sdk;

import com.google.gson.annotations.SerializedName;

public final class Promotion {

    public final boolean active;
    public final String organization;
    public final int promoType;
    public final String code;
    public final String description;
    public final boolean enterprise;
    public final String service;
    public final int careType;
    public final boolean expires;
    public final boolean multi;
    public final int amount;
    /**
     * Gson reads and writes this field under the JSON key "_id"; the other fields use their own
     * names as keys.
     */
    @SerializedName("_id")
    public final String id;

    /**
     * The parameter order differs from the field order: id, code, amount, promoType, careType,
     * description, organization, service, then enterprise, multi, expires, active. Positional
     * calls must follow this list, and since several neighbours share a type, a swap still
     * compiles.
     */
    public Promotion(String id,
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
