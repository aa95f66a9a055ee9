/*
 * Runs the app's real start path under Robolectric and records where it ends up. It asserts
 * nothing, so the test fails only on an exception, such as a started activity class that cannot be
 * loaded.
 */
package com.valberex.youpet;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.valberex.youpet.activity.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's "start the app": opens the launcher activity against the server at youpet.baseUrl
 * (default: the stand-in on 127.0.0.1:8090), follows it to the screen it reaches, writes that
 * screen to target/screen.png and prints the texts it shows. Run: mvn -B test -Dtest=TryApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TryApp {
    @Test
    public void startFromLauncher() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        Activity screen = splash;
        // Up to 300 rounds of 50 ms of main-looper time (15 s in all) pass, and the loop stops as
        // soon as the splash starts something; if it never does, the splash itself is drawn.
        for (int i = 0; i < 300 && screen == splash; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Intent next = shadowOf(splash).peekNextStartedActivity();
            if (next != null) {
                // Robolectric only records the start, so the named class is built here with the
                // same intent, which keeps its extras.
                screen = (Activity) Robolectric.buildActivity(
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            }
        }
        // The 20 ms real sleep in each round gives work on other threads wall-clock time, and the
        // next looper advance runs whatever they posted back.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(20);
        }
        View root = screen.getWindow().getDecorView();
        // createBitmap throws on a zero width or height, which a view that was never laid out
        // reports, so each side is at least 1 pixel.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screen.png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + screen.getClass().getName() + " -> " + png.getAbsolutePath());
        System.out.print(AppTest.shown(root));
    }
}
