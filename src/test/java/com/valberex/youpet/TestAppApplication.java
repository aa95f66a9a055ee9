package com.valberex.youpet;

import com.alibaba.android.arouter.launcher.ARouter;

import java.lang.reflect.Method;

import org.robolectric.TestLifecycleApplication;

/** Robolectric's application for tests: the app's own, with ARouter reset after each test (it keeps static state). */
public class TestAppApplication extends AppApplication implements TestLifecycleApplication {
    @Override public void beforeTest(Method method) {}
    @Override public void prepareTest(Object test) {}
    @Override public void afterTest(Method method) {
        ARouter.openDebug();
        ARouter.getInstance().destroy();
    }
}
