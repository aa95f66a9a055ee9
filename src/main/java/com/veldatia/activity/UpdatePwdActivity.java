/*
 * Changes the password. It collects the old password, a new password and a confirmation, checks
 * them on the device, and calls the presenter's updatePwd with the old and new values. Unlike the
 * registration screens it reads nothing from the Intent. When updateSuccess is called, it shows a
 * toast and closes with the same animation as the close button.
 */
package com.veldatia.activity;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.RequiresApi;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brabevex.base.BaseMVPActivity;
import com.brabevex.util.ToastUtil;
import com.rey.material.widget.ImageView;
import com.rey.material.widget.TextView;
import com.veldatia.contract.UpdatePwdContract;
import com.veldatia.presenter.UpdatePwdPresenter;
import com.xing.usercenter.R;

@Route(path = "/user/UpdatePwdActivity")
public class UpdatePwdActivity extends BaseMVPActivity<UpdatePwdPresenter> implements UpdatePwdContract.View, View.OnClickListener {

    private ImageView mImgClose;
    /**
     * One of three inputs; the old password is sent as typed apart from trimming, with no check
     * against any stored value on the device.
     */
    private EditText mEtOldPwd;
    private EditText mEtPwdConfirm;
    private EditText mEtPwd;
    private TextView mTvUpdate;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_update_pwd;
    }

    @Override
    protected UpdatePwdPresenter createPresenter() {
        return new UpdatePwdPresenter();
    }

    @Override
    protected void initView() {
        mImgClose = findViewById(R.id.img_close);
        mEtOldPwd = findViewById(R.id.et_old_pwd);
        mEtPwdConfirm = findViewById(R.id.et_pwd_confirm);
        mEtPwd = findViewById(R.id.et_pwd);
        mTvUpdate = findViewById(R.id.tv_update);
    }

    @Override
    protected void initData() {
        // Nothing extra is loaded here because this screen needs no Intent data.
        super.initData();

    }

    @Override
    protected void addListeners() {
        mImgClose.setOnClickListener(this);
        mTvUpdate.setOnClickListener(this);
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.img_close) {
            finish();
            // Uses activityAnimationClose rather than the up-down close used by the registration
            // screens, and updateSuccess uses the same one.
            activityAnimationClose();
        } else if (id == R.id.tv_update) {
            submit();
        }
    }

    private void submit() {
        // validate
        String oldPwd = mEtOldPwd.getText().toString().trim();
        // Checks run in order: old, new, confirmation, then match. The first failure shows its
        // toast and returns, so only one message appears per tap.
        if(TextUtils.isEmpty(oldPwd)) {
            ToastUtil.showToast("请输入旧密码");
            return;
        }

        String newPwd = mEtPwd.getText().toString().trim();
        if(TextUtils.isEmpty(newPwd)) {
            ToastUtil.showToast("请输入新密码");
            return;
        }

        String newPwdConfirm = mEtPwdConfirm.getText().toString().trim();
        if(TextUtils.isEmpty(newPwdConfirm)) {
            ToastUtil.showToast("请再次确认新密码");
            return;
        }

        // The comparison is exact and case-sensitive on the trimmed values; the old password is
        // never compared with the new one.
        if(!newPwd.equals(newPwdConfirm)) {
            ToastUtil.showToast("两次输入的新密码不一样");
            return;
        }

        // After the equality check, newPwdConfirm holds the same text as newPwd, so passing it
        // sends the new password.
        presenter.updatePwd(oldPwd, newPwdConfirm);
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
    public void updateSuccess() {
        ToastUtil.showToast("密码修改成功");
        // The screen closes only on success; on failure showError does nothing, so the entered
        // values stay on screen.
        finish();
        activityAnimationClose();
    }
}
