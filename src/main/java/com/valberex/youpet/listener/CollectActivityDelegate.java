/*
 * Holds the listener that gets the result of the nose-print collection. Collector stores it before
 * the flow starts and CollectActivity reads it when the upload succeeds or fails.
 */
package com.valberex.youpet.listener;

public class CollectActivityDelegate {

    private static final CollectActivityDelegate INSTANCE = new CollectActivityDelegate();

    private OnCollectResultListener onCollectResultListener;

    public static CollectActivityDelegate getInstance() {
        return INSTANCE;
    }

    public OnCollectResultListener getOnCollectResultListener() {
        return onCollectResultListener;
    }

    public void setOnCollectResultListener(OnCollectResultListener onCollectResultListener) {
        this.onCollectResultListener = onCollectResultListener;
    }

    public interface OnCollectResultListener {
        /**
         * @param petId the pet id that was authenticated
         */
        void onCollectSuccess(String petId);

        void onCollectFail(int code, String message);
    }
}
