/*
 * ImageView that shows its drawable clipped to a rectangle with 8dp rounded corners.
 */
package com.brabevex.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RoundImageView extends ImageView {
    private final Path mPath = new Path();
    private final RectF mRect = new RectF();

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius is 8dp in pixels, for example 16px at density 2.0; it is recomputed on each
        // draw.
        float radius = 8 * getResources().getDisplayMetrics().density;
        // The rectangle spans the whole view at its current size, so padding is not subtracted and
        // the corners cut the view's edge.
        mRect.set(0, 0, getWidth(), getHeight());
        mPath.reset();
        mPath.addRoundRect(mRect, radius, radius, Path.Direction.CW);
        canvas.save();
        // Clipping before super.onDraw cuts the drawable to the rounded shape; the save and
        // restore pair keeps the clip from lasting beyond this draw.
        canvas.clipPath(mPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
