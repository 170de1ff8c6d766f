package app.camera.capture;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.otaliastudios.cameraview.CameraLogger;

/**
 * Adds a logger shared by all recorders, tagged with this class's simple name, and the result.
 */
public abstract class BasePictureRecorder extends com.otaliastudios.cameraview.picture.PictureRecorder {
    public static final CameraLogger logger = CameraLogger.create(BasePictureRecorder.class.getSimpleName());

    /** The result being filled in; the library keeps its own reference out of reach of this package. */
    public final com.otaliastudios.cameraview.PictureResult.Stub mResult;

    public BasePictureRecorder(@NonNull final com.otaliastudios.cameraview.PictureResult.Stub result, @Nullable PictureResultListener callback) {
        super(result, callback);
        this.mResult = result;
    }
}
