/*
 * Binds each FeedBack record to one row, showing its times, question and answer, and hides the
 * answer block when no answer has been given yet.
 */
package com.valberex.youpet.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.valberex.youpet.R;
import com.valberex.youpet.model.FeedBack;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brabevex.util.utils.PreferenceUtil;
import com.squareup.picasso.Picasso;

import java.util.List;

public class FeedBackRecordAdapter extends BaseQuickAdapter<FeedBack,BaseViewHolder> {

    public FeedBackRecordAdapter(int layoutResId, @Nullable List<FeedBack> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FeedBack item) {
        helper.setText(R.id.tv_create_time,item.getCreateTime())
                .setText(R.id.tv_question,item.getQuestion())
                .setText(R.id.tv_update_time,item.getUpdateTime())
                .setText(R.id.tv_user_name,item.getUserName().length()==0? PreferenceUtil.getNickName():item.getUserName())
                .setText(R.id.tv_answer,item.getAnswer());
        // The avatar always comes from the stored head image rather than from the record, with the
        // logo shown while it loads.
        Picasso.with(mContext).load(PreferenceUtil.getHead().length() == 0 ? null : PreferenceUtil.getHead()).placeholder(R.mipmap.ic_logo).into((ImageView) helper.getView(R.id.img_head));
        if (item.getAnswer().length()==0){
            helper.getView(R.id.ll_answer).setVisibility(View.GONE);
        }else {
            helper.getView(R.id.ll_answer).setVisibility(View.VISIBLE);
        }
    }
}
