@file:JvmName("ArrayCopyKt")
package util.arrays

/**
 * Creates a new, null-filled array of the given size with the same component type as [reference].
 */
public fun <T> copyOfArray(reference: Array<T>, size: Int): Array<T> {
    // Reflection keeps the runtime component type, so the result can be cast back to Array<T>
    // despite erasure.
    return java.lang.reflect.Array.newInstance(reference.javaClass.componentType, size) as Array<T>
}

public fun checkToIndex(toIndex: Int, size: Int) {
    // toIndex equal to size is allowed because it is exclusive.
    if (toIndex > size)
        throw IndexOutOfBoundsException("toIndex ($toIndex) is greater than size ($size).")
}
