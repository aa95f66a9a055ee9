/*
 * Stand-in for AppUpdate 2.x (com.azhon.appupdate): NumberProgressBar, a horizontal bar with the
 * percentage drawn where the reached part ends.
 */
package com.azhon.appupdate.dialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The AttributeSet is passed to View but never read, so colours, text size and line thickness stay
 * fixed here, unlike the library's bar, which takes them from its XML attributes.
 */
public class NumberProgressBar extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDp;
    private int mMax = 100;
    private int mProgress;

    public NumberProgressBar(Context context) {
        this(context, null);
    }

    public NumberProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mDp = getResources().getDisplayMetrics().density;
        mPaint.setTextSize(12 * mDp);
    }

    public void setMax(int max) {
        if (max > 0) mMax = max;
        invalidate();
    }

    public void setProgress(int progress) {
        // A value out of range is clamped here, for example 150 with max 100 becomes 100 and -5
        // becomes 0, whereas the library's bar leaves the progress unchanged for a value outside 0
        // to max.
        mProgress = Math.max(0, Math.min(progress, mMax));
        invalidate();
    }

    public int getMax() {
        return mMax;
    }

    public int getProgress() {
        return mProgress;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int h = (int) (mPaint.getTextSize() + 8 * mDp) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String text = mProgress * 100L / mMax + "%";
        float gap = 4 * mDp, textW = mPaint.measureText(text);
        float left = getPaddingLeft(), right = getWidth() - getPaddingRight();
        float cy = getHeight() / 2f;
        float reached = left + (right - left - textW - 2 * gap) * mProgress / mMax;
        mPaint.setStrokeWidth(2 * mDp);
        mPaint.setColor(0xFFFF3D7F);
        if (reached > left) canvas.drawLine(left, cy, reached, cy, mPaint);
        canvas.drawText(text, reached + gap, cy - (mPaint.descent() + mPaint.ascent()) / 2, mPaint);
        mPaint.setColor(0xFFCCCCCC);
        float rest = reached + textW + 2 * gap;
        if (rest < right) canvas.drawLine(rest, cy, right, cy, mPaint);
    }
}
