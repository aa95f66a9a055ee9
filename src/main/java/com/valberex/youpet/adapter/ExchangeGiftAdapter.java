/*
 * Binds each Gift to one list row: name, score and remaining count as text, and the picture loaded
 * from its URL with Picasso.
 */
package com.valberex.youpet.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.valberex.youpet.R;
import com.valberex.youpet.model.Gift;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ExchangeGiftAdapter extends BaseQuickAdapter<Gift,BaseViewHolder> {


    public ExchangeGiftAdapter(int layoutResId, @Nullable List<Gift> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Gift item) {
        // Concatenating the score with an empty string makes it text, so setText does not take the
        // int as a string resource id.
        helper.setText(R.id.tv_gift_name,item.getName())
                .setText(R.id.tv_score,""+item.getScore())
                .setText(R.id.tv_surplus_count,"剩余"+item.getSurplusCount()+"份");
        Picasso.with(mContext).load(item.getUrl()).into((ImageView) helper.getView(R.id.img));
    }
}
