/*
 * The app's Application. At start it sets the detector file paths and starts ARouter. ARouter
 * normally finds its generated route classes by scanning dex files; where there are none (on the
 * JVM) it would know no route, so the generated roots of the ARouter library and of this app are
 * loaded and their groups handed to LogisticsCenter before init. On a device the scan finds the
 * same groups again, which is harmless.
 */
package com.valberex.youpet;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.routes.ARouter$$Root$$app;
import com.alibaba.android.arouter.routes.ARouter$$Root$$arouterapi;
import com.brabevex.base.BaseApplication;
import com.brabevex.util.utils.Constant;

import java.util.HashMap;
import java.util.Map;

public class AppApplication extends BaseApplication {
    private static AppApplication sInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        Constant.init(this);
        initRouter();
    }

    public static AppApplication getInstance() {
        return sInstance;
    }

    private void initRouter() {
        Map<String, Class<? extends IRouteGroup>> groups = new HashMap<>();
        new ARouter$$Root$$arouterapi().loadInto(groups);
        new ARouter$$Root$$app().loadInto(groups);
        for (Map.Entry<String, Class<? extends IRouteGroup>> group : groups.entrySet()) {
            try {
                LogisticsCenter.addRouteGroupDynamic(group.getKey(), group.getValue().getConstructor().newInstance());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        ARouter.init(this);
    }
}
