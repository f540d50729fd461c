package com.pelsarix.sdk;

import java.util.Arrays;
import java.util.List;

/**
 * Pins of the production backend (host and key hashes are placeholders, like the default base
 * URL in SDKProvider).
 */
final class PagerProductionPinning implements Pinning {

    @Override
    public String wildcard() {
        return "sdk-api.example";
    }

    @Override
    public List<String> pins() {
        return Arrays.asList(
                "sha256/AAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAA=",
                "sha256/BBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBB=");
    }
}
