package app.camera.capture;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.otaliastudios.cameraview.CameraLogger;

/**
 * Adds only a logger shared by all recorders, tagged with this class's simple name.
 */
public abstract class BasePictureRecorder extends com.otaliastudios.cameraview.picture.PictureRecorder {
    public static final CameraLogger logger = CameraLogger.create(BasePictureRecorder.class.getSimpleName());

    public BasePictureRecorder(@NonNull final com.otaliastudios.cameraview.PictureResult.Stub result, @Nullable PictureResultListener callback) {
        super(result, callback);
    }
}
