/*
 * Stand-in for the dog nose-print SDK (com.valberex.dognosesdk, native, not available). The SDK's
 * trial check stays in force: initEngine answers 100 (trial over), as the SDK does once its trial
 * has ended. detect() judges the frame from its own pixels: mean luminance below 40 → 2 (too
 * dark); no dark blob (pixels well below the mean) → 3 (no nose); a blob narrower than 5% of the
 * frame → 5 (too far); little detail inside the blob (mean |dx|+|dy| of luminance below 10) → 7
 * (blurry); else 0 with the blob's box, padded by a tenth of its size.
 */
package com.valberex.dognosesdk;

import android.graphics.Bitmap;

import com.valberex.dognosesdk.sdkUtil.VisionDetRet;

public class FaceDetUtil {
    public static int initEngine(String shapePath, String modelPath) {
        return 100;
    }

    /** Accepts the quality thresholds; this detector keeps its own fixed ones. */
    public static int jniSetQCThresholds(double t0, double t1, double t2, double t3, double t4, double t5,
                                         double t6, double t7, double t8, double t9, int width, int height) {
        return 0;
    }

    public static VisionDetRet detect(Bitmap bitmap) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] px = new int[w * h];
        bitmap.getPixels(px, 0, w, 0, 0, w, h);
        int[] lum = new int[w * h];
        long sum = 0;
        for (int i = 0; i < px.length; i++) {
            int c = px[i];
            lum[i] = (((c >> 16) & 0xff) * 299 + ((c >> 8) & 0xff) * 587 + (c & 0xff) * 114) / 1000;
            sum += lum[i];
        }
        int mean = (int) (sum / Math.max(1, lum.length));
        if (mean < 40) return new VisionDetRet(2, 0, 0, 0, 0);

        // Largest 4-connected blob of dark cells on a grid of at most ~128 cells a side.
        int step = Math.max(1, Math.max(w, h) / 128);
        int gw = (w + step - 1) / step, gh = (h + step - 1) / step;
        boolean[] dark = new boolean[gw * gh];
        int threshold = mean / 2;
        for (int gy = 0; gy < gh; gy++) {
            for (int gx = 0; gx < gw; gx++) {
                dark[gy * gw + gx] = lum[Math.min(h - 1, gy * step + step / 2) * w + Math.min(w - 1, gx * step + step / 2)] < threshold;
            }
        }
        int[] stack = new int[gw * gh];
        int bestSize = 0, bl = 0, bt = 0, br = 0, bb = 0;
        for (int start = 0; start < dark.length; start++) {
            if (!dark[start]) continue;
            int size = 0, l = gw, t = gh, r = -1, b = -1, top = 0;
            stack[top++] = start;
            dark[start] = false;
            while (top > 0) {
                int cell = stack[--top], x = cell % gw, y = cell / gw;
                size++;
                l = Math.min(l, x);
                r = Math.max(r, x);
                t = Math.min(t, y);
                b = Math.max(b, y);
                int[] next = {x > 0 ? cell - 1 : -1, x < gw - 1 ? cell + 1 : -1, y > 0 ? cell - gw : -1, y < gh - 1 ? cell + gw : -1};
                for (int n : next) {
                    if (n >= 0 && dark[n]) {
                        dark[n] = false;
                        stack[top++] = n;
                    }
                }
            }
            if (size > bestSize) {
                bestSize = size;
                bl = l;
                bt = t;
                br = r;
                bb = b;
            }
        }
        if (bestSize < 4) return new VisionDetRet(3, 0, 0, 0, 0);

        int left = bl * step, top = bt * step;
        int right = Math.min(w, (br + 1) * step), bottom = Math.min(h, (bb + 1) * step);
        if (right - left < w * 0.05) return new VisionDetRet(5, left, top, right, bottom);

        long grad = 0;
        int count = 0;
        for (int y = top; y < bottom - 1; y++) {
            for (int x = left; x < right - 1; x++) {
                int i = y * w + x;
                grad += Math.abs(lum[i + 1] - lum[i]) + Math.abs(lum[i + w] - lum[i]);
                count++;
            }
        }
        if (count == 0 || grad / count < 10) return new VisionDetRet(7, left, top, right, bottom);

        int padX = (right - left) / 10, padY = (bottom - top) / 10;
        return new VisionDetRet(0, Math.max(0, left - padX), Math.max(0, top - padY),
                Math.min(w, right + padX), Math.min(h, bottom + padY));
    }
}
