package app.camera.capture;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import util.ocr.Ocr;

/**
 * Adds only a logger shared by all recorders, tagged with this class's simple name.
 */
public abstract class BasePictureRecorder extends PictureRecorder {
    public static final Ocr logger = Ocr.create(BasePictureRecorder.class.getSimpleName());

    public BasePictureRecorder(@NonNull final com.otaliastudios.cameraview.a_2.a_3 result, @Nullable Callback callback) {
        super(result, callback);
    }
}
