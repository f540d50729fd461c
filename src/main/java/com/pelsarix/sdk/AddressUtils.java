/*
 * Formats an AddressUtility as at most two text lines, dropping every part that is null or empty
 * so no stray separators appear.
 */
package com.pelsarix.sdk;

import java.util.ArrayList;
import java.util.List;

final class AddressUtils {

    private AddressUtils() {
        throw new AssertionError();
    }

    /**
     * The street on the first line, then "city, state zip"; missing parts are left out, e.g.
     * "12 Main St\nSpringfield, IL 62701".
     */
    public static String formattedTwoLineAddress(AddressUtility address) {
        List<String> place = new ArrayList<>();
        if (!StringUtils.isNullOrEmpty(address.city())) {
            place.add(address.city());
        }
        // Only a non-empty join is kept, so a city alone yields "Springfield" with no trailing
        // comma.
        String stateZip = StringUtils.join(" ", nonEmpty(address.state(), address.zip()));
        if (!stateZip.isEmpty()) {
            place.add(stateZip);
        }
        // The street and the place line pass through nonEmpty again, so an address with only a
        // city gives a single line with no leading newline.
        List<String> lines = nonEmpty(address.street(), StringUtils.join(", ", place));
        return StringUtils.join("\n", lines);
    }

    /**
     * Keeps the given parts in their order and skips null and empty ones.
     */
    private static List<String> nonEmpty(String... parts) {
        List<String> list = new ArrayList<>();
        for (String part : parts) {
            if (!StringUtils.isNullOrEmpty(part)) {
                list.add(part);
            }
        }
        return list;
    }
}
