/*
 * Abstract base with a four-int rect and bound texture and framebuffer ids that start at -1.
 */
package app.render;

public abstract class GlBindingState {
    public final int[] rect = new int[4];
    public int boundTexture = -1;
    public int boundFramebuffer = -1;
}
