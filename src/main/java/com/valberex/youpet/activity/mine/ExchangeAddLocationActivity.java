/*
 * Collects a shipping address for redeeming one gift and submits the exchange through the
 * presenter. The gift arrives as the serializable "GIFT" extra. The consignee and phone can be
 * typed or filled from a picked contact, the region comes from a province/city/district wheel, and
 * the detailed address is typed. The contacts permission is requested when the layout is
 * requested, ahead of any contact pick. A successful exchange callback shows a toast and closes
 * the screen.
 */
package com.valberex.youpet.activity.mine;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.provider.ContactsContract;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.valberex.youpet.R;
import com.valberex.youpet.contract.ExchangeAddLocationContract;
import com.valberex.youpet.model.Gift;
import com.valberex.youpet.presenter.ExchangeAddLocationPresenter;
import com.brabevex.base.BaseMVPActivity;
import com.brabevex.util.ToastUtil;
import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;
import com.lljjcoder.style.citylist.Toast.ToastUtils;
import com.lljjcoder.style.citypickerview.CityPickerView;
import com.rey.material.widget.LinearLayout;
import com.veldatia.util.AESUtil;

import dev.utils.app.KeyBoardUtils;

@Route(path = "/mine/ExchangeAddLocationActivity")
public class ExchangeAddLocationActivity extends BaseMVPActivity<ExchangeAddLocationPresenter> implements ExchangeAddLocationContract.View {
    /**
     * Wheel picker for the region. It is initialised with this activity in getLayoutResId, and
     * selectAddress reconfigures it each time it opens.
     */
    CityPickerView mPicker = new CityPickerView();
    private EditText mEtConsignee;
    private com.rey.material.widget.TextView mTvContact;
    private EditText mEtPhone;
    private TextView mTvCity;
    private com.rey.material.widget.TextView mTvLocation;
    private EditText mEtAddress;
    private com.rey.material.widget.TextView mTvExchange;
    /**
     * The gift to redeem, read from the "GIFT" extra in initData. It is null if the extra is
     * absent, and the exchange button then reports it with a toast instead of submitting.
     */
    private Gift gift;
    /**
     * Request code for the contacts permission prompt; onRequestPermissionsResult compares against
     * it.
     */
    private final int GET_PERMISSION_REQUEST = 100;
    private LinearLayout mLlBack;

    @Override
    protected int getLayoutResId() {
        // Besides returning the layout, this prepares the picker and asks for the contacts
        // permission, so both happen once per creation of the screen.
        mPicker.init(this);
        getPermissions();
        return R.layout.activity_exchange_add_location;
    }


    @Override
    protected ExchangeAddLocationPresenter createPresenter() {
        return new ExchangeAddLocationPresenter();
    }


    @Override
    protected void initData() {
        super.initData();
        gift = (Gift) getIntent().getSerializableExtra("GIFT");
    }


    @Override
    protected void initView() {
        mLlBack = findViewById(R.id.ll_back);
        mEtConsignee = findViewById(R.id.et_consignee);
        mTvContact = findViewById(R.id.tv_contact);
        mEtPhone = findViewById(R.id.et_phone);
        mTvCity = findViewById(R.id.tv_city);
        mTvLocation = findViewById(R.id.tv_location);
        mEtAddress = findViewById(R.id.et_address);
        mTvExchange = findViewById(R.id.tv_exchange);
    }

    @Override
    protected void addListeners() {
        mLlBack.setOnClickListener(view -> {
            finish();
            activityAnimationClose();
        });
        // Opens the system contact chooser. Request code 205 is what onActivityResult matches to
        // read the chosen contact.
        mTvContact.setOnClickListener(view -> {
            Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
            startActivityForResult(intent, 205);
        });
        mTvCity.setOnClickListener(view -> {
            // Hides the soft keyboard first so it does not cover the picker wheel.
            KeyBoardUtils.closeKeyboard(this);
            selectAddress();
        });
        // Fields are checked in screen order, and the first empty one stops the submit with its
        // own toast. The gift null check runs only after all four fields pass.
        mTvExchange.setOnClickListener(view -> {
            String consignee = mEtConsignee.getText().toString().trim();
            if (consignee.length() == 0) {
                ToastUtil.showToast("请填写收货人");
                return;
            }
            // Inner spaces are removed too, so a number filled from contacts such as "1 2 3" is
            // sent as "123".
            String phone = mEtPhone.getText().toString().trim().replace(" ", "");
            if (phone.length() == 0) {
                ToastUtil.showToast("请输入电话号码");
                return;
            }
            String location = mTvCity.getText().toString().trim();
            if (location.length() == 0) {
                ToastUtil.showToast("请选择省市区");
                return;
            }
            String address = mEtAddress.getText().toString().trim();
            if (address.length() == 0) {
                ToastUtil.showToast("请填写详细地址");
                return;
            }
            // The clock is read once and the value is used both as its own argument and inside the
            // encrypted string, so the two always match. For example, phone "123" and time T give
            // an encrypted input of "123" followed by the digits of T.
            long time = System.currentTimeMillis();
            if (gift == null) {
                ToastUtil.showToast("该礼品不存在");
                return;
            }
            presenter.giftExchange(gift.getId(), 1, consignee, phone, location, address, time, AESUtil.encrypt(phone + time));
        });
    }


    /**
     * Builds the wheel's look and behaviour fresh on each open, then shows it. All three columns
     * wrap around, and seven rows are visible.
     */
    private void selectAddress() {
        CityConfig cityConfig = new CityConfig.Builder()
                .title("选择城市")
                .titleTextSize(18)
                .titleTextColor("#585858")
                .titleBackgroundColor("#E9E9E9")
                .confirTextColor("#1ACFBD")
                .confirmText("确认")
                .confirmTextSize(16)
                .cancelTextColor("#333333")
                .cancelTextSize(16)
                .showBackground(true)
                .visibleItemsCount(7)
                .provinceCyclic(true)
                .cityCyclic(true)
                .districtCyclic(true)
                .setLineHeigh(5)
                .build();
        mPicker.setConfig(cityConfig);
        mPicker.setOnCityItemClickListener(new OnCityItemClickListener() {
            @Override
            public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                // The three names are joined with no separator, so A, B and C give "ABC", and that
                // text is what the exchange button reads as the region.
                Log.i("TAG", "onSelected: " + province + city + district);
                //省市区
                mTvCity.setText(province.getName() + city.getName() + district.getName());
            }

            @Override
            public void onCancel() {
                // Cancelling leaves any earlier region text in place.
                ToastUtils.showLongToast(mContext, "已取消");
            }
        });
        mPicker.showCityPicker();
    }



    private void getPermissions() {
        // Runtime permission prompts exist only from API 23; below that, the install-time grant
        // applies.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.READ_CONTACTS},
                        GET_PERMISSION_REQUEST);
            }
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == GET_PERMISSION_REQUEST) {
            // An empty result array skips the check entirely.
            if (grantResults.length >= 1) {
                // Only READ_CONTACTS is requested, so grantResults normally has one entry and the
                // second and third checks evaluate false. A denial shows a toast pointing the user
                // to the system permission settings.
                boolean locationPermission = grantResults[0] != PackageManager.PERMISSION_GRANTED;
                boolean phonePermission = grantResults.length > 1 && grantResults[1] != PackageManager.PERMISSION_GRANTED;
                boolean storagePermission = grantResults.length > 2 && grantResults[2] != PackageManager.PERMISSION_GRANTED;

                // 是否提示手动授权
                if (locationPermission || phonePermission || storagePermission) {
                    Toast.makeText(ExchangeAddLocationActivity.this, "请到设置-权限管理中开启", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick returns no data and is ignored here; resultCode itself is not checked.
        if (data == null)
            return;
        //处理返回的data,获取选择的联系人信息
        if (requestCode == 205) {
            ContentResolver contentResolver = getContentResolver();
            // The returned URI points at one contact row. Its display name fills the consignee
            // field, and the cursor is placed at the end of the name.
            Cursor contactCursor = contentResolver.query(data.getData(), null, null, null, null);
            contactCursor.moveToFirst();

            //获得联系人的名字
            String userName = contactCursor.getString(contactCursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
            mEtConsignee.setText(userName);
            mEtConsignee.setSelection(userName.length());


            // The contact's _ID is then used to find its phone rows in a second query.
            String contactId = contactCursor.getString(contactCursor.getColumnIndex(ContactsContract.Contacts._ID ));

            //获取拿到的这个联系人的电话号码
            // The phone rows need the contacts permission; without it only the picked row can be
            // read, so the phone field keeps its text.
            Cursor phone = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED ? null
                    : contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{contactId}, null);
            // Every phone row overwrites the phone field, so for a contact with two numbers the
            // second one returned ends up in the field. With no numbers, the field keeps its
            // previous text.
            while (phone != null && phone.moveToNext()) {
                String userNumber = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                 Log.i("TAG", "onActivityResult: " + data.toString() + "userName" + userName+"contactId"+contactId+"phone"+phone+"userNumber"+userNumber);
                mEtPhone.setText(userNumber + "");
                mEtPhone.setSelection((userNumber + "").length());
            }
            contactCursor.close();
            if (phone != null) phone.close();
        }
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

    }

    @Override
    public void onGiftExchangeSuccess() {
        ToastUtil.showToast("礼品兑换成功");
        finish();
    }

    @Override
    public void showError() {

    }
}
