/*
 * Covers the pet tab and the screens it opens: the login and empty panels, paging and the three
 * ways to refresh, adding a pet with its checks, the detail view, editing after a failed network
 * attempt, and deleting. addPet creates pets straight on the server with three PNG photos and an
 * encrypted sign, and serverPet, get and bytes read the server's state with the stored token so
 * the UI's effect can be checked there. openPetTab fills the main and pets fields the tests rely
 * on. row, first and layout give RecyclerViews a fixed 320×470 layout so their rows exist to read.
 */
package com.valberex.youpet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.brabevex.util.utils.PreferenceUtil;
import com.valberex.youpet.activity.MainActivity;
import com.valberex.youpet.activity.add.PetAddActivity;
import com.valberex.youpet.activity.add.PetKindsActivity;
import com.valberex.youpet.activity.pet.PetDetailActivity;
import com.valberex.youpet.activity.pet.PetEditActivity;
import com.valberex.youpet.fragment.PetFragment;
import com.veldatia.activity.LoginActivity;
import com.veldatia.util.AESUtil;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;

import javax.imageio.ImageIO;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class PetsTest extends AppTest {
    /**
     * Tests pause and resume this controller because the tab reloads its list on resume.
     */
    private ActivityController<MainActivity> main;
    private PetFragment pets;

    @Test
    public void myPetsShowsTheLoginPanelThenTheEmptyPanel() throws Exception {
        openPetTab();
        // The panel depends on an asynchronous check, so the test waits instead of asserting at
        // once.
        waitFor(() -> shown(pets.getView()).contains("您还未登录，登录后查看您的宠物"));
        pets.getView().findViewById(R.id.img_pet_add).performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        pets.getView().findViewById(R.id.tv_go_login).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());

        loggedInUser();
        main.pause().resume(); // back from logging in: asked again
        String empty = "我的宠物\n还没有宠物，点右下角的 + 添加一只吧\n";
        // The whole tab text must equal the empty-state text exactly, so no rows are left over.
        waitFor(() -> shown(pets.getView()).equals(empty));

        addPet("Rex", "1");
        main.pause().resume();
        waitFor(() -> shown(pets.getView()).startsWith("我的宠物\nRex\n"));
        // Deleting on the server while the tab is paused checks that resuming drops the removed
        // pet.
        call(post("pet/delete", "id", serverPet().getString("id"))); // deleted elsewhere
        main.pause().resume();
        waitFor(() -> shown(pets.getView()).equals(empty));
    }

    @Test
    public void myPetsPagesAndRefreshesOnResumePullAndDoubleTap() {
        loggedInUser();
        // Twenty pets make one full page; the newest, p20, is listed first.
        for (int i = 1; i <= 20; i++) addPet("p" + i, "4");
        openPetTab();
        RecyclerView list = pets.getView().findViewById(R.id.recycler_view);
        waitFor(() -> first(list).equals("p20\n萌狗\n哈士奇\n编辑\n删除\n"));
        assertEquals(20, list.getAdapter().getItemCount());
        addPet("p21", "9");
        // Resuming reloads page 1, still 20 items, now headed by p21.
        main.pause().resume(); // back on the screen: page 1 again
        waitFor(() -> first(list).equals("p21\n萌猫\n英国短毛猫\n编辑\n删除\n"));
        layout(list);
        // Scrolling far past the end triggers load-more; page 2 holds the one remaining pet,
        // giving 21.
        list.scrollBy(0, 100000); // to the end: load-more asks for page 2
        waitFor(() -> list.getAdapter().getItemCount() == 21);

        addPet("p22", "15");
        View refresh = pets.getView().findViewById(R.id.refresh_layout);
        long t = SystemClock.uptimeMillis();
        // Each pair is an action and a y coordinate: down at 20, moves to 120 and 300, up at 300,
        // a drag of 280 px at x 100.
        int[][] pull = {{MotionEvent.ACTION_DOWN, 20}, {MotionEvent.ACTION_MOVE, 120}, {MotionEvent.ACTION_MOVE, 300}, {MotionEvent.ACTION_UP, 300}};
        // Scrolling back to row 0 puts the list at its top, where the layout accepts a pull.
        row(list, 0); // back at the top: pull down
        for (int[] e : pull) refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 100, e[1], 0));
        // A refresh loads page 1 only, so the count falls back to 20, with p22 first.
        waitFor(() -> list.getAdapter().getItemCount() == 20);
        assertEquals("p22\n萌牛\n荷斯坦奶牛\n编辑\n删除\n", first(list));

        addPet("p23", "4");
        // A second tap on the pet tab while it is shown vibrates for 100 ms and reloads the list.
        main.get().findViewById(R.id.rb_pet).performClick();
        main.get().findViewById(R.id.rb_pet).performClick();
        assertEquals(100, shadowOf((Vibrator) main.get().getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        waitFor(() -> first(list).equals("p23\n萌狗\n哈士奇\n编辑\n删除\n"));
    }

    @Test
    public void addPetWithKindVaccinesCasesAndPhotos() throws Exception {
        loggedInUser();
        openPetTab();
        // Pausing now means that resuming after the add reloads the list.
        main.pause();
        main.get().findViewById(R.id.img_pet_add).performClick(); // MainActivity's + button
        settle();
        PetAddActivity add = next(main.get());
        ((EditText) add.findViewById(R.id.et_nick_name)).setText("Lucky");
        choose(add, R.id.ll_type, 0);
        choose(add, R.id.ll_sex, 1);
        choose(add, R.id.ll_sterilization, 0);
        add.findViewById(R.id.ll_birth).performClick();
        AlertDialog date = ShadowAlertDialog.getLatestAlertDialog();
        // DatePicker months start at 0, so 4 shows as 05.
        find(date.getWindow().getDecorView(), DatePicker.class).updateDate(2020, 4, 6);
        date.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        add.findViewById(R.id.ll_kind).performClick();
        PetKindsActivity kinds = next(add);
        // The kinds screen loads its hot section and the letter index before the search is used.
        waitFor(() -> shown(kinds.getWindow().getDecorView()).contains("热门萌狗类推荐\n金毛寻回犬\n拉布拉多\n柯基\nB\n边境牧羊犬\nC\n柴犬\nH\n哈士奇\n"));
        ((EditText) kinds.findViewById(R.id.et_kind)).setText("柴");
        RecyclerView search = kinds.findViewById(R.id.recycler_search);
        layout(search);
        // Typing one character filters the search list down to a single match.
        assertEquals("柴犬\n", shown(search));
        search.getChildAt(0).findViewById(R.id.ll).performClick();
        back(add, kinds);

        add.findViewById(R.id.ll_vaccines).performClick();
        Activity vaccines = next(add);
        ((EditText) vaccines.findViewById(R.id.et)).setText("狂犬疫苗");
        vaccines.findViewById(R.id.tv_confirm).performClick();
        back(add, vaccines);
        add.findViewById(R.id.ll_cases).performClick();
        Activity cases = next(add);
        ((EditText) cases.findViewById(R.id.et)).setText("无");
        cases.findViewById(R.id.tv_confirm).performClick();
        back(add, cases);
        // Each slot gets its own image, png(n), so the stored photos can be matched to their slots
        // later.
        photo(add, R.id.img_front_all, 1);
        photo(add, R.id.img_side_all, 2);
        photo(add, R.id.img_front_face, 3);
        assertTrue(shown(add.getWindow().getDecorView()).contains("Lucky\n照片（点击添加，共3张）\n正面全身照\n侧面全身照\n正面显脸照\n"
                + "类型\n萌狗\n品种\n柴犬\n性别\n母\n出生日期\n2020-05-06\n是否绝育\n是\n疫苗接种\n狂犬疫苗\n病例\n无\n"));

        add.findViewById(R.id.ll_action).performClick();
        waitFor(add::isFinishing);
        main.resume();
        RecyclerView list = pets.getView().findViewById(R.id.recycler_view);
        waitFor(() -> first(list).equals("Lucky\n萌狗\n柴犬\n编辑\n删除\n"));
        JSONObject pet = serverPet();
        // Sex option 1 is stored as 2 and sterilization option 0 as true.
        assertEquals("2020-05-06 2 true 狂犬疫苗 无", pet.getString("birth") + " " + pet.getInt("sex") + " "
                + pet.getBoolean("sterilization") + " " + pet.getString("vaccines") + " " + pet.getString("cases"));
        // The third server image is the front-face slot's png(3), so the slots keep their order in
        // the upload.
        assertTrue(Arrays.equals(png(3), bytes(pet.getJSONArray("imgs").getString(2))));
    }

    @Test
    public void addPetChecksNicknameThenKindThenPhotos() throws Exception {
        loggedInUser();
        openPetTab();
        pets.getView().findViewById(R.id.img_pet_add).performClick(); // PetFragment's + button
        settle();
        PetAddActivity add = next(main.get());
        // The checks run in a fixed order: nickname, then kind, then photos.
        add.findViewById(R.id.ll_action).performClick();
        assertEquals("请输入宠物昵称", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.et_nick_name)).setText("Mimi");
        add.findViewById(R.id.ll_action).performClick();
        assertEquals("请选择宠物种类", ShadowToast.getTextOfLatestToast());
        add.findViewById(R.id.ll_kind).performClick();
        // Choosing a kind before a type gives a toast instead of opening the screen.
        assertEquals("请先选择类型", ShadowToast.getTextOfLatestToast());

        choose(add, R.id.ll_type, 1);
        add.findViewById(R.id.ll_kind).performClick();
        PetKindsActivity kinds = next(add);
        RecyclerView hot = kinds.findViewById(R.id.recycler_view_hot);
        // Four adapter items match the shown text: a header row and three names.
        waitFor(() -> hot.getAdapter().getItemCount() == 4);
        layout(hot);
        assertEquals("热门萌猫类推荐\n英国短毛猫\n布偶猫\n美国短毛猫\n", shown(hot));
        // Child 2 is the third row, so the second name is chosen.
        hot.getChildAt(2).performClick();
        back(add, kinds);
        add.findViewById(R.id.ll_vaccines).performClick();
        Activity vaccines = next(add);
        // Confirming with empty text gives a toast and the screen stays open.
        vaccines.findViewById(R.id.tv_confirm).performClick();
        assertEquals("请填写内容", ShadowToast.getTextOfLatestToast());
        assertTrue(!vaccines.isFinishing());

        photo(add, R.id.img_front_all, 1);
        // The side slot is left empty, so submitting complains about the photos.
        photo(add, R.id.img_front_face, 3);
        add.findViewById(R.id.ll_action).performClick();
        assertEquals("请添加照片", ShadowToast.getTextOfLatestToast());
        // Changing the type clears the kind, so the kind check fails again.
        choose(add, R.id.ll_type, 0); // another type: the cat's kind is cleared
        add.findViewById(R.id.ll_action).performClick();
        assertEquals("请选择宠物种类", ShadowToast.getTextOfLatestToast());
        settle();
        assertTrue(!add.isFinishing());
        // No pet reached the server.
        assertEquals(0, new JSONObject(get("pet/list?page=1&size=20")).getJSONObject("data").getJSONArray("datas").length());
    }

    @Test
    public void petDetailShowsPhotosFieldsAndAuthIcon() {
        loggedInUser();
        addPet("Rex", "1");
        openPetTab();
        RecyclerView list = pets.getView().findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        row(list, 0).findViewById(R.id.ll_item).performClick();
        PetDetailActivity detail = next(main.get());
        waitFor(() -> shown(detail.getWindow().getDecorView()).contains("1/3"));
        String all = shown(detail.getWindow().getDecorView());
        assertTrue(all, all.contains("1/3\nRex\n类型\n萌狗\n品种\n金毛寻回犬\n性别\n公\n出生日期\n2020-01-01\n是否绝育\n否\n"
                + "疫苗接种\nrabies\n病例\nnone\n认证时间\n待认证\n鼻纹认证\n"));
        // An unauthenticated pet shows the icon built from the un_attestated resource.
        assertEquals(R.mipmap.un_attestated, shadowOf(((android.widget.ImageView) detail.findViewById(R.id.img_attestation_status)).getDrawable()).getCreatedFromResId());

        // The photo pager is found as the first RecyclerView inside the convenient view.
        RecyclerView pager = find(detail.findViewById(R.id.convenient), RecyclerView.class);
        layout(pager);
        pager.smoothScrollToPosition(1);
        settle();
        assertEquals("2/3", text(detail, R.id.tv_position).getText().toString());

        // Opened with no PET extra, the screen must still stay open.
        PetDetailActivity bare = Robolectric.buildActivity(PetDetailActivity.class).setup().get(); // opened without a pet
        settle();
        assertTrue(!bare.isFinishing());
    }

    @Test
    public void editPetKeepsTwoPhotosAndReplacesOne() throws Exception {
        loggedInUser();
        addPet("Rex", "1");
        JSONArray before = serverPet().getJSONArray("imgs");
        openPetTab();
        main.pause();
        RecyclerView list = pets.getView().findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        row(list, 0).findViewById(R.id.tv_edit).performClick();
        PetEditActivity edit = next(main.get());
        waitFor(() -> shown(edit.getWindow().getDecorView()).contains("更新\n昵称\nRex\n"));
        ((EditText) edit.findViewById(R.id.et_nick_name)).setText("Rexy");
        String online = System.getProperty("youpet.baseUrl");
        // The socket is bound to a free port and closed when the block ends, so requests to that
        // port are refused.
        try (java.net.ServerSocket closed = new java.net.ServerSocket(0)) {
            System.setProperty("youpet.baseUrl", "http://127.0.0.1:" + closed.getLocalPort() + "/"); // the network drops
        }
        edit.findViewById(R.id.ll_action).performClick();
        waitFor(() -> "网络连接失败,请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        // The original base URL is restored before the retry so the second save reaches the
        // server.
        System.setProperty("youpet.baseUrl", online);
        // Replacing only the side slot checks that the edit sends one new photo and keeps the
        // other two.
        photo(edit, R.id.img_side_all, 7);
        edit.findViewById(R.id.ll_action).performClick(); // tried again
        waitFor(edit::isFinishing);
        main.resume();
        waitFor(() -> first(list).equals("Rexy\n萌狗\n金毛寻回犬\n编辑\n删除\n"));
        JSONArray after = serverPet().getJSONArray("imgs");
        assertEquals(3, after.length());
        // Slots 0 and 2 keep their server URLs; only slot 1 changes, and it holds png(7).
        assertEquals(before.getString(0), after.getString(0));
        assertNotEquals(before.getString(1), after.getString(1));
        assertEquals(before.getString(2), after.getString(2));
        assertTrue(Arrays.equals(png(7), bytes(after.getString(1))));
    }

    @Test
    public void deletePetAfterConfirming() throws Exception {
        loggedInUser();
        addPet("Rex", "1");
        addPet("Tom", "9");
        openPetTab();
        RecyclerView list = pets.getView().findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // The newest pet comes first, so row 1 is Rex.
        row(list, 1).findViewById(R.id.tv_delete).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确认删除Rex?", shown(dialog.getWindow().getDecorView()).split("\n")[0]);
        dialog.findViewById(R.id.tv_ok).performClick();
        // Confirming closes the dialog before the list updates.
        assertTrue(!dialog.isShowing());
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("Tom\n萌猫\n英国短毛猫\n编辑\n删除\n", first(list));
        assertEquals(1, new JSONObject(get("pet/list?page=1&size=20")).getJSONObject("data").getJSONArray("datas").length());
    }

    private void openPetTab() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        main.get().findViewById(R.id.rb_pet).performClick();
        settle();
        // Keeps the last PetFragment found; pets stays unchanged if there is none.
        for (Object f : main.get().getSupportFragmentManager().getFragments()) if (f instanceof PetFragment) pets = (PetFragment) f;
    }

    /** The row at the position, laid out. */
    private static View row(RecyclerView list, int position) {
        // The holder exists only after layout; without the layout pass
        // findViewHolderForAdapterPosition would return null.
        list.scrollToPosition(position);
        layout(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The texts of the first row, or "" while the list is empty. */
    private static String first(RecyclerView list) {
        // With an empty adapter there is no row to lay out, so an empty string is returned.
        return list.getAdapter().getItemCount() == 0 ? "" : shown(row(list, 0));
    }

    /** Taps the row, picks the option in the picker and confirms. */
    private static void choose(Activity activity, int rowId, int option) {
        activity.findViewById(rowId).performClick();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(d).clickOnItem(option);
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the looper applies the dialog's choice before the caller reads the row.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the photo slot and answers the picker with a new image file. */
    private static void photo(Activity activity, int slot, int n) throws Exception {
        Thread.sleep(510); // the slots ignore a tap within 500 ms of the last one
        activity.findViewById(slot).performClick();
        // Removes the picker launch from the queue, so a later check sees the next launch.
        Intent picker = shadowOf(activity).getNextStartedActivity();
        File file = new File(activity.getFilesDir(), "pet" + n + ".png");
        // The image is written into the files directory so the app can read it from the returned
        // path.
        java.nio.file.Files.write(file.toPath(), png(n));
        ArrayList<String> paths = new ArrayList<>();
        paths.add(file.getPath());
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("selectItems", paths));
    }

    private static byte[] png(int n) throws IOException {
        BufferedImage img = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        // Pixel (0,0) is set to n × 0x102030, so images differ by n; for example n=3 gives
        // 0x306090.
        img.setRGB(0, 0, n * 0x102030);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** Hands the finished child's result to the activity that started it. */
    private static void back(Activity to, Activity child) {
        assertTrue(child.isFinishing());
        // The child's own intent serves as the request key, the same one it was built from.
        shadowOf(to).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    private static void layout(View v) {
        // An exact 320×470 pass fits a few rows, so scrolling and load-more have room to work.
        v.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 320, 470);
    }

    /**
     * Depth-first search that also checks v itself; returns the first view of the given type, or
     * null if there is none.
     */
    private static <V> V find(View v, Class<V> type) {
        if (type.isInstance(v)) return type.cast(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            V found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    /** A pet of the logged-in user, added straight on the server with three photos. */
    private static void addPet(String nick, String kindId) {
        try {
            MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
            // Three PNG photos, png(1) to png(3), so slot order can be compared later.
            for (int i = 1; i <= 3; i++) body.addFormDataPart("imgs", i + ".png", RequestBody.create(MediaType.parse("image/png"), png(i)));
            // The sign is the encrypted nickname followed by the kind id, for example "Rex" and
            // "1" give the encryption of "Rex1", URL-encoded for the query.
            call(new Request.Builder().url(url("pet/add?nickName=" + nick + "&kindId=" + kindId + "&sex=1&sterilization=false&birth=2020-01-01&vaccines=rabies&cases=none&sign="
                    + URLEncoder.encode(AESUtil.encrypt(nick + kindId), "UTF-8"))).header("Authorization", PreferenceUtil.getToken()).post(body.build()).build());
        } catch (IOException e) {
            // An IOException from making the image or from the request fails the test.
            throw new AssertionError(e);
        }
    }

    /** The user's newest pet as the server has it. */
    private static JSONObject serverPet() throws Exception {
        // The list has the newest pet first; the detail fetch by its id returns the full record
        // with photos.
        JSONObject first = new JSONObject(get("pet/list?page=1&size=20")).getJSONObject("data").getJSONArray("datas").getJSONObject(0);
        return new JSONObject(get("pet/" + first.getString("id"))).getJSONObject("data");
    }

    private static String get(String path) throws IOException {
        // Response bodies are read as UTF-8 text.
        return new String(bytes(url(path)), "UTF-8");
    }

    private static byte[] bytes(String url) throws IOException {
        // The stored token is sent so the server returns the logged-in user's pets.
        Request request = new Request.Builder().url(url).header("Authorization", PreferenceUtil.getToken()).build();
        try (okhttp3.Response response = new OkHttpClient().newCall(request).execute()) {
            return response.body().bytes();
        }
    }
}
