/*
 * Viewer loader that fetches the image with Glide and hands each stage to the callback.
 */
package com.valberex.youpet.view.imagewatcher;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public class GlideSimpleLoader implements ImageWatcherHelper.Loader {

    @Override
    public void load(Context context, Uri uri, final ImageWatcherHelper.LoadCallback callback) {
        // Glide.with(context) ties the request to that context's lifecycle. The CustomTarget is
        // built without a size, so Glide loads the image at its original size.
        Glide.with(context).load(uri).into(new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                callback.onResourceReady(resource);
            }

            @Override
            public void onLoadStarted(@Nullable Drawable placeholder) {
                // No placeholder is requested, so this drawable can be null, which clears the page
                // image while the loading view is shown.
                callback.onLoadStarted(placeholder);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                // No error drawable is requested either, so a failed load passes null and leaves
                // the page image empty.
                callback.onLoadFailed(errorDrawable);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }
}
