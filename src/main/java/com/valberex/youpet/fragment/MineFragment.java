/*
 * Runs the "mine" profile tab: it shows the signed-in user's avatar, name, sex marker and score,
 * and sends taps to the profile, sign-in, collection, score, feedback, gift, settings or login
 * screens. Each onResume asks the presenter for user info. A successful reply writes the fields to
 * PreferenceUtil and then reads them back into the views. Both onUnLogin and a "LOGOUT" broadcast
 * switch the header to its logged-out look through setUnLogin. The receiver is registered when
 * listeners are added and unregistered in onDestroy. Clearing the cache deletes several folders
 * under the app files directory and reads the size again one second later.
 */
package com.valberex.youpet.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.valberex.youpet.AppApplication;
import com.valberex.youpet.R;
import com.valberex.youpet.activity.mine.ExchangeGiftActivity;
import com.valberex.youpet.activity.mine.FeedBackActivity;
import com.valberex.youpet.activity.mine.MineCollectActivity;
import com.valberex.youpet.activity.mine.MineIntegralActivity;
import com.valberex.youpet.activity.mine.SettingActivity;
import com.valberex.youpet.activity.mine.SignActivity;
import com.valberex.youpet.activity.mine.UserUpdateActivity;
import com.valberex.youpet.contract.MineContract;
import com.valberex.youpet.presenter.MinePresenter;
import com.valberex.youpet.utils.GlideLoader;
import com.valberex.youpet.view.LogoutDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.brabevex.base.BaseMVPFragment;
import com.brabevex.util.utils.LocalUtil;
import com.brabevex.util.utils.PreferenceUtil;
import com.brabevex.widget.CircleImageView;
import com.lcw.library.imagepicker.ImagePicker;
import com.rey.material.widget.LinearLayout;
import com.veldatia.activity.LoginActivity;
import com.veldatia.bean.UserInfo;
import com.veldatia.util.FileUtil;

import java.io.File;
import java.util.Objects;

public class MineFragment extends BaseMVPFragment<MinePresenter> implements MineContract.View {

    private CircleImageView mImgAvatar;
    private RelativeLayout mRlHead;
    private TextView mTvName;
    private ImageView mImgSex;
    private RelativeLayout mRlSign;
    private android.widget.LinearLayout mLlMineIntegral;
    private TextView mTvScore;
    private LinearLayout mLlMineCollect;
    private LinearLayout mLlIntegral;
    private LinearLayout mLlFeedBack;
    private LinearLayout mLlExpression;
    private LinearLayout mLlExchangeGift;
    private LinearLayout mLlClearCache;
    /**
     * Holds the text from localUtil.getCacheSize(). It is set once in initView and set again only
     * after the cache is cleared.
     */
    TextView mTvCacheSize;
    private LinearLayout mRlSetting;
    private com.rey.material.widget.RelativeLayout mRlSee;

    private LogoutDialog logoutDialog;

    /**
     * Set in onAttach. It builds every Intent here and is the Glide context in setUnLogin.
     */
    private Context mContext;

    /**
     * Created in getLayoutResId from the application instance, and read in initView and by the
     * clear-cache click.
     */
    LocalUtil localUtil;

    /**
     * Only the "LOGOUT" action changes anything. Any other action that reaches this receiver is
     * ignored.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            //如果是退出登录的广播
            if ("LOGOUT".equals(intent.getAction())) {
                setUnLogin();
            }
        }
    };

    /**
     * Resets only the header: the login prompt text, the hidden score row and the un_login avatar.
     * The sex marker and the score text keep their last values.
     */
    private void setUnLogin() {
        mTvName.setText("登录 / 注册");
        mLlMineIntegral.setVisibility(View.GONE);
        Glide.with(mContext).load(R.mipmap.un_login).into(mImgAvatar);
    }

    // 注册广播
    private void registerBroadcastReceiver() {
        // The filter holds just "LOGOUT", so this receiver hears only that action.
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("LOGOUT");
        //注册广播
        getActivity().registerReceiver(mBroadcastReceiver, myIntentFilter);
    }

    @Override
    protected int getLayoutResId() {
        // localUtil is created here because initView calls localUtil.getCacheSize(), so it has to
        // exist before initView runs.
        localUtil = new LocalUtil(AppApplication.getInstance());
        return R.layout.fragment_mine ;
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    protected void initView(View view) {
        mImgAvatar = view.findViewById(R.id.img_avatar);
        mRlHead = view.findViewById(R.id.rl_head);
        mTvName = view.findViewById(R.id.tv_name);
        mImgSex = view.findViewById(R.id.img_sex);
        mRlSign = view.findViewById(R.id.rl_sign);
        mLlMineIntegral = view.findViewById(R.id.ll_mine_integral);
        mTvScore = view.findViewById(R.id.tv_score);
        mLlMineCollect = view.findViewById(R.id.ll_mine_collect);
        mLlIntegral = view.findViewById(R.id.ll_integral);
        mLlFeedBack = view.findViewById(R.id.ll_feed_back);
        mLlExpression = view.findViewById(R.id.ll_expression);
        mLlExchangeGift = view.findViewById(R.id.ll_exchange_gift);
        mLlClearCache = view.findViewById(R.id.ll_clear_cathe);
        mRlSetting = view.findViewById(R.id.rl_setting);
        mTvCacheSize = view.findViewById(R.id.tv_cache_size);
        mTvCacheSize.setText(localUtil.getCacheSize());
        mRlSee = view.findViewById(R.id.rl_see);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void addListeners() {

        // Pairs with unregisterReceiver in onDestroy. The receiver lives on the host activity, not
        // on the fragment's views.
        registerBroadcastReceiver();
        //更换头像
        mImgAvatar.setOnClickListener(view -> {
            // An empty token means not logged in. A logged-in tap opens the profile editor with
            // the side animation, and a logged-out tap opens login with the up-down animation.
            if(PreferenceUtil.getToken().length() != 0){
                startActivity(new Intent(mContext, UserUpdateActivity.class));
                activityAnimationOpen();
            }else {
                startActivity(new Intent(mContext, LoginActivity.class));
                activityAnimationOpenUpDown();
            }
        });

        //更换头像
        mRlHead.setOnClickListener(view -> {
            // The token check is the same as for the avatar, but on the logged-out path this
            // handler also finishes the host activity, which the avatar handler does not.
            if(PreferenceUtil.getToken().length() != 0){
                startActivity(new Intent(mContext, UserUpdateActivity.class));
                activityAnimationOpen();
            }else {
                startActivity(new Intent(mContext, LoginActivity.class));
                activityAnimationOpenUpDown();
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });

        //签到
        mRlSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //签到
                startActivity(new Intent(mContext, SignActivity.class));
                activityAnimationOpen();
            }
        });

        //我的收藏
        mLlMineCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //我的收藏
                startActivity(new Intent(mContext, MineCollectActivity.class));
                activityAnimationOpen();
            }
        });
        //我的积分
        mLlIntegral.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //我的积分
                startActivity(new Intent(mContext, MineIntegralActivity.class));
                activityAnimationOpen();
            }
        });
        //我的积分
        mLlMineIntegral.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //我的积分
                startActivity(new Intent(mContext, MineIntegralActivity.class));
                activityAnimationOpen();
            }
        });


        //意见反馈
        mLlFeedBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //意见反馈
                startActivity(new Intent(mContext, FeedBackActivity.class));
                activityAnimationOpen();
            }
        });
        //表情制作
        mLlExpression.setOnClickListener(new View.OnClickListener() {
            // chooseImg(201) passes 201 as the picker request code. Because the picker starts from
            // getActivity(), the result comes back with that code.
            @Override
            public void onClick(View view) {
                //表情制作
                chooseImg(201);
            }
        });
        //兑换礼品
        mLlExchangeGift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //兑换礼品
                startActivity(new Intent(mContext, ExchangeGiftActivity.class));
                activityAnimationOpen();
            }
        });
        //清除本地缓存
        mLlClearCache.setOnClickListener(view -> {
            //清除本地缓存
            localUtil.clearAppCache();
            // Besides localUtil.clearAppCache, four named subfolders of the internal files
            // directory are deleted. Each path is the files directory, File.separator, then the
            // folder name.
            FileUtil.deleteDirWihtFile(new File(AppApplication.getInstance().getApplicationContext().getFilesDir().getAbsolutePath()+ File.separator+"JCamera"));
            FileUtil.deleteDirWihtFile(new File(AppApplication.getInstance().getApplicationContext().getFilesDir().getAbsolutePath()+ File.separator+"Valberex"));
            FileUtil.deleteDirWihtFile(new File(AppApplication.getInstance().getApplicationContext().getFilesDir().getAbsolutePath()+ File.separator+"ACutImg"));
            FileUtil.deleteDirWihtFile(new File(AppApplication.getInstance().getApplicationContext().getFilesDir().getAbsolutePath()+ File.separator+"ValberexDis"));
            // The size label is read again 1000 ms later through a Runnable posted on
            // mLlClearCache, so the update runs on the UI thread after the deletes.
            mLlClearCache.postDelayed(() -> mTvCacheSize.setText(localUtil.getCacheSize()),1000);
        });

        mRlSee.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onClick(View view) {

            }
        });
        //设置
        mRlSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //设置
                startActivity(new Intent(mContext, SettingActivity.class));
                activityAnimationOpen();
            }
        });
    }

    //获取本地版本号
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private  String getVersionName(Activity context) {
        // The package manager comes from the host activity, and requireNonNull throws if the
        // fragment is detached. The package name comes from the context argument. A versionName of
        // "1.2" returns "v1.2".
        PackageManager packageManager = Objects.requireNonNull(getActivity()).getPackageManager();
        PackageInfo packInfo;
        try {
            packInfo = packageManager.getPackageInfo(context.getPackageName(),0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            packInfo = null;
        }
        return "v"+ packInfo.versionName;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so returning from the profile editor or login shows fresh data.
        // The result arrives through onGetUserInfoSuccess or onUnLogin.
        presenter.getUserInfo();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Keeps the attach context for building intents and for Glide in setUnLogin.
        mContext = context;
    }

    @Override
    protected MinePresenter createPresenter() {
        return new MinePresenter();
    }


    /**
     * Opens a single-image picker that offers the camera, shows images and no videos, and loads
     * thumbnails with GlideLoader. TYPE becomes the request code.
     */
    private void chooseImg( int TYPE) {
        //选择图片
        ImagePicker.getInstance()
                .setTitle("选择图片")//设置标题
                .showCamera(true)//设置是否显示拍照按钮
                .showImage(true)//设置是否展示图片
                .showVideo(false)//设置是否展示视频
                .setMaxCount(1)//设置最大选择图片数目
                .setImageLoader(new GlideLoader())//设置自定义图片加载器
                .start(getActivity(), TYPE);//TYPE为回调onActivityResult的请求码
    }


    //注销广播
    @Override
    public void onDestroy() {
        super.onDestroy();
        // When the fragment is no longer attached to an activity, no unregister call is made.
        if (getActivity() != null) getActivity().unregisterReceiver(mBroadcastReceiver);
    }

    @Override
    public void onGetUserInfoSuccess(UserInfo userInfo) {
        Log.i("TAG", "onGetUserInfoSuccess: "+userInfo.toString());
        //保存名字头像
        PreferenceUtil.setHead(userInfo.getHeadImg());
        PreferenceUtil.setNickName(userInfo.getNickName());
        PreferenceUtil.setScore(userInfo.getScore());
        PreferenceUtil.setSex(userInfo.getSex());

        RequestOptions options = new RequestOptions().placeholder(R.mipmap.dog_icon);
        // An empty head path loads ic_logo, and any other value is loaded as the image source,
        // with dog_icon shown until it arrives. Glide is bound to the application, not the
        // fragment.
        Glide.with(AppApplication.getInstance()).load(PreferenceUtil.getHead().length()==0 ? R.mipmap.ic_logo : PreferenceUtil.getHead()).apply(options).into(mImgAvatar);
        // Falls back to the stored user name when the nickname is empty.
        mTvName.setText(PreferenceUtil.getNickName().length()!=0 ? PreferenceUtil.getNickName() : PreferenceUtil.getUserName());
        mTvScore.setText(PreferenceUtil.getScore()+"");
        // A score of 0 hides the score row. A score of 15 shows "15" and makes the row visible.
        mLlMineIntegral.setVisibility(PreferenceUtil.getScore()==0 ? View.GONE : View.VISIBLE);
        // The marker is selected for every sex value except 2: a value of 1 selects it and 2
        // clears it.
        mImgSex.setSelected(!(PreferenceUtil.getSex() == 2));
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
        // Same reset as the LOGOUT broadcast.
        setUnLogin();
    }
}
