/*
 * Plays the launch animations: an alpha fade on the image and the logo view's own animation. When
 * the logo's gradient phase starts, a bloom particle effect bursts from the image. When that phase
 * ends, MainActivity opens and the splash finishes. If the app is already running in a task and
 * the launcher sends it to the front again, the splash finishes before any of this plays.
 */
package com.valberex.youpet.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.valberex.youpet.R;
import com.brabevex.base.BaseActivity;
import com.seagazer.animlogoview.AnimLogoView;

import me.samlss.bloom.Bloom;
import me.samlss.bloom.effector.BloomEffector;

@Route(path = "/main/SplashActivity")
public class SplashActivity extends BaseActivity {

    private AnimLogoView animLogoView;

    private Animation animation;
    private ImageView mImg;

    @Override
    protected int getLayoutResId() {
        // The check runs as a side effect while the layout id is fetched; its boolean result is
        // not used here.
        isFirstOpen();
        return R.layout.activity_splash;
    }

    @Override
    protected void initView() {
        animLogoView = findViewById(R.id.anim_logo);
        mImg = findViewById(R.id.img);
    }

    @Override
    protected void addListeners() {
        animation = AnimationUtils.loadAnimation(mContext, R.anim.anim_alpha);
        mImg.setAnimation(animation);
        // The image fade and the logo animation start together. Navigation is driven only by the
        // logo's gradient listener below.
        mImg.startAnimation(animation);
        animLogoView.startAnimation();

        // 在这里可添加心形SVG的偏移动画监听
        animLogoView.addOffsetAnimListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                Log.d("SplashActivity", "Offset anim end");
            }
        });

        // 在这里可添加闪光SVG的渐变动画监听
        animLogoView.addGradientAnimListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
            /*
            绽开特效
            1. new 一个Bloom对象并设置临时参数
            2. 利用BloomEffector.Builder创建绽开特效,并设置动画持续时间
            3. 执行boom()
             */
                Bloom.with(SplashActivity.this)
                        .setParticleRadius(5f)
                        .setEffector(new BloomEffector.Builder()
                                .setDuration(1500)
                                .setAnchor(mImg.getWidth() / 2, mImg.getHeight() / 2) // 以图片中心为锚点
                                .build())
                        .boom(mImg);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                Log.d("SplashActivity", "Gradient anim end");
                // Navigation waits for the gradient animation to end. finish() removes the splash,
                // so back from MainActivity does not return here.
                startActivity(new Intent(mContext, MainActivity.class));
                activityAnimationOpenAlpha();
                finish();
            }
        });
    }

    /**
     * 判断是否是第一次开启应用
     *
     * @return 如果不是第一次启动并已finish当前启动页，则返回true，否则返回false
     */
    private boolean isFirstOpen() {
        // 如果用户不是第一次启动,就直接finish当前启动页
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            String action = intent.getAction();
            // When this activity is not the task root, a launcher MAIN intent means a task already
            // exists, and this extra splash instance is closed.
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action.equals(Intent.ACTION_MAIN)) {
                finish();
                return true;

            }
        }
        return false; // 第一次打开
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing both animations when the activity is destroyed stops them from running on a
        // splash that has already closed.
        mImg.clearAnimation();
        animation = null;
        animLogoView.clearAnimation();
    }


}
