/*
 * Registers an object with the default EventBus only when its class carries BindEventBus and it
 * is not registered yet.
 */
package com.brabevex.util;

import com.brabevex.annotation.BindEventBus;

import org.greenrobot.eventbus.EventBus;

public class EventBusHelper {

    public static void register(Object subscriber) {
        if (subscriber.getClass().isAnnotationPresent(BindEventBus.class)
                && !EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }
}
