/*
 * Robolectric tests for the points features: the daily sign-in reminder and calendar, the
 * seven-day and twenty-day rewards, the points history, and exchanging a gift to a delivery
 * address. Each test sets up server state with loggedInUser, server.addSignDays or direct
 * call(post(...)) requests. It then drives real activities by clicks and reads back labels,
 * dialogs and toasts. Network results arrive asynchronously, so checks go through waitFor, expect
 * or settle. Helpers such as rows, giftDetail and pickRegion hold the steps that several tests
 * repeat.
 */
package com.valberex.youpet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.brabevex.base.BaseListData;
import com.brabevex.util.utils.PreferenceUtil;
import com.google.android.material.tabs.TabLayout;
import com.valberex.youpet.activity.MainActivity;
import com.valberex.youpet.activity.mine.ExchangeAddLocationActivity;
import com.valberex.youpet.activity.mine.ExchangeGiftActivity;
import com.valberex.youpet.activity.mine.GiftDetailActivity;
import com.valberex.youpet.activity.mine.MineIntegralActivity;
import com.valberex.youpet.activity.mine.SignActivity;
import com.valberex.youpet.fragment.IntegralUseFragment;
import com.veldatia.util.AESUtil;

import java.util.Calendar;
import java.util.function.Supplier;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class PointsTest extends AppTest {

    /**
     * Reads from the window's decor view, so every text on the screen is searched, not only the
     * content layout.
     */
    private static String shown(Activity a) {
        return shown(a.getWindow().getDecorView());
    }

    /** Waits (up to 10 s) for the shown text to become the expected one. */
    private static void expect(String expected, Supplier<CharSequence> shows) {
        // If waitFor times out with an AssertionError, the same comparison is repeated with
        // assertEquals so the failure reports the expected and actual text. String.valueOf turns a
        // null text into "null" rather than throwing.
        try {
            waitFor(() -> expected.equals(String.valueOf(shows.get())));
        } catch (AssertionError timedOut) {
            assertEquals(expected, String.valueOf(shows.get()));
        }
    }

    /**
     * Returns the current text of the view with the given id as a plain String, for comparisons
     * against literals.
     */
    private static String label(Activity a, int id) {
        return text(a, id).getText().toString();
    }

    /** The recycler laid out on a phone-sized screen, so its rows exist. */
    private static RecyclerView rows(View recycler) {
        // A RecyclerView creates child rows only during layout, so without this measure and layout
        // getChildAt would return null. Width is fixed at 1080 px and height is capped at 1920 px,
        // so rows below that height are not created.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        recycler.layout(0, 0, 1080, recycler.getMeasuredHeight());
        return (RecyclerView) recycler;
    }

    /** True when the calendar draws today's day as signed. */
    private static boolean todayMarked(View view) {
        // Depth-first search over the view tree that stops at the first leaf that matches.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) if (todayMarked(((ViewGroup) view).getChildAt(i))) return true;
            return false;
        }
        // The day of the month is compared without padding, e.g. "5" on the 5th. A leaf counts
        // only if it is both selected and shows that number.
        String today = String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        return view.isSelected() && today.equals(((TextView) view).getText().toString());
    }

    /** Score for the user as the server keeps it: a daily sign and the 7-day reward (5 + 20). */
    private static String userWith25Points() {
        String phone = loggedInUser();
        server.addSignDays(phone, 8);
        call(post("user/sign", "userId", ""));
        call(post("user/reward/seven"));
        return phone;
    }

    /** Opens the gift store and the detail of the gift in the given row. */
    private static GiftDetailActivity giftDetail(int row) {
        // The store loads its list asynchronously, so the test waits until the adapter holds all 4
        // gifts before laying out rows and clicking one.
        ExchangeGiftActivity store = Robolectric.buildActivity(ExchangeGiftActivity.class).setup().get();
        waitFor(() -> ((RecyclerView) store.findViewById(R.id.recycler_view)).getAdapter().getItemCount() == 4);
        rows(store.findViewById(R.id.recycler_view)).getChildAt(row).performClick();
        // Returns the GiftDetailActivity that the row click started.
        return next(store);
    }

    /** Picks the first province, city and district in the region picker. */
    private static void pickRegion(Activity screen) {
        // The picker opens one dialog per level: province, then city, then district. Each positive
        // button accepts the first entry.
        screen.findViewById(R.id.tv_city).performClick();
        for (int i = 0; i < 3; i++) {
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // Settling after each click lets the next level's dialog appear before
            // getLatestAlertDialog reads it.
            settle();
        }
    }

    /**
     * Returns the latest toast after the tap. If the tap shows no new toast, an earlier toast's
     * text comes back instead.
     */
    private static String tapExchange(Activity screen) {
        screen.findViewById(R.id.tv_exchange).performClick();
        settle();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void signReminderOpensTheCalendarWhereTodayAndBothRewardsAreClaimedOnce() {
        // Twenty seeded days make both the seven-day and twenty-day rewards claimable, while today
        // is still unsigned.
        String phone = loggedInUser();
        server.addSignDays(phone, 20);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // MainActivity shows the reminder dialog only after its startup requests finish, hence the
        // wait.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(shown(dialog.getWindow().getDecorView()).contains("已连续签到 \n20\n"));
        RecyclerView days = rows(dialog.findViewById(R.id.recycler_view));
        assertEquals(7, days.getChildCount());
        // Only the seventh sticker is left unselected.
        for (int i = 0; i < 7; i++) assertEquals(i < 6, days.getChildAt(i).findViewById(R.id.img_sticker).isSelected());

        dialog.findViewById(R.id.tv_go_sign).performClick();
        assertFalse(dialog.isShowing());
        // Robolectric does not start activities itself, so the intent MainActivity started is used
        // to build SignActivity.
        ActivityController<SignActivity> controller = Robolectric.buildActivity(SignActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        SignActivity sign = controller.get();
        expect("20", () -> label(sign, R.id.tv_sign_count));
        assertEquals("5", label(sign, R.id.tv_day_sign_score)); // from api/sysConfig/get, stored by MainActivity
        assertEquals("20", label(sign, R.id.tv_seven_sign_score));
        assertEquals("50", label(sign, R.id.tv_twenty_sign_score));
        // The score starts at 0 because nothing has been earned yet.
        assertEquals("0", label(sign, R.id.tv_score));
        assertEquals("领取", label(sign, R.id.tv_today_sign_revice));
        assertFalse(todayMarked(sign.findViewById(R.id.calendarView)));

        sign.findViewById(R.id.tv_today_sign).performClick();
        expect("21", () -> label(sign, R.id.tv_sign_count)); // asked again after the sign
        assertEquals("已领取", label(sign, R.id.tv_today_sign_revice));
        assertFalse(sign.findViewById(R.id.tv_today_sign).isClickable());
        // Signing adds the daily score of 5 to 0.
        assertEquals("5", label(sign, R.id.tv_score));
        assertTrue(shown(sign).contains("已连续签到 \n21\n 天"));
        assertTrue(todayMarked(sign.findViewById(R.id.calendarView)));

        assertTrue(sign.findViewById(R.id.tv_seven_sign_revice).isClickable() && sign.findViewById(R.id.tv_twenty_sign_revice).isClickable());
        sign.findViewById(R.id.tv_seven_sign_revice).performClick();
        // 5 + 20 from the seven-day reward gives 25.
        expect("25", () -> label(sign, R.id.tv_score));
        sign.findViewById(R.id.tv_twenty_sign_revice).performClick();
        // 25 + 50 from the twenty-day reward gives 75.
        expect("75", () -> label(sign, R.id.tv_score));
        assertEquals("已领取", label(sign, R.id.tv_seven_sign_revice));
        sign.findViewById(R.id.tv_seven_sign_revice).performClick(); // claimed: nothing more is asked
        settle();
        assertEquals("75", label(sign, R.id.tv_score));
        controller.pause().resume(); // back on the screen: asked again
        // PreferenceUtil reaching 75 shows the reloaded score has also been stored locally.
        waitFor(() -> PreferenceUtil.getScore() == 75);
        assertEquals("已领取", label(sign, R.id.tv_seven_sign_revice));
        assertEquals("已领取", label(sign, R.id.tv_twenty_sign_revice));
    }

    @Test
    public void rewardsBeforeTheRunOfDaysAreDimmedAndRefused() {
        // Six days is one short of the seven-day reward, so both rewards start disabled.
        String phone = loggedInUser();
        server.addSignDays(phone, 6);
        SignActivity sign = Robolectric.buildActivity(SignActivity.class).setup().get();
        expect("6", () -> label(sign, R.id.tv_sign_count));
        for (int id : new int[]{R.id.tv_seven_sign_revice, R.id.tv_twenty_sign_revice}) {
            assertFalse(sign.findViewById(id).isClickable());
            // Disabled rewards are dimmed to half opacity.
            assertEquals(0.5f, sign.findViewById(id).getAlpha(), 0);
        }
        // performClick runs the click listener even on a view that is not clickable, so the
        // request reaches the server.
        sign.findViewById(R.id.tv_seven_sign_revice).performClick(); // should the tap get through, the server refuses
        expect("签到天数不足", ShadowToast::getTextOfLatestToast);
        assertEquals("0", label(sign, R.id.tv_score));

        sign.findViewById(R.id.tv_today_sign).performClick(); // the seventh day
        expect("7", () -> label(sign, R.id.tv_sign_count));
        // Once the run reaches 7 days, only the seven-day reward is enabled and shown at full
        // opacity.
        assertTrue(sign.findViewById(R.id.tv_seven_sign_revice).isClickable());
        assertEquals(1f, sign.findViewById(R.id.tv_seven_sign_revice).getAlpha(), 0);
        assertFalse(sign.findViewById(R.id.tv_twenty_sign_revice).isClickable());
        sign.findViewById(R.id.tv_seven_sign_revice).performClick();
        // 5 from the sign + 20 from the reward gives 25.
        expect("25", () -> label(sign, R.id.tv_score));
    }

    @Test
    public void historyShowsSignInsAsIncomeAndExchangesAsSpending() {
        String phone = userWith25Points();
        // The exchange request is signed with AESUtil.encrypt over the phone number followed by
        // this millisecond timestamp.
        String time = String.valueOf(System.currentTimeMillis());
        call(post("user/gift/exchange", "giftId", "1", "giftCount", "1", "consignee", "张三", "phone", phone,
                "city", "广东省广州市天河区", "address", "天河路1号", "time", time, "sign", AESUtil.encrypt(phone + time)));
        SignActivity sign = Robolectric.buildActivity(SignActivity.class).setup().get();
        // Gift 1 costs 10, so 25 - 10 leaves 15.
        expect("15", () -> label(sign, R.id.tv_score));
        sign.findViewById(R.id.ll_mine_integral).performClick();
        MineIntegralActivity history = next(sign);
        settle();
        TabLayout tabs = history.findViewById(R.id.tabs);
        assertEquals("收入", tabs.getTabAt(0).getText());
        assertEquals("支出", tabs.getTabAt(1).getText());
        FragmentPagerAdapter pages = (FragmentPagerAdapter) ((ViewPager) history.findViewById(R.id.view_pager)).getAdapter();
        // The views of these two fragments are read below, so the test relies on getItem returning
        // the same instances the pager attached.
        Fragment income = pages.getItem(0), spending = pages.getItem(1);
        waitFor(() -> shown(income.getView()).contains("每日签到") && shown(spending.getView()).contains("兑换"));
        // The newest record comes first: the seven-day reward was claimed after the daily sign.
        assertTrue(shown(income.getView()).startsWith("连续签到7天奖励\n"));
        assertTrue(shown(income.getView()).contains("+20\n积分\n每日签到\n"));
        assertTrue(shown(income.getView()).contains("+5\n"));
        tabs.getTabAt(1).select();
        settle();
        assertTrue(spending.isVisible());
        assertTrue(shown(spending.getView()).startsWith("兑换宠物零食小礼包\n"));
        // Spending shows the gift's 10 points with a minus sign.
        assertTrue(shown(spending.getView()).contains("-10\n"));
        assertFalse(shown(spending.getView()).contains("每日签到"));
        ((IntegralUseFragment) spending).onShowFreshIntegral(new BaseListData<>()); // a later refresh finds no records
        settle();
        assertFalse(shown(spending.getView()).contains("-10\n"));
    }

    @Test
    public void giftIsExchangedToAContactsAddress() {
        userWith25Points();
        PreferenceUtil.setScore(25); // as MineFragment or SignActivity keep it
        Uri contact = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7");
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new ContentProvider() {
            @Override public boolean onCreate() { return true; }
            @Override public Cursor query(Uri uri, String[] p, String where, String[] args, String order) {
                if (uri.equals(contact)) {
                    MatrixCursor c = new MatrixCursor(new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME});
                    c.addRow(new Object[]{"7", "李四"});
                    return c;
                }
                if (RuntimeEnvironment.getApplication().checkSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED)
                    throw new SecurityException("READ_CONTACTS"); // as the contacts provider does
                MatrixCursor c = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER});
                // Numbers are returned only when the first selection argument is the picked
                // contact's id.
                if ("7".equals(args[0])) {
                    c.addRow(new Object[]{"010 1234 5678"});
                    c.addRow(new Object[]{"138 0013 8000"});
                }
                return c;
            }
            @Override public String getType(Uri uri) { return null; }
            @Override public Uri insert(Uri uri, ContentValues v) { return null; }
            @Override public int delete(Uri uri, String w, String[] a) { return 0; }
            @Override public int update(Uri uri, ContentValues v, String w, String[] a) { return 0; }
        });

        GiftDetailActivity detail = giftDetail(0);
        settle();
        // The detail lists name, cost, remaining stock and the exchange button in this order.
        assertTrue(shown(detail).contains("宠物零食小礼包\n10\n 积分\n剩余50份\n立即兑换"));
        detail.findViewById(R.id.tv_exchange).performClick();
        // Tapping exchange starts the address screen and finishes the detail screen.
        assertTrue(detail.isFinishing());
        ExchangeAddLocationActivity address = next(detail);
        address.findViewById(R.id.tv_contact).performClick();
        Intent pick = shadowOf(address).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Without permission, the name still comes from the contact query while the phone lookup
        // throws, so the phone field stays empty.
        shadowOf(address).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(contact)); // contacts permission denied
        assertEquals("李四", label(address, R.id.et_consignee));
        assertEquals("", label(address, R.id.et_phone));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        shadowOf(address).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(contact));
        assertEquals("李四", label(address, R.id.et_consignee));
        assertEquals("138 0013 8000", label(address, R.id.et_phone)); // the last number wins
        pickRegion(address);
        assertEquals("广东省广州市天河区", label(address, R.id.tv_city));
        ((EditText) address.findViewById(R.id.et_address)).setText("天河路1号");
        address.findViewById(R.id.tv_exchange).performClick();
        expect("礼品兑换成功", ShadowToast::getTextOfLatestToast);
        assertTrue(address.isFinishing());

        ExchangeGiftActivity store = Robolectric.buildActivity(ExchangeGiftActivity.class).setup().get();
        waitFor(() -> shown(store).contains("剩余"));
        // Stock drops from 50 to 49 after one exchange.
        assertTrue(shown(store).contains("宠物零食小礼包\n10\n 积分\n剩余49份\n"));
        // An empty refresh must clear the rows that were shown before.
        store.onShowFreshGifts(new java.util.ArrayList<>()); // a later refresh finds no gifts
        settle();
        assertFalse(shown(store).contains("剩余"));
    }

    @Test
    public void tooFewPointsDisableTheExchangeAndTheServerRefusesIt() {
        userWith25Points();
        // The screens check points against the locally stored score, so it is set to match the
        // server.
        PreferenceUtil.setScore(25);
        GiftDetailActivity detail = giftDetail(1); // 30 points
        settle();
        // Gift 1 costs 30, more than the 25 held, so the button shows the shortfall and is
        // disabled.
        assertEquals("您的积分不足", label(detail, R.id.tv_exchange));
        assertFalse(detail.findViewById(R.id.tv_exchange).isClickable());
        assertEquals(0.5f, detail.findViewById(R.id.tv_exchange).getAlpha(), 0);

        // The local score now claims 30 while the server still holds 25.
        PreferenceUtil.setScore(30); // a stale score lets the detail screen through
        detail = giftDetail(1);
        detail.findViewById(R.id.tv_exchange).performClick();
        ExchangeAddLocationActivity address = next(detail);
        ((EditText) address.findViewById(R.id.et_consignee)).setText("张三");
        ((EditText) address.findViewById(R.id.et_phone)).setText("13800138000");
        pickRegion(address);
        ((EditText) address.findViewById(R.id.et_address)).setText("天河路1号");
        address.findViewById(R.id.tv_exchange).performClick();
        // The server refuses the exchange, and the address screen stays open so the user can
        // retry.
        expect("积分不足", ShadowToast::getTextOfLatestToast);
        assertFalse(address.isFinishing());
        ExchangeGiftActivity store = Robolectric.buildActivity(ExchangeGiftActivity.class).setup().get();
        waitFor(() -> shown(store).contains("剩余"));
        // The refused exchange leaves stock unchanged at 20.
        assertTrue(shown(store).contains("宠物梳毛刷\n30\n 积分\n剩余20份\n"));
    }

    @Test
    public void addressScreenChecksEachFieldInOrder() {
        loggedInUser();
        ExchangeAddLocationActivity address = Robolectric.buildActivity(ExchangeAddLocationActivity.class).setup().get();
        // With every field empty, the consignee is checked first.
        assertEquals("请填写收货人", tapExchange(address));
        ((EditText) address.findViewById(R.id.et_consignee)).setText("张三");
        ((EditText) address.findViewById(R.id.et_phone)).setText("   ");
        assertEquals("请输入电话号码", tapExchange(address));
        ((EditText) address.findViewById(R.id.et_phone)).setText("138 0013 8000");
        assertEquals("请选择省市区", tapExchange(address));
        address.findViewById(R.id.tv_city).performClick();
        // Cancelling the region dialog shows a toast and leaves the region unset.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        settle();
        assertEquals("已取消", ShadowToast.getTextOfLatestToast());
        assertEquals("请选择省市区", tapExchange(address));
        pickRegion(address);
        assertEquals("请填写详细地址", tapExchange(address));
        ((EditText) address.findViewById(R.id.et_address)).setText("天河路1号");
        // The screen was built without any gift extra, so every field passes and only the gift
        // check fails.
        assertEquals("该礼品不存在", tapExchange(address)); // opened without a gift
        assertFalse(address.isFinishing());
    }
}
