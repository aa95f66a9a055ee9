/*
 * Drives the Mine tab of MainActivity under Robolectric, along with the screens it opens: the
 * profile header, the version update and its download, logout, cache clearing, profile editing
 * with a cropped avatar, feedback and its history, and the picture editor. Most tests first seed
 * the server with calls such as call(post(...)) and only then build the screens, because the
 * screens read that state when they are created. mine() stores the controller and activity in the
 * two fields, which later steps use to read started intents or to pause and resume. picture()
 * writes a JPEG that pick() hands back as the picker's result.
 */
package com.valberex.youpet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.azhon.appupdate.dialog.NumberProgressBar;
import com.brabevex.util.utils.PreferenceUtil;
import com.valberex.youpet.activity.MainActivity;
import com.valberex.youpet.activity.mine.ExchangeGiftActivity;
import com.valberex.youpet.activity.mine.FeedBackActivity;
import com.valberex.youpet.activity.mine.FeedBackRecordActivity;
import com.valberex.youpet.activity.mine.MineCollectActivity;
import com.valberex.youpet.activity.mine.MineIntegralActivity;
import com.valberex.youpet.activity.mine.SettingActivity;
import com.valberex.youpet.activity.mine.SignActivity;
import com.valberex.youpet.activity.mine.UserUpdateActivity;
import com.valberex.youpet.fragment.MineFragment;
import com.valberex.youpet.view.ProgressDiaog;
import com.veldatia.activity.LoginActivity;
import com.xinlan.imageeditlibrary.editimage.EditImageActivity;
import com.yalantis.ucrop.UCropActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MineTest extends AppTest {
    /**
     * Set only by mine(); tests pause and resume it so the Mine tab reads its data again.
     */
    private ActivityController<MainActivity> mainCtl;
    private MainActivity main;

    /** MainActivity with its Mine tab shown; returns the tab's view. */
    private View mine() {
        // setup() takes the activity through create, start and resume; settling before the tab
        // click lets the startup requests finish first.
        mainCtl = Robolectric.buildActivity(MainActivity.class).setup();
        main = mainCtl.get();
        settle();
        main.findViewById(R.id.rb_mine).performClick();
        settle();
        // Returns the view of the first MineFragment the support manager holds; if the tab click
        // attached none, the test fails here instead of on a null view.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof MineFragment) return f.getView();
        throw new AssertionError("no MineFragment");
    }

    /**
     * Passes the window's decor view to the view-based overload, so the title, message and buttons
     * are all included.
     */
    private static String shown(Dialog d) {
        return shown(d.getWindow().getDecorView());
    }

    /** Taps the view showing the text (the stand-ins' screens build their views in code, without ids). */
    private static void tap(View root, String text) {
        // findViewsWithText matches case-insensitively on views whose text contains the string, so
        // a longer label can match too.
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Only the first match is clicked; if there is no match, get(0) throws and the test fails.
        found.get(0).performClick();
    }

    /** A picture file, as the picker hands back. */
    private static String picture() throws Exception {
        // The fixed name inside the app's files directory means repeated calls overwrite one file
        // that the app can read.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "pic.jpg");
        // A solid 60×40 bitmap saved as JPEG at quality 90 gives a small image that can be
        // decoded, with a known size.
        Bitmap b = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getAbsolutePath();
    }

    /** Answers the picker started last from the activity with the given path, as the picker would. */
    private static void pick(Activity from, int request, String path) {
        // Taking the entry out of the queue means each call answers exactly one launch, and it
        // checks both the picker class and the request code.
        IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        Intent picker = started.intent;
        assertEquals("com.lcw.library.imagepicker.activity.ImagePickerActivity", picker.getComponent().getClassName());
        assertEquals(request, started.requestCode);
        ArrayList<String> paths = new ArrayList<>();
        paths.add(path);
        // The single path goes under "selectItems", the key the screens read the chosen paths
        // from.
        shadowOf(from).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("selectItems", paths));
    }

    @Test
    public void profileShowsTheUserAndEachEntryOpensItsScreen() {
        loggedInUser();
        // Sex value 2 is written to the server here; the screen must then show it as the
        // unselected state of img_sex and store 2 in preferences.
        call(post("user/edit", "nickName", "Mimi", "sex", "2"));
        call(post("user/sign", "userId", "")); // 5 points
        View mine = mine();
        assertTrue(shown(mine).contains("Mimi"));
        assertFalse(mine.findViewById(R.id.img_sex).isSelected());
        assertEquals(View.VISIBLE, mine.findViewById(R.id.ll_mine_integral).getVisibility());
        assertEquals("5", ((TextView) mine.findViewById(R.id.tv_score)).getText().toString());
        assertEquals(2, PreferenceUtil.getSex());
        int[] ids = {R.id.img_avatar, R.id.rl_sign, R.id.ll_mine_collect, R.id.ll_integral, R.id.ll_feed_back, R.id.ll_exchange_gift, R.id.rl_setting};
        Class<?>[] screens = {UserUpdateActivity.class, SignActivity.class, MineCollectActivity.class, MineIntegralActivity.class,
                FeedBackActivity.class, ExchangeGiftActivity.class, SettingActivity.class};
        // Startup may already have launched activities; clearing them lets each click's launch be
        // read next.
        shadowOf(main).clearNextStartedActivities();
        // ids and screens are parallel arrays: clicking ids[i] must start exactly screens[i].
        for (int i = 0; i < ids.length; i++) {
            mine.findViewById(ids[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void noNewerVersionStoresSignScoresThenAsksSignToday() {
        loggedInUser();
        mine();
        // With the server's default version there is no update, so MainActivity stores the three
        // sign-in rewards (5, 20 and 50) and then shows the sign dialog.
        assertEquals(5, PreferenceUtil.getDaySignScore());
        assertEquals(20, PreferenceUtil.getSevenSignScore());
        assertEquals(50, PreferenceUtil.getTwentySignScore());
        assertTrue(ShadowDialog.getLatestDialog().isShowing()); // SignDialog from user/sign/today
        assertTrue(shown(ShadowDialog.getLatestDialog()).contains("签到"));
    }

    @Test
    public void newerVersionOffersUpdateThenDownloadsTheApkAndOpensItsInstallPage() throws Exception {
        // A higher version code makes the server report an update; the finally block restores 1
        // even if startup throws, so later tests see no update.
        server.setVersionCode(3);
        try {
            main = Robolectric.buildActivity(MainActivity.class).setup().get();
            settle();
        } finally {
            server.setVersionCode(1);
        }
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(update.isShowing());
        assertEquals("发现新版本 1.2", shadowOf(update).getTitle().toString());
        assertEquals("修复已知问题，优化使用体验", shadowOf(update).getMessage().toString());
        // A score of 0 means the no-update path, which stores the rewards, did not run.
        assertEquals(0, PreferenceUtil.getDaySignScore()); // the other branch did not run
        // Cleared so that the install intent is the next started activity.
        shadowOf(main).clearNextStartedActivities();
        update.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // the dialog delivers its click through the looper
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDiaog && progress.isShowing());
        NumberProgressBar bar = progress.findViewById(R.id.number_progress_bar);
        List<Integer> steps = new ArrayList<>(); // progress seen while the dialog shows
        // The download runs off the main thread, so this loop waits in real time for up to 20 s,
        // idling the main looper every 2 ms so progress updates are applied, and records each
        // distinct positive progress value while the dialog is up.
        for (long end = System.currentTimeMillis() + 20_000; progress.isShowing() && System.currentTimeMillis() < end; Thread.sleep(2)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (progress.isShowing() && bar.getProgress() > 0 && !steps.contains(bar.getProgress())) steps.add(bar.getProgress());
        }
        assertFalse(progress.isShowing()); // dismissed when complete
        // More than two distinct steps shows the bar moved in stages; the expected maximum is 256
        // × 1024 = 262144.
        assertTrue(steps.toString(), steps.size() > 2 && bar.getMax() == 256 * 1024);
        // The install page is started after the dialog closes, so the test waits for it to appear.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // Fetches the same APK path again (the file name is percent-encoded) and compares its
        // bytes with what the content resolver reads through the install intent's URI.
        try (Response apk = new OkHttpClient().newCall(new Request.Builder().url(url("apk/U%E5%AE%A01.0.apk")).build()).execute();
             InputStream file = main.getContentResolver().openInputStream(install.getData())) {
            assertArrayEquals(apk.body().bytes(), file.readAllBytes()); // the file on disk is the server's APK
        }
    }

    @Test
    public void logOutInSettingsSwitchesMineToLoggedOut() {
        loggedInUser();
        // A sign-in first, so the points panel is visible before logout hides it.
        call(post("user/sign", "userId", ""));
        View mine = mine();
        assertEquals(View.VISIBLE, mine.findViewById(R.id.ll_mine_integral).getVisibility());
        mine.findViewById(R.id.rl_setting).performClick();
        SettingActivity setting = next(main);
        // The version shown is the app's version name, expected to be "1.0".
        assertEquals("1.0", text(setting, R.id.tv_version).getText().toString());
        assertTrue(text(setting, R.id.tv_cache_size).getText().toString().endsWith("KB"));
        setting.findViewById(R.id.ll_logout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(shown(dialog).contains("确认退出登录吗？"));
        dialog.findViewById(R.id.tv_ok).performClick();
        settle();
        // Confirming logout clears the token, the nickname and the score stored in preferences.
        assertEquals("", PreferenceUtil.getToken());
        assertEquals("", PreferenceUtil.getNickName());
        assertEquals(0, PreferenceUtil.getScore());
        assertTrue(setting.isFinishing());
        assertTrue(shown(mine).contains("登录 / 注册"));
        assertEquals(View.GONE, mine.findViewById(R.id.ll_mine_integral).getVisibility());
        // When logged out, tapping the header opens LoginActivity and also finishes MainActivity.
        mine.findViewById(R.id.rl_head).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void clearCacheInSettingsAndMine() throws Exception {
        File cache = RuntimeEnvironment.getApplication().getCacheDir();
        File files = RuntimeEnvironment.getApplication().getFilesDir();
        // An empty Img directory is created so the test can check that clearing removes it as
        // well.
        new File(files, "Img").mkdirs();
        // 3072 bytes / 1024 gives the expected "3.0KB".
        try (FileOutputStream out = new FileOutputStream(new File(cache, "a.bin"))) { out.write(new byte[3072]); }
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("3.0KB", text(setting, R.id.tv_cache_size).getText().toString());
        setting.findViewById(R.id.ll_clear_cache).performClick();
        settle();
        // After clearing, the size is read again and is 0.0KB.
        assertEquals("0.0KB", text(setting, R.id.tv_cache_size).getText().toString());
        assertFalse(new File(files, "Img").exists());

        new File(files, "Valberex").mkdirs();
        // 3 << 20 = 3,145,728 bytes, which shows as "3.0MB" on the Mine tab.
        try (FileOutputStream out = new FileOutputStream(new File(cache, "b.bin"))) { out.write(new byte[3 << 20]); }
        View mine = mine();
        TextView size = mine.findViewById(R.id.tv_cache_size);
        assertEquals("3.0MB", size.getText().toString());
        // The Mine tab's own clear button must delete the cache file and the Valberex directory
        // under files.
        mine.findViewById(R.id.ll_clear_cathe).performClick();
        settle();
        assertTrue(size.getText().toString().endsWith("KB")); // Glide may have cached a few pictures since
        assertFalse(new File(cache, "b.bin").exists());
        assertFalse(new File(files, "Valberex").exists());
    }

    @Test
    public void editProfileChecksTheNicknameAndSavesNameAndSex() {
        loggedInUser();
        View mine = mine();
        mine.findViewById(R.id.img_avatar).performClick();
        UserUpdateActivity edit = next(main);
        EditText nick = edit.findViewById(R.id.et_nick_name);
        // A nickname made only of spaces is rejected with a toast and the screen stays open, so
        // the check trims the text before testing it.
        nick.setText("  ");
        edit.findViewById(R.id.tv_update).performClick();
        assertEquals("请输入用户昵称", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
        nick.setText("Lucky");
        edit.findViewById(R.id.tv_sex).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // Item 1 of the sex picker shows the second label and is saved as sex 2.
        shadowOf(picker).clickOnItem(1);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("女", text(edit, R.id.tv_sex).getText().toString());
        edit.findViewById(R.id.tv_update).performClick();
        // Saving is asynchronous; the screen finishes only after the server accepts the change.
        waitFor(edit::isFinishing);
        assertEquals("Lucky", PreferenceUtil.getNickName());
        assertEquals(2, PreferenceUtil.getSex());
        // Pause and resume make the Mine tab reload, so the new nickname appears there.
        mainCtl.pause().resume();
        settle();
        assertTrue(shown(mine).contains("Lucky"));
    }

    @Test
    public void editProfileSendsTheCroppedAvatar() throws Exception {
        loggedInUser();
        UserUpdateActivity edit = Robolectric.buildActivity(UserUpdateActivity.class).setup().get();
        text(edit, R.id.et_nick_name).setText("Bobo");
        edit.findViewById(R.id.img_head).performClick();
        // Tapping the head image opens the picker with request 201, and the chosen file then goes
        // on to the crop screen.
        pick(edit, 201, picture());
        IntentForResult started = shadowOf(edit).getNextStartedActivityForResult();
        // 69 is uCrop's crop request code; the crop intent built by the screen is used to start
        // UCropActivity directly.
        assertEquals(69, started.requestCode);
        Intent crop = started.intent;
        Activity ucrop = Robolectric.buildActivity(UCropActivity.class, crop).setup().get();
        tap(ucrop.getWindow().getDecorView(), "完成");
        assertTrue(ucrop.isFinishing());
        // Hands the crop screen's result code and data back to the edit screen, as the framework
        // would on return.
        shadowOf(edit).receiveResult(crop, shadowOf(ucrop).getResultCode(), shadowOf(ucrop).getResultIntent());
        edit.findViewById(R.id.tv_update).performClick();
        waitFor(edit::isFinishing);
        // The stored head is the URL the server gave for the upload, under its files path.
        assertTrue(PreferenceUtil.getHead().contains("/files/https/"));
        assertEquals("Bobo", PreferenceUtil.getNickName());
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(PreferenceUtil.getHead()).build()).execute()) {
            assertTrue(r.body().bytes().length > 0); // the server serves the stored avatar
        }
    }

    @Test
    public void notLoggedInShowsTheLoginHeaderAndFeedbackPanels() {
        // An empty token counts as logged out on these screens.
        PreferenceUtil.setToken("");
        View mine = mine();
        assertTrue(shown(mine).contains("登录 / 注册"));
        mine.findViewById(R.id.ll_feed_back).performClick();
        FeedBackActivity feedBack = next(main);
        assertEquals(View.VISIBLE, feedBack.findViewById(R.id.rl_un_login).getVisibility());
        feedBack.findViewById(R.id.ll_record).performClick();
        // The history screen is built from the intent FeedBackActivity started; its controller is
        // kept so it can be resumed after logging in.
        ActivityController<FeedBackRecordActivity> recordCtl = Robolectric.buildActivity(FeedBackRecordActivity.class, shadowOf(feedBack).getNextStartedActivity()).setup();
        FeedBackRecordActivity record = recordCtl.get();
        settle();
        assertEquals(View.VISIBLE, record.findViewById(R.id.rl_un_login).getVisibility());
        // Going to login from feedback opens LoginActivity and finishes the feedback screen.
        feedBack.findViewById(R.id.tv_go_login).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(feedBack).getNextStartedActivity().getComponent().getClassName());
        assertTrue(feedBack.isFinishing());

        loggedInUser(); // back on the history after logging in, with no feedback yet
        // Resuming with a token hides the login panel and loads the history, which is empty, so
        // the no-data panel shows.
        recordCtl.pause().resume();
        settle();
        assertEquals(View.GONE, record.findViewById(R.id.rl_un_login).getVisibility());
        assertEquals(View.VISIBLE, record.findViewById(R.id.rl_data_null).getVisibility());
    }

    @Test
    public void feedbackChecksTheQuestionAndSendsIt() {
        loggedInUser();
        View mine = mine();
        mine.findViewById(R.id.ll_feed_back).performClick();
        FeedBackActivity feedBack = next(main);
        assertEquals(View.GONE, feedBack.findViewById(R.id.rl_un_login).getVisibility());
        // Sending with an empty question gives a toast and nothing is sent.
        feedBack.findViewById(R.id.tv_feed_back).performClick();
        assertEquals("请填写反馈内容", ShadowToast.getTextOfLatestToast());
        text(feedBack, R.id.et_question).setText("The app is great");
        text(feedBack, R.id.et_contact).setText("wx123");
        feedBack.findViewById(R.id.tv_feed_back).performClick();
        // After a successful send the screen finishes and shows the thank-you toast.
        waitFor(feedBack::isFinishing);
        assertEquals("我们已收到您的反馈，会尽快处理", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void feedbackHistoryShowsQuestionsAndAnswers() {
        loggedInUser();
        // Two questions are added straight on the server; the history lists the newer one first,
        // and only the older one carries an answer.
        call(post("user/question/add", "question", "Is it free?", "userName", "Ann", "contact", ""));
        call(post("user/question/add", "question", "Nice app", "userName", "", "contact", ""));
        FeedBackActivity feedBack = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        feedBack.findViewById(R.id.ll_record).performClick();
        FeedBackRecordActivity record = next(feedBack);
        settle();
        RecyclerView list = record.findViewById(R.id.recycler_view);
        // RecyclerView creates its rows only on layout, so a fixed 1080×1920 pass produces both
        // rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        assertEquals(2, list.getChildCount());
        View unanswered = list.getChildAt(0), answered = list.getChildAt(1);
        assertTrue(shown(unanswered).contains("Nice app"));
        // A question with no answer hides its answer block.
        assertEquals(View.GONE, unanswered.findViewById(R.id.ll_answer).getVisibility());
        assertTrue(shown(answered).contains("Is it free?") && shown(answered).contains("Ann"));
        assertTrue(shown(answered).contains("感谢反馈"));
        assertEquals(View.GONE, record.findViewById(R.id.rl_un_login).getVisibility());
    }

    @Test
    public void memeMakerEditsThePickedPicture() throws Exception {
        View mine = mine();
        mine.findViewById(R.id.ll_expression).performClick();
        Intent picker = shadowOf(main).peekNextStartedActivityForResult().intent;
        // A result with no "selectItems" list and one with an empty list must both be ignored.
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, new Intent()); // no selection list
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("selectItems", new ArrayList<>()));
        // Peeking does not remove the entry, so the picker still being next shows that no editor
        // was started.
        assertEquals(picker.getComponent(), shadowOf(main).peekNextStartedActivity().getComponent()); // no editor opened
        // A real pick with request 201 opens EditImageActivity on the chosen file.
        pick(main, 201, picture());
        EditImageActivity editor = next(main);
        assertFalse(editor.isFinishing());
        View screen = editor.getWindow().getDecorView();
        tap(screen, "文字");
        Dialog addText = ShadowDialog.getLatestDialog();
        ((EditText) addText.findViewById(R.id.et)).setText("Hi!");
        addText.findViewById(R.id.tv_ok).performClick();
        settle();
        assertFalse(addText.isShowing());
        tap(screen, "贴图");
        Dialog stickers = ShadowDialog.getLatestDialog();
        RecyclerView grid = stickers.findViewById(com.xing.usercenter.R.id.recycler_view);
        // The sticker grid offers 45 items.
        assertEquals(45, grid.getAdapter().getItemCount());
        // The height is AT_MOST, so the grid lays out only as many rows as fit within 1920.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        grid.layout(0, 0, 1080, 1920);
        // Tapping the fourth cell's sticker places it and closes the picker.
        grid.getChildAt(3).findViewById(R.id.img_sticker).performClick();
        assertFalse(stickers.isShowing());
        tap(screen, "保存");
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.tv_save).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("已保存: "));
        // The toast prefix is five characters long, so substring(5) leaves the saved file's path,
        // which must exist and not be empty.
        assertTrue(new File(ShadowToast.getTextOfLatestToast().substring(5)).length() > 0);
    }
}
