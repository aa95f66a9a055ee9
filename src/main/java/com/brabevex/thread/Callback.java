/*
 * Receives the Bitmap produced once a frame has been decoded.
 */
package com.brabevex.thread;

import android.graphics.Bitmap;

/**
 * Description: 解码后数据回调接口
 */
public interface Callback {
    void onDecodeComplete(Bitmap bitmap);
}
