package com.pelsarix.sdk;

/**
 * A dotted version number such as "3.26.0", compared part by part as numbers.
 */
final class Version {

    private final int[] parts;

    Version(String version) {
        String[] split = version.trim().split("\\.");
        parts = new int[split.length];
        for (int i = 0; i < split.length; i++) {
            parts[i] = Integer.parseInt(split[i].replaceAll("[^0-9].*$", "").isEmpty()
                    ? "0" : split[i].replaceAll("[^0-9].*$", ""));
        }
    }

    /**
     * A missing part counts as 0, so "3.26" equals "3.26.0".
     */
    boolean isLowerThan(String other) {
        Version that = new Version(other);
        int length = Math.max(parts.length, that.parts.length);
        for (int i = 0; i < length; i++) {
            int mine = i < parts.length ? parts[i] : 0;
            int theirs = i < that.parts.length ? that.parts[i] : 0;
            if (mine != theirs) {
                return mine < theirs;
            }
        }
        return false;
    }
}
