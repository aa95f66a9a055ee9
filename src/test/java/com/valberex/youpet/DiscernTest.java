/*
 * Drives breed recognition from MainActivity's Discern tab against the class's StubServer. One
 * test takes a camera preview frame, one picks two album photos in turn, and one hands in an empty
 * file. Each test opens the tab through discernTab, feeds answers back with Robolectric's
 * started-activity and receiveResult calls, and builds each next screen from the intent the
 * previous one started. Native graphics mode lets photo write real JPEG bytes, and resetRx clears
 * any Rx error handler a test has set.
 */
package com.valberex.youpet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.view.View;

import com.lcw.library.imagepicker.activity.ImagePickerActivity;
import com.valberex.youpet.activity.MainActivity;
import com.valberex.youpet.activity.discern.DiscernActivity;
import com.valberex.youpet.activity.discern.DiscernCameraActivity;
import com.valberex.youpet.fragment.DiscernFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Breed recognition (A13) from the Discern tab: a camera frame or an album photo, and an upload the server refuses. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = NosePrintTest.ShadowYuvImage.class)
public class DiscernTest extends AppTest {

    @Test
    public void cameraFrameOfACatIsRecognised() {
        MainActivity main = discernTab();
        main.findViewById(R.id.rl_cat).performClick();
        main.findViewById(R.id.rl_camera).performClick();
        // The camera screen is built from the intent main started after the taps on rl_cat and
        // rl_camera, so it carries the cat choice that the next assertion checks.
        ActivityController<DiscernCameraActivity> camera = Robolectric.buildActivity(DiscernCameraActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        DiscernCameraActivity screen = camera.get();
        assertTrue(shown(screen.getWindow().getDecorView()).contains("猫咪"));
        // An empty result list must start nothing; the screen stays open until a real match comes.
        screen.onPetDiscernSuccess(new ArrayList<>()); // no kind matched
        assertNull(shadowOf(screen).peekNextStartedActivity());
        Camera cam = NosePrintTest.camera();
        byte[] frame = NosePrintTest.frame(70, 90);
        // A preview frame that arrives before the shutter is tapped leaves the cache image hidden.
        shadowOf(cam).invokePreviewCallback(frame);
        assertEquals(View.GONE, screen.findViewById(R.id.img_cache).getVisibility());
        // Tapping view_take_pic makes the next preview frame the one that is taken: its image
        // appears in img_cache and recognition starts.
        screen.findViewById(R.id.view_take_pic).performClick();
        shadowOf(cam).invokePreviewCallback(frame);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.img_cache).getVisibility());
        // The recognition request runs off the main thread, so the looper is idled until the
        // result screen has been launched.
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        DiscernActivity result = Robolectric.buildActivity(DiscernActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        camera.pause().stop().destroy();
        settle();
        // The match for the cat must end with the cat character, and its description must contain
        // that name.
        assertTrue(text(result, R.id.tv_name).getText().toString().endsWith("猫"));
        assertTrue(text(result, R.id.tv_desc).getText().toString().contains(text(result, R.id.tv_name).getText()));

        // Tapping the original image opens a dialog. tv_again then relaunches the camera screen
        // and finishes this one.
        result.findViewById(R.id.img_ori).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        result.findViewById(R.id.tv_again).performClick();
        assertEquals(DiscernCameraActivity.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());
        assertTrue(result.isFinishing());
    }

    @Test
    public void albumPhotoOfADogIsRecognisedAndAgain() throws Exception {
        MainActivity main = discernTab();
        main.findViewById(R.id.rl_pic).performClick();
        Intent picker = shadowOf(main).getNextStartedActivity();
        assertEquals(ImagePickerActivity.class.getName(), picker.getComponent().getClassName());
        // The picker's answer carries the chosen path under selectItems. The orange 64 by 48 JPEG
        // must give a name that is non-empty and does not end with the cat character.
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, picked(photo("a.jpg", 0xFFC08040)));
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        DiscernActivity result = Robolectric.buildActivity(DiscernActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        settle();
        String first = text(result, R.id.tv_name).getText().toString();
        assertTrue(!first.isEmpty() && !first.endsWith("猫"));

        List<Throwable> errors = new ArrayList<>(); // what the main thread's Rx callbacks threw
        // Rx errors raised in main-thread callbacks go to this list instead of the default
        // handler, so failures of the second search show up in the assertion below.
        RxJavaPlugins.setErrorHandler(errors::add);
        result.findViewById(R.id.tv_again).performClick();
        // tv_again opens the picker again from the result screen. Its answer is fed straight back
        // to that screen, which then searches again in place.
        shadowOf(result).receiveResult(shadowOf(result).getNextStartedActivity(), Activity.RESULT_OK, picked(photo("b.jpg", 0xFF303030)));
        assertTrue(ShadowDialog.getLatestDialog().isShowing()); // 玩命的查询中......
        // The progress dialog stays up while the second request runs, and waitFor idles the looper
        // until it closes.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // Comparing the list's text puts any caught errors into the failure message.
        assertEquals("[]", errors.toString());
        assertTrue(text(result, R.id.tv_desc).getText().toString().contains(text(result, R.id.tv_name).getText()));
        result.findViewById(R.id.img_ori).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void emptyAlbumFileIsRefused() throws Exception {
        MainActivity main = discernTab();
        main.findViewById(R.id.rl_pic).performClick();
        // A zero-byte file is refused before any upload: a toast appears, and there is no progress
        // dialog and no result screen.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), Activity.RESULT_OK, picked(photo("empty.jpg", 0)));
        waitFor(() -> "请上传图片".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(main).getNextStartedActivity());

        // A recognition answer with no kinds, handed straight to the Discern fragment, must not
        // open a result screen either.
        for (Object f : main.getSupportFragmentManager().getFragments())
            if (f instanceof DiscernFragment) ((DiscernFragment) f).onPetDiscernSuccess(new ArrayList<>()); // no kind matched
        settle();
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @After public void resetRx() {
        // Removes the error handler a test installed so that it does not catch errors in later
        // tests.
        RxJavaPlugins.reset();
    }

    /** MainActivity (its permissions granted) on the Discern tab. */
    private static MainActivity discernTab() {
        // Storage, audio and camera permissions are granted up front so the camera and album flows
        // find them already granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The settle calls between steps let the first requests and the tab switch finish.
        settle();
        main.findViewById(R.id.rb_discern).performClick();
        settle();
        return main;
    }

    /** What the image picker answers when one photo was chosen. */
    private static Intent picked(String path) {
        ArrayList<String> paths = new ArrayList<>();
        paths.add(path);
        // The list holds exactly one path, placed under the selectItems extra that the result is
        // read from.
        return new Intent().putStringArrayListExtra("selectItems", paths);
    }

    /** A JPEG photo of one colour (0: an empty file). */
    private static String photo(String name, int color) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Colour 0 skips the drawing, which leaves an empty file for the refusal case.
            if (color != 0) {
                // The image is 64 by 48 pixels, all one colour, written as JPEG at quality 90.
                Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
                bitmap.eraseColor(color);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
        // The absolute path is what picked puts into the picker's answer.
        return file.getAbsolutePath();
    }
}
