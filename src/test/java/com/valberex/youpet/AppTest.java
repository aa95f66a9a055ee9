/*
 * Shared base for the Robolectric tests. Each test class gets its own StubServer, started before
 * its first test and stopped after its last, and the server's address is put in the youpet.baseUrl
 * system property. The main looper is paused, so queued main-thread work runs only when waitFor or
 * settle idles it. Both of these also sleep in real time so that network threads can answer. The
 * helpers register and log in accounts over OkHttp, build form posts that carry the stored token,
 * and read what screens show.
 */
package com.valberex.youpet;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brabevex.util.utils.PreferenceUtil;
import com.veldatia.util.AESUtil;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import youpet.stub.StubServer;

/** Base of the app's tests: a stand-in server of its own per test class, and the waits Rx on the main looper needs. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class AppTest {
    /**
     * Static so that the BeforeClass and AfterClass methods and every helper share the one server
     * of the running class.
     */
    protected static StubServer server;
    /**
     * Counts the accounts made in this JVM so that each loggedInUser call in one class gets a
     * different phone.
     */
    private static int accounts;

    @BeforeClass public static void startServer() {
        server = StubServer.start(0);
        // Set before any test builds an activity, and cleared in stopServer so that the address
        // does not outlive the server.
        System.setProperty("youpet.baseUrl", "http://127.0.0.1:" + server.port() + "/");
    }

    @AfterClass public static void stopServer() {
        server.stop();
        System.clearProperty("youpet.baseUrl");
    }

    /** Runs the main looper until the condition holds (or fails after 10 s). */
    protected static void waitFor(BooleanSupplier condition) {
        // The 10 s deadline is wall-clock time. Each round advances the paused looper by 10 ms of
        // its own clock and then sleeps 10 ms so other threads can run.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try { Thread.sleep(10); } catch (InterruptedException e) { throw new AssertionError(e); }
        }
    }

    /** Lets pending requests and animations finish. */
    protected static void settle() {
        // Thirty rounds give 3 s of looper time and about 450 ms of real sleep in all. There is no
        // condition to end early.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try { Thread.sleep(15); } catch (InterruptedException e) { throw new AssertionError(e); }
        }
    }

    /** A new account registered on the server (as the register screens do), logged in: returns its phone. */
    protected static String loggedInUser() {
        // Eight digits follow 139: the counter plus the last three digits of nanoTime times 1000.
        // For example, counter 1 and a nanoTime ending in 123 give 123001, so the phone is
        // 13900123001. The sum stays below 1,000,000 plus the counter, so eight digits are enough.
        String phone = "139" + String.format("%08d", ++accounts + (System.nanoTime() % 1000) * 1000);
        String time = String.valueOf(System.currentTimeMillis());
        // The sign is the AES value of the phone followed by the time. It is URL-encoded because
        // Base64 text can contain +, / and =.
        call(new Request.Builder().url(url("user/code/register?phone=" + phone + "&flag=test&time=" + time
                + "&sign=" + java.net.URLEncoder.encode(AESUtil.encrypt(phone + time)))).build());
        // Registers with the code that server.lastCode gives for this phone, so the code request
        // above must come first.
        call(post("user/register", "userName", phone, "password", "secret1", "code", server.lastCode(phone)));
        Response login = call(post("user/login", "userName", phone, "password", "secret1"));
        // The token from the Authorization header is stored in PreferenceUtil, which post() reads
        // for every later request.
        PreferenceUtil.setToken(login.header("Authorization"));
        PreferenceUtil.setAccount(phone);
        return phone;
    }

    protected static Request post(String path, String... fields) {
        FormBody.Builder form = new FormBody.Builder();
        // Fields are name, value pairs; an odd count makes fields[i + 1] run past the end of the
        // array.
        for (int i = 0; i < fields.length; i += 2) form.add(fields[i], fields[i + 1]);
        return new Request.Builder().url(url(path)).header("Authorization", PreferenceUtil.getToken()).post(form.build()).build();
    }

    protected static Response call(Request request) {
        // The try-with-resources closes the response before the caller gets it. Callers therefore
        // use its status and headers, as loggedInUser does with Authorization.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return response;
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    protected static String url(String path) {
        return "http://127.0.0.1:" + server.port() + "/" + path;
    }

    /** Starts the activity that the given one started last, as the system would. */
    @SuppressWarnings("unchecked")
    protected static <A extends Activity> A next(Activity from) {
        // getNextStartedActivity removes the intent it returns, so a second call sees the next
        // intent or null.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("no activity started", intent != null);
        try {
            Class<A> type = (Class<A>) Class.forName(intent.getComponent().getClassName());
            // setup takes the activity through create, start and resume with the very intent, as a
            // launch would.
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    protected static TextView text(Activity activity, int id) {
        return activity.findViewById(id);
    }

    /** Every visible text on the screen, joined. */
    protected static String shown(View view) {
        // A view that is INVISIBLE or GONE yields nothing, and neither do any of its children.
        if (view.getVisibility() != View.VISIBLE) return "";
        StringBuilder out = new StringBuilder();
        // Each TextView adds its text and a newline in depth-first order, which is the shape the
        // tests' regexes match.
        if (view instanceof TextView) out.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(shown(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }
}
