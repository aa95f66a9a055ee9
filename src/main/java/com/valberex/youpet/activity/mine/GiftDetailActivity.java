/*
 * Shows one gift from the points store: its name, points cost, remaining count and a single-image
 * banner, all read from the Gift passed in the "GIFT" intent extra. The exchange button passes
 * that same Gift on to ExchangeAddLocationActivity and closes this screen, unless the stored user
 * score is below the gift's cost, in which case the button is dimmed and relabelled.
 * onActivityResult also handles request code 0 by reading a picked contact's name and phone
 * numbers through the contacts provider and logging them.
 */
package com.valberex.youpet.activity.mine;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.valberex.youpet.model.Gift;
import com.valberex.youpet.utils.PetDetailHolderView;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.brabevex.R;
import com.brabevex.base.BaseActivity;
import com.brabevex.util.utils.PreferenceUtil;
import com.rey.material.widget.LinearLayout;
import com.rey.material.widget.TextView;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/mine/GiftDetailActivity")
public class GiftDetailActivity extends BaseActivity {

    private LinearLayout mLlBack;
    /**
     * The banner is typed to String because every page is an image URL.
     */
    private ConvenientBanner<String> mConvenient;
    /**
     * Backing list for the banner pages; setBanner empties it before each use.
     */
    private List<String> bannerModelList = new ArrayList<>();
    private android.widget.TextView mTvPosition;
    private android.widget.TextView mTvGiftName;
    private android.widget.TextView mTvScore;
    private android.widget.TextView mTvSurplusCount;
    private com.rey.material.widget.TextView mTvExchange;
    private Gift gift;

    @Override
    protected void initData() {
        super.initData();
        // If the extra is missing, gift stays null and every text view keeps its layout default.
        gift = (Gift) getIntent().getSerializableExtra("GIFT");
        Log.i("TAG", "initData: "+gift);
        if (gift != null) {
            mTvGiftName.setText(gift.getName());
            // The score is joined to an empty string because setText with a bare int would be read
            // as a string resource id.
            mTvScore.setText("" + gift.getScore());
            mTvSurplusCount.setText("剩余" + gift.getSurplusCount() + "份");
            setBanner(gift.getUrl());
        }

    }

    @Override
    protected void initView() {
        mLlBack = findViewById(R.id.ll_back);
        mConvenient = findViewById(com.valberex.youpet.R.id.convenient);
        mTvPosition = findViewById(com.valberex.youpet.R.id.tv_position);
        mTvGiftName = findViewById(com.valberex.youpet.R.id.tv_gift_name);
        mTvScore = findViewById(com.valberex.youpet.R.id.tv_score);
        mTvSurplusCount = findViewById(com.valberex.youpet.R.id.tv_surplus_count);
        mTvExchange = findViewById(com.valberex.youpet.R.id.tv_exchange);

    }


    /**
     * Puts the gift's single image URL into the page list and gives the banner a holder creator
     * that builds a PetDetailHolderView from the item_pet_detail_view layout for each page.
     */
    private void setBanner(String imageUrl) {
        if (bannerModelList.size() != 0) {
            bannerModelList.clear();
        }
        bannerModelList.add(imageUrl);
        mConvenient.setPages(new CBViewHolderCreator() {
            @Override
            public Holder createHolder(View itemView) {
                // The holder receives this activity as its context.
                return new PetDetailHolderView(itemView, GiftDetailActivity.this);
            }

            @Override
            public int getLayoutId() {
                return com.valberex.youpet.R.layout.item_pet_detail_view;
            }
        }, bannerModelList);
    }

    @Override
    protected void addListeners() {
        mLlBack.setOnClickListener(v -> {
            finish();
            activityAnimationClose();
        });
        // Forwards the same Gift object to the next screen and finishes this one, so going back
        // from the address screen skips this detail page.
        mTvExchange.setOnClickListener(v -> {
            startActivity(new Intent(mContext, ExchangeAddLocationActivity.class).putExtra("GIFT",gift));
            activityAnimationOpen();
            finish();
        });

        // Example: a stored score of 80 and a gift costing 100 gives 80 < 100, so the button is
        // made unclickable, drawn at half opacity and its text replaced; with a null gift the
        // check is skipped and the button stays active.
        if (gift !=null && PreferenceUtil.getScore() < gift.getScore()){
            mTvExchange.setClickable(false);
            mTvExchange.setAlpha(0.5f);
            mTvExchange.setText("您的积分不足");
        }




    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 is the contact-pick result; a null Intent means nothing was returned and
        // the method ends before calling super.
        if (requestCode == 0 ){
            if (data == null){
                return;
            }
            ContentResolver contentResolver = getContentResolver();
            // 拿到通讯录uri
            Uri contactData = data.getData();
            // 数据库遍历
            @SuppressLint("Recycle")
            Cursor cursor = getContentResolver()
                    .query(contactData, null, null, null, null);
            // Only the first row of the returned contact URI is read, for its display name and row
            // id.
            cursor.moveToFirst();
            String username = cursor.getString(cursor
                    .getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
            String contactId = cursor.getString(cursor
                    .getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID));
            // The phone table is then searched with the contact id as a bound selection argument,
            // and every matching number is logged.
            Cursor phone = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{contactId}, null);
            while (phone.moveToNext()) {
                String userNumber = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                Log.i("TAG", "onActivityResult: "+ data.toString()+"username"+username+"contactId"+contactId+"phone"+phone+"userNumber"+userNumber);
            }
            cursor.close();
            phone.close();
        }

        // Reached for every request code except a 0 result with null data.
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    protected int getLayoutResId() {
        return com.valberex.youpet.R.layout.activity_gift_detail;
    }
}
