/*
 * Stand-in for Bloom (me.samlss.bloom.Bloom): boom(view) hides the view and, over the activity's
 * window, bursts it into round particles (coloured from the view's own pixels, one per 2 x radius
 * cell) that fly away from the anchor and fade out; the overlay is removed at the end.
 */
package me.samlss.bloom;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;

import java.util.Random;

import me.samlss.bloom.effector.BloomEffector;

public class Bloom {

    private final Activity mActivity;
    private float mRadius = 5f;
    private BloomEffector mEffector = new BloomEffector.Builder().build();

    private Bloom(Activity activity) {
        mActivity = activity;
    }

    public static Bloom with(Activity activity) {
        return new Bloom(activity);
    }

    public Bloom setParticleRadius(float radius) {
        mRadius = radius;
        return this;
    }

    public Bloom setEffector(BloomEffector effector) {
        mEffector = effector;
        return this;
    }

    public void boom(View view) {
        int w = view.getWidth(), h = view.getHeight();
        if (w == 0 || h == 0) {
            view.setVisibility(View.INVISIBLE);
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        view.setVisibility(View.INVISIBLE);
        int step = (int) Math.max(2 * mRadius, Math.max(w, h) / 30f);
        int cols = (w + step - 1) / step, rows = (h + step - 1) / step;
        final float[] px = new float[cols * rows], py = new float[cols * rows], speed = new float[cols * rows];
        final int[] color = new int[cols * rows];
        float ax = mEffector.getAnchorX() < 0 ? w / 2f : mEffector.getAnchorX();
        float ay = mEffector.getAnchorY() < 0 ? h / 2f : mEffector.getAnchorY();
        Random random = new Random();
        for (int i = 0; i < px.length; i++) {
            px[i] = Math.min(w - 1, (i % cols) * step + step / 2);
            py[i] = Math.min(h - 1, (i / cols) * step + step / 2);
            color[i] = bitmap.getPixel((int) px[i], (int) py[i]);
            speed[i] = 1f + random.nextFloat() * 2f;
        }
        bitmap.recycle();
        int[] origin = new int[2];
        view.getLocationInWindow(origin);
        final ViewGroup decor = (ViewGroup) mActivity.getWindow().getDecorView();
        final float[] progress = {0f};
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        View overlay = new View(mActivity) {
            @Override
            protected void onDraw(Canvas canvas) {
                float f = progress[0];
                for (int i = 0; i < px.length; i++) {
                    if (color[i] >>> 24 == 0) continue;
                    paint.setColor(color[i]);
                    paint.setAlpha((int) ((color[i] >>> 24) * (1 - f)));
                    canvas.drawCircle(origin[0] + px[i] + (px[i] - ax) * f * speed[i],
                            origin[1] + py[i] + (py[i] - ay) * f * speed[i], mRadius * (1 - f / 2), paint);
                }
            }
        };
        decor.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(mEffector.getDuration());
        animator.addUpdateListener(a -> {
            progress[0] = (float) a.getAnimatedValue();
            overlay.invalidate();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                decor.removeView(overlay);
            }
        });
        animator.start();
    }
}
