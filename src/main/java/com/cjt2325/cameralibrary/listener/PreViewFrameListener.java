/*
 * Callback that receives each camera preview frame with its frame number, size and rotation.
 */
package com.cjt2325.cameralibrary.listener;

import android.hardware.Camera;

public interface PreViewFrameListener {
    public void onPreview(byte[] data, Camera camera, int iPreviewFrameNo, int previewWidth, int previewHeight, int previewRotation);
}
