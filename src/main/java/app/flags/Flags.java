/*
 * One global mutable boolean, false until some code assigns it.
 */
package app.flags;

public class Flags {
    public static boolean enabled;
}
