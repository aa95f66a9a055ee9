/*
 * Loads an image into an ImageView with Glide, showing a placeholder until the load finishes and
 * letting Glide's AUTOMATIC disk cache strategy choose what to cache.
 */
package com.valberex.youpet.utils;

import android.content.Context;
import android.widget.ImageView;

import com.valberex.youpet.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

public class GlideUtils {

    /**
     * Integer overload, which Glide treats as a resource id, with the dog_icon mipmap as
     * placeholder.
     */
    public static void showBannerImage(Context context, ImageView imageView, Integer resId) {
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.dog_icon)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        Glide.with(context).load(resId)
                .apply(options)
                .into(imageView);
    }

    /**
     * String overload, used for image URLs, with a plain color placeholder instead of an icon.
     */
    public static void showBannerImage(Context context, ImageView imageView, String url) {
        RequestOptions options = new RequestOptions()
                .placeholder(R.color.gray_7fa)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        Glide.with(context).load(url)
                .apply(options)
                .into(imageView);
    }
}
