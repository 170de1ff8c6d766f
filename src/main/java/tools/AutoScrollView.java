/*
 * A static holder: init stores the supplier and getKey asks it on every call, so the key follows
 * whatever the supplier returns at that moment.
 */
package tools;

import android.app.Application;

import java.util.function.Supplier;

/**
 * Set-up of the document tools' cloud API: keeps the supplier of its API key (remote config
 * "tools_key_config"). The key is read on each request, so a value fetched later is used.
 */
public final class AutoScrollView {
    private static Supplier<String> keySupplier;

    private AutoScrollView() {
    }

    public static void init(Application application, Supplier<String> supplier) {
        keySupplier = supplier;
    }

    /** The API key, or "" before init or when none is configured. */
    public static String getKey() {
        // Read once into a local, so the null check and the get use the same supplier even if init
        // runs again in between.
        Supplier<String> supplier = keySupplier;
        String key = supplier == null ? null : supplier.get();
        return key == null ? "" : key;
    }
}
