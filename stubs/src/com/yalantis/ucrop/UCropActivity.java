/*
 * Stand-in for uCrop (com.yalantis.ucrop): the crop screen, plain views built in code. It shows the
 * source image with the largest centred frame of the requested aspect ratio (a circle when the
 * circle dimmed layer is on) and dims the rest. "完成" writes that part as a JPEG at the requested
 * quality to the destination Uri and returns RESULT_OK with it under UCrop.EXTRA_OUTPUT_URI.
 */
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UCropActivity extends Activity {
    private Bitmap mBitmap;
    private Rect mCrop;
    private boolean mCircle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent in = getIntent();
        mCircle = in.getBooleanExtra(UCrop.EXTRA_CIRCLE, false);
        try {
            mBitmap = decode((Uri) in.getParcelableExtra(UCrop.EXTRA_INPUT_URI));
        } catch (IOException e) {
            mBitmap = null;
        }
        if (mBitmap == null) {
            Toast.makeText(this, "无法读取图片", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        mCrop = centredFrame(mBitmap.getWidth(), mBitmap.getHeight(),
                in.getFloatExtra(UCrop.EXTRA_RATIO_X, 0), in.getFloatExtra(UCrop.EXTRA_RATIO_Y, 0));
        int toolbar = in.getIntExtra(UCrop.EXTRA_TOOLBAR_COLOR, Color.DKGRAY);
        getWindow().setStatusBarColor(in.getIntExtra(UCrop.EXTRA_STATUS_BAR_COLOR, toolbar));

        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        bar.setBackgroundColor(toolbar);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(this);
        title.setText("裁剪");
        title.setTextColor(Color.WHITE);
        title.setTextSize(18);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView done = new TextView(this);
        done.setText("完成");
        done.setTextSize(16);
        done.setTextColor(in.getIntExtra(UCrop.EXTRA_WIDGET_COLOR, Color.WHITE));
        done.setBackgroundColor(Color.WHITE);
        done.setPadding(pad, pad / 2, pad, pad / 2);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                crop((Uri) in.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI), in.getIntExtra(UCrop.EXTRA_QUALITY, 90));
            }
        });
        bar.addView(done);
        root.addView(bar);
        FrameLayout frame = new FrameLayout(this);
        frame.setBackgroundColor(Color.BLACK);
        ImageView image = new ImageView(this);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setImageBitmap(mBitmap);
        frame.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        frame.addView(new Overlay(this), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(frame, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
    }

    /** The largest rectangle of ratio x:y centred in a w×h image (the whole image without a ratio). */
    static Rect centredFrame(int w, int h, float x, float y) {
        int cw = w, ch = h;
        if (x > 0 && y > 0) {
            if (w * y > h * x) {
                cw = Math.round(h * x / y);
            } else {
                ch = Math.round(w * y / x);
            }
        }
        int l = (w - cw) / 2, t = (h - ch) / 2;
        return new Rect(l, t, l + cw, t + ch);
    }

    /** Decodes the image, sampled down so that its longer side stays within 2048 px. */
    private Bitmap decode(Uri uri) throws IOException {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        try (InputStream is = getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(is, null, o);
        }
        o.inSampleSize = 1;
        while (Math.max(o.outWidth, o.outHeight) / o.inSampleSize > 2048) o.inSampleSize *= 2;
        o.inJustDecodeBounds = false;
        try (InputStream is = getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(is, null, o);
        }
    }

    private void crop(Uri out, int quality) {
        Bitmap cropped = Bitmap.createBitmap(mBitmap, mCrop.left, mCrop.top, mCrop.width(), mCrop.height());
        try (OutputStream os = "file".equals(out.getScheme())
                ? new FileOutputStream(out.getPath()) : getContentResolver().openOutputStream(out)) {
            if (os == null || !cropped.compress(Bitmap.CompressFormat.JPEG, quality, os)) throw new IOException("compress failed");
        } catch (IOException e) {
            Toast.makeText(this, "裁剪失败", Toast.LENGTH_SHORT).show();
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, out));
        finish();
    }

    /** Dims everything outside the crop frame as it lies on the fit-centred image. */
    private class Overlay extends View {
        private final Paint mDim = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path mPath = new Path();

        Overlay(Context context) {
            super(context);
            mDim.setColor(0x99000000);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float s = Math.min((float) getWidth() / mBitmap.getWidth(), (float) getHeight() / mBitmap.getHeight());
            float dx = (getWidth() - mBitmap.getWidth() * s) / 2, dy = (getHeight() - mBitmap.getHeight() * s) / 2;
            RectF r = new RectF(dx + mCrop.left * s, dy + mCrop.top * s, dx + mCrop.right * s, dy + mCrop.bottom * s);
            mPath.reset();
            mPath.setFillType(Path.FillType.EVEN_ODD);
            mPath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            if (mCircle) {
                mPath.addOval(r, Path.Direction.CW);
            } else {
                mPath.addRect(r, Path.Direction.CW);
            }
            canvas.drawPath(mPath, mDim);
        }
    }
}
