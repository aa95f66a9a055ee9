/*
 * Lets the user edit an existing pet and submit it through PetEditPresenter. initData reads the
 * pet id and asks the presenter for the detail, which arrives in onGetPetDetailSuccess and fills
 * the form, the view tags and upImgMap. The pickers, the photo slots and the vaccine, case and
 * kind screens write their results back into the views and upImgMap through onActivityResult. The
 * action button reads everything back from the views, checks it, splits the photos into existing
 * remote URLs and new local files, and calls presenter.Edit. onEditSuccess closes the screen.
 */
package com.valberex.youpet.activity.pet;

import android.content.Intent;
import android.util.Log;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.valberex.youpet.R;
import com.valberex.youpet.activity.add.PetKindsActivity;
import com.valberex.youpet.contract.PetEditContract;
import com.valberex.youpet.model.Pet;
import com.valberex.youpet.model.PetAdd;
import com.valberex.youpet.model.PetList;
import com.valberex.youpet.presenter.PetEditPresenter;
import com.valberex.youpet.utils.GlideLoader;
import com.valberex.youpet.utils.TimeUtil;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bumptech.glide.Glide;
import com.brabevex.base.BaseMVPActivity;
import com.brabevex.util.ToastUtil;
import com.lcw.library.imagepicker.ImagePicker;
import com.rey.material.widget.LinearLayout;
import com.rey.material.widget.TextView;
import com.veldatia.util.AESUtil;

import dev.utils.app.ClickUtils;
import dev.utils.app.KeyBoardUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.jetbrains.annotations.NotNull;

/**
 * @Description: 编辑宠物
 */
@Route(path = "/pet/PetEditActivity")
public class PetEditActivity extends BaseMVPActivity<PetEditPresenter> implements PetEditContract.View {

    private LinearLayout mLlBack;
    private LinearLayout mLlAction;
    private EditText mEtNickName;
    private ImageView mImgFrontAll, mImgSideAll, mImgFrontFace;
    private LinearLayout mLlType, mLlKind, mLlSex, mLlBirth, mLlSterilization,mLlVaccines,mLlCases;
    private android.widget.TextView mTvCases,mTvVaccines;
    private android.widget.TextView mTvType, mTvKind, mTvSex, mTvBirth, mTvSterilization;
    private TextView mTvAction;
    private OptionsPickerView pvTypeOptions;
    private OptionsPickerView pvSexOptions;
    private OptionsPickerView pvSterilizationOptions;
    private String id;
    /**
     * Reused on every submit, so fields set by an earlier tap stay set on the next one.
     */
    private PetAdd pet = new PetAdd();
    /**
     * Maps the three type labels shown in the UI to the type codes "dog", "cat" and "cattle". The
     * submit handler uses it, and onGetPetDetailSuccess does the reverse mapping by hand.
     */
    private Map<String, String> types = new HashMap<>();
    /**
     * Multipart file parts for one submit. The handler clears it before refilling, so parts from a
     * failed earlier tap are not sent twice.
     */
    List<MultipartBody.Part> imgs = new ArrayList<>();
    /**
     * Request codes for the vaccine and case editors. The photo slots use 201 to 203 and the kind
     * picker uses 204, so these must not collide with them.
     */
    private int VACCINES = 401, CASES = 402;
    /**
     * Photo slot key ("FRONT_ALL", "SIDE_ALL" or "FRONT_FACE") mapped to either a remote URL from
     * the detail or a local path from the image picker. Writing a key again replaces that slot's
     * photo.
     */
    private Map<String, String> upImgMap = new HashMap<>();

    @Override
    protected PetEditPresenter createPresenter() {
        return new PetEditPresenter();
    }

    @Override
    protected void initData() {
        super.initData();
        id = getIntent().getStringExtra("ID");
        types.put("萌狗", "dog");
        types.put("萌猫", "cat");
        types.put("萌牛", "cattle");
        // Requires the "ID" extra. The form stays empty until the presenter answers through
        // onGetPetDetailSuccess.
        presenter.getPetDetail(id);
    }

    @Override
    protected void initView() {
        mLlVaccines = findViewById(R.id.ll_vaccines);
        mTvVaccines = findViewById(R.id.tv_vaccines);
        mLlCases = findViewById(R.id.ll_cases);
        mTvCases = findViewById(R.id.tv_cases);
        mLlBack = findViewById(com.brabevex.R.id.ll_back);
        mLlAction = findViewById(R.id.ll_action);
        mEtNickName = findViewById(R.id.et_nick_name);
        mImgFrontAll = findViewById(R.id.img_front_all);
        mImgSideAll = findViewById(R.id.img_side_all);
        mImgFrontFace = findViewById(R.id.img_front_face);
        mLlType = findViewById(R.id.ll_type);
        mTvType = findViewById(R.id.tv_type);
        mLlKind = findViewById(R.id.ll_kind);
        mTvKind = findViewById(R.id.tv_kind);
        mLlSex = findViewById(R.id.ll_sex);
        mTvSex = findViewById(R.id.tv_sex);
        mLlBirth = findViewById(R.id.ll_birth);
        mTvBirth = findViewById(R.id.tv_birth);
        mLlSterilization = findViewById(R.id.ll_sterilization);
        mTvSterilization = findViewById(R.id.tv_sterilization);
        mTvAction = findViewById(R.id.tv_action);
        // Reuses the add-pet layout, so the action label is switched to the update text here.
        mTvAction.setText("更新");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_pet_add;
    }

    @Override
    protected void addListeners() {

        mLlBack.setOnClickListener(v -> {
            finish();
            activityAnimationCloseUpDown();
        });

        mLlVaccines.setOnClickListener(v -> {
            // Sends the current trimmed text for editing. VaccinesActivity returns the new text
            // under "content" with RESULT_OK, and onActivityResult handles it under VACCINES.
            startActivityForResult(new Intent(mContext, VaccinesActivity.class).putExtra("content", mTvVaccines.getText().toString().trim().length() == 0 ? "" : mTvVaccines.getText().toString().trim()), VACCINES);
        });

        mLlCases.setOnClickListener(v -> {
            startActivityForResult(new Intent(mContext, CasesActivity.class).putExtra("content", mTvCases.getText().toString().trim().length() == 0 ? "" : mTvCases.getText().toString().trim()), CASES);

        });

        // Each slot opens the single-image picker with its own request code, and onActivityResult
        // routes that code back to the matching ImageView and upImgMap key.
        mImgFrontAll.setOnClickListener(v -> chooseImg(201));
        mImgSideAll.setOnClickListener(v -> chooseImg(202));
        mImgFrontFace.setOnClickListener(v -> chooseImg(203));

        mLlType.setOnClickListener(v -> {
            ArrayList<String> list = new ArrayList<>();
            list.add("萌狗");
            list.add("萌猫");
            list.add("萌牛");
            // The list order fixes the index stored in mTvType's tag: 0 for dog, 1 for cat, 2 for
            // cattle. This matches the tags set in onGetPetDetailSuccess.
            showPvOptions(pvTypeOptions, list, mTvType);
        });

        mLlKind.setOnClickListener(v -> {
            // Passes the displayed type label so the kind list can match it. The chosen PetList
            // returns under "kind" with request code 204.
            startActivityForResult(new Intent(mContext, PetKindsActivity.class).putExtra("TYPE", mTvType.getText().toString()), 204);
        });

        mLlSex.setOnClickListener(v -> {
            ArrayList<String> list = new ArrayList<>();
            list.add("公");
            list.add("母");
            showPvOptions(pvSexOptions, list, mTvSex);
        });


        mLlBirth.setOnClickListener(v -> {
            KeyBoardUtils.closeKeyboard(this);
            Calendar start = Calendar.getInstance();
            // Birth dates can be picked from 80 years ago up to now, and the picker opens on
            // today.
            start.add(Calendar.YEAR, -80);
            Calendar end = Calendar.getInstance();
            Date date = end.getTime();

            TimePickerView pvTime = new TimePickerBuilder(this, (selectedDate, v1) -> {


                // Only the formatted string is kept, and it is submitted later exactly as it
                // appears in mTvBirth.
                String dateStr = TimeUtil.date2String(selectedDate);
                mTvBirth.setText(dateStr);

            })
                    .setTitleSize(20)
                    .setOutSideCancelable(false)
                    .setRangDate(start, end)
                    .setDate(end)
                    .setTitleColor(getResources().getColor(R.color.text_black_666))
                    .setSubmitColor(getResources().getColor(R.color.text_blue))
                    .setCancelColor(getResources().getColor(R.color.text_black_999))
                    .build();
            pvTime.show();
        });

        mLlSterilization.setOnClickListener(v -> {
            ArrayList<String> list = new ArrayList<>();
            list.add("是");
            list.add("否");
            showPvOptions(pvSterilizationOptions, list, mTvSterilization);
        });

        // Validation stops at the first failure with a toast: empty nickname, then missing kind
        // id, then fewer than three photo slots.
        mLlAction.setOnClickListener(v -> {
            pet.setId(id);
            String nickName = mEtNickName.getText().toString().trim();
            if (nickName.length() == 0) {
                ToastUtil.show(mContext, "请输入宠物昵称");
                return;
            }
            pet.setNickName(nickName);

            if (imgs.size() != 0) imgs.clear();
            // The old-URL list is built anew on each tap, so a retry does not repeat earlier URLs.
            pet.setOldImgUrls("");
            // Any text other than the male label, including an empty one, is sent as 2.
            pet.setSex(mTvSex.getText().toString().equals("公") ? 1 : 2);
            pet.setSterilization(mTvSterilization.getText().toString().equals("是"));
            // Gives null if mTvType holds none of the three known labels, for example when the
            // detail carried an unknown type.
            pet.setType(types.get(mTvType.getText().toString()));
            pet.setBirth(mTvBirth.getText().toString());
            pet.setVaccines(mTvVaccines.getText().toString().trim());
            pet.setCases(mTvCases.getText().toString().trim());
            String kindId = (String) mTvKind.getTag();
            if (kindId == null) {
                ToastUtil.show(mContext, "请选择宠物种类");
                return;
            }

            pet.setKindId(kindId);
            pet.setSource("android");
            // The signature covers the nickname and kind id joined with no separator, so it must
            // be computed after both are set.
            pet.setSign(AESUtil.encrypt(pet.getNickName() + pet.getKindId()));
            Set<String> strings = upImgMap.keySet();
            // Keys only ever come from the three fixed slot names, so a size below 3 means at
            // least one slot has no photo.
            if (strings.size() < 3) {
                ToastUtil.show(mContext, "请添加照片");
                return;
            }
            // 网络图片作为旧地址提交，本地图片作为文件上传
            for (String key : strings) {
                String img = upImgMap.get(key);
                if (img == null) return;
                // Values containing "https" are treated as already-uploaded photos and appended to
                // the comma-separated old URL list. For example, two remote slots give
                // "urlA,urlB". Every other value is read as a local file path.
                if (img.contains("https")) {
                    if (pet.getOldImgUrls().length() == 0)
                        pet.setOldImgUrls(upImgMap.get(key));
                    else
                        pet.setOldImgUrls(pet.getOldImgUrls() + "," + upImgMap.get(key));
                } else {
                    File file = new File(img);
                    final RequestBody body = RequestBody.create(MediaType.parse("application/octet-stream"), file);
                    String fileName = file.getName();
                    Log.i("ContentValues", "onNext upImgList: " + fileName);
                    // Each new file goes in the "imgs" form field under its own file name, sent as
                    // raw octet-stream.
                    MultipartBody.Part part = MultipartBody.Part.createFormData("imgs", fileName, body);
                    imgs.add(part);
                }
            }


            showLoadingView("更新中......");
            if (imgs.size() == 0) {
                // When every photo is remote, one text part named "imgs" with value "null_text" is
                // added, so the request always carries at least one imgs part.
                MultipartBody.Part part = MultipartBody.Part.createFormData("imgs", "null_text");
                imgs.add(part);
                presenter.Edit(pet, imgs);
            } else {
                presenter.Edit(pet, imgs);
            }

        });
    }

    /**
     * Builds the picker on first use. The selection callback writes both the chosen label and its
     * index into the target view, and the index is then used as the preselection.
     */
    private void showPvOptions(OptionsPickerView pvOptions, ArrayList<String> list, android.widget.TextView view) {
        if (pvOptions == null) {
            pvOptions = new OptionsPickerBuilder(this, (options1, option2, options3, v) -> {
                Log.i("ContentValues", "onOptionsSelect: " + options1 + " " + option2 + " " + options3);
                view.setText(list.get(options1));
                view.setTag(options1);
            })
                    .setTitleColor(getResources().getColor(R.color.text_black_666))
                    .setSubmitColor(getResources().getColor(R.color.text_blue))
                    .setCancelColor(getResources().getColor(R.color.text_black_999))
                    .build();
        }
        KeyBoardUtils.closeKeyboard(this);
        // The tag holds the last chosen index, set here or by onGetPetDetailSuccess. Without a tag
        // the picker starts on the first option.
        pvOptions.setSelectOptions(view.getTag() == null ? 0 : (int) view.getTag());
        pvOptions.setPicker(list);
        pvOptions.show();
    }

    private void chooseImg(int requestCode) {
        // Ignores rapid repeat taps so the picker is not opened twice.
        if (ClickUtils.isFastDoubleClick()) return;
        ImagePicker.getInstance()
                .setTitle("选择图片")                   // 设置标题
                .showCamera(true)                       // 设置是否显示拍照按钮
                .showImage(true)                        // 设置是否展示图片
                .showVideo(false)                      // 设置是否展示视频
                .setMaxCount(1)                         // 设置最大选择图片数目
                .setImageLoader(new GlideLoader())          // 设置自定义图片加载器
                .start(this, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning here on null data skips every branch below.
        if (data == null) return;
        if (requestCode == CASES && resultCode == RESULT_OK) {
            String content = data.getStringExtra("content");
            if (content == null) return;
            mTvCases.setText(content);
        }
        if (requestCode == VACCINES && resultCode == RESULT_OK) {
            String content = data.getStringExtra("content");
            if (content == null) return;
            mTvVaccines.setText(content);

        }
        // Unlike the other branches, this one does not check resultCode and assumes "kind" is
        // present.
        if (requestCode == 204) {
            PetList kind = (PetList) data.getSerializableExtra("kind");
            mTvKind.setText(kind.getName());
            mTvKind.setTag(kind.getId());
        }

        if (requestCode == 201 && resultCode == RESULT_OK) setImage(data, mImgFrontAll, "FRONT_ALL");
        if (requestCode == 202 && resultCode == RESULT_OK) setImage(data, mImgSideAll, "SIDE_ALL");
        if (requestCode == 203 && resultCode == RESULT_OK) setImage(data, mImgFrontFace, "FRONT_FACE");
    }

    private void setImage(@NotNull Intent data, ImageView view, String type) {
        // The picker is limited to one image (setMaxCount(1)), so only the first entry of
        // "selectItems" is used.
        List<String> stringArrayList = data.getStringArrayListExtra("selectItems");
        Glide.with(mContext).load(stringArrayList.get(0)).into(view);
        upImgMap.put(type, stringArrayList.get(0));
    }

    @Override
    protected void onResume() {
        super.onResume();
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
        hideLoadingView();
    }

    @Override
    public void onEditSuccess() {
        finish();
        activityAnimationCloseUpDown();
    }

    @Override
    public void onGetPetDetailSuccess(Pet detail) {
        Log.i("ContentValues", "onGetPetDetailSuccess: " + detail);
        // Sets the label and the picker index tag together. An unknown type leaves both unset.
        switch (detail.getType()) {
            case "dog":
                mTvType.setText("萌狗");
                mTvType.setTag(0);
                break;
            case "cat":
                mTvType.setText("萌猫");
                mTvType.setTag(1);
                break;
            case "cattle":
                mTvType.setText("萌牛");
                mTvType.setTag(2);
                break;
        }
        mEtNickName.setText(detail.getNickName());
        // Places the cursor after the loaded nickname.
        mEtNickName.setSelection(detail.getNickName().length());
        mTvBirth.setText(detail.getBirth());
        mTvVaccines.setText(detail.getVaccines());
        mTvCases.setText(detail.getCases());
        mTvSterilization.setText(detail.isSterilization() ? "是" : "否");
        mTvSterilization.setTag(detail.isSterilization() ? 0 : 1);
        mTvSex.setText(detail.getSex() == 1 ? "公" : "母");
        // Converts the sex code to its picker index: 1 (male) becomes 0 and 2 becomes 1.
        mTvSex.setTag(detail.getSex() - 1);
        mTvKind.setText(detail.getKind());
        mTvKind.setTag(detail.getKindId());
        mTvAction.setTag(detail.getKindId());

        List<String> imgs = detail.getImgs();
        // Remote photos are loaded into the slots only when exactly three are returned. Otherwise
        // upImgMap stays empty and the user must pick all three before submitting.
        if (imgs.size() != 3) return;
        // The detail's image order is taken as front full body, side full body, then front face.
        upImgMap.put("FRONT_ALL", imgs.get(0));
        Glide.with(mContext).load(imgs.get(0)).placeholder(R.mipmap.place0).into(mImgFrontAll);
        upImgMap.put("SIDE_ALL", imgs.get(1));
        Glide.with(mContext).load(imgs.get(1)).placeholder(R.mipmap.place1).into(mImgSideAll);
        upImgMap.put("FRONT_FACE", imgs.get(2));
        Glide.with(mContext).load(imgs.get(2)).placeholder(R.mipmap.place2).into(mImgFrontFace);


    }
}
