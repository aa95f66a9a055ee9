/*
 * Stand-in for CJT2325 CameraView (cameralibrary, the app's fork): the camera error callback.
 */
package com.cjt2325.cameralibrary.listener;

public interface ErrorListener {
    void onError();

    void AudioPermissionError();
}
