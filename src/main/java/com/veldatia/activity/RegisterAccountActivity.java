/*
 * Runs the first registration step: it collects a phone number and an SMS code, then hands both to
 * RegisterPwdActivity. Tapping the code button checks the number and asks the presenter for a
 * code, passing the device MAC, a millisecond timestamp and an AES-encrypted string of the phone
 * number and timestamp joined together. When the presenter reports success through
 * getRegCodeSuccess, a Handler-driven countdown disables the button for 60 seconds. Submitting
 * only checks the input on the device and never calls the presenter.
 */
package com.veldatia.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.RequiresApi;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brabevex.base.BaseMVPActivity;
import com.brabevex.util.DeviceUtil;
import com.brabevex.util.ToastUtil;
import com.rey.material.widget.ImageView;
import com.rey.material.widget.TextView;
import com.veldatia.contract.RegisterAccountContract;
import com.veldatia.presenter.RegisterAccountPresenter;
import com.veldatia.util.AESUtil;
import com.xing.usercenter.R;

import dev.utils.common.validator.ValiToPhoneUtils;

@Route(path = "/user/RegisterAccountActivity")
public class RegisterAccountActivity extends BaseMVPActivity<RegisterAccountPresenter> implements RegisterAccountContract.View, View.OnClickListener {

    private ImageView mImgClose;
    private EditText mEtAccount;
    private EditText mEtCode;
    private EditText mEtPwd;
    private TextView mTvRegister;
    private TextView mTvUseRule;
    private String mobile;  //手机号
    /**
     * Seconds left in the resend countdown. The runnable decrements this before showing it, so the
     * first label shows 59. It is set back to 60 once it drops below zero, so the next countdown
     * starts fresh.
     */
    private int time = 60;
    private Handler handler = new Handler();
    private TextView mTvCode;
    /**
     * Reposts itself every 1000 ms while time is at least 0. Starting from 60 it shows 59 down to
     * 0. On the next tick time becomes -1, the button text, clickability and alpha are restored,
     * and the chain stops.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            time--;
            if (time >= 0) {
                mTvCode.setText(time + "S后可发送");
                mTvCode.setClickable(false);
                mTvCode.setAlpha(0.5f);
                handler.postDelayed(this, 1000);
            } else {
                time = 60;
                mTvCode.setText("发送验证码");
                mTvCode.setClickable(true);
                mTvCode.setAlpha(1);
            }
        }
    };

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_register_account;
    }

    @Override
    protected RegisterAccountPresenter createPresenter() {
        return new RegisterAccountPresenter();
    }

    @Override
    protected void initView() {
        mImgClose = findViewById(R.id.img_close);
        mTvCode = findViewById(R.id.tv_code);
        mEtAccount = findViewById(R.id.et_account);
        mEtCode = findViewById(R.id.et_code);
        mEtPwd = findViewById(R.id.et_pwd);
        mTvRegister = findViewById(R.id.tv_register);
        mTvUseRule = findViewById(R.id.tv_use_rule);
    }

    @Override
    protected void addListeners() {
        mTvUseRule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToActivity("/main/ContentActivity");
                activityAnimationOpen();
            }
        });

        mImgClose.setOnClickListener(this);
        mTvRegister.setOnClickListener(this);
        mTvCode.setOnClickListener(this);
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.img_close) {
            finish();
            activityAnimationCloseUpDown();
        } else if (id == R.id.tv_register) {
            submit();
        } else if (id == R.id.tv_code) {
            // An invalid number never reaches the presenter, and no countdown starts here; the
            // countdown begins only when getRegCodeSuccess is called.
            if(ValiToPhoneUtils.isPhone(mEtAccount.getText().toString().trim())){
                // One timestamp string is passed both as its own argument and appended to the
                // phone number before encryption, so both carry the same value.
                String timestraps=System.currentTimeMillis()+"";
                presenter.getRegCode(mEtAccount.getText().toString().trim(),DeviceUtil.getMac(),timestraps, AESUtil.encrypt( mEtAccount.getText().toString().trim()+timestraps));
            }else{
                ToastUtil.showToast("请输入正确的手机号");
            }
        }
    }

    private void submit() {
        // validate
        mobile = mEtAccount.getText().toString().trim();
        // The trimmed number is stored in the mobile field before it is checked, so the field is
        // updated even when the check fails.
        if (!ValiToPhoneUtils.isPhone(mobile)) {
            ToastUtil.showToast("请输入正确的手机号");
            return;
        }

        // The code is only checked for being non-empty; it is not verified here and is passed on
        // unchanged as MSG_CODE.
        String code = mEtCode.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastUtil.showToast("请输入验证码");
            return;
        }

        // The extra keys ACCOUNT and MSG_CODE must match the keys RegisterPwdActivity reads in
        // initData. This activity is not finished, so going back returns to it with its fields
        // filled in.
        startActivity(new Intent(this, RegisterPwdActivity.class)
                .putExtra("ACCOUNT", mobile)
                .putExtra("MSG_CODE", code)
        );
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the pending callback stops the countdown once the screen is gone; while it is
        // only hidden, as under the password screen, the countdown goes on.
        handler.removeCallbacks(runnable);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void showError() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void getRegCodeSuccess() {
        Log.i("TAG","getRegCodeSuccess: ");
        ToastUtil.showToast("验证码已发送");
        // post runs the first tick right away instead of after one second, so the button locks as
        // soon as the code is reported sent. A tick still queued from an earlier send is removed,
        // so only one chain counts down.
        handler.removeCallbacks(runnable);
        handler.post(runnable);
    }
}
