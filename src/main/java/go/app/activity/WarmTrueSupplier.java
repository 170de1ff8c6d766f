/*
 * A stateless no-argument function that always returns true, shared via INSTANCE as the supplier
 * WarmInterProcessingActivity hands to AdManager.
 */
package go.app.activity;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class WarmTrueSupplier extends Lambda<Boolean> implements Function0<Boolean> {
    public static final WarmTrueSupplier INSTANCE = new WarmTrueSupplier();

    public WarmTrueSupplier() {
        super(0);
    }

    @Override
    public final Boolean invoke() {
        return true;
    }
}
