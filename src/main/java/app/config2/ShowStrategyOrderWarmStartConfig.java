/*
 * Holds an ordered list of strategy names read from JSON through Gson and turns it into a list of
 * ResumeAdFormat values. When the object is built through the no-argument constructor, the list
 * defaults to app_open, interstitial, native_interstitial. toStrategies maps names to enum
 * constants, keeps their order and drops names it does not know.
 */
package app.config2;

import java.util.ArrayList;
import java.util.List;

import app.adconfig.ResumeAdConfig.ResumeAdFormat;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.google.gson.annotations.SerializedName;

public final class ShowStrategyOrderWarmStartConfig {

    public static final Companion companion = new Companion(null);

    @SerializedName("show_strategy_order")
    private final List<String> showStrategyOrder;

    public ShowStrategyOrderWarmStartConfig(List<String> showStrategyOrder) {
        // The list is stored by reference, not copied; equals and hashCode rely on it being
        // non-null.
        Intrinsics.checkNotNullParameter(showStrategyOrder, "showStrategyOrder");
        this.showStrategyOrder = showStrategyOrder;
    }

    /** Maps the configured names to formats, skipping unknown ones. @see ResumeAdFormat */
    public final List<ResumeAdFormat> toStrategies() {
        // A fresh list is built on every call, so changing the result does not change the stored
        // names.
        final List<ResumeAdFormat> strategies = new ArrayList<>();
        for (final String it : showStrategyOrder) {
            ResumeAdFormat resumeAdFormat;
            // Matching is exact and case-sensitive, because a String switch compares with equals.
            // Duplicates are kept: ["app_open", "bogus", "interstitial", "app_open"] yields
            // [AppOpen, Interstitial, AppOpen].
            switch (it) {
                case "native_interstitial":
                    resumeAdFormat = ResumeAdFormat.NativeInterstitial;
                    break;
                case "native_inter_and_inter":
                    resumeAdFormat = ResumeAdFormat.NativeInterAndInter;
                    break;
                case "interstitial":
                    resumeAdFormat = ResumeAdFormat.Interstitial;
                    break;
                case "app_open":
                    resumeAdFormat = ResumeAdFormat.AppOpen;
                    break;
                default:
                    resumeAdFormat = null;
                    break;
            }
            if (resumeAdFormat != null) {
                strategies.add(resumeAdFormat);
            }
        }
        return strategies;
    }

    // region Override

    public ShowStrategyOrderWarmStartConfig(List list, int mask, DefaultConstructorMarker marker) {
        // Bit 1 of mask substitutes the three-name default list, which toStrategies turns into
        // [AppOpen, Interstitial, NativeInterstitial]. The marker is unused.
        this((mask & 1) != 0 ? CollectionsKt.listOf(new String[]{"app_open", "interstitial", "native_interstitial"}) : list);
    }

    public ShowStrategyOrderWarmStartConfig() {
        // Passes mask 1, so the null list is always replaced before the primary constructor's null
        // check runs.
        this(null, 1, null);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ShowStrategyOrderWarmStartConfig)) return false;
        final ShowStrategyOrderWarmStartConfig o = (ShowStrategyOrderWarmStartConfig) other;
        return Intrinsics.areEqual(showStrategyOrder, o.showStrategyOrder);
    }

    @Override
    public int hashCode() {
        return showStrategyOrder.hashCode();
    }

    @Override
    public String toString() {
        return "ShowStrategyOrderWarmStartConfig(showStrategyOrder=" + showStrategyOrder + ")";
    }

    // endregion

    // region Inner

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    // endregion
}
