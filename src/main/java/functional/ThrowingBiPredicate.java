/*
 * Two-argument boolean test that may throw any checked exception.
 */
package functional;

public interface ThrowingBiPredicate<T1, T2> {

    boolean test(T1 value1, T2 value2) throws Exception;
}
