/*
 * Stand-in for ImagePicker 2.2.x (com.lcw.library.imagepicker): the image loader the app plugs in
 * (GlideLoader) to draw grid cells and the full-size preview.
 */
package com.lcw.library.imagepicker.utils;

import android.widget.ImageView;

public interface ImageLoader {
    void loadImage(ImageView imageView, String imagePath);

    void loadPreImage(ImageView imageView, String imagePath);

    void clearMemoryCache();
}
