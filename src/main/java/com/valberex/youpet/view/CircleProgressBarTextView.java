/*
 * TextView with a ring around its text that counts down. reStart fills the ring and empties it
 * over timeMillis in MAX_PROGRESS steps, reporting each step (MAX_PROGRESS - 1 down to 0) to the
 * listener together with the "what" it was registered with; the listener sets the text.
 */
package com.valberex.youpet.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class CircleProgressBarTextView extends AppCompatTextView {

    /**
     * Steps of one run. CollectActivity scales the reported value by timeMillis / 600000 to get
     * the seconds left.
     */
    public static final int MAX_PROGRESS = 600;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int progress = MAX_PROGRESS;
    private int timeMillis = 3000;
    private int what;
    private OnCountdownProgressListener listener;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            progress--;
            if (listener != null) {
                listener.onProgress(what, progress);
            }
            invalidate();
            if (progress > 0) {
                handler.postDelayed(this, Math.max(1, timeMillis / MAX_PROGRESS));
            }
        }
    };

    public CircleProgressBarTextView(Context context) {
        super(context);
    }

    public CircleProgressBarTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCountdownProgressListener(int what, OnCountdownProgressListener listener) {
        this.what = what;
        this.listener = listener;
    }

    public void setTimeMillis(int timeMillis) {
        this.timeMillis = timeMillis;
    }

    /**
     * Stops a run in progress and starts a new one from a full ring.
     */
    public void reStart() {
        handler.removeCallbacks(tick);
        progress = MAX_PROGRESS;
        invalidate();
        handler.postDelayed(tick, Math.max(1, timeMillis / MAX_PROGRESS));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // No callbacks reach a screen that is gone.
        handler.removeCallbacks(tick);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = 3 * getResources().getDisplayMetrics().density;
        float size = Math.min(getWidth(), getHeight());
        rect.set((getWidth() - size) / 2 + stroke, (getHeight() - size) / 2 + stroke,
                (getWidth() + size) / 2 - stroke, (getHeight() + size) / 2 - stroke);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        int color = getCurrentTextColor();
        paint.setColor(Color.argb(60, Color.red(color), Color.green(color), Color.blue(color)));
        canvas.drawOval(rect, paint);
        paint.setColor(color);
        canvas.drawArc(rect, -90, 360f * progress / MAX_PROGRESS, false, paint);
        super.onDraw(canvas);
    }

    public interface OnCountdownProgressListener {
        void onProgress(int what, int progress);
    }
}
