/*
 * Shows one day per cell: the date value as text, with both the date label and the sticker image
 * put into the selected state when that day has been signed.
 */
package com.valberex.youpet.adapter;

import androidx.annotation.Nullable;

import com.valberex.youpet.R;
import com.valberex.youpet.model.Sign;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

//签到日期列表
public class SignAdapter extends BaseQuickAdapter<Sign, BaseViewHolder> {
    public SignAdapter(int layoutResId, @Nullable List<Sign> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, Sign item) {
        holder.setText(R.id.tv_date, item.getDate() + "");
        // The same flag drives both views and is set on every bind, so a reused cell never keeps
        // the state of the day it showed before.
        holder.getView(R.id.tv_date).setSelected(item.isSign());
        holder.getView(R.id.img_sticker).setSelected(item.isSign());
    }
}
