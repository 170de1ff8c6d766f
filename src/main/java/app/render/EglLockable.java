/*
 * A lock and unlock pair that EglLockKt.withLock calls around a block.
 */
package app.render;

public interface EglLockable {
    void unlock();

    void lock();
}
