/*
 * Treats two JSON objects as the same when their serialized strings are equal. A null current
 * object never counts as a duplicate.
 */
package json;

import org.json.JSONObject;

/** Compares JSON payloads. */
public final class JsonChecker {

    private JsonChecker() {
    }

    /** Whether the payload holds the same JSON as the current one. */
    public static boolean isDuplicate(JSONObject payload, JSONObject current) {
        return current != null && payload.toString().equals(current.toString());
    }
}
