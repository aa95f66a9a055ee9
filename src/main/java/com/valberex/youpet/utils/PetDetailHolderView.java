/*
 * Binds one image address string to a pet detail slide. initView finds the image and text views in
 * the item layout. updateUI loads the string into the image through GlideUtils with its gray
 * placeholder and leaves the text view as it is.
 */
package com.valberex.youpet.utils;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valberex.youpet.R;
import com.bigkoo.convenientbanner.holder.Holder;

public class PetDetailHolderView extends Holder<String>{

    private ImageView mImage;
    private TextView mText;
    private Context mContext;

    public PetDetailHolderView(View itemView, Context context) {
        super(itemView);
        mContext = context;
    }

    @Override
    protected void initView(View itemView) {
        mImage = itemView.findViewById(R.id.img);
        mText = itemView.findViewById(R.id.tv);
    }

    @Override
    public void updateUI(String data) {
        GlideUtils.showBannerImage(mContext, mImage, data);
    }
}
