/*
 * Gson-mapped holder for one promo code string, read from the JSON key "promoCode" and returned by
 * promoCode().
 */
package com.pelsarix.sdk;

import com.google.gson.annotations.SerializedName;

public final class DeletePromotionCodeResponse {

    @SerializedName("promoCode")
    public final String promoCode;

    public DeletePromotionCodeResponse(String promoCode) {
        this.promoCode = promoCode;
    }

    public String promoCode() {
        return promoCode;
    }
}
