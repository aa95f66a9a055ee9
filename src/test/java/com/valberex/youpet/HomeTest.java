/*
 * Drives the home feed, article detail, loving and the collection screen against the StubServer,
 * and reads the results off the views. The tests rely on the feed the server serves: 25 articles,
 * newest first, in pages of 20, so page 2 holds 5 and page 3 none. home waits for the first page,
 * and row lays the RecyclerView out so that any position has a view. pullDown, frames and the
 * view_to_top tap move the screens as touches and display frames would. Several tests log in with
 * loggedInUser and love articles directly through the server before they open screens.
 */
package com.valberex.youpet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.brabevex.util.utils.PreferenceUtil;
import com.valberex.youpet.activity.MainActivity;
import com.valberex.youpet.activity.main.ArticleDetailActivity;
import com.valberex.youpet.activity.mine.MineCollectActivity;
import com.valberex.youpet.fragment.MainFragment;
import com.veldatia.activity.LoginActivity;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

public class HomeTest extends AppTest {
    /**
     * The titles of the first and the 25th article of the feed, as the server returns them.
     */
    private static final String NEWEST = "给狗狗洗澡的正确方法", OLDEST = "狗狗换季掉毛怎么办？日常梳理小技巧";

    /** The home tab of a newly opened MainActivity, once its first page has come. */
    private static View home(MainActivity main) {
        View home = null;
        // The last MainFragment among the fragments holds the feed; its view is read after
        // MainActivity's setup.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof MainFragment) home = f.getView();
        RecyclerView list = home.findViewById(R.id.recycler_view);
        // Page 1 holds 20 articles; settle then lets images and other pending requests finish.
        waitFor(() -> list.getAdapter().getItemCount() == 20);
        settle();
        return home;
    }

    private static RecyclerView list(View root) {
        return root.findViewById(R.id.recycler_view);
    }

    private static View row(View root, int position) {
        RecyclerView list = list(root);
        // An exact 480 px width and an unbounded height let the list lay out every row.
        // findViewHolderForAdapterPosition then finds a holder for any position, not only for rows
        // on screen.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String title(View row) {
        return ((TextView) row.findViewById(R.id.tv_title)).getText().toString();
    }

    private static boolean loved(View row) {
        // The love icon shows the loved state through its selected flag.
        return row.findViewById(R.id.img_love).isSelected();
    }

    /** A finger drawn down the refresh layout. */
    private static void pullDown(View layout) {
        long t = SystemClock.uptimeMillis();
        // A press at y 50, moves to 150 and then 350, and a release there, 50 ms apart: a 300 px
        // pull down at x 100.
        float[] ys = {50, 150, 350, 350};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 4; i++) layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, actions[i], 100, ys[i], 0));
    }

    /** Whether the refresh layout still shows its load-more indicator. */
    private static boolean loadingMore(View refreshLayout) throws Exception {
        // getDeclaredField looks only at the view's own class, so the layout must be exactly the
        // class that declares mLoading.
        Field f = refreshLayout.getClass().getDeclaredField("mLoading");
        f.setAccessible(true);
        return f.getBoolean(refreshLayout);
    }

    /** Draws the screen as a display would while time passes, so smooth scrolls move. */
    private static void frames(View root) {
        // The root must already be laid out; a zero width or height makes createBitmap throw.
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        // Twenty rounds of 50 ms give a smooth scroll one second of looper time, with a draw after
        // each step.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            root.draw(canvas);
        }
    }

    private static long vibrated() {
        // The shadow reports the duration in ms of the last vibration; the tests expect 100.
        return shadowOf((Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds();
    }

    private static <A extends Activity> A openRow(MainActivity main, View home, int position) {
        // A click on ll_item opens the article, and next then builds whatever activity main
        // started.
        row(home, position).findViewById(R.id.ll_item).performClick();
        A screen = next(main);
        settle();
        return screen;
    }

    @Test
    public void feedShowsBannersAndPagesOfArticles() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View home = home(main);
        // The banner's first child is a RecyclerView that holds its three pages.
        RecyclerView banner = (RecyclerView) ((ViewGroup) home.findViewById(R.id.convenient_banner)).getChildAt(0);
        assertEquals(3, banner.getAdapter().getItemCount());
        // (?s) lets .* cross newlines, so the first text shown must be one of the three captions
        // followed by a newline.
        assertTrue(shown(banner).matches("(?s)(科学养宠，从这里开始|宠物识别上线啦|每日签到领积分)\n.*")); // captions
        // newest first; every fourth article has no picture
        assertEquals(NEWEST, title(row(home, 0)));
        assertNotNull(row(home, 0).findViewById(R.id.img_figure));
        // Rows without a picture use a layout that has no img_figure at all, so findViewById
        // returns null rather than a hidden view.
        assertNull(row(home, 1).findViewById(R.id.img_figure));
        // A row without a picture shows its title, the category text and its read count, each on
        // its own line.
        assertTrue(shown(row(home, 1)).matches("(?s)如何判断牛牛是否生病了\n宠物资讯\n\\d+次浏览\n"));

        NestedScrollView scroll = home.findViewById(R.id.scroll_view);
        View refresh = home.findViewById(R.id.refreshLayout);
        // Scrolling the outer NestedScrollView far past the end brings page 2, so the list grows
        // to 20 + 5 = 25 rows.
        scroll.scrollTo(0, 100_000); // the end of the list asks for page 2
        waitFor(() -> list(home).getAdapter().getItemCount() == 25);
        assertEquals(OLDEST, title(row(home, 24)));
        scroll.scrollTo(0, 0);
        scroll.scrollTo(0, 100_000); // page 3 is empty: the list stays, load-more ends
        settle();
        // Still 25 rows and mLoading is false: the empty page ended load-more.
        assertEquals(25, list(home).getAdapter().getItemCount());
        assertFalse(loadingMore(refresh));

        home.findViewById(R.id.view_to_top).performClick();
        // The tap starts a smooth scroll, and frames gives it the time and the draws it needs to
        // get back to 0.
        frames(home);
        assertEquals(0, scroll.getScrollY());
        pullDown(refresh);
        // The pull reloads page 1, which replaces the 25 rows with 20.
        waitFor(() -> list(home).getAdapter().getItemCount() == 20);
        scroll.scrollTo(0, 100_000); // after a refresh load-more starts again at page 2
        waitFor(() -> list(home).getAdapter().getItemCount() == 25);

        View tab = main.findViewById(R.id.rb_main);
        tab.performClick();
        tab.performClick(); // a double tap refreshes
        waitFor(() -> list(home).getAdapter().getItemCount() == 20);
        // The double tap on the home tab also vibrates for 100 ms.
        assertEquals(100, vibrated());
    }

    @Test
    public void articleCountsEachReadAndShowsItsBody() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View home = home(main);
        // The read count is parsed from row 0's text; for example, 37次浏览 gives 37.
        int reads = Integer.parseInt(((TextView) row(home, 0).findViewById(R.id.tv_read_count)).getText().toString().replace("次浏览", ""));
        ArticleDetailActivity article = openRow(main, home, 0);
        assertEquals(NEWEST, text(article, R.id.tv_title).getText().toString());
        // Opening the article counts one read, so the detail screen shows reads + 1.
        assertEquals((reads + 1) + "次浏览", text(article, R.id.tv_read_count).getText().toString());
        assertFalse(article.findViewById(R.id.img_love).isSelected());
        waitFor(() -> ((ImageView) article.findViewById(R.id.img_head)).getDrawable() != null); // the type icon
        // The body is loaded as data with no base URL, and it starts with the title as an h3
        // heading.
        ShadowWebView.LoadDataWithBaseURL body = shadowOf((WebView) article.findViewById(R.id.web_view)).getLastLoadDataWithBaseURL();
        assertNull(body.baseUrl);
        assertTrue(body.data.startsWith("<h3>" + NEWEST + "</h3><p>这是一篇关于狗狗的养护文章"));

        // A pull on the detail screen fetches the article again, which counts a second read.
        pullDown(article.findViewById(R.id.refreshLayout));
        waitFor(() -> text(article, R.id.tv_read_count).getText().toString().equals((reads + 2) + "次浏览"));
    }

    @Test
    public void loveFromTheFeedAndUnloveFromTheArticle() {
        // Loving needs an account whose token is stored.
        loggedInUser();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View home = home(main);
        assertFalse(loved(row(home, 0)));
        row(home, 0).findViewById(R.id.img_love).performClick();
        // The row turns selected only once the server has answered, hence the wait.
        waitFor(() -> loved(row(home, 0)));
        assertEquals(100, vibrated());

        ArticleDetailActivity article = openRow(main, home, 0);
        View love = article.findViewById(R.id.img_love);
        // The detail screen shows the love that was made from the feed.
        assertTrue(love.isSelected());
        love.performClick();
        waitFor(() -> !love.isSelected());
        settle();
        assertFalse(loved(row(home, 0))); // the UN_LOVE broadcast reached the feed
        love.performClick();
        waitFor(love::isSelected);
        settle();
        // Loving again from the detail screen reaches the feed row as well.
        assertTrue(loved(row(home, 0)));
    }

    @Test
    public void unloveWithoutTokenIsRefused() {
        loggedInUser();
        // Loves id 25 directly on the server before the feed loads; the test relies on that being
        // the article in row 0.
        call(post("user/petnews/love", "id", "25"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View home = home(main);
        ArticleDetailActivity article = openRow(main, home, 0);
        assertTrue(article.findViewById(R.id.img_love).isSelected());

        PreferenceUtil.setToken(""); // logged out meanwhile
        // With an empty token, the detail screen refuses by itself with a toast and keeps the icon
        // selected.
        article.findViewById(R.id.img_love).performClick();
        settle();
        assertEquals("您还未登录", ShadowToast.getTextOfLatestToast());
        assertTrue(article.findViewById(R.id.img_love).isSelected());

        row(home, 0).findViewById(R.id.img_love).performClick(); // the feed asks the server, which refuses
        settle();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        // The refusal opens LoginActivity from the application context, and the row stays loved.
        assertEquals(LoginActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(loved(row(home, 0)));
    }

    @Test
    @Config(shadows = RenderedWebView.class)
    public void shareArticleAsImage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ArticleDetailActivity article = openRow(main, home(main), 0);
        article.findViewById(R.id.ll_action).performClick();
        Intent chooser = shadowOf(article).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("分享给好友", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        // The image is put into MediaStore first, and the shared stream is that item's content
        // URI.
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM).toString().startsWith("content://media/external/images/media/"));

        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() { // the store refuses the image
            @Override public boolean onCreate() { return true; }
            @Override public Cursor query(Uri uri, String[] p, String w, String[] a, String o) { return null; }
            @Override public String getType(Uri uri) { return null; }
            @Override public Uri insert(Uri uri, ContentValues v) { return null; }
            @Override public int delete(Uri uri, String w, String[] a) { return 0; }
            @Override public int update(Uri uri, ContentValues v, String w, String[] a) { return 0; }
        });
        // With insert returning null, sharing ends in a toast and starts no chooser.
        article.findViewById(R.id.ll_action).performClick();
        assertEquals("获取资源失败", ShadowToast.getTextOfLatestToast());
        // The loop drains every started intent and checks that none of them is a chooser.
        for (Intent started; (started = shadowOf(article).getNextStartedActivity()) != null; )
            assertNotEquals(Intent.ACTION_CHOOSER, started.getAction());
    }

    @Test
    public void collectionPagesLovedArticlesAndUnlovesThem() {
        loggedInUser();
        // Loves ids 5 to 25, which is 21 articles: one page of 20 plus one more on page 2.
        for (int id = 5; id <= 25; id++) call(post("user/petnews/love", "id", String.valueOf(id)));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View home = home(main);
        // Row 0, the newest article, is among the loved ones.
        assertTrue(loved(row(home, 0)));
        main.findViewById(R.id.rb_mine).performClick();
        settle();
        main.findViewById(R.id.ll_mine_collect).performClick();
        MineCollectActivity collection = next(main);
        View screen = collection.getWindow().getDecorView();
        waitFor(() -> list(screen).getAdapter().getItemCount() == 20);
        settle();
        // The collection screen scrolls its own RecyclerView, so scrollBy reaches the end, and
        // page 2 brings the 21st row.
        list(screen).scrollBy(0, 100_000); // the end of the list asks for page 2
        waitFor(() -> list(screen).getAdapter().getItemCount() == 21);

        // These are unloved on the server only, so the screen keeps its 21 rows until it
        // refreshes.
        for (int id = 5; id <= 25; id++) call(post("user/petnews/unlove", "id", String.valueOf(id)));
        list(screen).scrollToPosition(0);
        settle();
        pullDown(collection.findViewById(R.id.refreshLayout));
        waitFor(() -> list(screen).getAdapter().getItemCount() == 0);
        settle();
        assertEquals("", shown(list(screen))); // no rows left from the earlier pages
        assertEquals(View.VISIBLE, collection.findViewById(R.id.rl_no_data).getVisibility());
        // Loving id 25 again means the next pull gives one row, the newest article, and hides the
        // empty view.
        call(post("user/petnews/love", "id", "25"));
        pullDown(collection.findViewById(R.id.refreshLayout));
        waitFor(() -> list(screen).getAdapter().getItemCount() == 1);
        assertEquals(NEWEST, title(row(screen, 0)));
        assertEquals(View.GONE, collection.findViewById(R.id.rl_no_data).getVisibility());
        // Unloving from the collection removes the row at once, shows the empty view and vibrates.
        row(screen, 0).findViewById(R.id.img_love).performClick();
        waitFor(() -> list(screen).getAdapter().getItemCount() == 0);
        assertEquals(View.VISIBLE, collection.findViewById(R.id.rl_no_data).getVisibility());
        assertEquals(100, vibrated());
        settle();
        assertFalse(loved(row(home, 0))); // UN_LOVE reached the feed
    }

    @Test
    public void collectionWithoutLoginShowsItsEmptyView() {
        // An empty token counts as logged out, so the collection shows its empty view with the
        // go-to-login text.
        PreferenceUtil.setToken("");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        main.findViewById(R.id.rb_mine).performClick();
        settle();
        main.findViewById(R.id.ll_mine_collect).performClick();
        MineCollectActivity collection = next(main);
        waitFor(() -> collection.findViewById(R.id.rl_no_data).getVisibility() == View.VISIBLE);
        assertTrue(shown(collection.findViewById(R.id.rl_no_data)).contains("去登录"));
    }

    /** The WebView of a device: capturePicture records the whole page it shows (here: a column, 40 px a paragraph). */
    @Implements(WebView.class)
    public static class RenderedWebView extends ShadowWebView {
        /**
         * The real WebView behind this shadow, kept so its parent can be read.
         */
        @RealObject private WebView view;

        @Implementation
        protected Picture capturePicture() {
            Picture picture = new Picture();
            View page = (View) view.getParent(); // the page is as wide as the column it is in
            // The width is the parent's width less its left and right padding. The height is 40 px
            // for each piece of the data split on <p>; for example, <h3>T</h3><p>a<p>b splits into
            // 3 pieces, giving 120 px. split drops trailing empty pieces.
            picture.beginRecording(page.getWidth() - page.getPaddingLeft() - page.getPaddingRight(),
                    getLastLoadDataWithBaseURL().data.split("<p>").length * 40);
            // Nothing is drawn; the picture carries only its size.
            picture.endRecording();
            return picture;
        }
    }
}
