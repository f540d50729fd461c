package com.pelsarix.sdk;

import java.util.Iterator;
import java.util.Locale;
import java.util.function.Supplier;

/**
 * String helpers shared by the SDK.
 */
public final class StringUtils {

    static final String NOT_AVAILABLE = "N/A";

    private StringUtils() {
        throw new AssertionError();
    }

    public static boolean isNullOrEmpty(String value) {
        return value == null || value.isEmpty();
    }

    public static String emptyIfNull(String value) {
        return value == null ? "" : value;
    }

    public static String nullIfEmpty(String value) {
        return isNullOrEmpty(value) ? null : value;
    }

    public static String capitalizeFirst(String value) {
        if (isNullOrEmpty(value)) {
            return value;
        }
        return value.substring(0, 1).toUpperCase(Locale.getDefault()) + value.substring(1);
    }

    public static String join(String separator, Iterable<?> values) {
        StringBuilder builder = new StringBuilder();
        if (values == null) {
            return "";
        }
        Iterator<?> iterator = values.iterator();
        while (iterator.hasNext()) {
            builder.append(iterator.next());
            if (iterator.hasNext()) {
                builder.append(separator);
            }
        }
        return builder.toString();
    }

    /**
     * Throws for a missing value, so that {@link #forceNotAvailable(Supplier)} shows "N/A".
     */
    public static String unavailableString(String value) {
        if (isNullOrEmpty(value)) {
            throw new IllegalArgumentException("value not available");
        }
        return value;
    }

    /**
     * The supplied value, or "N/A" when it is missing or cannot be read.
     */
    public static String forceNotAvailable(Supplier<String> supplier) {
        String value = readOrNull(supplier);
        return isNullOrEmpty(value) ? NOT_AVAILABLE : value;
    }

    /**
     * The supplied value, or "" when it is missing or cannot be read.
     */
    public static String forceEmpty(Supplier<String> supplier) {
        return emptyIfNull(readOrNull(supplier));
    }

    private static String readOrNull(Supplier<String> supplier) {
        try {
            return supplier.get();
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * E.g. ("1536", "application/pdf") gives "1.5 KB - PDF". Parts that cannot be read are left
     * out.
     */
    public static String formatFileSizeAndType(String sizeBytes, String mimeType) {
        String size = "";
        try {
            size = formatSize(Long.parseLong(sizeBytes));
        } catch (NumberFormatException | NullPointerException ignored) {
            // no size
        }
        String type = "";
        if (!isNullOrEmpty(mimeType)) {
            type = mimeType.substring(mimeType.indexOf('/') + 1).toUpperCase(Locale.getDefault());
        }
        if (size.isEmpty()) {
            return type;
        }
        return type.isEmpty() ? size : size + " - " + type;
    }

    private static String formatSize(long bytes) {
        if (bytes < 1024) {
            return bytes + " B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = bytes;
        int unit = -1;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.getDefault(), "%.1f %s", value, units[unit]);
    }
}
