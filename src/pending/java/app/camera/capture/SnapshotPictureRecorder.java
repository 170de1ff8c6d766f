package app.camera.capture;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.opengl.Matrix;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.aspect.AspectRatio;
import app.aspect.Size;
import app.capture.FrameCapturer;
import app.frame.FrameListener;
import app.frame.FrameManager;
import app.image.rotation.CropCalculator;
import app.image.rotation.GlExecutor;
import app.image.rotation.SurfaceRenderer;
import app.overlay.Overlay;
import app.overlay.OverlayDrawer;
import app.render.EglContextHolder;
import app.renderer.Renderer;

/**
 * Takes a single frame from the FrameManager, renders it off screen at the cropped size and stores
 * the JPEG capture in result.f. Each instance is used once, because takeFrame ends by calling
 * release().
 */
public class SnapshotPictureRecorder extends BasePictureRecorder {

    public FrameManager frameManager;
    public AspectRatio aspectRatio;
    public Overlay overlay;
    public SurfaceRenderer surfaceRenderer;
    public OverlayDrawer overlayDrawer;
    public boolean shouldDrawOverlay;

    public SnapshotPictureRecorder(@NonNull final com.otaliastudios.cameraview.a_2.a_3 result,
                            @Nullable Callback callback,
                            @NonNull FrameManager frameManager,
                            @NonNull AspectRatio outputRatio,
                            @Nullable Overlay overlay) {
        super(result, callback);
        this.frameManager = frameManager;
        this.aspectRatio = outputRatio;
        this.overlay = overlay;
        // The overlay is drawn only if one is given and it supports PICTURE_SNAPSHOT. Every later
        // overlay step checks this flag.
        this.shouldDrawOverlay = overlay != null && overlay.supports(Overlay.OverlayType.PICTURE_SNAPSHOT);
    }

    @Override
    public void release() {
        // aspectRatio is cleared here, so setupRenderer cannot run after release.
        aspectRatio = null;
        super.release();
    }

    public void onFrameReady(@NonNull final SurfaceTexture surfaceTexture, final int surfaceRotation,
                      final float scaleX, final float scaleY) {
        // eglGetCurrentContext reads the context current on the calling thread. It must be read
        // here, before the work moves to the GlExecutor thread, so the capture context can share
        // with it.
        final EGLContext eglContext = EGL14.eglGetCurrentContext();
        GlExecutor.execute(new Runnable() {
            @Override
            public void run() {
                takeFrame(surfaceTexture, surfaceRotation, scaleX, scaleY, eglContext);
            }
        });
    }

    /**
     * This must run before takeFrame. It replaces result.d with the crop for aspectRatio, and that
     * size then sets up both the overlay drawer and the offscreen surface.
     */
    public void setupRenderer(int textureId) {
        surfaceRenderer = new SurfaceRenderer(textureId);
        Rect newRect = CropCalculator.calculateCrop(result.d, aspectRatio);
        result.d = new Size(newRect.width(), newRect.height());
        if (shouldDrawOverlay) {
            overlayDrawer = new OverlayDrawer(overlay, result.d);
        }
    }

    public void takeFrame(@NonNull final SurfaceTexture surfaceTexture,
                   final int surfaceRotation, final float scaleX, final float scaleY,
                   @NonNull EGLContext eglContext) {
        // This offscreen target is sized to the cropped result, so the capture comes out at that
        // size.
        SurfaceTexture dummySurface = new SurfaceTexture(9999);
        dummySurface.setDefaultBufferSize(result.d.getWidth(),
                result.d.getHeight());
        EglContextHolder renderThread = new EglContextHolder(eglContext, 1);
        FrameCapturer frameCapturer = new FrameCapturer(renderThread, dummySurface);
        frameCapturer.start();

        // The surface texture writes its transform straight into the renderer's own matrix array.
        // The next two steps add a centered crop. For example, scaleX 0.8 translates by 0.1 and
        // scales by 0.8, so u in 0..1 samples 0.1..0.9.
        float[] matrix = surfaceRenderer.getTransformMatrix();
        surfaceTexture.getTransformMatrix(matrix);
        Matrix.translateM(matrix, 0, (1 - scaleX) / 2, (1 - scaleY) / 2, 0);
        Matrix.scaleM(matrix, 0, scaleX, scaleY, 1);

        // Rotation and the vertical flip turn about the center (0.5, 0.5): move there, rotate by
        // surfaceRotation plus result.c degrees, flip Y, then move back. Each call
        // post-multiplies, so this order must stay as it is.
        Matrix.translateM(matrix, 0, 1 / 2f, 1 / 2f, 0);
        Matrix.rotateM(matrix, 0,
                surfaceRotation + result.c,
                0, 0, 1);
        Matrix.scaleM(matrix, 0, 1, -1, 1);
        Matrix.translateM(matrix, 0, -1 / 2f, -1 / 2f, 0);
        // The overlay turns only by result.c, not by surfaceRotation. It uses the same center and
        // flip.
        if (shouldDrawOverlay) {
            overlayDrawer.setType(Overlay.OverlayType.PICTURE_SNAPSHOT);
            Matrix.translateM(overlayDrawer.getMatrix(), 0, 1 / 2f, 1 / 2f, 0);
            Matrix.rotateM(overlayDrawer.getMatrix(), 0, result.c, 0, 0, 1);
            Matrix.scaleM(overlayDrawer.getMatrix(), 0, 1, -1, 1);
            Matrix.translateM(overlayDrawer.getMatrix(), 0, -1 / 2f, -1 / 2f, 0);
        }

        // The rotation is now part of the pixels, so the result reports none.
        result.c = 0;
        // SurfaceTexture timestamps are in nanoseconds. For example, 2,000,000 ns becomes 2,000
        // µs.
        long timestampUs = surfaceTexture.getTimestamp() / 1000;
        logger.log("takeFrame:", "timestampUs:", timestampUs);
        surfaceRenderer.setTimestamp(timestampUs);
        if (shouldDrawOverlay) overlayDrawer.setTimestamp(timestampUs);
        // Capture runs only after both timestamps are set. Everything is freed afterwards, with
        // the capturer stopped first.
        result.f = frameCapturer.capture(Bitmap.CompressFormat.JPEG);
        frameCapturer.stop();
        surfaceRenderer.release();
        dummySurface.release();
        if (shouldDrawOverlay) overlayDrawer.release();
        renderThread.release();
        release();
    }

    @Override
    public void start() {
        // The listener removes itself on the first ready frame, so only one frame is taken.
        frameManager.addListener(new FrameListener() {

            @Override
            public void onFrameReady(@NonNull SurfaceTexture surfaceTexture, int surfaceRotation, float scaleX,
                                     float scaleY) {
                frameManager.removeListener(this);
                SnapshotPictureRecorder.this.onFrameReady(surfaceTexture, surfaceRotation, scaleX, scaleY);
            }

            @Override
            public void onFrameData(@NonNull Renderer renderer) {

                SnapshotPictureRecorder.this.onFrameData(renderer);

            }

            @Override
            public void setupRenderer(int textureId) {
                SnapshotPictureRecorder.this.setupRenderer(textureId);
            }
        });
    }

    /**
     * surfaceRenderer exists only after setupRenderer, so frame data must not arrive before it.
     * The renderer is copied before rendering.
     */
    public void onFrameData(@NonNull Renderer renderer) {
        surfaceRenderer.render(renderer.copy());
    }

}
