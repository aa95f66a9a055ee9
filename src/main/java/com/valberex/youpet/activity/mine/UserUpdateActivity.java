/*
 * Edits the user's profile: nickname, sex and avatar, prefilled from PreferenceUtil. Choosing an
 * avatar is a two-step activity chain: the image picker returns under request code 201, its first
 * path goes to UCrop under UCrop.REQUEST_CROP, and the cropped file's Uri is kept in resultUri. On
 * submit the presenter is called with a multipart avatar when resultUri is set and without one
 * otherwise; on success the returned UserInfo is written back to preferences and the screen closes.
 */
package com.valberex.youpet.activity.mine;

import static android.content.ContentValues.TAG;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.valberex.youpet.R;
import com.valberex.youpet.contract.UserUpdateContract;
import com.valberex.youpet.presenter.UserUpdatePresenter;
import com.valberex.youpet.utils.GlideLoader;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.brabevex.base.BaseMVPActivity;
import com.brabevex.util.ToastUtil;
import com.brabevex.util.utils.PreferenceUtil;
import com.brabevex.widget.CircleImageView;
import com.lcw.library.imagepicker.ImagePicker;
import com.rey.material.widget.LinearLayout;
import com.veldatia.bean.UserInfo;
import com.yalantis.ucrop.UCrop;

import dev.utils.app.ClickUtils;
import dev.utils.app.KeyBoardUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

@Route(path = "/mine/UserUpdateActivity")
public class UserUpdateActivity extends BaseMVPActivity<UserUpdatePresenter> implements UserUpdateContract.View {
    private RelativeLayout mRlNoData;
    private LinearLayout mLlBack;
    private CircleImageView mImgHead;
    private ImageView mImgEdit;
    private EditText mEtNickName;
    private TextView mTvSex;
    private com.rey.material.widget.TextView mTvUpdate;
    private OptionsPickerView pvSexOptions;
    /**
     * Stays null until a crop finishes, and that decides whether submit sends the avatar.
     */
    private Uri resultUri;

    @Override
    protected UserUpdatePresenter createPresenter() {
        return new UserUpdatePresenter();
    }

    @Override
    protected void initData() {
        super.initData();
        // The saved nickname is filled in only when non-empty, with the cursor put at its end.
        if (PreferenceUtil.getNickName().length() != 0) {
            mEtNickName.setText(PreferenceUtil.getNickName());
            mEtNickName.setSelection(PreferenceUtil.getNickName().length());
        }
        // Stored sex 2 shows "女"; any other value, including an unset one, shows "男".
        mTvSex.setText(PreferenceUtil.getSex() == 2 ? "女" : "男");
        // An empty stored head URL falls back to the app logo resource.
        Glide.with(mContext).load(PreferenceUtil.getHead().length() == 0 ? R.mipmap.ic_logo : PreferenceUtil.getHead()).into(mImgHead);
    }

    @Override
    protected void initView() {
        mRlNoData = findViewById(R.id.rl_un_login);
        mLlBack = findViewById(R.id.ll_back);
        mImgHead = findViewById(R.id.img_head);
        mImgEdit = findViewById(R.id.img_edit);
        mEtNickName = findViewById(R.id.et_nick_name);
        mTvSex = findViewById(R.id.tv_sex);
        mTvUpdate = findViewById(R.id.tv_update);
    }

    @Override
    protected void addListeners() {
        mLlBack.setOnClickListener(v -> {
            finish();
            activityAnimationClose();
        });

        mImgHead.setOnClickListener(v -> {
            // Both the avatar and the edit icon start the picker with request code 201, which
            // onActivityResult matches.
            chooseImg(201);
        });
        mImgEdit.setOnClickListener(v -> {
            chooseImg(201);
        });

        mTvSex.setOnClickListener(v -> {

            KeyBoardUtils.closeKeyboard(UserUpdateActivity.this);
            // Option order matters: index 0 is "男" and index 1 is "女", and the picker stores the
            // chosen index as the view's tag.
            ArrayList<String> sexData = new ArrayList<>();
            sexData.add("男");
            sexData.add("女");
            showPvOptions(pvSexOptions, sexData, mTvSex);

        });

        mTvUpdate.setOnClickListener(v -> {
            // The nickname is trimmed, so a name of only spaces counts as empty and is rejected.
            String nickName = mEtNickName.getText().toString().trim();
            if (nickName.length() == 0) {
                ToastUtil.showToast("请输入用户昵称");
                return;
            }
            String sex = mTvSex.getText().toString();
            if (sex.length() == 0) {
                ToastUtil.showToast("请输入用户昵称");
                return;
            }
            // Null means no new avatar, so the no-head update is used.
            MultipartBody.Part part = null;

            // The cropped file is read from resultUri's path and sent as form field "img" with
            // type application/octet-stream under its file name.
            if (resultUri != null) {
                Log.i(TAG, "onClick resultUri: " + resultUri.getPath());
                File file = new File(resultUri.getPath());
                RequestBody image = RequestBody.create(MediaType.parse("application/octet-stream"), file);
                part = MultipartBody.Part.createFormData("img", file.getName(), image);
            }
            showLoadingView("玩命更新中......");
            if (part != null) {
                // Sex text "男" maps to 1 and anything else to 2, matching the mapping used when
                // prefilling.
                presenter.userUpdate(nickName, "男".equals(sex) ? 1 : 2, part);
            } else {
                presenter.userUpdateNoHead(nickName, "男".equals(sex) ? 1 : 2);

            }


        });

    }

    /**
     * Builds an options picker when the one passed in is null; its select callback writes the
     * chosen string into the text view and the chosen index into its tag.
     */
    private void showPvOptions(OptionsPickerView pvOptions, final ArrayList<String> list, TextView textView) {
        if (pvOptions == null) {
            pvOptions = new OptionsPickerBuilder(UserUpdateActivity.this,
                    (options1, options2, options3, v) -> {
                        Log.i(TAG, "onOptionsSelect: " + options1 + " " + options2 + " " + options3);
                        textView.setText(list.get(options1));
                        textView.setTag(options1);
                    })
                    .setTitleColor(getResources().getColor(R.color.text_black_666))//标题文字颜色
                    .setSubmitColor(getResources().getColor(R.color.text_blue))//确定按钮文字颜色
                    .setCancelColor(getResources().getColor(R.color.text_black_999))//取消按钮文字颜色
                    .build();
        }

        // The tag holds the last chosen index, so reopening preselects it; with no tag yet, index
        // 0 is preselected.
        pvOptions.setSelectOptions(textView.getTag() == null ? 0 : (int) textView.getTag());
        pvOptions.setPicker(list);
        pvOptions.show();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_user_update;
    }

    private void chooseImg(int requestCode) {

        // A fast repeated tap returns early so the picker is not opened twice.
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
        // Limited to one image, with the camera option shown and videos hidden, and images loaded
        // through GlideLoader.
        ImagePicker.getInstance().setTitle("选择图片").showCamera(true).
                showImage(true).showVideo(false).setMaxCount(1).
                setImageLoader(new GlideLoader()).start(UserUpdateActivity.this, requestCode);
    }

    private void crop(String imgPath, int requestCode) {
        // UCrop reads the picked image through a file Uri built from its path.
        File file = new File(imgPath);
        Uri sourceUri = Uri.fromFile(file);
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA);
        long time = System.currentTimeMillis();
        // The output name comes from the current time in yyyyMMdd_HHmmss form, so each crop writes
        // a new file and does not overwrite an earlier one.
        String timeData = format.format(new Date(time));

        File cacheDir = getCacheDir();
        // Cropped images go into the app's cache directory with a .jpg suffix.
        File outFile = new File(cacheDir, timeData + ".jpg");
        Uri destinationUri = Uri.fromFile(outFile);
        // A 10:10 ratio fixes the crop to a square.
        UCrop uCrop = UCrop.of(sourceUri, destinationUri).withAspectRatio(10, 10);//进行宽高的等比例缩放
        UCrop.Options options = new UCrop.Options();
        //UI
        options.setToolbarColor(getResources().getColor(R.color.text_blue));//toolBar背景
        options.setStatusBarColor(getResources().getColor(R.color.text_blue));//statusBar背景

        options.setActiveControlsWidgetColor(getResources().getColor(R.color.text_blue));

        // 设置图片为圆形的
        options.setCircleDimmedLayer(true);
        //图片压缩质量
        options.setCompressionQuality(100);

        // Options must be applied before start, since start launches the crop screen.
        uCrop.withOptions(options);
        uCrop.start(UserUpdateActivity.this, requestCode);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null Intent, as when the picker or cropper returns without data, ends handling here.
        if (data == null){
            return;
        }
        // Picker result: the first entry of "selectItems" is sent on to cropping with request code
        // UCrop.REQUEST_CROP.
        if (requestCode == 201 && resultCode == RESULT_OK) {
            String imgPath = data.getStringArrayListExtra("selectItems").get(0);
            crop(imgPath,UCrop.REQUEST_CROP);
        }

        // Crop result: the output Uri is kept for submit and shown at once in the avatar view.
        if (requestCode == UCrop.REQUEST_CROP && resultCode == RESULT_OK) {
            resultUri = UCrop.getOutput(data);
            Glide.with(UserUpdateActivity.this).load(resultUri).into(mImgHead);
        }
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
        hideLoadingView();
    }

    @Override
    public void showError() {

    }

    @Override
    public void onUserUpdateSuccess(UserInfo userInfo) {
        // Preferences are updated from the server's reply rather than from the typed values, so
        // the rest of the app sees what the server stored.
        PreferenceUtil.setHead(userInfo.getHeadImg());
        PreferenceUtil.setSex(userInfo.getSex());
        PreferenceUtil.setUserName(userInfo.getUserName());
        PreferenceUtil.setNickName(userInfo.getNickName());
        PreferenceUtil.setScore(userInfo.getScore());

        // The screen closes only on success; the failure callbacks here leave the form open.
        finish();
        activityAnimationClose();
    }

    @Override
    public void onUnLogin() {

    }

}
