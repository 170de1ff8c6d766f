/*
 * Argument-less action whose run may throw any checked exception.
 */
package functional;

public interface ThrowingRunnable {

    void run() throws Exception;
}
