/*
 * Immutable holder for a promo code string, built by the constructor or create and read back
 * through code().
 */
package com.pelsarix.sdk;

public final class PromotionsCodeRequest {

    public final String code;

    public PromotionsCodeRequest(String code) {
        this.code = code;
    }

    public static PromotionsCodeRequest create(String code) {
        return new PromotionsCodeRequest(code);
    }

    public String code() {
        return code;
    }
}
