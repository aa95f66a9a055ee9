/*
 * Starts the nose-print collection for one pet: the result listener goes into
 * CollectActivityDelegate and ReadyTakeCameraActivity opens with the pet id under "id".
 */
package com.valberex.youpet.listener;

import android.content.Context;
import android.content.Intent;

import com.valberex.youpet.activity.pet.ReadyTakeCameraActivity;

public class Collector {

    private final Context context;
    private CollectActivityDelegate.OnCollectResultListener listener;

    private Collector(Context context) {
        this.context = context;
    }

    public static Collector with(Context context) {
        return new Collector(context);
    }

    public Collector setOnCollectResultDelegate(CollectActivityDelegate.OnCollectResultListener listener) {
        this.listener = listener;
        return this;
    }

    public void start(String petId) {
        CollectActivityDelegate.getInstance().setOnCollectResultListener(listener);
        context.startActivity(new Intent(context, ReadyTakeCameraActivity.class).putExtra("id", petId));
    }
}
