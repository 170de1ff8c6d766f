/*
 * Converts points given in preview-size pixels into the camera's focus and metering coordinate
 * space, and wraps rectangles as weighted Camera.Area items. The constructor fixes the rotation
 * and preview size. mapPoint first scales each axis linearly to the range -1000..1000, then
 * rotates the result about the origin by that angle.
 */
package camera;

import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;

import androidx.annotation.NonNull;

import com.otaliastudios.cameraview.engine.offset.Angles;
import com.otaliastudios.cameraview.engine.offset.Axis;
import com.otaliastudios.cameraview.engine.offset.Reference;
import geometry.RectMapper;
import com.otaliastudios.cameraview.size.Size;
import com.otaliastudios.cameraview.CameraLogger;

@SuppressWarnings("deprecation")
public class CameraFocusMapper implements RectMapper<Camera.Area> {
    public static final CameraLogger LOG = CameraLogger.create(CameraFocusMapper.class.getSimpleName());
    public final Size previewSize;
    public final int rotation;

    public CameraFocusMapper(@NonNull Angles info, @NonNull Size previewSize) {
        // Stored in degrees as the negated SENSOR-to-VIEW offset; mapPoint converts it to radians
        // before rotating.
        rotation = -info.offset(Reference.SENSOR, Reference.VIEW, Axis.ABSOLUTE);
        this.previewSize = previewSize;
    }

    @NonNull
    @Override
    public PointF mapPoint(@NonNull PointF point) {
        // Camera coordinates system ranges from (-1000,-1000) to (1000,1000).
        // So we must adapt the scale.
        PointF scaled = new PointF();
        // Example: with width 1280, x = 640 gives 640/1280*2000-1000 = 0, and x = 0 gives -1000; y
        // is scaled the same way using the height.
        scaled.x = point.x / previewSize.getWidth() * 2000F + -1000F;
        scaled.y = point.y / previewSize.getHeight() * 2000F + -1000F;

        // Rotate
        PointF rotated = new PointF();
        double angle = rotation * Math.PI / 180d;
        // This is a plain 2D rotation about (0,0); with rotation 90, the scaled point (1000, 0)
        // becomes about (0, 1000).
        rotated.x = (float) (scaled.x * Math.cos(angle) - scaled.y * Math.sin(angle));
        rotated.y = (float) (scaled.x * Math.sin(angle) + scaled.y * Math.cos(angle));

        LOG.i("scaled:", scaled, "rotated:", rotated);
        return rotated;
    }

    @NonNull
    @Override
    public Camera.Area createItem(@NonNull RectF rect, int weight) {
        Rect r = new Rect();
        // Each edge is rounded to the nearest integer because Camera.Area takes an integer Rect.
        rect.round(r);
        return new Camera.Area(r, weight);
    }
}
