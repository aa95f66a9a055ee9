/*
 * Takes a password twice and submits it together with an account and SMS code read from the
 * Intent. It reuses the registration-password layout, and resets the password through the
 * recovery contract and presenter with the same arguments as FindPwdTwoActivity. When
 * forgetPwdSuccess is called, it saves the account to preferences, opens LoginActivity and
 * finishes. Checks run in order, and the first failure shows a toast and stops the submit.
 */
package com.veldatia.activity;

import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.RequiresApi;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brabevex.base.BaseMVPActivity;
import com.brabevex.util.ToastUtil;
import com.brabevex.util.utils.PreferenceUtil;
import com.rey.material.widget.ImageView;
import com.rey.material.widget.TextView;
import com.veldatia.contract.FindPwdTwoContract;
import com.veldatia.presenter.FindPwdTwoPresenter;
import com.veldatia.util.AESUtil;
import com.xing.usercenter.R;

@Route(path = "/user/FindPwdTwoActivity")
public class ResetPwdActivity extends BaseMVPActivity<FindPwdTwoPresenter> implements FindPwdTwoContract.View, View.OnClickListener {

    private ImageView mImgClose;
    private EditText mEtPwdConfirm;
    private EditText mEtPwd;
    private TextView mTvRegister;

    private String mAccount;
    private String mMsgCode;

    @Override
    protected int getLayoutResId() {
        // Shares its layout with RegisterPwdActivity, so the view ids looked up in initView must
        // exist in that layout.
        return R.layout.activity_register_pwd;
    }

    @Override
    protected FindPwdTwoPresenter createPresenter() {
        return new FindPwdTwoPresenter();
    }

    @Override
    protected void initView() {
        mImgClose = findViewById(R.id.img_close);
        mEtPwdConfirm = findViewById(R.id.et_pwd_confirm);
        mEtPwd = findViewById(R.id.et_pwd);
        mTvRegister = findViewById(R.id.tv_register);
    }

    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        // Both values are null if whoever starts this screen leaves out the ACCOUNT or MSG_CODE
        // extra, and they would then be passed on as null.
        mAccount = intent.getStringExtra("ACCOUNT");
        mMsgCode = intent.getStringExtra("MSG_CODE");
    }

    @Override
    protected void addListeners() {
        mImgClose.setOnClickListener(this);
        mTvRegister.setOnClickListener(this);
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
        }
    }

    private void submit() {
        // validate
        String pwd = mEtPwd.getText().toString().trim();
        if(TextUtils.isEmpty(pwd)) {
            ToastUtil.showToast("请输入密码");
            return;
        }

        String pwdConfirm = mEtPwdConfirm.getText().toString().trim();
        if(TextUtils.isEmpty(pwdConfirm)) {
            ToastUtil.showToast("请输入确认密码");
            return;
        }

        // The comparison is exact and case-sensitive on the trimmed strings.
        if(!pwd.equals(pwdConfirm)) {
            ToastUtil.showToast("两次输入的密码不一样");
            return;
        }

        // Sends the account, the code, a timestamp, its sign and the confirmed password through the
        // presenter's forgetPwd, exactly as FindPwdTwoActivity does.
        String timestamp = "" + System.currentTimeMillis();
        presenter.forgetPwd(mAccount, mMsgCode, timestamp, AESUtil.encrypt(mAccount + timestamp), pwd);
    }

    @Override
    protected void onStop() {
        super.onStop();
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
    public void forgetPwdSuccess() {
        // The account is stored before the screen closes, so it is kept after finish.
        PreferenceUtil.setAccount(mAccount);

        startActivity(new Intent(mContext, LoginActivity.class));
        activityAnimationOpenUpDown();
        // Finishing after starting LoginActivity removes this screen from the back stack.
        finish();
    }
}
