/*
 * Stand-in for Firebase Remote Config's FirebaseRemoteConfigValue: one config value as text,
 * read as the type asked for, with its source (static = no value set). A value that does not
 * parse as a number reads as 0.
 */
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigValue {
    private final String value;
    private final int source;

    FirebaseRemoteConfigValue(String value, int source) {
        this.value = value;
        this.source = source;
    }

    public int getSource() {
        return source;
    }

    public String asString() {
        return value;
    }

    public boolean asBoolean() {
        // Only "true" and "1" give true, and any other text gives false; Firebase also accepts t,
        // yes, y and on, and throws IllegalArgumentException on text that is neither true nor
        // false.
        return "true".equalsIgnoreCase(value.trim()) || "1".equals(value.trim());
    }

    public long asLong() {
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    public double asDouble() {
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return 0.0;
        }
    }
}
