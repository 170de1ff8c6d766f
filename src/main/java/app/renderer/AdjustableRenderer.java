/*
 * Extends the renderer contract with reading and setting a volume level.
 */
package app.renderer;

public interface AdjustableRenderer extends Renderer {

    float getVolume();

    void setVolume(float volumeLevel);
}
