/*
 * Brackets a block with an EglLockable's lock and unlock. The finally clause unlocks even when the
 * block throws, and the exception still reaches the caller.
 */
package app.render;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class EglLockKt {

    /**
     * Runs the block between {@link EglLockable#lock()} and {@link EglLockable#unlock()}.
     */
    public static final void withLock(EglLockable egl, Function0<Unit> block) {
        Intrinsics.checkNotNullParameter(egl, "<this>");
        Intrinsics.checkNotNullParameter(block, "block");
        egl.lock();
        try {
            block.invoke();
        } finally {
            egl.unlock();
        }
    }

}
