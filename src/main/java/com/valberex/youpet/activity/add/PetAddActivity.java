/*
 * Collects a new pet's profile on one form and submits it through PetAddPresenter. Tapping a row
 * opens an option picker, a date picker, the photo picker or another activity. Results come back
 * through onActivityResult and are kept in the views: TextView text, TextView tags (the selected
 * index or the chosen kind id), and the upImgMap of photo paths. On submit, the listener copies
 * that view state into the shared PetAdd object, turns the three stored photo paths into multipart
 * parts, shows a loading view and calls presenter.add. The presenter then answers through
 * hideLoading, showError or onAddSuccess, and onAddSuccess closes the screen.
 */
package com.valberex.youpet.activity.add;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.valberex.youpet.AppApplication;
import com.valberex.youpet.activity.pet.CasesActivity;
import com.valberex.youpet.activity.pet.VaccinesActivity;
import com.valberex.youpet.contract.PetAddContract;
import com.valberex.youpet.model.PetAdd;
import com.valberex.youpet.model.PetList;
import com.valberex.youpet.presenter.PetAddPresenter;
import com.valberex.youpet.utils.GlideLoader;
import com.valberex.youpet.utils.TimeUtil;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bumptech.glide.Glide;
import com.brabevex.R;
import com.brabevex.base.BaseMVPActivity;
import com.brabevex.util.ToastUtil;
import com.lcw.library.imagepicker.ImagePicker;
import com.rey.material.widget.LinearLayout;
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
 * Description : 添加宠物
 */
@Route(path = "/add/PetAddActivity")
public class PetAddActivity extends BaseMVPActivity<PetAddPresenter> implements PetAddContract.View {


    private LinearLayout mLlBack;
    private LinearLayout mLlAction;//提交
    private EditText mEtNickName;
    private ImageView mImgFrontAll;//正面全身照
    private ImageView mImgSideAll;//侧面全身照
    private ImageView mImgFrontFace;//正面显脸照
    private LinearLayout mLlType;//类型
    private TextView mTvType;
    private LinearLayout mLlKind;//品种
    private TextView mTvKind;
    private LinearLayout mLlSex;//性别
    private TextView mTvSex;
    private LinearLayout mLlBirth;//出生日期
    TextView mTvBirth;
    private LinearLayout mLlSterilization;//是否绝育
    private TextView mTvSterilization;
    private LinearLayout mLlVaccines;//疫苗接种
    private TextView mTvVaccines;
    private LinearLayout mLlCases;//病例
    private TextView mTvCases;

    /**
     * A single PetAdd is reused for every submit; each tap overwrites its fields from the views
     * before the request is sent.
     */
    private PetAdd pet = new PetAdd();
    private OptionsPickerView pvTypeOptions;//宠物类型选择器
    private OptionsPickerView pvSexOptions;//性别选择器
    private OptionsPickerView pvSterilizationOptions;//是否绝育选择器
    /**
     * Maps the labels offered by the type picker to the type codes sent to the server, e.g. "萌猫"
     * becomes "cat". A label outside these keys, including an empty type row, yields null.
     */
    private Map<String, String> types = new HashMap<>();
    /**
     * Rebuilt from upImgMap on every submit, so parts from an earlier tap never pile up.
     */
    List<MultipartBody.Part> imgs = new ArrayList<>();//发送到服务器的图片数组
    String dir = AppApplication.getInstance().getApplicationContext().getFilesDir().getAbsolutePath() + File.separator + "img";

    /**
     * These request codes must differ from each other, from the photo codes 201–203 and from the
     * kind code 204, because onActivityResult tells results apart by code.
     */
    private int VACCINES = 401;//疫苗接种
    private int CASES = 402;//病例
    /**
     * Keyed by slot name (FRONT_ALL, SIDE_ALL, FRONT_FACE) with the local path of the picked
     * image. Picking again for a slot replaces its path, so the map never holds more than three
     * entries.
     */
    private Map<String, String> upImgMap = new HashMap<>();//上传图片的Map

    @Override
    protected PetAddPresenter createPresenter() {
        return new PetAddPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return com.valberex.youpet.R.layout.activity_pet_add;
    }

    @Override
    protected void initData() {
        super.initData();
        types.put("萌狗", "dog");
        types.put("萌猫", "cat");
        types.put("萌牛", "cattle");
    }

    @Override
    protected void initView() {
        mLlBack = findViewById(R.id.ll_back);
        mLlAction = findViewById(com.valberex.youpet.R.id.ll_action);
        mEtNickName = findViewById(com.valberex.youpet.R.id.et_nick_name);
        mImgFrontAll = findViewById(com.valberex.youpet.R.id.img_front_all);
        mImgSideAll = findViewById(com.valberex.youpet.R.id.img_side_all);
        mImgFrontFace = findViewById(com.valberex.youpet.R.id.img_front_face);
        mLlType = findViewById(com.valberex.youpet.R.id.ll_type);
        mTvType = findViewById(com.valberex.youpet.R.id.tv_type);
        mLlKind = findViewById(com.valberex.youpet.R.id.ll_kind);
        mTvKind = findViewById(com.valberex.youpet.R.id.tv_kind);
        mLlSex = findViewById(com.valberex.youpet.R.id.ll_sex);
        mTvSex = findViewById(com.valberex.youpet.R.id.tv_sex);
        mLlBirth = findViewById(com.valberex.youpet.R.id.ll_birth);
        mTvBirth = findViewById(com.valberex.youpet.R.id.tv_birth);

        mLlSterilization = findViewById(com.valberex.youpet.R.id.ll_sterilization);
        mTvSterilization = findViewById(com.valberex.youpet.R.id.tv_sterilization);
        mLlVaccines = findViewById(com.valberex.youpet.R.id.ll_vaccines);
        mTvVaccines = findViewById(com.valberex.youpet.R.id.tv_vaccines);
        mLlCases = findViewById(com.valberex.youpet.R.id.ll_cases);
        mTvCases = findViewById(com.valberex.youpet.R.id.tv_cases);
    }

    @Override
    protected void addListeners() {
        mLlBack.setOnClickListener(view -> {
            finish();
            activityAnimationCloseUpDown();
        });
        //疫苗接种
        mLlVaccines.setOnClickListener(view -> {
            // Passes the current text as "content" so the editor opens with what was entered
            // before; an empty or blank row sends "".
            startActivityForResult(new Intent(mContext, VaccinesActivity.class).
                    putExtra("content", mTvVaccines.getText().toString().trim().length() != 0 ? mTvVaccines.getText().toString().trim() : ""), VACCINES);
        });
        mLlCases.setOnClickListener(view -> {
            startActivityForResult(new Intent(mContext, CasesActivity.class).
                    putExtra("content", mTvCases.getText().toString().trim().length() != 0 ? mTvCases.getText().toString().trim() : ""), CASES);
        });

        //选择宠物照片
        mImgFrontAll.setOnClickListener(view -> {
            // Each photo slot has its own request code so onActivityResult knows which ImageView
            // and upImgMap key to fill.
            chooseImg(201);
        });
        mImgSideAll.setOnClickListener(view -> {
            chooseImg(202);
        });
        mImgFrontFace.setOnClickListener(view -> {
            chooseImg(203);
        });
        //选择宠物类型
        mLlType.setOnClickListener(view -> {
            final ArrayList<String> list = new ArrayList<>();
            list.add("萌狗");
            list.add("萌猫");
            list.add("萌牛");
            // List order fixes the indexes stored as tags, while the submit looks up the type code
            // by label in types, so labels here must match those keys.
            showPvOptions(pvTypeOptions, list, mTvType);
        });
        //选择宠物品种
        mLlKind.setOnClickListener(view -> {
            //跳转到品种选择页
            if (mTvType.getText().toString().length() != 0) {
                // The kind page loads kinds for the chosen type label, so a type must be picked
                // first; the chosen kind comes back under request code 204.
                startActivityForResult(new Intent(mContext, PetKindsActivity.class).
                        putExtra("TYPE", mTvType.getText().toString()), 204);
            } else {
                ToastUtil.showToast("请先选择类型");
            }
        });
        //选择宠物性别
        mLlSex.setOnClickListener(view -> {
            final ArrayList<String> list = new ArrayList<>();
            list.add("公");
            list.add("母");
            showPvOptions(pvSexOptions, list, mTvSex);
        });
        //选择出生日期
        mLlBirth.setOnClickListener(view -> {
            KeyBoardUtils.closeKeyboard(this);
            Calendar startDate = Calendar.getInstance();
            // The picker range runs from 80 years before today up to today and opens on today, so
            // a future birth date can't be picked.
            startDate.add(Calendar.YEAR, -80);

            Calendar endDate = Calendar.getInstance();
            Date date = endDate.getTime();
            TimePickerView pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {//选中事件回调
                    // The text produced by TimeUtil.date2String is later sent unchanged as the
                    // birth field.
                    String birthText = TimeUtil.date2String(date);
                    mTvBirth.setText(birthText);
                }
            })
                    .setTitleSize(20)
                    .setOutSideCancelable(false)
                    .setRangDate(startDate, endDate)
                    .setDate(endDate)
                    .setTitleColor(getResources().getColor(com.valberex.youpet.R.color.text_black_666))
                    .setSubmitColor(getResources().getColor(com.valberex.youpet.R.color.text_blue))
                    .setCancelColor(getResources().getColor(com.valberex.youpet.R.color.text_black_999))
                    .build();
            pvTime.show();
        });
        //选择是否结绝育
        mLlSterilization.setOnClickListener(view -> {
            final ArrayList<String> list = new ArrayList<>();
            list.add("是");
            list.add("否");
            showPvOptions(pvSterilizationOptions, list, mTvSterilization);
        });
        //提交
        mLlAction.setOnClickListener(view -> {
            // Nickname is the only field checked before the PetAdd is filled; an empty or
            // whitespace-only entry stops the submit here.
            String nickNamee = mEtNickName.getText().toString().trim();
            if (nickNamee.length() == 0) {
                ToastUtil.show(mContext, "请输入宠物昵称");
                return;
            } else {
                pet.setNickName(nickNamee);
            }
            if (imgs.size() != 0) imgs.clear();
            // Only the exact text "公" gives 1, so a row reading "母" or still empty gives 2.
            // Likewise sterilization is true only for the exact text "是".
            pet.setSex(mTvSex.getText().toString().equals("公") ? 1 : 2);
            pet.setSterilization(mTvSterilization.getText().toString().equals("是"));
            // Looks up the label shown in the type row, so an unpicked type gives a null type.
            pet.setType(types.get(mTvType.getText().toString()));
            pet.setBirth(mTvBirth.getText().toString());
            pet.setVaccines(mTvVaccines.getText().toString().trim());
            pet.setCases(mTvCases.getText().toString().trim());
            // The kind id lives in the kind row's tag, set when PetKindsActivity returns a kind; a
            // null tag means no kind is picked for the current type.
            String tag = (String) mTvKind.getTag();
            if (tag != null) {
                pet.setKindId(tag);
                pet.setSource("android");
                // The sign is AESUtil.encrypt applied to the nickname and kind id joined, e.g.
                // nickname "Lucky" with kind id "12" encrypts "Lucky12".
                pet.setSign(AESUtil.encrypt(pet.getNickName() + pet.getKindId()));
                Set<String> strings = upImgMap.keySet();
                // upImgMap holds one entry per filled slot, so fewer than three keys means at
                // least one of the three photos is missing, and nothing is sent.
                if (strings.size() < 3) {
                    ToastUtil.show(mContext, "请添加照片");
                    return;
                }
                for (String key : strings) {
                    String imgUrl = upImgMap.get(key);
                    File file = new File(imgUrl);
                    // Each file is sent as an octet-stream part under the same form field name
                    // "imgs" with its own file name. Part order follows the HashMap key set, not
                    // the slot order.
                    RequestBody requestBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
                    String fileName = file.getName();
                    Log.i("ContentValues", "onNext upImgList: " + fileName);
                    MultipartBody.Part part = MultipartBody.Part.createFormData("imgs", fileName, requestBody);
                    imgs.add(part);
                }
                // The loading view stays until the presenter calls hideLoading or showError.
                showLoadingView("新建中......");
                presenter.add(pet, imgs);
            } else {
                ToastUtil.show(mContext, "请选择宠物种类");
            }
        });
    }

    /**
     * 展示选项选择器，并把选中项写入对应的TextView
     */
    private void showPvOptions(OptionsPickerView pvOptions, final ArrayList<String> list, final TextView mTv) {
        // The selection callback writes into the mTv and list given here, so each picker built
        // binds to one row and its option list.
        if (pvOptions == null) {
            pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {//选中事件回调
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    Log.i("ContentValues", "onOptionsSelect: " + options1 + " " + options2 + " " + options3);
                    // When the type changes to a different index, the chosen kind belonged to the
                    // old type, so the kind row is cleared. E.g. tag 0 ("萌狗") followed by picking
                    // index 1 ("萌猫") empties the kind row.
                    if (mTv.getId() == mTvType.getId() && mTv.getTag() != null) {
                        if ((int) mTv.getTag() != options1) {
                            mTvKind.setTag(null);
                            mTvKind.setText("");
                        }
                    }
                    mTv.setText(list.get(options1));
                    // Storing the index lets the next opening start on the current choice and lets
                    // the type check above detect a change.
                    mTv.setTag(options1);
                }
            })
                    .setTitleColor(getResources().getColor(com.valberex.youpet.R.color.text_black_666))
                    .setSubmitColor(getResources().getColor(com.valberex.youpet.R.color.text_blue))
                    .setCancelColor(getResources().getColor(com.valberex.youpet.R.color.text_black_999))
                    .build();
        }
        KeyBoardUtils.closeKeyboard(this);
        // Opens on the stored index, or on the first option when nothing has been chosen yet.
        pvOptions.setSelectOptions(mTv.getTag() == null ? 0 : (int) mTv.getTag());
        pvOptions.setPicker(list);
        pvOptions.show();
    }

    /**
     * 选择照片
     */
    private void chooseImg(int mRequestCode) {

        // Ignores rapid repeated taps so the image picker isn't started twice.
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
        ImagePicker.getInstance()
                .setTitle("选择图片")//设置标题
                .showCamera(true)//设置是否显示拍照按钮
                .showImage(true)//设置是否展示图片
                .showVideo(false)//设置是否展示视频
                .setMaxCount(1)//设置最大选择图片数目
                .setImageLoader(new GlideLoader())//设置自定义图片加载器
                .start(this, mRequestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without an Intent carries nothing to read, so every branch below is skipped.
        if (data == null) return;
        if (requestCode == CASES && resultCode == RESULT_OK) {
            String stringExtra = data.getStringExtra("content");
            if (stringExtra == null) return;
            mTvCases.setText(stringExtra);
        }
        if (requestCode == VACCINES && resultCode == RESULT_OK) {
            String stringExtra = data.getStringExtra("content");
            if (stringExtra == null) return;
            mTvVaccines.setText(stringExtra);
        }
        // Kind results are matched on request code alone. PetKindsActivity replies with result
        // code 204 and the chosen PetList under "kind".
        if (requestCode == 204) {
            PetList listBean = (PetList) data.getSerializableExtra("kind");
            mTvKind.setText(listBean.getName());
            // The kind id goes into the tag, which the submit listener reads as kindId.
            mTvKind.setTag(listBean.getId());
        }

        if (requestCode == 201 && resultCode == RESULT_OK) {
            setImage(data,mImgFrontAll,"FRONT_ALL");
        }
        if (requestCode == 202 && resultCode == RESULT_OK) {
            setImage(data,mImgSideAll,"SIDE_ALL");
        }
        if (requestCode == 203 && resultCode == RESULT_OK) {
            setImage(data,mImgFrontFace,"FRONT_FACE");
        }
    }

    /**
     * Takes the first path from the picker's "selectItems" list (max count is 1), shows it in the
     * slot's ImageView with Glide, and records it under the slot key for upload.
     */
    private void setImage(@NotNull Intent data, ImageView mImg,String key) {
        List<String> mList = data.getStringArrayListExtra("selectItems");
        Glide.with(mContext).load(mList.get(0)).into(mImg);
        upImgMap.put(key,mList.get(0));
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
    public void onAddSuccess() {
        // Closes the form once the presenter reports that the pet was added.
        finish();
    }
}
