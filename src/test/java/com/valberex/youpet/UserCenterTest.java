/*
 * Drives the log-in and account screens end to end against the server that AppTest provides,
 * through typed text, clicks and advanced looper time. It checks the toasts, the stored
 * preferences, the next started activity and, last, what the server itself accepts. tap runs a
 * click listener synchronously, while toastAfter and waitFor cover replies that arrive later. SMS
 * codes are random, so each one is read from server.lastCode right after a screen asks for it.
 * Activities are built directly with Robolectric; a start made by the code is only recorded, so
 * each test reads the recorded intent and builds the next screen from it.
 */
package com.valberex.youpet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;

import com.brabevex.util.utils.PreferenceUtil;
import com.valberex.youpet.activity.ContentActivity;
import com.valberex.youpet.activity.MainActivity;
import com.valberex.youpet.activity.mine.SettingActivity;
import com.valberex.youpet.apiservice.ApiService;
import com.veldatia.activity.FindPwdOneActivity;
import com.veldatia.activity.FindPwdTwoActivity;
import com.veldatia.activity.LoginActivity;
import com.veldatia.activity.RegisterAccountActivity;
import com.veldatia.activity.RegisterPwdActivity;
import com.veldatia.activity.ResetPwdActivity;
import com.veldatia.activity.UpdatePwdActivity;
import com.veldatia.util.AESUtil;

import java.net.URLEncoder;
import java.time.Duration;

import okhttp3.Request;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class UserCenterTest extends AppTest {
    /**
     * Built fresh on each call through setup, so the account it shows prefilled reflects the
     * preferences set just before.
     */
    private static LoginActivity login() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private static void type(Activity a, int id, String value) {
        text(a, id).setText(value);
    }

    private static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /** Taps the button and waits for the toast it leads to. */
    private static String toastAfter(Activity a, int id) {
        // Without the reset, a toast left from an earlier step would satisfy the wait at once, and
        // its stale text would be returned.
        ShadowToast.reset();
        tap(a, id);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** The activity started by path through ARouter (from the application). */
    private static Intent routed() {
        // Unlike peeking, this takes the intent off the application's queue, so a second call
        // gives the next start or null.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Leaves the screen for 61 s while its code countdown runs, then comes back: the code can be asked for again. */
    private static void countdownRunsOutWhileAway(ActivityController<? extends Activity> screen) {
        // Right after sending, the label reads 59S, so 61 s of looper time while stopped is enough
        // for the countdown to end and reset the label.
        screen.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        screen.restart().resume();
        assertEquals("发送验证码", text(screen.get(), R.id.tv_code).getText().toString());
        assertTrue(screen.get().findViewById(R.id.tv_code).isClickable());
    }

    /** Whether the server accepts this password for the phone (a good log-in answers with a token header). */
    private static boolean serverAccepts(String phone, String pwd) {
        // The check goes to the server directly, so it shows what the server stored, not what a
        // screen displays.
        return call(post("user/login", "userName", phone, "password", pwd)).header("Authorization") != null;
    }

    @Test
    public void passwordLoginNeedsAgreementAndRightPasswordThenOpensMain() {
        String phone = loggedInUser();
        // Only the token is cleared, so the login screen is expected to prefill the account left
        // by loggedInUser. The test relies on secret1 being that account's password.
        PreferenceUtil.setToken("");
        LoginActivity login = login();
        assertEquals(phone, text(login, R.id.et_account).getText().toString());
        type(login, R.id.et_pwd, "secret1");

        // With the agreement box unchecked the tap is refused, and the bottom area is given an
        // animation; only the animation's presence is checked.
        assertEquals("请仔细阅读并同意 使用协议", toastAfter(login, R.id.tv_login));
        assertNotNull(login.findViewById(R.id.ll_bottom).getAnimation());

        ((CheckBox) login.findViewById(R.id.cb)).setChecked(true);
        type(login, R.id.et_pwd, "wrong");
        assertEquals("账号或密码错误", toastAfter(login, R.id.tv_login));
        // A refused log-in must leave no token stored.
        assertEquals("", PreferenceUtil.getToken());

        type(login, R.id.et_pwd, "secret1");
        tap(login, R.id.tv_login);
        // The log-in answers later, so the test waits for the screen to finish before it checks
        // the stored token, the user name and the MainActivity start.
        waitFor(login::isFinishing);
        assertFalse(PreferenceUtil.getToken().isEmpty());
        assertEquals(phone, PreferenceUtil.getUserName());
        assertEquals(MainActivity.class.getName(), routed().getComponent().getClassName());
    }

    @Test
    public void codeLoginSendsCodeWithCountdownAndLogsIn() {
        String phone = loggedInUser();
        PreferenceUtil.setToken("");
        LoginActivity login = login();
        tap(login, R.id.tv_code_login);
        assertEquals(View.GONE, login.findViewById(R.id.ll_pwd_login).getVisibility());
        ((CheckBox) login.findViewById(R.id.cb)).setChecked(true);
        // An empty code is refused even before any code has been asked for.
        assertEquals("请输入验证码", toastAfter(login, R.id.tv_login));

        assertEquals("验证码已发送", toastAfter(login, R.id.tv_code));
        // The countdown starts at 59S, and the button stays unclickable while it runs.
        assertEquals("59S后可发送", text(login, R.id.tv_code).getText().toString());
        assertFalse(login.findViewById(R.id.tv_code).isClickable());
        type(login, R.id.et_code, server.lastCode(phone));
        tap(login, R.id.tv_login);
        waitFor(login::isFinishing);
        assertFalse(PreferenceUtil.getToken().isEmpty());
        assertEquals(MainActivity.class.getName(), routed().getComponent().getClassName());
    }

    @Test
    public void registerWithCodeAndMatchingPasswordsLeadsToLoginWithAccount() {
        // This number must not already be registered, since the register-code request is expected
        // to succeed.
        String phone = "13700000001";
        LoginActivity login = login();
        tap(login, R.id.tv_go_register);
        // The controller is kept so that this screen's lifecycle can be driven later, while the
        // password screen is in front.
        ActivityController<RegisterAccountActivity> firstCtl = Robolectric.buildActivity(RegisterAccountActivity.class, shadowOf(login).getNextStartedActivity()).setup();
        RegisterAccountActivity first = firstCtl.get();
        type(first, R.id.et_account, phone);
        assertEquals("验证码已发送", toastAfter(first, R.id.tv_code));
        type(first, R.id.et_code, server.lastCode(phone));
        tap(first, R.id.tv_register);
        RegisterPwdActivity second = next(first);
        countdownRunsOutWhileAway(firstCtl); // under the password screen

        type(second, R.id.et_pwd, "pass123");
        type(second, R.id.et_pwd_confirm, "pass124");
        assertEquals("两次输入的密码不一样", toastAfter(second, R.id.tv_register));
        type(second, R.id.et_pwd_confirm, "pass123");
        tap(second, R.id.tv_register);
        waitFor(second::isFinishing);
        LoginActivity again = next(second);
        // The new account reaches the log-in screen prefilled, and the server then accepts the new
        // password.
        assertEquals(phone, text(again, R.id.et_account).getText().toString());
        assertTrue(serverAccepts(phone, "pass123"));
    }

    @Test
    public void forgottenPasswordIsResetAfterTheCodeIsVerified() {
        String phone = loggedInUser();
        PreferenceUtil.setToken("");
        // The stored account is cleared too, so the phone prefilled on the final log-in screen can
        // only come from the recovery flow.
        PreferenceUtil.setAccount("");
        LoginActivity login = login();
        tap(login, R.id.tv_find_pwd);
        ActivityController<FindPwdOneActivity> firstCtl = Robolectric.buildActivity(FindPwdOneActivity.class, shadowOf(login).getNextStartedActivity()).setup();
        FindPwdOneActivity first = firstCtl.get();
        type(first, R.id.et_account, phone);
        assertEquals("验证码已发送", toastAfter(first, R.id.tv_code));
        countdownRunsOutWhileAway(firstCtl); // away to read the message
        // Picks a code that cannot be the real one: 000000, or 111111 when the real code is
        // 000000.
        type(first, R.id.et_code, "000000".equals(server.lastCode(phone)) ? "111111" : "000000");
        assertEquals("验证码错误", toastAfter(first, R.id.tv_confirm));
        type(first, R.id.et_code, server.lastCode(phone));
        tap(first, R.id.tv_confirm);
        // The first screen is not expected to finish, so the wait is for the started intent;
        // peeking leaves that intent queued.
        waitFor(() -> shadowOf(first).peekNextStartedActivity() != null);
        FindPwdTwoActivity second = next(first);

        type(second, R.id.et_pwd, "newpass");
        type(second, R.id.et_pwd_confirm, "newpass");
        tap(second, R.id.tv_confirm);
        waitFor(second::isFinishing);
        LoginActivity again = next(second);
        assertEquals(phone, text(again, R.id.et_account).getText().toString());
        assertTrue(serverAccepts(phone, "newpass"));
        // The old password, secret1, must no longer work.
        assertFalse(serverAccepts(phone, "secret1"));

        // ResetPwdActivity is opened directly with the ACCOUNT and MSG_CODE extras it reads.
        // Before that, a new resetpwd code is asked for, with a sign from AESUtil.encrypt of phone
        // plus time.
        String time = String.valueOf(System.currentTimeMillis()); // the second step's other screen
        // The sign is URL-encoded because Base64 text may hold '+', '/' and '=', and a bare '+' in
        // a query string reads as a space.
        call(new Request.Builder().url(url("user/code/resetpwd?phone=" + phone + "&flag=test&time=" + time
                + "&sign=" + URLEncoder.encode(AESUtil.encrypt(phone + time)))).build());
        ResetPwdActivity reset = Robolectric.buildActivity(ResetPwdActivity.class,
                new Intent().putExtra("ACCOUNT", phone).putExtra("MSG_CODE", server.lastCode(phone))).setup().get();
        type(reset, R.id.et_pwd, "otherpass");
        type(reset, R.id.et_pwd_confirm, "otherpass");
        tap(reset, R.id.tv_register);
        waitFor(reset::isFinishing);
        // This screen starts the log-in screen itself, so the intent is read from its own shadow
        // rather than from the application.
        assertEquals(LoginActivity.class.getName(), shadowOf(reset).getNextStartedActivity().getComponent().getClassName());
        assertTrue(serverAccepts(phone, "otherpass"));
    }

    @Test
    public void changePasswordFromSettingsWhenLoggedIn() {
        // Before anyone is logged in, settings hides the change-password row.
        assertEquals(View.GONE, Robolectric.buildActivity(SettingActivity.class).setup().get()
                .findViewById(R.id.ll_change_pwd).getVisibility());
        String phone = loggedInUser();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        tap(settings, R.id.ll_change_pwd);
        // The tap finishes settings at once, so no wait is needed before the check.
        assertTrue(settings.isFinishing());
        UpdatePwdActivity update = next(settings);

        type(update, R.id.et_old_pwd, "wrong");
        type(update, R.id.et_pwd, "changed1");
        type(update, R.id.et_pwd_confirm, "changed2");
        // The wrong old password does not come into play here, because the mismatch of the new
        // passwords is reported first.
        assertEquals("两次输入的新密码不一样", toastAfter(update, R.id.tv_update));
        type(update, R.id.et_pwd_confirm, "changed1");
        assertEquals("旧密码错误", toastAfter(update, R.id.tv_update));
        // After the old password is refused, the screen stays open for another try.
        assertFalse(update.isFinishing());

        type(update, R.id.et_old_pwd, "secret1");
        assertEquals("密码修改成功", toastAfter(update, R.id.tv_update));
        assertTrue(update.isFinishing());
        assertTrue(serverAccepts(phone, "changed1"));
    }

    @Test
    public void agreementOpensByPathAndShowsTheUseUrl() {
        tap(login(), R.id.tv_use_rule);
        Intent intent = routed();
        assertEquals(ContentActivity.class.getName(), intent.getComponent().getClassName());
        ContentActivity page = Robolectric.buildActivity(ContentActivity.class, intent).setup().get();
        WebView web = page.findViewById(R.id.web_view);
        assertEquals(ApiService.USE_URL, shadowOf(web).getLastLoadedUrl());
        // These screens start the agreement page themselves, so each intent is read from that
        // activity's own shadow, not from the application.
        for (Class<? extends Activity> screen : java.util.Arrays.asList(RegisterAccountActivity.class,
                FindPwdOneActivity.class, FindPwdTwoActivity.class)) {
            Activity from = Robolectric.buildActivity(screen).setup().get();
            tap(from, R.id.tv_use_rule);
            assertEquals(ContentActivity.class.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void unknownTokenClearsUserAndOpensLogin() {
        loggedInUser();
        // The server does not recognise this token, and the nickname is set so that its clearing
        // can be seen afterwards.
        PreferenceUtil.setToken("unknown");
        PreferenceUtil.setNickName("nick");
        UpdatePwdActivity update = Robolectric.buildActivity(UpdatePwdActivity.class).setup().get();
        type(update, R.id.et_old_pwd, "secret1");
        type(update, R.id.et_pwd, "changed1");
        type(update, R.id.et_pwd_confirm, "changed1");
        // The password change is refused with a request to log in. Afterwards the stored token and
        // nickname are empty, and the log-in screen is routed.
        assertEquals("请先登录", toastAfter(update, R.id.tv_update));
        assertEquals("", PreferenceUtil.getToken());
        assertEquals("", PreferenceUtil.getNickName());
        assertEquals(LoginActivity.class.getName(), routed().getComponent().getClassName());
    }
}
