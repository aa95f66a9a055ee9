/*
 * Prepares the pet camera flow. It makes sure the camera and storage permissions are granted, then
 * copies the model config and weight files from raw resources to the paths in Constant on a
 * background thread. The start button stays dimmed and unclickable until both files exist or were
 * copied successfully. Pressing start opens CollectActivity with the pet id and closes this
 * screen.
 */
package com.valberex.youpet.activity.pet;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.valberex.dognosesdk.FileUtils;
import com.brabevex.R;
import com.brabevex.base.BaseActivity;
import com.brabevex.util.utils.Constant;
import com.rey.material.widget.LinearLayout;
import com.rey.material.widget.TextView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

@Route(path = "/pet/ReadyTakeCameraActivity")
public class ReadyTakeCameraActivity extends BaseActivity {

    private LinearLayout mLlBack;
    private TextView mTvStart;
    /**
     * Pet id from the "id" extra, passed on unchanged to CollectActivity.
     */
    private String dogCode;
    private static final String[] NEEDED_PERMISSIONS = {
            "android.permission.CAMERA",
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE",
    };
    /**
     * Checked in afterRequestPermission so that only this screen's request triggers the copy.
     */
    private static final int ACTION_REQUEST_PERMISSIONS = 0x001;

    @Override
    protected void initData() {
        dogCode = getIntent().getStringExtra("id");
        if (!checkPermissions(NEEDED_PERMISSIONS)) {
            // 如果没有找到对应权限，则调用请求权限接口，否则证明对应权限已有
            ActivityCompat.requestPermissions(this, NEEDED_PERMISSIONS, ACTION_REQUEST_PERMISSIONS);
        } else {
            // With permissions already granted, the copy starts at once. Otherwise it waits for
            // onRequestPermissionsResult.
            copyFiles();
        }

    }

    @Override
    protected void initView() {
        mLlBack = findViewById(R.id.ll_back);
        mTvStart = findViewById(com.valberex.youpet.R.id.tv_start);
        // Start begins dimmed and disabled, and only onNext with true enables it.
        mTvStart.setAlpha(0.3f);
        mTvStart.setClickable(false);
    }

    @Override
    protected int getLayoutResId() {
        return com.valberex.youpet.R.layout.activity_ready_take;
    }

    @Override
    protected void addListeners() {
        mLlBack.setOnClickListener(v -> {
            finish();
            activityAnimationClose();
        });

        mTvStart.setOnClickListener(v -> {
            startActivity(new Intent(this, CollectActivity.class).putExtra("id", dogCode));
            activityAnimationOpen();
            finish();
        });
    }

    // 将模型配置和权重文件从raw复制到目标路径，成功后才允许开始
    private void copyFiles() {
        Observable.<Boolean>create(emitter -> {
            // Starts as true, so a file that is already present counts as ready.
            // copyFileFromRawToOthers returning 0 counts as success.
            boolean tempFile = true;
            if (!new File(Constant.targetPathShape).exists()) {
                // The copy runs off the main thread, so the toast has to be posted back to the UI
                // thread.
                runOnUiThread(() -> Toast.makeText(this, "请稍后，正在初始化...", Toast.LENGTH_SHORT).show());
                tempFile = FileUtils.copyFileFromRawToOthers(getApplicationContext(), com.valberex.youpet.R.raw.dognosecfg192, Constant.targetPathShape) == 0;
            }

            if (!new File(Constant.targetPathModel).exists()) {
                // The &= means either copy failing makes the result false. For example, a config
                // copy returning 0 and a weight copy returning nonzero gives false.
                tempFile &= FileUtils.copyFileFromRawToOthers(getApplicationContext(), com.valberex.youpet.R.raw.weights60000, Constant.targetPathModel) == 0;
            }

            // Emits a single value and never calls onComplete.
            emitter.onNext(tempFile);
        }).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull Boolean isReady) {
                        if (isReady) {
                            mTvStart.setAlpha(1f);
                            mTvStart.setClickable(true);
                        }else Toast.makeText(ReadyTakeCameraActivity.this, "初始化模型失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // An exception during the copy is only printed, and the start button stays
                        // disabled.
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    // 检查给定的permission是否已经获取到
    protected boolean checkPermissions(@NonNull String[] permissions) {
        // A null or empty list counts as granted.
        if(permissions == null || permissions.length == 0){
            return true;
        }
        boolean allGranted = true;
        for (String permission : permissions) {
            allGranted &= ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
        }
        return allGranted;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        boolean allGranted = true;
        // All results must be granted. An empty grantResults array leaves allGranted true.
        for (int grant : grantResults) {
            allGranted &= grant == PackageManager.PERMISSION_GRANTED;
        }

        afterRequestPermission(requestCode, allGranted);
    }

    public void afterRequestPermission(int requestCode, boolean isAllGranted) {
        if (requestCode == ACTION_REQUEST_PERMISSIONS) {
            if (isAllGranted) {
                copyFiles();
            } else {
                // On denial the button stays unclickable and the copy is never attempted.
                mTvStart.setAlpha(0.5f);
                mTvStart.setClickable(false);
            }
        }
    }
}
