/*
 * Binds one HomeBanner to a banner page layout. initView looks up the image and caption views in
 * the item layout. updateUI loads the banner image by URL through GlideUtils, using the context
 * kept from the constructor, and sets the caption.
 */
package com.valberex.youpet.utils;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valberex.youpet.R;
import com.valberex.youpet.model.HomeBanner;
import com.bigkoo.convenientbanner.holder.Holder;

public class BannerHolderView extends Holder<HomeBanner>{

    private ImageView mImage;
    private TextView mText;
    private Context mContext;

    public BannerHolderView(View itemView, Context context) {
        super(itemView);
        mContext = context;
    }

    @Override
    protected void initView(View itemView) {
        mImage = itemView.findViewById(R.id.image_banner);
        mText = itemView.findViewById(R.id.text_banner);
    }

    @Override
    public void updateUI(HomeBanner data) {
        GlideUtils.showBannerImage(mContext, mImage, data.getImgUrl());
        mText.setText(data + "");
    }
}
