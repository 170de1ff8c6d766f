package app.volume;

/**
 * Receives the mapped volume level each time it changes.
 */
public interface VolumeListener {
    void onVolumeChanged(float level);
}
