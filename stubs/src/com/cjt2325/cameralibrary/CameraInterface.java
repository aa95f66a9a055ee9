/*
 * Stand-in for CJT2325 CameraView (cameralibrary, the app's fork): the singleton that owns the
 * android.hardware.Camera. It opens the back camera, runs the preview with a PreviewCallback,
 * switches the flash mode and focuses on a touched point.
 */
package com.cjt2325.cameralibrary;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.SurfaceHolder;

import java.util.Collections;
import java.util.List;

public class CameraInterface {
    private static final String TAG = "CameraInterface";
    private static CameraInterface instance;
    private Camera mCamera;

    public interface FocusCallback {
        void focusSuccess();
    }

    public static synchronized CameraInterface getInstance() {
        if (instance == null) instance = new CameraInterface();
        return instance;
    }

    /** The open camera, or null; lets tests reach it (e.g. shadowOf(camera).invokePreviewCallback). */
    public Camera getCamera() {
        return mCamera;
    }

    /** Opens the back camera once; false when it can't be had. */
    boolean doOpenCamera() {
        if (mCamera != null) return true;
        try {
            mCamera = Camera.open();
        } catch (RuntimeException e) {
            Log.e(TAG, "open camera failed", e);
        }
        if (mCamera == null) return false;
        try {
            Camera.Parameters p = mCamera.getParameters();
            List<String> modes = p.getSupportedFocusModes();
            if (modes != null && modes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                p.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                mCamera.setParameters(p);
            }
        } catch (RuntimeException e) {
            Log.e(TAG, "set focus mode failed", e);
        }
        return true;
    }

    /** Portrait preview on the holder (when its surface exists) with every frame sent to callback. */
    void doStartPreview(SurfaceHolder holder, Camera.PreviewCallback callback) {
        if (mCamera == null) return;
        try {
            mCamera.stopPreview();
            mCamera.setDisplayOrientation(90);
            if (holder != null) mCamera.setPreviewDisplay(holder);
            mCamera.setPreviewCallback(callback);
            mCamera.startPreview();
        } catch (Exception e) {
            Log.e(TAG, "start preview failed", e);
        }
    }

    public void doStopPreview() {
        if (mCamera == null) return;
        try {
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
        } catch (RuntimeException e) {
            Log.e(TAG, "stop preview failed", e);
        }
    }

    void doDestroyCamera() {
        if (mCamera == null) return;
        doStopPreview();
        mCamera.release();
        mCamera = null;
    }

    public String getFlashMode() {
        return mCamera == null ? null : mCamera.getParameters().getFlashMode();
    }

    public void setFlashMode(String flashMode) {
        if (mCamera == null) return;
        try {
            Camera.Parameters p = mCamera.getParameters();
            p.setFlashMode(flashMode);
            mCamera.setParameters(p);
        } catch (RuntimeException e) {
            Log.e(TAG, "set flash mode failed", e);
        }
    }

    /**
     * Auto-focuses on the screen point (x, y). The point is turned into a camera focus area (the
     * sensor is rotated 90 degrees from the portrait screen); callback.focusSuccess() follows a
     * successful focus.
     */
    public void handleFocus(Context context, float x, float y, final FocusCallback callback) {
        if (mCamera == null) return;
        try {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            int cx = clamp((int) (y / dm.heightPixels * 2000 - 1000));
            int cy = clamp((int) (1000 - x / dm.widthPixels * 2000));
            Rect area = new Rect(clamp(cx - 100), clamp(cy - 100), clamp(cx + 100), clamp(cy + 100));
            mCamera.cancelAutoFocus();
            Camera.Parameters p = mCamera.getParameters();
            if (p.getMaxNumFocusAreas() > 0) {
                p.setFocusAreas(Collections.singletonList(new Camera.Area(area, 800)));
            }
            List<String> modes = p.getSupportedFocusModes();
            if (modes != null && modes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                p.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            }
            mCamera.setParameters(p);
            mCamera.autoFocus(new Camera.AutoFocusCallback() {
                @Override
                public void onAutoFocus(boolean success, Camera camera) {
                    if (success && callback != null) callback.focusSuccess();
                }
            });
        } catch (RuntimeException e) {
            Log.e(TAG, "focus failed", e);
        }
    }

    private static int clamp(int v) {
        return Math.max(-1000, Math.min(1000, v));
    }
}
