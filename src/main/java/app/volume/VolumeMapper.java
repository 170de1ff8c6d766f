package app.volume;

/**
 * Maps a stream volume index to the level the listener gets.
 */
public interface VolumeMapper {
    float toLevel(int index, int max);
}
