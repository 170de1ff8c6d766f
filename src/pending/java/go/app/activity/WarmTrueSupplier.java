package go.app.activity;

import jm.a_2;

import km.s_2;

/**
 * Supplier that always returns true, handed to AdManager.
 */
public final class WarmTrueSupplier extends s_2<Boolean> implements a_2<Boolean> {
    public static final WarmTrueSupplier INSTANCE = new WarmTrueSupplier();

    public WarmTrueSupplier() {
        super(0);
    }

    @Override
    public final Boolean invoke() {
        return true;
    }
}
