/*
 * Handles sign-in by phone number with either a password or an SMS code, switching between the two
 * by showing one input panel and hiding the other. A login attempt first requires the agreement
 * checkbox and shakes the bottom bar when it is unchecked. It then validates the phone number and
 * the active panel's field before calling the presenter. Requesting a code sends the number,
 * DeviceUtil.getMac(), a timestamp and the AESUtil encryption of number plus timestamp, and a
 * successful send starts a 60-second Handler countdown on the send button. On success the user's
 * details and the typed account are stored in PreferenceUtil and the main screen opens.
 */
package com.veldatia.activity;

import android.content.Intent;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.brabevex.base.BaseMVPActivity;
import com.brabevex.util.DeviceUtil;
import com.brabevex.util.ToastUtil;
import com.brabevex.util.utils.PreferenceUtil;
import com.rey.material.widget.ImageView;
import com.rey.material.widget.TextView;
import com.veldatia.bean.UserInfo;
import com.veldatia.contract.LoginContract;
import com.veldatia.presenter.LoginPresenter;
import com.veldatia.util.AESUtil;
import com.xing.usercenter.R;

import dev.utils.app.KeyBoardUtils;
import dev.utils.common.validator.ValiToPhoneUtils;

/**
 * 登录界面
 *
 */
@Route(path = "/user/LoginActivity")
public class LoginActivity extends BaseMVPActivity<LoginPresenter> implements LoginContract.View, View.OnClickListener
{
	
	private LinearLayout mLlBottom;
	
	private CheckBox mCb;
	private TextView mTvPwdLogin;
	private LinearLayout mLlPwdLogin;
	private TextView mTvCodeLogin;
	private LinearLayout mLlCodeLogin;
	private ImageView mImgClose;
	private TextView mTvForgetPwd;
	private EditText mEtAccount;
	private EditText mEtCode;
	private TextView mTvCode;
	private EditText mEtPwd;
	private TextView mTvLogin;
	private TextView mTvGoRegister;
	private TextView mTvUseRule;
	
	@Override
	protected int getLayoutResId()
	{
		return R.layout.activity_login;
	}
	
	@Override
	protected LoginPresenter createPresenter()
	{
		return new LoginPresenter();
	}
	
	@Override
	protected void initView()
	{
		mCb = findViewById(R.id.cb);
		mLlBottom = findViewById(R.id.ll_bottom);
		mTvPwdLogin = findViewById(R.id.tv_pwd_login);
		mLlPwdLogin = findViewById(R.id.ll_pwd_login);
		mTvCodeLogin = findViewById(R.id.tv_code_login);
		mLlCodeLogin = findViewById(R.id.ll_code_login);
		mImgClose = findViewById(R.id.img_close);
		mTvForgetPwd = findViewById(R.id.tv_find_pwd);
		mEtAccount = findViewById(R.id.et_account);
		mEtCode = findViewById(R.id.et_code);
		mTvCode = findViewById(R.id.tv_code);
		mEtPwd = findViewById(R.id.et_pwd);
		mTvLogin = findViewById(R.id.tv_login);
		
		// Prefills the account saved by onLoginSuccess and puts the cursor after the last
		// character, so typing continues the number.
		if(PreferenceUtil.getAccount() != null && PreferenceUtil.getAccount().length() >= 1)
		{
			mEtAccount.setText( PreferenceUtil.getAccount() );
			mEtAccount.setSelection( PreferenceUtil.getAccount().length() );// 将光标定位该位置
		}
		mTvGoRegister = findViewById(R.id.tv_go_register);
		mTvUseRule = findViewById(R.id.tv_use_rule);
	}
	
	@Override
	protected void addListeners()
	{
		
		mImgClose.setOnClickListener( this );
		mTvForgetPwd.setOnClickListener( this );
		mTvLogin.setOnClickListener( this );
		mTvPwdLogin.setOnClickListener( this );
		mTvCodeLogin.setOnClickListener( this );
		// The phone number is validated before a code is requested, so no request or countdown
		// happens for an invalid number.
		mTvCode.setOnClickListener( new View.OnClickListener()
		{
			@Override
			public void onClick( View v )
			{
				if(!ValiToPhoneUtils.isPhone( mEtAccount.getText().toString()
					.trim() ))
				{
					ToastUtil.showToast( "请输入正确的手机号" );
					return;
				}
				// The same timestamp goes both as an argument and into the encrypted value; for
				// number N and time T the last argument is AESUtil.encrypt(N + T).
				String timestamp = "" + System.currentTimeMillis();
				presenter.getLoginCode( mEtAccount.getText().toString()
						.trim(), DeviceUtil.getMac(), timestamp, AESUtil
						.encrypt( mEtAccount.getText().toString().trim()+timestamp ) );
			}
		} );
		mTvGoRegister.setOnClickListener( new View.OnClickListener()
		{
			@Override
			public void onClick( View v )
			{
				startActivity( new Intent( mContext, RegisterAccountActivity.class ) );
				activityAnimationOpen();
			}
		} );
		mTvUseRule.setOnClickListener( new View.OnClickListener()
		{
			@Override
			public void onClick( View v )
			{
				goToActivity( "/main/ContentActivity" );
				activityAnimationOpen();
			}
		} );
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
	}
	
	@Override
	public void onClick( View view )
	{
		int id = view.getId();
		if(id == R.id.tv_find_pwd)
		{
			startActivity( new Intent( LoginActivity.this,
				FindPwdOneActivity.class ) );
			activityAnimationOpenUpDown();
		}
		else if(id == R.id.img_close)
		{
			finish();
			activityAnimationCloseUpDown();
		}
		else if(id == R.id.tv_pwd_login)
		{
			// The active mode gets size-24 dark text and a visible panel, and the other mode gets
			// size-18 grey text and a hidden panel; submit reads the panel visibility to choose
			// the login type.
			mTvCodeLogin.setTextSize( 18 );
			mTvCodeLogin.setTextColor( getResources().getColor(
				R.color.text_black_999 ) );
			mLlCodeLogin.setVisibility( View.GONE );
			
			mTvPwdLogin.setTextSize( 24 );
			mTvPwdLogin.setTextColor( getResources().getColor(
				R.color.text_black_333 ) );
			mLlPwdLogin.setVisibility( View.VISIBLE );
		}
		else if(id == R.id.tv_code_login)
		{
			mTvCodeLogin.setTextSize( 24 );
			mTvCodeLogin.setTextColor( getResources().getColor(
				R.color.text_black_333 ) );
			mLlCodeLogin.setVisibility( View.VISIBLE );
			
			mTvPwdLogin.setTextSize( 18 );
			mTvPwdLogin.setTextColor( getResources().getColor(
				R.color.text_black_999 ) );
			mLlPwdLogin.setVisibility( View.GONE );
		}
		else if(id == R.id.tv_login)
		{
			// The agreement must be accepted before any validation runs; when it is not, the
			// keyboard is closed, a centred toast appears and the bottom bar shakes instead.
			if(!mCb.isChecked())
			{
				KeyBoardUtils.closeKeyboard( this );
				ToastUtil.showCenterToast( "请仔细阅读并同意 "+ "使用协议" );
				// The animation is loaded the first time it is needed and reused on later taps;
				// onDestroy cancels and clears it.
				if(animation == null)
				{
					animation = AnimationUtils.loadAnimation( mContext,
						R.anim.translate_checkbox_shake );
				}
				mLlBottom.startAnimation( animation );
				return;
			}
			submit();
		}
	}
	
	/**
	 * Shows the password as plain text or masked, according to the stored preference, then moves
	 * the cursor to the end of the existing text.
	 */
	private void setShowPwd()
	{
		if(PreferenceUtil.isShowPwd())
		{
			mEtPwd.setInputType( InputType.TYPE_CLASS_TEXT );
		}
		else
		{
			mEtPwd.setInputType( InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD );
		}
		mEtPwd.setSelection( mEtPwd.getText().toString().length() );
	}
	
	private void submit()
	{
		String account = mEtAccount.getText().toString().trim();
		// An empty or malformed number falls through to the single toast at the end, whatever the
		// login mode.
		if(!TextUtils.isEmpty( account )
			&& ValiToPhoneUtils.isPhone( account ))
		{
		
			// Password mode is chosen only when its panel is VISIBLE; GONE or INVISIBLE both take
			// the code path.
			if(mLlPwdLogin.getVisibility() == View.VISIBLE)
			{
				String pwd = mEtPwd.getText().toString().trim();
				if(TextUtils.isEmpty( pwd ))
				{
					Toast.makeText( this, "请输入密码", Toast.LENGTH_SHORT ).show();
					return;
				}
				presenter.pwdLogin( account, pwd );
			}
			else
			{
				String code = mEtCode.getText().toString().trim();
				if(TextUtils.isEmpty( code ))
				{
					Toast.makeText( this, "请输入验证码", Toast.LENGTH_SHORT ).show();
					return;
				}
				presenter.codeLogin( account, code );
			}
		}
		else
		{
			Toast.makeText( this, "请输入正确的手机号", Toast.LENGTH_SHORT ).show();
		}
	}
	
	@Override
	public void onLoginSuccess( UserInfo userInfo )
	{
		PreferenceUtil.setScore(userInfo.getScore());
		PreferenceUtil.setUserId(userInfo.getId());
		// The account stored is the trimmed text in the field, which initView loads on the next
		// visit.
		PreferenceUtil.setAccount(mEtAccount.getText().toString().trim());
		PreferenceUtil.setNickName(userInfo.getNickName());
		PreferenceUtil.setUserName(userInfo.getUserName());
		PreferenceUtil.setHead(userInfo.getHeadImg());
		goToActivity( "/main/MainActivity" );
		finish();
		Log.i( "TAG", "onLoginSuccess: "+userInfo.toString() );
	}
	
	@Override
	public void onGetLoginCodeSuccess()
	{
		ToastUtil.showToast( "验证码已发送" );
		// A tick still queued from an earlier send is removed, so only one chain counts down.
		handler.removeCallbacks( runnable );
		handler.post( runnable );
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
	
	/**
	 * Seconds left on the code countdown. Each tick decrements first, so from 60 the button shows
	 * 59 down to 0, one second apart. The tick that reaches -1 resets this to 60 and re-enables
	 * the button.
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
	
	private Animation animation;
	
	/**
	 * Routes by path through ARouter and then applies the up-down opening transition, for every
	 * caller of goToActivity in this activity.
	 */
	@Override
	public void goToActivity( String path )
	{
		ARouter.getInstance().build( path ).navigation();
		activityAnimationOpenUpDown();
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// The countdown stops with the screen, so it no longer posts to a closed activity.
		handler.removeCallbacks( runnable );
		if(null != animation)
		{
			animation.cancel();
			animation = null;
		}
	}
}
