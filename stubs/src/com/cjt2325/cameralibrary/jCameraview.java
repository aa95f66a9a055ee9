/*
 * Stand-in for CJT2325 CameraView (cameralibrary, the app's fork): jCameraview, a FrameLayout with
 * a SurfaceView showing the back camera's preview. Every preview frame goes to the
 * PreViewFrameListener as (data, camera, frame number, preview width, preview height, display
 * rotation in degrees). A tap point can be focused with a square marker.
 */
package com.cjt2325.cameralibrary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.cjt2325.cameralibrary.listener.ErrorListener;
import com.cjt2325.cameralibrary.listener.PreViewFrameListener;

public class jCameraview extends FrameLayout implements SurfaceHolder.Callback, Camera.PreviewCallback {
    public boolean isFlashOn;
    private final SurfaceView mSurfaceView;
    private final View mFocusView;
    private boolean mSurfaceReady;
    private ErrorListener mErrorListener;
    private PreViewFrameListener mFrameListener;
    private String mSaveVideoPath;
    private int mDuration;
    private int mMediaQuality;
    private int mFrameNo;
    private int mWidth;
    private int mHeight;
    private int mRotation;

    public jCameraview(Context context) {
        this(context, null);
    }

    public jCameraview(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public jCameraview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mSurfaceView = new SurfaceView(context);
        mSurfaceView.getHolder().addCallback(this);
        addView(mSurfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        final float d = getResources().getDisplayMetrics().density;
        mFocusView = new View(context) {
            private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

            @Override
            protected void onDraw(Canvas canvas) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(2 * d);
                paint.setColor(Color.GREEN);
                canvas.drawRect(d, d, getWidth() - d, getHeight() - d, paint);
            }
        };
        mFocusView.setVisibility(INVISIBLE);
        addView(mFocusView, new LayoutParams((int) (70 * d), (int) (70 * d)));
    }

    /** Opens the camera (errorListener.onError() when it can't) and starts the preview. */
    public void doStartPreview() {
        CameraInterface ci = CameraInterface.getInstance();
        if (!ci.doOpenCamera()) {
            if (mErrorListener != null) mErrorListener.onError();
            return;
        }
        Camera.Size size = ci.getCamera().getParameters().getPreviewSize();
        mWidth = size.width;
        mHeight = size.height;
        mRotation = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getRotation() * 90;
        ci.doStartPreview(mSurfaceReady ? mSurfaceView.getHolder() : null, this);
    }

    public void onResume() {
        doStartPreview();
    }

    public void onPause() {
        CameraInterface.getInstance().doDestroyCamera();
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        PreViewFrameListener l = mFrameListener;
        if (l != null) l.onPreview(data, camera, mFrameNo++, mWidth, mHeight, mRotation);
    }

    public void setPreviewFrameListener(PreViewFrameListener listener) {
        mFrameListener = listener;
    }

    public void setErrorLisenter(ErrorListener errorListener) {
        mErrorListener = errorListener;
    }

    public void setSaveVideoPath(String saveVideoPath) {
        mSaveVideoPath = saveVideoPath;
    }

    public void setDuration(int duration) {
        mDuration = duration;
    }

    public void setMediaQuality(int mediaQuality) {
        mMediaQuality = mediaQuality;
    }

    /** Shows the focus marker centred on (x, y) and focuses the camera there. */
    public void setFocusViewWidthAnimation(float x, float y) {
        mFocusView.setX(x - mFocusView.getWidth() / 2f);
        mFocusView.setY(y - mFocusView.getHeight() / 2f);
        mFocusView.setVisibility(VISIBLE);
        mFocusView.setScaleX(1.4f);
        mFocusView.setScaleY(1.4f);
        mFocusView.animate().scaleX(1f).scaleY(1f).setDuration(300).start();
        CameraInterface.getInstance().handleFocus(getContext(), x, y, new CameraInterface.FocusCallback() {
            @Override
            public void focusSuccess() {
                mFocusView.setVisibility(INVISIBLE);
            }
        });
        mFocusView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mFocusView.setVisibility(INVISIBLE);
            }
        }, 1500);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceReady = true;
        if (CameraInterface.getInstance().getCamera() != null) doStartPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mSurfaceReady = false;
    }
}
