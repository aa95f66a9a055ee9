/*
 * Runs nose-print authentication from the pet detail screen. It grants the camera permission on
 * ReadyTakeCameraActivity, then starts CollectActivity, which finishes at once with a trial-ended
 * toast. It then keeps feeding NV21 preview frames made here into the camera held by the camera
 * library, so detection, upload and the detail screen's update still run. The second test uses
 * particular frames to bring up each detector hint. ShadowYuvImage is registered through @Config
 * so those frames can be encoded as JPEG. W and H size both the frames and the camera's preview.
 */
package com.valberex.youpet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.brabevex.util.utils.PreferenceUtil;
import com.cjt2325.cameralibrary.CameraInterface;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.valberex.youpet.activity.pet.CollectActivity;
import com.valberex.youpet.activity.pet.PetDetailActivity;
import com.valberex.youpet.activity.pet.ReadyTakeCameraActivity;
import com.valberex.youpet.model.Pet;
import com.veldatia.util.AESUtil;

import java.io.OutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Nose-print authentication (A12): the SDK's trial check, and the frames behind it through detection to the upload. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = NosePrintTest.ShadowYuvImage.class)
public class NosePrintTest extends AppTest {
    /**
     * The NV21 frames built from these are W × H × 3 / 2 = 115200 bytes: a luma plane followed by
     * a half-size chroma plane.
     */
    static final int W = 320, H = 240;

    @Test
    public void trialEndsTheScreenAndFramesBehindItAuthenticateThePet() throws Exception {
        loggedInUser();
        // newDog() creates the pet on the server first, so the detail screen shows a real,
        // unauthenticated pet.
        PetDetailActivity detail = Robolectric.buildActivity(PetDetailActivity.class, new Intent().putExtra("PET", newDog())).setup().get();
        settle();
        detail.findViewById(R.id.tv_attestation).performClick();
        ReadyTakeCameraActivity ready = Robolectric.buildActivity(ReadyTakeCameraActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        View start = ready.findViewById(R.id.tv_start);
        // The start button stays at 0.3 alpha until the permission is granted.
        assertEquals(0.3f, start.getAlpha(), 0);
        ShadowActivity.PermissionsRequest asked = shadowOf(ready).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        // A zero-filled result array means every permission counts as granted, since
        // PERMISSION_GRANTED is 0.
        ready.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        waitFor(() -> start.getAlpha() == 1f);
        settle();
        start.performClick();

        // The collect screen finishes with the toast, but Robolectric keeps the activity alive, so
        // its camera preview can still be fed.
        ActivityController<CollectActivity> collect = Robolectric.buildActivity(CollectActivity.class, shadowOf(ready).getNextStartedActivity()).setup();
        assertTrue(collect.get().isFinishing());
        assertEquals("体验已结束，请联系提供者", ShadowToast.getTextOfLatestToast());

        // The activity Robolectric still holds: ten good detections go to pet/auth, the result to the detail screen.
        feed(nose(true), () -> !"待认证".contentEquals(text(detail, R.id.tv_auth_time).getText()));
        // Once the auth time text changes, the detail screen shows the success dialog and hides
        // the attestation button.
        settle();
        Dialog result = ShadowDialog.getLatestDialog();
        assertTrue(shown(result.getWindow().getDecorView()).contains("恭喜！您的宠物认证成功"));
        assertEquals(View.GONE, detail.findViewById(R.id.tv_attestation).getVisibility());
        // Takes the collect activity through the rest of its lifecycle after the test.
        collect.pause().stop().destroy();
    }

    @Test
    public void detectorStatusesShowTheirHints() {
        ActivityController<CollectActivity> collect = Robolectric.buildActivity(CollectActivity.class, new Intent().putExtra("id", "1")).setup();
        TextView tips = collect.get().findViewById(R.id.tv_take_tips);
        // A square of 2·W covers the whole luma plane, so every pixel is 20 and the frame is too
        // dark.
        feed(frame(20, 2 * W), () -> "亮度不足".contentEquals(tips.getText()));
        // The countdown shows a whole number of seconds from 0 to 30.
        assertTrue(text(collect.get(), R.id.tv_record_time).getText().toString().matches("[12]?[0-9] s|30 s")); // the countdown
        // An 8×8 dark square is too small, so the detector reports the subject as too far.
        feed(frame(10, 8), () -> "距离过远".contentEquals(tips.getText()));
        // A flat patch of nose size is judged blurry, and the screen then asks the camera to
        // focus.
        feed(nose(false), () -> "清晰度不够".contentEquals(tips.getText()));
        assertTrue(shadowOf(camera()).hasRequestedAutoFocus());
        // Size 0 draws no square, since no distance is below 0, so no nose is found and the
        // progress bar stays hidden.
        feed(frame(0, 0), () -> "未检测到鼻子".contentEquals(tips.getText()));
        assertEquals(View.GONE, collect.get().findViewById(R.id.rl_progress).getVisibility());
        collect.pause().stop().destroy();
    }

    /** Sends the frame as the camera's preview, a little apart as a camera would, until the condition holds. */
    static void feed(byte[] frame, BooleanSupplier until) {
        Camera camera = camera();
        // Allows at most 600 tries, each taking about 20 ms of looper time plus 70 ms of real
        // time, roughly 54 s, before failing.
        for (int i = 0; !until.getAsBoolean(); i++) {
            assertTrue("timed out", i < 600);
            shadowOf(camera).invokePreviewCallback(frame);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try { Thread.sleep(70); } catch (InterruptedException e) { throw new AssertionError(e); }
        }
    }

    /** The stand-in's camera, with a small preview size to keep decoding quick. */
    static Camera camera() {
        // Sets the preview size on every call, so the preview size the app reads matches the frame
        // length.
        Camera camera = CameraInterface.getInstance().getCamera();
        Camera.Parameters p = camera.getParameters();
        p.setPreviewSize(W, H);
        camera.setParameters(p);
        return camera;
    }

    /** A light NV21 frame with a dark square of the given size (0: none) in the middle. */
    static byte[] frame(int y, int size) {
        byte[] f = new byte[W * H * 3 / 2];
        // 128 in the chroma bytes means no color; the luma plane is overwritten below.
        java.util.Arrays.fill(f, (byte) 128);
        for (int i = 0; i < W * H; i++) {
            // Pixels within size/2 of the centre (160, 120) on both axes are dark; for size 90
            // that is columns 116–204 and rows 76–164.
            boolean in = Math.abs(i % W - W / 2) < size / 2 && Math.abs(i / W - H / 2) < size / 2;
            f[i] = (byte) (in ? y : 200);
        }
        return f;
    }

    /** A nose-sized dark patch, textured (sharp) or flat (blurry). */
    static byte[] nose(boolean sharp) {
        byte[] f = frame(70, 90);
        // Inside the patch, alternate 4×4 cells drop from 70 to 10, giving a checkerboard with
        // sharp edges; without sharp the patch stays flat.
        for (int i = 0; i < W * H; i++) if (sharp && f[i] == 70 && (i % W / 4 + i / W / 4) % 2 == 0) f[i] = 10;
        return f;
    }

    private static Pet newDog() throws Exception {
        MultipartBody photo = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("imgs", "a.jpg", RequestBody.create(MediaType.parse("image/jpeg"), new byte[]{1, 2, 3})).build();
        // The sign is the encrypted nickname followed by the kind id, URL-encoded so it passes
        // through the query string unchanged.
        call(new Request.Builder().url(url("pet/add?nickName=Lucky&kindId=1&sign=" + java.net.URLEncoder.encode(AESUtil.encrypt("Lucky1"), "UTF-8")))
                .header("Authorization", PreferenceUtil.getToken()).post(photo).build());
        try (Response list = new OkHttpClient().newCall(new Request.Builder().url(url("pet/list?page=1&size=20"))
                .header("Authorization", PreferenceUtil.getToken()).build()).execute()) {
            JsonObject data = new Gson().fromJson(list.body().string(), JsonObject.class).getAsJsonObject("data");
            // The new pet is the first entry of the first list page; Gson maps it onto the app's
            // Pet model for the intent extra.
            return new Gson().fromJson(data.getAsJsonArray("datas").get(0), Pet.class);
        }
    }

    /** Robolectric has no YuvImage JPEG encoder (its native one answers false): this one turns NV21 into pixels and lets Bitmap encode them. */
    @Implements(YuvImage.class)
    public static class ShadowYuvImage {
        /**
         * RealObject gives the shadow the YuvImage's own width, height and data.
         */
        @RealObject private YuvImage real;

        @Implementation
        protected boolean compressToJpeg(Rect rect, int quality, OutputStream stream) {
            int w = real.getWidth(), h = real.getHeight();
            byte[] d = real.getYuvData();
            int[] px = new int[w * h];
            for (int j = 0; j < h; j++) {
                for (int i = 0; i < w; i++) {
                    // NV21 keeps one interleaved VU pair for each 2×2 block; for example j=3, i=5
                    // gives c = w·h + w + 4.
                    int y = d[j * w + i] & 0xff, c = w * h + (j / 2) * w + (i & ~1);
                    // In NV21 V comes before U, so V is read at c and U at c+1.
                    int v = (d[c] & 0xff) - 128, u = (d[c + 1] & 0xff) - 128;
                    // Standard YUV-to-RGB factors; clamp keeps each channel within 0–255.
                    px[j * w + i] = Color.rgb(clamp(y + 1.402 * v), clamp(y - 0.344 * u - 0.714 * v), clamp(y + 1.772 * u));
                }
            }
            Bitmap frame = Bitmap.createBitmap(px, w, h, Bitmap.Config.ARGB_8888);
            // Crops to the requested rectangle, then lets Bitmap encode it, returning whether that
            // worked.
            return Bitmap.createBitmap(frame, rect.left, rect.top, rect.width(), rect.height()).compress(Bitmap.CompressFormat.JPEG, quality, stream);
        }

        private static int clamp(double v) {
            // Bounds the value to 0–255, then the cast drops the fraction.
            return (int) Math.max(0, Math.min(255, v));
        }
    }
}
