/*
 * Tracks the music stream volume as a level from the mapper and reports changes to a listener.
 * register reads and reports the current level at once, then watches all system settings. Each
 * settings change re-reads the volume, and the listener is called only when the level differs from
 * lastVolume. unregister stops the watching. onChange is delivered on the handler given to the
 * constructor.
 */
package app.volume;

import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;
import android.provider.Settings;

public final class VolumeObserver extends ContentObserver {

    public final Context context;

    public final AudioManager audioManager;

    public final VolumeMapper volumeMapper;

    public final VolumeListener listener;

    /**
     * Last level reported to the listener; it is compared exactly against new readings.
     */
    public float lastVolume;

    public VolumeObserver(
            Handler handler,
            Context context,
            VolumeMapper volumeMapper,
            VolumeListener listener) {
        super(handler);
        this.context = context;
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.volumeMapper = volumeMapper;
        this.listener = listener;
    }

    public final float readVolume() {
        int index = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // The mapper turns the raw index and the stream maximum into the reported level.
        return volumeMapper.toLevel(index, max);
    }

    public final boolean hasChanged(float volume) {
        return volume != lastVolume;
    }

    public final void notifyListener() {
        listener.onVolumeChanged(lastVolume);
    }

    public void register() {
        // Seeding lastVolume before registering gives the listener an initial value, and later
        // callbacks compare against it.
        lastVolume = readVolume();
        notifyListener();
        context.getContentResolver()
                .registerContentObserver(Settings.System.CONTENT_URI, true, this);
    }

    public void unregister() {
        context.getContentResolver()
                .unregisterContentObserver(this);
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        float volume = readVolume();
        // If an unrelated setting changes and the mapped volume is the same as before, hasChanged
        // is false and the listener is not called.
        if (hasChanged(volume)) {
            lastVolume = volume;
            notifyListener();
        }
    }
}
