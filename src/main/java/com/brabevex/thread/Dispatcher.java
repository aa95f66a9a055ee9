/*
 * Decodes camera preview frames off the UI thread. newRunnable wraps one NV21 frame in a task;
 * enqueue hands it to a single worker thread and returns how many tasks are still waiting, so the
 * caller can throttle. The worker turns the frame into a JPEG, decodes it to a Bitmap rotated by
 * the frame's angle (by 360 - angle for the back camera) and passes it to the Callback on that
 * worker thread. cancelAll drops waiting tasks and keeps running ones from calling back.
 */
package com.brabevex.thread;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class Dispatcher {
    private final ThreadPoolExecutor mExecutor =
            new ThreadPoolExecutor(1, 1, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
    private final List<DecodeTask> mTasks = new CopyOnWriteArrayList<>();

    public Dispatcher() {
        // The worker thread ends when idle, so a forgotten dispatcher keeps no thread alive.
        mExecutor.allowCoreThreadTimeOut(true);
    }

    public DecodeTask newRunnable(byte[] data, Camera camera, int selectedCamera, int postPos, int frontPos,
                                  int angle, Callback callback) {
        return new DecodeTask(new FrameData(data, camera, selectedCamera, postPos, frontPos, angle), callback);
    }

    public void cancelAll() {
        for (DecodeTask task : mTasks) {
            task.cancel();
        }
        mTasks.clear();
        mExecutor.getQueue().clear();
    }

    public class DecodeTask extends Processor implements Runnable {
        private final FrameData frame;
        private final Callback callback;

        DecodeTask(FrameData frame, Callback callback) {
            this.frame = frame;
            this.callback = callback;
        }

        public int enqueue() {
            mTasks.add(this);
            mExecutor.execute(this);
            return mExecutor.getQueue().size();
        }

        @Override
        public void run() {
            mTasks.remove(this);
            if (cancel) return;
            Bitmap bitmap = decode(frame);
            if (bitmap != null && !cancel) {
                callback.onDecodeComplete(bitmap);
            }
        }
    }

    /**
     * Returns null when the camera is gone or the frame can't be decoded.
     */
    private static Bitmap decode(FrameData frame) {
        try {
            Camera.Parameters parameters = frame.camera.getParameters();
            int width = parameters.getPreviewSize().width;
            int height = parameters.getPreviewSize().height;
            YuvImage yuv = new YuvImage(frame.data, parameters.getPreviewFormat(), width, height, null);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            yuv.compressToJpeg(new Rect(0, 0, width, height), 100, out);
            byte[] bytes = out.toByteArray();
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            if (bitmap == null) return null;
            Matrix matrix = new Matrix();
            if (frame.SELECTED_CAMERA == frame.CAMERA_FRONT_POSITION) {
                matrix.setRotate(frame.nowAngle);
            } else if (frame.SELECTED_CAMERA == frame.CAMERA_POST_POSITION) {
                matrix.setRotate(360 - frame.nowAngle);
            }
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return null;
        }
    }
}
