/*
 * Holds one camera preview frame with the camera it came from, the selected camera, both camera
 * position values and the current angle, so they pass to decoding as one unit.
 */
package com.brabevex.thread;

import android.hardware.Camera;

public class FrameData {
    public byte[] data;
    public Camera camera;

    public int SELECTED_CAMERA ;
    public int CAMERA_POST_POSITION ;
    public int CAMERA_FRONT_POSITION ;
    public int nowAngle;
    public FrameData(byte[] data, Camera camera,int SELECTED_CAMERA,int CAMERA_POST_POSITION,int CAMERA_FRONT_POSITION,int nowAngle) {
        this.data = data;
        this.camera = camera;
        this.SELECTED_CAMERA=SELECTED_CAMERA;
        this.CAMERA_POST_POSITION=CAMERA_POST_POSITION;
        this.CAMERA_FRONT_POSITION=CAMERA_FRONT_POSITION;
        this.nowAngle=nowAngle;
    }
}
