/*
 * Image loader for the image picker: thumbnails and previews load through Glide, previews without
 * a placeholder so the picked photo shows at full size.
 */
package com.valberex.youpet.utils;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lcw.library.imagepicker.utils.ImageLoader;
import com.valberex.youpet.AppApplication;
import com.valberex.youpet.R;

public class GlideLoader implements ImageLoader {

    @Override
    public void loadImage(ImageView imageView, String imagePath) {
        Glide.with(imageView.getContext()).load(imagePath)
                .apply(new RequestOptions().centerCrop().placeholder(R.color.gray_7fa))
                .into(imageView);
    }

    @Override
    public void loadPreImage(ImageView imageView, String imagePath) {
        Glide.with(imageView.getContext()).load(imagePath).into(imageView);
    }

    @Override
    public void clearMemoryCache() {
        // Glide requires the main thread here.
        Glide.get(AppApplication.getInstance()).clearMemory();
    }
}
