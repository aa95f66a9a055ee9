/*
 * Callback that reports a video time as a single long value.
 */
package com.cjt2325.cameralibrary.listener;

public interface VideoTimeListener {
    void onGetVideoTime(long videoTime);
}
