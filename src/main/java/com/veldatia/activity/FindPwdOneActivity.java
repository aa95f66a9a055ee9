/*
 * Runs the first step of password recovery: the user enters a phone number, asks the presenter to
 * send a reset code, and then submits that code for checking. Each request sends the trimmed phone
 * number, a millisecond timestamp and the AESUtil encryption of the phone number joined with that
 * same timestamp. A successful send starts a 60-second countdown on the send button through a
 * shared Handler and Runnable. A successful check opens FindPwdTwoActivity with the phone number
 * and code that were submitted.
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
import com.veldatia.contract.FindPwdOneContract;
import com.veldatia.presenter.FindPwdOnePresenter;
import com.veldatia.util.AESUtil;
import com.xing.usercenter.R;

import dev.utils.common.validator.ValiToPhoneUtils;

/**
 * 找回密码第一步：校验手机号与验证码
 *
 */
@Route(path = "/user/FindPwdOneActivity")
public class FindPwdOneActivity extends BaseMVPActivity<FindPwdOnePresenter> implements FindPwdOneContract.View, View.OnClickListener
{
	private TextView mTvCode;
	private EditText mEtAccount;
	private EditText mEtCode;
	private EditText mEtPwd;
	private TextView mTvConfirm;
	private TextView mTvUseRule;
	private ImageView mImgClose;
	
	@Override
	protected int getLayoutResId()
	{
		return R.layout.activity_find_pwd_one;
	}
	
	@Override
	protected FindPwdOnePresenter createPresenter()
	{
		return new FindPwdOnePresenter();
	}
	
	@Override
	protected void initView()
	{
		mImgClose = findViewById(R.id.img_close);
		mTvCode = findViewById(R.id.tv_code);
		mEtAccount = findViewById(R.id.et_account);
		mEtCode = findViewById(R.id.et_code);
		mEtPwd = findViewById(R.id.et_pwd);
		mTvConfirm = findViewById(R.id.tv_confirm);
		mTvUseRule = findViewById(R.id.tv_use_rule);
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
		mTvCode.setOnClickListener( this );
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
		else if(id == R.id.tv_code)
		{
			// The phone number is checked before any request, so an invalid number never reaches
			// the presenter and the countdown never starts.
			if(!ValiToPhoneUtils.isPhone( mEtAccount.getText().toString()
				.trim() ))
			{
				ToastUtil.showToast( "请输入正确的手机号" );
				return;
			}
			// One timestamp string is used both as its own argument and inside the encrypted
			// value, so the two always match; for account A and time T the last argument is
			// AESUtil.encrypt(A + T).
			String timestamp = "" + System.currentTimeMillis();
			presenter.getResetCode( mEtAccount.getText().toString()
					.trim(), DeviceUtil.getMac(), timestamp, AESUtil
					.encrypt( mEtAccount.getText().toString().trim()+timestamp ) );
		}
	}
	
	
	
	/**
	 * These hold the values from the last submit, so verifyResetPwdCodeSuccess forwards exactly
	 * what was checked even if the fields are edited while the request is pending.
	 */
	private String mobile;
	private String code;
	
	private void submit()
	{
		mobile = mEtAccount.getText().toString().trim();
		if(!ValiToPhoneUtils.isPhone( mobile ))
		{
			ToastUtil.showToast( "请输入正确的手机号" );
			return;
		}
		code = mEtCode.getText().toString().trim();
		if(TextUtils.isEmpty( code ))
		{
			ToastUtil.showToast( "请输入验证码" );
			return;
		}
		
		String timestamp = "" + System.currentTimeMillis();
		presenter.verifyResetPwdCode( mobile,
				code, timestamp, AESUtil.encrypt( mEtAccount.getText().toString().trim()+timestamp) );
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Removes any queued tick so the countdown stops posting to this activity once it is
		// gone; while the screen is only hidden the countdown goes on.
		handler.removeCallbacks( runnable );
	}
	
	/**
	 * Seconds left on the countdown. The Runnable decrements before it checks, so starting from 60
	 * the button shows 59 down to 0, one second apart. The next tick, 60 seconds after the start,
	 * finds -1, resets this to 60 and re-enables the button.
	 */
	private int time = 60;
	private Handler handler = new Handler();
	
	private Runnable runnable = new Runnable()
	{
		@Override
		public void run()
		{
			time--;
			if(time >= 0)
			{
				mTvCode.setText( time + "S后可发送" );
				mTvCode.setClickable( false );
				mTvCode.setAlpha( 0.5f );
				handler.postDelayed( this, 1000 );
			}
			else
			{
				time = 60;
				mTvCode.setText( "发送验证码" );
				mTvCode.setClickable( true );
				mTvCode.setAlpha( 1 );
			}
		}
	};
	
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
	public void getRegCodeSuccess()
	{
		Log.i( "TAG", "getRegCodeSuccess: " );
		ToastUtil.showToast( "验证码已发送" );
		// Posting runs the first tick at once, which disables the send button until the countdown
		// ends. A tick still queued from an earlier send is removed, so only one chain counts down.
		handler.removeCallbacks( runnable );
		handler.post( runnable );
	}
	
	@Override
	public void verifyResetPwdCodeSuccess( boolean isSuccess )
	{
		// A false result only shows a toast and keeps the user on this screen to retry.
		if(isSuccess)
		{
			startActivity( new Intent( this, FindPwdTwoActivity.class )
				.putExtra( "ACCOUNT", mobile )
				.putExtra( "MSG_CODE", code ) );
		}
		else
		{
			ToastUtil.showToast("验证码错误");
		}
	}
}
