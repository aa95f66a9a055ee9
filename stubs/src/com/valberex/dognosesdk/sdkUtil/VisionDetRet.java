/*
 * Stand-in for the dog nose-print SDK (com.valberex.dognosesdk, native, not available): one
 * detection result, a status code and the nose box in bitmap pixels (right/bottom exclusive).
 * Status: 0 found, 2 too dark, 3 no nose, 5 too far, 7 blurry.
 */
package com.valberex.dognosesdk.sdkUtil;

public class VisionDetRet {
    private final int mStatusCode;
    private final int mLeft;
    private final int mTop;
    private final int mRight;
    private final int mBottom;

    public VisionDetRet(int statusCode, int left, int top, int right, int bottom) {
        mStatusCode = statusCode;
        mLeft = left;
        mTop = top;
        mRight = right;
        mBottom = bottom;
    }

    public int getmStatusCode() {
        return mStatusCode;
    }

    public int getLeft() {
        return mLeft;
    }

    public int getTop() {
        return mTop;
    }

    public int getRight() {
        return mRight;
    }

    public int getBottom() {
        return mBottom;
    }

    @Override
    public String toString() {
        return "VisionDetRet{status=" + mStatusCode + ", left=" + mLeft + ", top=" + mTop
                + ", right=" + mRight + ", bottom=" + mBottom + "}";
    }
}
