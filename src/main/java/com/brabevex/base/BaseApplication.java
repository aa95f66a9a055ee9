/*
 * Application base that keeps the running instance in a static field, so helpers without a
 * Context (toasts, size and preference utilities) can reach the application once onCreate ran.
 */
package com.brabevex.base;

import android.app.Application;

public class BaseApplication extends Application {
    private static Application sApplication;

    @Override
    public void onCreate() {
        super.onCreate();
        sApplication = this;
    }

    public static Application getApplication() {
        return sApplication;
    }
}
