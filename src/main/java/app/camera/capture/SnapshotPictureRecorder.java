/*
 * Takes one picture from the live preview renderer rather than from the camera sensor. take
 * registers a frame callback on the preview, and that callback drives the rest: texture creation
 * calls setupRenderer, which crops the result size to the target ratio and builds the drawers;
 * filter changes call onFrameData; the first frame calls onFrameReady. That frame is rendered on a
 * worker thread into an off-screen surface whose EGL context is shared with the preview's. Crop,
 * rotation and flip are folded into the texture matrix, and the pixels are read back as JPEG into
 * the result before it is dispatched.
 */
package app.camera.capture;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.opengl.Matrix;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.otaliastudios.cameraview.size.AspectRatio;
import com.otaliastudios.cameraview.size.Size;
import com.otaliastudios.opengl.surface.EglWindowSurface;
import com.otaliastudios.cameraview.preview.RendererFrameCallback;
import com.otaliastudios.cameraview.preview.RendererCameraPreview;
import com.otaliastudios.cameraview.internal.CropHelper;
import com.otaliastudios.cameraview.internal.WorkerHandler;
import com.otaliastudios.cameraview.internal.GlTextureDrawer;
import com.otaliastudios.cameraview.overlay.Overlay;
import com.otaliastudios.cameraview.overlay.OverlayDrawer;
import com.otaliastudios.opengl.core.EglCore;
import com.otaliastudios.cameraview.filter.Filter;

public class SnapshotPictureRecorder extends BasePictureRecorder {

    public RendererCameraPreview frameManager;
    /**
     * Ratio that the result size is cropped to in setupRenderer; it is set to null again in
     * dispatchResult.
     */
    public AspectRatio aspectRatio;
    public Overlay overlay;
    /**
     * Created only in setupRenderer, so onFrameData and takeFrame depend on the texture callback
     * having come first.
     */
    public GlTextureDrawer surfaceRenderer;
    public OverlayDrawer overlayDrawer;
    /**
     * Fixed at construction: true only when an overlay is given and it draws on PICTURE_SNAPSHOT;
     * it gates every use of overlayDrawer.
     */
    public boolean shouldDrawOverlay;

    public SnapshotPictureRecorder(@NonNull final com.otaliastudios.cameraview.PictureResult.Stub result,
                            @Nullable PictureResultListener callback,
                            @NonNull RendererCameraPreview frameManager,
                            @NonNull AspectRatio outputRatio,
                            @Nullable Overlay overlay) {
        super(result, callback);
        this.frameManager = frameManager;
        this.aspectRatio = outputRatio;
        this.overlay = overlay;
        this.shouldDrawOverlay = overlay != null && overlay.drawsOn(Overlay.Target.PICTURE_SNAPSHOT);
    }

    @Override
    public void dispatchResult() {
        // Only setupRenderer reads the ratio, so it is dropped before the result goes out.
        aspectRatio = null;
        super.dispatchResult();
    }

    public void onFrameReady(@NonNull final SurfaceTexture surfaceTexture, final int surfaceRotation,
                      final float scaleX, final float scaleY) {
        // Read here, on the thread that calls onFrameReady, because the current EGL context is per
        // thread; the worker needs it to share the preview texture.
        final EGLContext eglContext = EGL14.eglGetCurrentContext();
        WorkerHandler.execute(new Runnable() {
            @Override
            public void run() {
                takeFrame(surfaceTexture, surfaceRotation, scaleX, scaleY, eglContext);
            }
        });
    }

    public void setupRenderer(int textureId) {
        surfaceRenderer = new GlTextureDrawer(textureId);
        // The result size is replaced by the crop rectangle's width and height, so the off-screen
        // surface, the overlay and the JPEG all take the cropped dimensions.
        Rect newRect = CropHelper.computeCrop(mResult.size, aspectRatio);
        mResult.size = new Size(newRect.width(), newRect.height());
        if (shouldDrawOverlay) {
            overlayDrawer = new OverlayDrawer(overlay, mResult.size);
        }
    }

    public void takeFrame(@NonNull final SurfaceTexture surfaceTexture,
                   final int surfaceRotation, final float scaleX, final float scaleY,
                   @NonNull EGLContext eglContext) {
        // Off-screen target sized to the cropped result; the frame is drawn into it and then read
        // back.
        SurfaceTexture dummySurface = new SurfaceTexture(9999);
        dummySurface.setDefaultBufferSize(mResult.size.getWidth(),
                mResult.size.getHeight());
        // The new EglCore shares the preview thread's context, so the preview texture id is valid
        // on this worker thread.
        EglCore renderThread = new EglCore(eglContext, 1);
        EglWindowSurface frameCapturer = new EglWindowSurface(renderThread, dummySurface);
        frameCapturer.makeCurrent();

        // The matrix is filled from the preview surface and then narrowed to the visible part:
        // translate by (1-s)/2, then scale by s, maps u to (1-s)/2 + s*u. Example: scaleX 0.8 maps
        // 0..1 to 0.1..0.9.
        float[] matrix = surfaceRenderer.getTextureTransform();
        surfaceTexture.getTransformMatrix(matrix);
        Matrix.translateM(matrix, 0, (1 - scaleX) / 2, (1 - scaleY) / 2, 0);
        Matrix.scaleM(matrix, 0, scaleX, scaleY, 1);

        // Rotates about the texture centre (0.5, 0.5) by the surface rotation plus the result
        // rotation, then flips vertically; the outer translate pair keeps the pivot at the centre.
        // Example: 90 + 180 turns the frame by 270 degrees.
        Matrix.translateM(matrix, 0, 1 / 2f, 1 / 2f, 0);
        Matrix.rotateM(matrix, 0,
                surfaceRotation + mResult.rotation,
                0, 0, 1);
        Matrix.scaleM(matrix, 0, 1, -1, 1);
        Matrix.translateM(matrix, 0, -1 / 2f, -1 / 2f, 0);
        // The overlay gets only the result rotation, not the surface rotation, plus the same
        // vertical flip about the centre.
        if (shouldDrawOverlay) {
            overlayDrawer.draw(Overlay.Target.PICTURE_SNAPSHOT);
            Matrix.translateM(overlayDrawer.getTransform(), 0, 1 / 2f, 1 / 2f, 0);
            Matrix.rotateM(overlayDrawer.getTransform(), 0, mResult.rotation, 0, 0, 1);
            Matrix.scaleM(overlayDrawer.getTransform(), 0, 1, -1, 1);
            Matrix.translateM(overlayDrawer.getTransform(), 0, -1 / 2f, -1 / 2f, 0);
        }

        // The rotation is now baked into the pixels, so the result reports none.
        mResult.rotation = 0;
        // Converts nanoseconds to microseconds, e.g. 33,000,000 ns gives 33,000 us.
        long timestampUs = surfaceTexture.getTimestamp() / 1000;
        logger.i("takeFrame:", "timestampUs:", timestampUs);
        // The camera frame is drawn first and the overlay after it, so the overlay lands on top.
        surfaceRenderer.draw(timestampUs);
        if (shouldDrawOverlay) overlayDrawer.render(timestampUs);
        mResult.data = frameCapturer.toByteArray(Bitmap.CompressFormat.JPEG);
        // Everything is released before dispatch; the window surface goes before the EglCore it
        // was made from.
        frameCapturer.release();
        surfaceRenderer.release();
        dummySurface.release();
        if (shouldDrawOverlay) overlayDrawer.release();
        renderThread.release();
        dispatchResult();
    }

    @Override
    public void take() {
        frameManager.addRendererFrameCallback(new RendererFrameCallback() {

            @Override
            public void onRendererFrame(@NonNull SurfaceTexture surfaceTexture, int surfaceRotation, float scaleX,
                                     float scaleY) {
                // The callback unregisters itself on the first frame, so each take call yields one
                // picture.
                frameManager.removeRendererFrameCallback(this);
                SnapshotPictureRecorder.this.onFrameReady(surfaceTexture, surfaceRotation, scaleX, scaleY);
            }

            @Override
            public void onRendererFilterChanged(@NonNull Filter renderer) {

                SnapshotPictureRecorder.this.onFrameData(renderer);

            }

            @Override
            public void onRendererTextureCreated(int textureId) {
                SnapshotPictureRecorder.this.setupRenderer(textureId);
            }
        });
    }

    public void onFrameData(@NonNull Filter renderer) {
        // Needs setupRenderer to have run first, since surfaceRenderer is null until then.
        surfaceRenderer.setFilter(renderer.copy());
    }

}
