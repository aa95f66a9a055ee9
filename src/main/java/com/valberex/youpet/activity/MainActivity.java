/*
 * Hosts the app's four bottom-tab pages, keeps all of them attached, and switches between them by
 * showing one and hiding the rest. Startup runs a chain of calls. The presenter fetches the system
 * config; if a newer version code exists, the update download starts; otherwise the sign-in scores
 * are stored and today's sign state is queried, and a sign dialog may follow. The activity also
 * routes picker results to the image editor or to the discern page. It relays update-download
 * progress through a handler to a progress dialog.
 */
package com.valberex.youpet.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.valberex.youpet.R;
import com.valberex.youpet.activity.add.PetAddActivity;
import com.valberex.youpet.activity.mine.SignActivity;
import com.valberex.youpet.contract.MainActivityContract;
import com.valberex.youpet.fragment.DiscernFragment;
import com.valberex.youpet.fragment.MainFragment;
import com.valberex.youpet.fragment.MineFragment;
import com.valberex.youpet.fragment.PetFragment;
import com.valberex.youpet.model.SystemConfig;
import com.valberex.youpet.presenter.MainActivityPresenter;
import com.valberex.youpet.view.ProgressDiaog;
import com.valberex.youpet.view.SignDialog;
import com.azhon.appupdate.config.UpdateConfiguration;
import com.azhon.appupdate.listener.OnButtonClickListener;
import com.azhon.appupdate.listener.OnDownloadListener;
import com.azhon.appupdate.manager.DownloadManager;
import com.brabevex.base.BaseMVPActivity;
import com.brabevex.mvp.BasePresenter;
import com.brabevex.util.ToastUtil;
import com.brabevex.util.utils.PreferenceUtil;
import com.brabevex.util.utils.StatusBarUtils;
import com.brabevex.util.utils.VibratorUtil;
import com.rey.material.widget.ImageView;
import com.xinlan.imageeditlibrary.editimage.EditImageActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

@Route(path = "/main/MainActivity")
public class MainActivity extends BaseMVPActivity<MainActivityPresenter> implements MainActivityContract.View, OnButtonClickListener, OnDownloadListener {
    // 当前所选Fragment的id
    private int currentSelectedId = R.id.rb_main;

    // 下面的各种控件
    private RadioGroup mRg;
    private RadioButton mRbMain;
    private RadioButton mRbPet;
    private RadioButton mRbDiscern;
    private ImageView mImgPetAdd;// 浮动按钮

    private Animation animation;// 宠物添加的动画

    private FragmentManager fragmentManager;
    private ArrayList<Fragment> fragmentList;

    private long mBackPressed;

    private DownloadManager manager;
    private UpdateConfiguration configuration;
    private ProgressDiaog progressDiaog;

    @Override
    protected int getLayoutResId() {
        // These run as side effects before the layout id is handed back, so the status bar and the
        // permission prompt are set up alongside layout inflation.
        setStatusBar();
        getPermissions(); // 获取权限
        return R.layout.activity_main;
    }

    @Override
    protected MainActivityPresenter createPresenter() {
        return new MainActivityPresenter();
    }

    private void setStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // Drawing the system bar background is needed before setStatusBarColor takes effect,
            // and the light-status-bar flag gives dark icons on the white bar.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            window.setStatusBarColor(getResources().getColor(R.color.white));
        }
    }

    @Override
    protected void initView() {
        // A throwaway WebView is created only to read the platform's default user-agent string,
        // which is cached in preferences for later use.
        WebView webView = new WebView(this);
        WebSettings webSettings = webView.getSettings();
        String ua = webSettings.getUserAgentString();
        Log.i("TAG", "initView: " + ua);
        PreferenceUtil.setUserAgent(ua);

        StatusBarUtils.setTransparent(this);
        mImgPetAdd = findViewById(R.id.img_pet_add);
        animation = AnimationUtils.loadAnimation(mContext, R.anim.add_button);
        mRg = findViewById(R.id.rg);
        mRbMain = findViewById(R.id.rb_main);
        mRbPet = findViewById(R.id.rb_pet);
        mRbDiscern = findViewById(R.id.rb_discern);
        fragmentManager = getSupportFragmentManager();
        // Fragments must be created first, because selectFragment walks fragmentList and would do
        // nothing on an empty list.
        createFragment();
        selectFragment(0);
        // currentSelectedId already equals rb_main, so if the group's change listener sees this
        // check it returns early instead of re-running selectFragment.
        mRbMain.setChecked(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void addListeners() {
        // Starts the startup chain; onGetSystemConfigSuccess receives the result.
        presenter.getSystemConfig();

        mRbMain.setOnClickListener(view -> {
            // A second click within 300 ms counts as a double tap. For example, with a click at
            // t=1000 stored, a click at t=1250 passes because 1300 > 1250, while one at t=1400
            // does not. The very first click never triggers, since the stored time starts at 0.
            if (mMainPressed + 300 > System.currentTimeMillis()) { // 点击了两下[规定时间内]
                VibratorUtil.vibrate(mContext, 100);
                // Index 0 matches the order used in createFragment; the cast relies on that order.
                MainFragment fragment = (MainFragment) fragmentList.get(0);
                fragment.onRefreshData();
            }
            mMainPressed = System.currentTimeMillis();
        });

        mRbPet.setOnClickListener(view -> {
            if (mPetPressed + 300 > System.currentTimeMillis()) {
                VibratorUtil.vibrate(mContext, 100);
                PetFragment fragment = (PetFragment) fragmentList.get(1);
                fragment.onRefreshData();
            }
            mPetPressed = System.currentTimeMillis();
        });


        // The radio ids map to positions in fragmentList. Both rb_diagnosis and rb_discern open
        // index 2. Re-checking the current tab is ignored.
        mRg.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == currentSelectedId)
                return;
            currentSelectedId = checkedId;
            if (checkedId == R.id.rb_main) {
                selectFragment(0);
            } else if (checkedId == R.id.rb_pet) {
                selectFragment(1);
            } else if (checkedId == R.id.rb_diagnosis) { // 判断
                selectFragment(2);
            } else if (checkedId == R.id.rb_discern) { // 鉴别
                selectFragment(2);
            } else if (checkedId == R.id.rb_mine) {
                selectFragment(3);
            }
        });

        // 宠物添加按钮点击之后
        mImgPetAdd.setOnClickListener(v -> {
            // An empty token means the user is not logged in; the animation, and so the
            // navigation, is skipped.
            if (PreferenceUtil.getToken().length() == 0) {
                ToastUtil.showToast("请先登录");
                return;
            }
            // The add page is not opened here; it opens when this animation ends, in
            // onAnimationEnd below.
            mImgPetAdd.startAnimation(animation);
        });

        // 动画的监听
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                startActivity(new Intent(mContext, PetAddActivity.class));
                activityAnimationOpenUpDown();
            }
        });

    }


    /**
     * 目前只返回空的字节数组
     */
    public byte[] generateGIF(ArrayList<Bitmap> bitmaps) {
        return new ByteArrayOutputStream().toByteArray();
    }

    public void saveGif(ArrayList<Bitmap> bitmaps) {
    }

    private void getBitmaps() {
        Bitmap b1 = BitmapFactory.decodeResource(getResources(), R.mipmap.cat);
        Bitmap b2 = BitmapFactory.decodeResource(getResources(), R.mipmap.dog_icon);
        Bitmap b3 = BitmapFactory.decodeResource(getResources(), R.mipmap.cattle);
        ArrayList<Bitmap> bitmaps = new ArrayList<>();
        bitmaps.add(b1);
        bitmaps.add(b2);
        bitmaps.add(b3);
        saveGif(bitmaps);
    }

    /**
     * 创建Fragment页面
     */
    private void createFragment() {
        // The list order fixes the indices used everywhere else: 0 main, 1 pet, 2 discern, 3 mine.
        // All four go into the same container in one transaction, so they overlap, and visibility
        // alone decides which one is seen. Copies the fragment manager restored after a
        // recreation are removed first, so only this set is in the container.
        fragmentList = new ArrayList<>();
        FragmentTransaction mFt = fragmentManager.beginTransaction();
        for (Fragment restored : fragmentManager.getFragments()) if (restored.getId() == R.id.fl) mFt.remove(restored);
        MainFragment mainFragment = new MainFragment();
        mFt.add(R.id.fl, mainFragment);
        fragmentList.add(mainFragment);
        PetFragment petFragment = new PetFragment();
        mFt.add(R.id.fl, petFragment);
        fragmentList.add(petFragment);
        DiscernFragment discernFragment = new DiscernFragment();
        mFt.add(R.id.fl, discernFragment);
        fragmentList.add(discernFragment);
        MineFragment mineFragment = new MineFragment();
        mFt.add(R.id.fl, mineFragment);
        fragmentList.add(mineFragment);
        mFt.commit();
    }

    /**
     * 选择页面
     */
    private void selectFragment(int i) {
        // 开启事务
        FragmentTransaction mFt = fragmentManager.beginTransaction();
        // 显示所选Fragment，隐藏其余Fragment
        for (int j = 0; j < fragmentList.size(); j++) {
            // Hiding rather than replacing keeps every fragment and its state alive across tab
            // switches. An index outside 0..3 would hide all of them.
            if (j == i) {
                mFt.show(fragmentList.get(j));
            } else {
                mFt.hide(fragmentList.get(j));
            }
        }
        // 提交事务
        mFt.commit();
    }

    /**
     * Request code that onRequestPermissionsResult matches to recognise this activity's permission
     * request.
     */
    private final int GET_PERMISSION_REQUEST = 100; //权限申请自定义码

    /**
     * 版本大于6.0需要页面需要主动获取权限
     */

    private void getPermissions() {
        // Below API 23, permissions are granted at install, so no runtime request is made.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int storagePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int storagePermission2 = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            int audioPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
            int cameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
            // If any one of the four is missing, all four are requested together. The result array
            // then follows the order of this request array.
            if (storagePermission != PackageManager.PERMISSION_GRANTED || storagePermission2 != PackageManager.PERMISSION_GRANTED || audioPermission != PackageManager.PERMISSION_GRANTED || cameraPermission != PackageManager.PERMISSION_GRANTED) {
                // 没有授权，编写申请权限代码
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA}, GET_PERMISSION_REQUEST);
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissionList, @NonNull int[] grantResults) { //权限申请返回结果
        super.onRequestPermissionsResult(requestCode, permissionList, grantResults);
        if (requestCode == GET_PERMISSION_REQUEST) {
            int size = 0;
            // An empty result array, as when the request is interrupted, skips the check.
            // Otherwise the denied entries among the first three results are counted, and any
            // denial shows a single toast.
            if (grantResults.length >= 1) {
                boolean writeAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;//读写内存权限
                if (!writeAccepted) size++;
                boolean writeAccepted2 = grantResults[1] == PackageManager.PERMISSION_GRANTED;//读写内存权限
                if (!writeAccepted2) size++;
                //录音权限
                boolean recordAccepted = grantResults[2] == PackageManager.PERMISSION_GRANTED;
                if (!recordAccepted) size++;

                // 有权限未授予时提示用户
                if (size != 0) {
                    Toast.makeText(this, "请到设置-权限管理中开启", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Main界面 双击会刷新
     */
    private long mMainPressed;
    private long mPetPressed;

    @Override
    public void onBackPressed() {
        // Exit needs two presses within 2000 ms. For example, a first press at t=5000 only shows
        // the toast; a second at t=6500 exits because 7000 > 6500.
        if (mBackPressed + 2000 > System.currentTimeMillis()) {
            super.onBackPressed();
        } else {
            Toast.makeText(getBaseContext(), "再次点击返回键退出", Toast.LENGTH_SHORT).show();
            mBackPressed = System.currentTimeMillis();
        }
    }

    private SignDialog signDialog;

    @Override
    public void onQueryUserSignTodaySuccess(List<Boolean> mSignList, int serialSignDay, boolean isSignToday) {
        if (!isSignToday) { // 未签到时才能打开
            // The dialog is built once and reused; initData refreshes its contents on each show.
            if (signDialog == null) {
                signDialog = new SignDialog(this, new SignDialog.SignListener() {
                    @Override
                    public void onSign() {
                        // Tapping sign opens the sign page and closes the dialog, which is
                        // captured through the field.
                        startActivity(new Intent(mContext, SignActivity.class));
                        activityAnimationOpen();
                        signDialog.dismiss();
                    }
                });
            }
            Log.i("TAG", "onQueryUserSignTodaySuccess: " + mSignList.size());
            signDialog.initData(mSignList, serialSignDay);
            signDialog.show();
        }
    }

    @Override
    public void onGetSystemConfigSuccess(SystemConfig systemConfig) {
        Log.i("TAG", "onGetSystemConfigSuccess: " + systemConfig.toString());
        int version = getVersionCode(this);
        // For example, installed 3 and server 4 starts the update. In that branch the scores are
        // not stored and the sign query is not made for this launch.
        if (version < systemConfig.getAndroidAppVersionCode()) { // 有新版本时更新
            startUpdate(systemConfig);
        } else {
            PreferenceUtil.setDaySignScore(systemConfig.getDaySignScore());
            PreferenceUtil.setSevenSignScore(systemConfig.getSevenSignScore());
            PreferenceUtil.setTwentySignScore(systemConfig.getTwentySignScore());
            presenter.queryUserSignToday();
        }

    }

    private void startUpdate(SystemConfig systemConfig) {
        // The upgrade is not forced. This activity receives both the dialog button clicks
        // (onButtonClick) and the download progress (downloading).
        configuration = new UpdateConfiguration()
                //输出错误日志
                .setEnableLog(true)
                //下载完成自动跳动安装页面
                .setJumpInstallPage(true)
                //设置对话框背景图片
                .setDialogImage(R.mipmap.sign_top)
                //设置按钮的颜色
                .setDialogButtonColor(getResources().getColor(R.color.text_blue_EBD))
                //设置按钮的文字颜色
                .setDialogButtonTextColor(Color.WHITE)
                //设置是否显示通知栏进度
                .setShowNotification(true)
                //设置是否提示后台下载toast
                .setShowBgdToast(false)
                //设置为强制更新
                .setForcedUpgrade(false)
                //设置对话框按钮的点击监听
                .setButtonClickListener(this)
                //设置下载过程的监听
                .setOnDownloadListener(this);
        // The manager is kept in a field so the progress dialog's cancel callback can stop the
        // download.
        manager = DownloadManager.getInstance(this);
        // An empty server description falls back to a fixed default text.
        manager.setApkName(getResources().getString(R.string.app_name) + ".apk")
                .setApkUrl(BasePresenter.baseUrl() + "apk/U%E5%AE%A01.0.apk")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setShowNewerToast(false)
                .setConfiguration(configuration)
                .setApkVersionCode(systemConfig.getAndroidAppVersionCode())
                .setApkVersionName(systemConfig.getAndroidAppVersion())
                .setApkDescription(systemConfig.getDesc().length() == 0 ? "修复现有的bug" : systemConfig.getDesc())
                .download();


    }

    public int getVersionCode(Context context) {
        // Stays 0 if the package lookup fails, so any positive server version code would then
        // count as newer.
        int versionCode = 0;
        try {
            //获取软件版本号，对应AndroidManifest.xml下android:versionCode
            versionCode = context.getPackageManager().
                    getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results without data are ignored.
        if (data != null && resultCode == RESULT_OK) { // 成功的时候
            if (requestCode == 201) { // 跳转到编辑之后来的
                ArrayList<String> paths = data.getStringArrayListExtra("selectItems");
                // A missing or empty selection opens nothing.
                if (paths == null || paths.size() == 0) return;
                EditImageActivity.start(this, paths.get(0)); // 跳转编辑
            }
            if (requestCode == 206) {
                ArrayList<String> paths = data.getStringArrayListExtra("selectItems");
                // A missing or empty selection returns early, before paths.get(0) is read.
                if (paths == null || paths.size() == 0) return;
                Log.i("TAG", "onActivityResult: " + paths.get(0));
                File file = new File(paths.get(0));
                // The picked file is sent as a multipart part under the field name "img" with its
                // own file name, and is handed to the discern page at index 2 along with the path.
                RequestBody requestBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
                MultipartBody.Part body = MultipartBody.Part.createFormData("img", file.getName(), requestBody);
                DiscernFragment discernFragment = (DiscernFragment) fragmentList.get(2);
                discernFragment.petDiscern(body, paths.get(0));
            }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i("TAG", "onDestroy: Main");
    }

    @Override
    public void onButtonClick(int id) {
        // UPDATE is the only button id acted on. The progress dialog is created lazily once, and
        // its cancel stops the download only when a manager exists.
        if (id == OnButtonClickListener.UPDATE) {
            if (progressDiaog == null) {
                progressDiaog = new ProgressDiaog(this, new ProgressDiaog.OnClickResult() {
                    @Override
                    public void onCancel() {
                        if (manager != null) {
                            manager.cancel();
                            progressDiaog.dismiss();
                        }
                    }
                });
            }
            if (!progressDiaog.isShowing()) {
                progressDiaog.show();
            }
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError() {

    }

    @Override
    public void onUnLogin() {

    }

    /**
     * The handler is bound to the looper of the thread that constructs the activity. Progress
     * posted from downloading is therefore applied to the dialog on that thread. The what code 51
     * carries max in arg1 and progress in arg2.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if (message.what == 51) {
                if (progressDiaog != null) {
                    progressDiaog.downloading(message.arg1, message.arg2);
                }
            }
            return true;
        }
    });

    @Override
    public void start() {

    }

    @Override
    public void cancel() {

    }

    @Override
    public void done(File apkFile) {
    }

    @Override
    public void downloading(int max, int progress) {
        Message message = new Message();
        Log.i("TAG", "downloading:" + progress);
        // A finished download dismisses the dialog directly. Otherwise, for example max 1000 and
        // progress 400, a message with arg1 1000 and arg2 400 is posted.
        if (max == progress) {
            progressDiaog.dismiss();
        } else {
            message.what = 51;
            message.arg1 = max;
            message.arg2 = progress;
            mHandler.sendMessage(message);
        }
    }

    @Override
    public void error(Exception e) {

    }

}
