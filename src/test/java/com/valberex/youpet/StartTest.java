/*
 * Robolectric tests of app start-up and the main screen. They follow the launcher intent from the
 * splash screen to MainActivity and its four tab fragments, and check that recreating MainActivity
 * keeps a single set of tabs. They also check that an ARouter route opens DiagnosisActivity with
 * its vertical tabs, and that a no-network dialog follows connectivity broadcasts.
 */
package com.valberex.youpet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;

import com.valberex.youpet.activity.MainActivity;
import com.valberex.youpet.activity.SplashActivity;
import com.valberex.youpet.fragment.DiscernFragment;
import com.valberex.youpet.fragment.MainFragment;
import com.valberex.youpet.fragment.MineFragment;
import com.valberex.youpet.fragment.PetFragment;

import java.util.List;

import com.alibaba.android.arouter.launcher.ARouter;
import com.valberex.youpet.activity.diagnosis.DiagnosisActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends AppTest {
    @Test
    public void launcherLeadsToMainActivityWithFourTabs() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        settle();
        // next returns the MainActivity that the splash screen started.
        MainActivity main = next(splash);
        assertTrue(splash.isFinishing());
        settle();

        // Copied into an ArrayList so removeIf runs on a list the test owns.
        List<Fragment> tabs = new java.util.ArrayList<>(main.getSupportFragmentManager().getFragments());
        tabs.removeIf(f -> !f.getClass().getName().startsWith("com.valberex")); // Glide adds one of its own
        assertEquals(4, tabs.size());
        assertTrue(tabs.get(0) instanceof MainFragment && tabs.get(0).isVisible());
        assertTrue(tabs.get(1) instanceof PetFragment && tabs.get(2) instanceof DiscernFragment && tabs.get(3) instanceof MineFragment);

        ((RadioButton) main.findViewById(R.id.rb_mine)).performClick();
        settle();
        // Choosing the mine tab shows the fourth fragment and hides the first.
        assertTrue(tabs.get(3).isVisible());
        assertTrue(!tabs.get(0).isVisible());
    }

    @Test
    public void recreatedMainActivityKeepsOneSetOfTabs() {
        org.robolectric.android.controller.ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        // After recreation the fragment manager restores the old fragments. Exactly four pages
        // with one visible shows that MainActivity did not add a second set.
        controller.recreate(); // as after a rotation
        settle();
        List<Fragment> pages = new java.util.ArrayList<>(controller.get().getSupportFragmentManager().getFragments());
        pages.removeIf(f -> !f.getClass().getName().startsWith("com.valberex"));
        assertEquals(4, pages.size());
        assertEquals(1, pages.stream().filter(Fragment::isVisible).count());
    }

    @Test
    public void kotlinActivityOpensByItsRoute() {
        // Navigating without a context starts the activity from the application, so its shadow
        // holds the started intent.
        ARouter.getInstance().build("/diagnosis/DiagnosisActivity").navigation();
        Intent intent = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DiagnosisActivity.class.getName(), intent.getComponent().getClassName());
        DiagnosisActivity diagnosis = Robolectric.buildActivity(DiagnosisActivity.class, intent).setup().get();
        // The vertical tab layout is present only if the activity's layout inflated.
        assertTrue(diagnosis.findViewById(R.id.tab_layout) instanceof q.rorbin.verticaltablayout.VerticalTabLayout);
    }

    @Test
    public void noNetworkTipShowsWhileOffline() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        android.net.ConnectivityManager connectivity = main.getSystemService(android.net.ConnectivityManager.class);
        // The current network is kept so it can be restored later in the test.
        android.net.NetworkInfo online = connectivity.getActiveNetworkInfo();
        // A null active network makes the device appear offline. The broadcast then makes
        // MainActivity re-check connectivity.
        org.robolectric.Shadows.shadowOf(connectivity).setActiveNetworkInfo(null);
        main.sendBroadcast(new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
        settle();
        android.app.Dialog tip = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(tip instanceof com.brabevex.widget.NoNetworkTip && tip.isShowing());

        // Restoring the saved network and broadcasting again should dismiss the same dialog.
        org.robolectric.Shadows.shadowOf(connectivity).setActiveNetworkInfo(online);
        main.sendBroadcast(new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
        settle();
        assertTrue(!tip.isShowing());
    }
}
