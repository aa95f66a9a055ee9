/*
 * Binds each Pet to one row: nickname, type and kind as text, the head image, and an icon that
 * marks the pet's authentication status.
 */
package com.valberex.youpet.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.valberex.youpet.R;
import com.valberex.youpet.model.Pet;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brabevex.widget.CircleImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class IntegralPayAdapter extends BaseQuickAdapter<Pet,BaseViewHolder> {


    public IntegralPayAdapter(int layoutResId, @Nullable List<Pet> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, Pet item) {

        holder.setText(R.id.tv_name,item.getNickName())
                .setText(R.id.tv_type,item.getType())
                .setText(R.id.tv_kind,item.getKind());

        // An empty head image address loads the bundled pet_cat image directly; otherwise that
        // image only serves as the placeholder while the remote one loads.
        if (item.getHeadImg().length()!=0){
            Picasso.with(mContext).load(item.getHeadImg()).placeholder(R.mipmap.pet_cat).into((CircleImageView) holder.getView(R.id.img_head));
        }else {
            Picasso.with(mContext).load(R.mipmap.pet_cat).into((CircleImageView) holder.getView(R.id.img_head));
        }

        // Status codes 0, 1 and 2 select the un_attestated, attestating and attestated icons, in
        // that order.
        switch (item.getAuthStatus()){
            case 0:
                ((ImageView)holder.getView(R.id.img_attestation_status)).setImageResource(R.mipmap.un_attestated);
                break;
            case 1:
                ((ImageView)holder.getView(R.id.img_attestation_status)).setImageResource(R.mipmap.attestating);
                break;
            case 2:
                ((ImageView)holder.getView(R.id.img_attestation_status)).setImageResource(R.mipmap.attestated);
                break;
        }
    }
}
