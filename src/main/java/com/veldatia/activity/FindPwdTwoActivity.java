/*
 * Runs the second step of password recovery: it takes the phone number and verification code
 * passed from FindPwdOneActivity, checks that the new password was typed the same way twice, and
 * hands everything to the presenter's forgetPwd. The request carries the account, the code, a
 * millisecond timestamp, the AESUtil encryption of the account joined with that timestamp, and the
 * new password.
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

/**
 * 找回密码第二步：设置新密码
 *
 */
@Route(path = "/user/FindPwdTwoActivity")
public class FindPwdTwoActivity extends BaseMVPActivity<FindPwdTwoPresenter> implements FindPwdTwoContract.View, View.OnClickListener
{
	private EditText mEtPwdConfirm;
	private EditText mEtPwd;
	private TextView mTvConfirm;
	private TextView mTvUseRule;
	private ImageView mImgClose;
	
	@Override
	protected int getLayoutResId()
	{
		return R.layout.activity_find_pwd_two;
	}
	
	@Override
	protected FindPwdTwoPresenter createPresenter()
	{
		return new FindPwdTwoPresenter();
	}
	
	private String mAccount;
	private String mMsgCode;
	
	@Override
	protected void initView()
	{
		mImgClose = findViewById(R.id.img_close);
		mEtPwdConfirm = findViewById(R.id.et_pwd_confirm);
		mEtPwd = findViewById(R.id.et_pwd);
		mTvConfirm = findViewById(R.id.tv_confirm);
		mTvUseRule = findViewById(R.id.tv_use_rule);
	}
	
	@Override
	protected void initData()
	{
		super.initData();
		Intent intent=getIntent();
		// getStringExtra gives null when an extra is absent; the start in FindPwdOneActivity sets
		// both keys before opening this screen.
		mAccount = intent.getStringExtra( "ACCOUNT" );
		mMsgCode = intent.getStringExtra( "MSG_CODE" );
	}
	
	@Override
	protected void addListeners()
	{
		mTvUseRule.setOnClickListener( new View.OnClickListener()
		{
			@Override
			public void onClick( View v )
			{
				goToActivity( "/main/ContentActivity" );
				activityAnimationOpen();
			}
		} );
		mImgClose.setOnClickListener( this );
		mTvConfirm.setOnClickListener( this );
	}
	
	@RequiresApi( api = Build.VERSION_CODES.KITKAT )
	@Override
	public void onClick( View view )
	{
		int id = view.getId();
		if(id == R.id.img_close)
		{
			finish();
			activityAnimationCloseUpDown();
		}
		else if(id == R.id.tv_confirm)
		{
			submit();
		}
	}
	
	
	
	
	private void submit()
	{
		// Both entries are trimmed, so leading and trailing spaces are neither compared nor sent.
		String pwd=mEtPwd.getText().toString().trim();
		if(TextUtils.isEmpty( pwd )){
			ToastUtil.showToast("请输入密码");
			return;
		}
		String confirm=mEtPwdConfirm.getText().toString().trim();
		if(TextUtils.isEmpty( confirm )){
			ToastUtil.showToast("请输入确认密码");
			return;
		}
		// The match is checked only after both fields are non-empty, so an empty field gets its
		// own message before any mismatch is reported.
		if(!pwd.equals(confirm)){
			ToastUtil.showToast("两次输入的密码不一样");
			return;
		}
		String timestamp = "" + System.currentTimeMillis();
		// confirm equals pwd at this point, so the value sent is the password the user typed
		// twice; for account A and time T the fourth argument is AESUtil.encrypt(A + T).
		presenter.forgetPwd( mAccount,mMsgCode,timestamp,AESUtil.encrypt( mAccount+timestamp),confirm );
	}
	
	@Override
	protected void onStop()
	{
		super.onStop();
	}
	
	@Override
	public void showLoading()
	{
	
	}
	
	@Override
	public void hideLoading()
	{
	
	}
	
	@Override
	public void showError()
	{
	
	}
	
	@Override
	public void forgetPwdSuccess()
	{
		PreferenceUtil.setAccount( mAccount );
		startActivity( new Intent( mContext, LoginActivity.class ) );
		finish();
	}
}
