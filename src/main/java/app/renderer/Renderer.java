/*
 * Contract for a named, described renderer that accepts a mode and a size, draws frames from a
 * timestamp plus float data, and can copy itself.
 */
package app.renderer;

import androidx.annotation.NonNull;

public interface Renderer {

    void onDestroy();

    @NonNull
    String getName();

    @NonNull
    String getDescription();

    void setMode(int mode);

    void setSize(int width, int height);

    void renderFrame(long timeStamp, @NonNull float[] data);

    @NonNull
    Renderer copy();
}
