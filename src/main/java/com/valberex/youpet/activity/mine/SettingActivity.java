/*
 * Settings screen showing the app cache size and version, with entries to change the password, log
 * out and clear the cache. Login state is judged by whether PreferenceUtil holds a non-empty
 * token; logging out empties the stored user fields and sends a "LOGOUT" broadcast for other
 * components to react to. Clearing the cache deletes the app cache plus the files-dir "Img"
 * folder, then refreshes the shown size after a one-second delay.
 */
package com.valberex.youpet.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.valberex.youpet.AppApplication;
import com.valberex.youpet.view.LogoutDialog;
import com.brabevex.R;
import com.brabevex.base.BaseActivity;
import com.brabevex.util.utils.LocalUtil;
import com.brabevex.util.utils.PreferenceUtil;
import com.rey.material.widget.LinearLayout;
import com.veldatia.activity.UpdatePwdActivity;
import com.veldatia.util.FileUtil;

import java.io.File;

@Route(path = "/mine/SettingActivity")
public class SettingActivity extends BaseActivity {
    private LinearLayout mLlBack;
    private LinearLayout mLlChangePwd;
    private LinearLayout mLlLogout;
    private LinearLayout mLlClearCache;
    private LogoutDialog logoutDialog;
    private TextView mTvCacheSize;
    private LocalUtil localUtil;

    @Override
    protected void initView() {
        mLlBack = findViewById(R.id.ll_back);
        mLlChangePwd = findViewById(com.valberex.youpet.R.id.ll_change_pwd);
        mLlLogout = findViewById(com.valberex.youpet.R.id.ll_logout);
        mLlClearCache = findViewById(com.valberex.youpet.R.id.ll_clear_cache);
        // LocalUtil is built on the application instance rather than this activity.
        localUtil = new LocalUtil(AppApplication.getInstance());
        mTvCacheSize = findViewById(com.valberex.youpet.R.id.tv_cache_size);
        // The size text is read once here and again only after a clear.
        mTvCacheSize.setText(localUtil.getCacheSize());
        // An empty token means no user is logged in, so the change-password entry is hidden.
        if (PreferenceUtil.getToken().length() == 0) {
            mLlChangePwd.setVisibility(View.GONE);
        }

        LinearLayout ll_version = findViewById(com.valberex.youpet.R.id.ll_version);
        TextView tv_version = findViewById(com.valberex.youpet.R.id.tv_version);

        String versionName = getVersionName(mContext);
        if (versionName != null) {
            tv_version.setText(versionName);
        } else {
            ll_version.setVisibility(View.GONE);
        }

    }

    @Override
    protected void addListeners() {
        mLlBack.setOnClickListener(v -> {
            finish();
            activityAnimationClose();
        });

        // Opens the password screen and finishes this one, so back from there does not return
        // here.
        mLlChangePwd.setOnClickListener(v -> {
            startActivity(new Intent(mContext, UpdatePwdActivity.class));
            activityAnimationOpen();
            finish();
        });
        mLlLogout.setOnClickListener(v -> {
            // The dialog is created on the first tap and reused afterwards.
            if (logoutDialog == null) {
                logoutDialog = new LogoutDialog(mContext, "确认退出登录吗？") {
                    @Override
                    public void ok() {
                        // Resets the stored user fields to empty strings and the score to 0, which
                        // is the same state the empty-token check in initView treats as logged
                        // out.
                        PreferenceUtil.setToken("");
                        PreferenceUtil.setNickName("");
                        PreferenceUtil.setUserName("");
                        PreferenceUtil.setScore(0);
                        // Broadcast with the plain action "LOGOUT"; any receiver registered for
                        // that action is told about the logout.
                        sendBroadcast(new Intent("LOGOUT"));
                        dismiss();
                        finish();
                        activityAnimationClose();

                    }
                };
            }
            logoutDialog.show();
        });

        mLlClearCache.setOnClickListener(v -> {
            localUtil.clearAppCache();
            // Also removes the "Img" folder under the app's internal files directory, which
            // clearAppCache does not cover.
            FileUtil.deleteDirWihtFile(new File(AppApplication.getInstance().getApplicationContext().getFilesDir().getAbsolutePath() + File.separator + "Img"));
            // The size is re-read after 1000 ms instead of at once, giving the deletions time
            // before the label is refreshed.
            mLlClearCache.postDelayed(() -> mTvCacheSize.setText(localUtil.getCacheSize()), 1000);
        });
    }

    @Override
    protected int getLayoutResId() {
        return com.valberex.youpet.R.layout.activity_setting;
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Looks up this package's PackageInfo and returns its versionName; if the package lookup
     * throws NameNotFoundException, the trace is printed and "UNKNOWN" is returned.
     */
    public String getVersionName(Context context) {
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "UNKNOWN";
    }
}
