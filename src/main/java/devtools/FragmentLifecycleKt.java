/*
 * Registers a back-press handler that sends every back press on the fragment's screen to the given
 * callback instead of the default back navigation.
 */
package devtools;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

public final class FragmentLifecycleKt {

    public static final void addBackPressCallback(@NotNull Fragment fragment, @NotNull final Function0<Unit> callback) {
        Intrinsics.checkNotNullParameter(fragment, "<this>");
        Intrinsics.checkNotNullParameter(callback, "func");
        // The handler is created enabled and bound to the view lifecycle, so it is removed with
        // the view. Both lookups throw if the fragment is detached or has no view.
        fragment.requireActivity().getOnBackPressedDispatcher().addCallback(fragment.getViewLifecycleOwner(), new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                callback.invoke();
            }
        });
    }

}
