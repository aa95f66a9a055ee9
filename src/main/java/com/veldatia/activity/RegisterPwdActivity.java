/*
 * Runs the second registration step. It reads the account and SMS code that
 * RegisterAccountActivity put in the Intent, asks for a password twice, and sends them to the
 * presenter's register call. When registerSuccess is called, it saves the account to preferences,
 * opens LoginActivity and closes itself. Checks run in order, and the first failing check shows a
 * toast and stops the submit.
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
import com.veldatia.contract.RegisterPwdContract;
import com.veldatia.presenter.RegisterPwdPresenter;
import com.xing.usercenter.R;

@Route(path = "/user/RegisterPwdActivity")
public class RegisterPwdActivity extends BaseMVPActivity<RegisterPwdPresenter> implements RegisterPwdContract.View, View.OnClickListener {

    private ImageView mImgClose;
    private EditText mEtPwdConfirm;
    private EditText mEtPwd;
    private TextView mTvRegister;

    /**
     * Filled in initData from the Intent extras. Each is null if the starting Intent did not carry
     * that key.
     */
    private String mAccount;
    private String mMsgCode;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_register_pwd;
    }

    @Override
    protected RegisterPwdPresenter createPresenter() {
        return new RegisterPwdPresenter();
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
        // The keys must match those RegisterAccountActivity uses when it starts this screen.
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
        // Input is trimmed, so leading and trailing spaces are not part of the password; "abc "
        // and "abc" count as equal.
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

        // The comparison is exact and case-sensitive, so "Abc" and "abc" are rejected as
        // different.
        if(!pwd.equals(pwdConfirm)) {
            ToastUtil.showToast("两次输入的密码不一样");
            return;
        }

        // The password and the code from the Intent are passed unchanged; nothing is sent until
        // all three checks pass.
        presenter.register(mAccount, pwd, mMsgCode);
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
    public void registerSuccess() {
        // The account is saved before navigating away, so it is stored even though this activity
        // finishes right after.
        PreferenceUtil.setAccount(mAccount);

        startActivity(new Intent(mContext, LoginActivity.class));
        activityAnimationOpenUpDown();
        // Finishing after starting LoginActivity takes this screen off the back stack; the screens
        // below it are not finished here.
        finish();
    }
}
