/*
 * A stateless no-argument function that always returns true, shared through INSTANCE as the
 * supplier SpInterProcessingActivity passes to AdManager.
 */
package go.app.activity;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class SpInterTrueSupplier extends Lambda<Boolean> implements Function0<Boolean> {
    public static final SpInterTrueSupplier INSTANCE = new SpInterTrueSupplier();

    public SpInterTrueSupplier() {
        super(0);
    }

    @Override
    public final Boolean invoke() {
        return true;
    }
}
