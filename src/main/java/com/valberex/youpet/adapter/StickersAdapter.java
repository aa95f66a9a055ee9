/*
 * Lists sticker images given as Integer values handed straight to Glide, and reports a tap on a
 * sticker by its layout position through an optional OnItemClickListener.
 */
package com.valberex.youpet.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.valberex.youpet.R;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

//表情贴纸列表
public class StickersAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {
    public StickersAdapter(int layoutResId, @Nullable List<Integer> data) {
        super(layoutResId, data);
    }

    private OnItemClickListener onItemClickListener;

    @Override
    protected void convert(BaseViewHolder helper, Integer item) {
        // Glide takes an Integer model as a resource id, so each item must be a drawable resource
        // id rather than an index or code.
        Glide.with(mContext).load(item).into((ImageView) helper.getView(R.id.img_sticker));
        helper.getView(R.id.img_sticker).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // The position is read at click time; the caller maps it back to its own
                    // sticker list, and with a null listener the tap is ignored.
                    onItemClickListener.onItemClick(helper.getLayoutPosition());
                }
            }
        });
    }

    public void setOnItemClickListener(StickersAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
