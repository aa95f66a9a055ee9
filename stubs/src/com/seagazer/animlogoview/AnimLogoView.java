/*
 * Stand-in for AnimLogoView (com.seagazer.animlogoview.AnimLogoView): draws the app's label
 * centred in dark grey. startAnimation() runs an offset animation (the letters slide in from spread-out places
 * and fade in, 1000 ms) and then a gradient animation (a light band sweeps across the text,
 * 800 ms); listeners can be added to either. clearAnimation() stops both without calling them.
 */
package com.seagazer.animlogoview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * The view's XML attributes are never read. The text is always the app label, drawn at 36sp in
 * fixed colours with fixed durations, whereas the library takes the name, colours, size and
 * timings from its attributes.
 */
public class AnimLogoView extends View {

    private static final int TEXT_COLOR = 0xFF333333;
    private static final int SHINE_COLOR = 0xFFFFC107;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final String mText;
    private final ValueAnimator mOffsetAnim = ValueAnimator.ofFloat(0f, 1f).setDuration(1000);
    private final ValueAnimator mGradientAnim = ValueAnimator.ofFloat(0f, 1f).setDuration(800);
    private final Animator.AnimatorListener mChain = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            mGradientAnim.start();
        }
    };
    private float mOffset = 1f;
    private float mGradient = -1f;

    public AnimLogoView(Context context) {
        this(context, null);
    }

    public AnimLogoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mText = String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 36, getResources().getDisplayMetrics()));
        mPaint.setColor(TEXT_COLOR);
        mPaint.setFakeBoldText(true);
        mOffsetAnim.addUpdateListener(a -> {
            mOffset = (float) a.getAnimatedValue();
            invalidate();
        });
        mGradientAnim.addUpdateListener(a -> {
            mGradient = (float) a.getAnimatedValue();
            invalidate();
        });
        mGradientAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mGradient = -1f;
                invalidate();
            }
        });
    }

    public void startAnimation() {
        mOffsetAnim.removeListener(mChain);
        mOffsetAnim.addListener(mChain);
        mOffset = 0f;
        mOffsetAnim.start();
    }

    public void addOffsetAnimListener(Animator.AnimatorListener listener) {
        // The chaining listener stays last, so callers hear the offset end before the gradient starts.
        mOffsetAnim.removeListener(mChain);
        mOffsetAnim.addListener(listener);
        mOffsetAnim.addListener(mChain);
    }

    public void addGradientAnimListener(Animator.AnimatorListener listener) {
        mGradientAnim.addListener(listener);
    }

    @Override
    public void clearAnimation() {
        super.clearAnimation();
        if (mOffsetAnim == null) return; // called while View's constructor runs
        for (ValueAnimator anim : new ValueAnimator[]{mOffsetAnim, mGradientAnim}) {
            anim.removeAllListeners();
            anim.cancel();
        }
        mOffset = 1f;
        mGradient = -1f;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float total = mPaint.measureText(mText);
        float left = (getWidth() - total) / 2;
        float baseline = (getHeight() - mPaint.descent() - mPaint.ascent()) / 2;
        mPaint.setShader(mGradient < 0 ? null : new LinearGradient(left - total + mGradient * total * 2, 0,
                left + mGradient * total * 2, 0, new int[]{TEXT_COLOR, SHINE_COLOR, TEXT_COLOR},
                null, Shader.TileMode.CLAMP));
        mPaint.setAlpha((int) (255 * mOffset));
        float x = left;
        for (int i = 0; i < mText.length(); i++) {
            String letter = mText.substring(i, i + 1);
            float spread = (i - (mText.length() - 1) / 2f) * mPaint.getTextSize() * (1 - mOffset);
            canvas.drawText(letter, x + spread, baseline, mPaint);
            x += mPaint.measureText(letter);
        }
    }
}
