/*
 * Checks the recommend tab against the local server's seed. The first test checks banner titles
 * and targets, the auto-advance of the banners, and each block's title, its first row's link, and
 * its "more" link to another tab. The second test signs in, taps a web banner, loads the page in
 * WebViewActivity, follows the page's share link to a ShareDialog, and waits for the server to
 * record the share. The server is started and stopped around each test.
 */
package com.hw.sixread.bookstore;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.hw.sixread.R;
import com.hw.sixread.ServerTestSupport;
import com.hw.sixread.activity.HomeActivity;
import com.hw.sixread.basic.webview.WebViewActivity;
import com.hw.sixread.comment.http.ApiFactory;
import com.hw.sixread.share.ShareDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.net.URL;
import java.time.Duration;
import java.util.List;
import java.util.Scanner;

import server.LocalServer;
import server.Seed;
import server.UserRoutes;

import static android.os.Looper.getMainLooper;
import static com.hw.sixread.bookstore.BookstoreTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RecommendTabTest {

    @Before public void startServer() {
        ServerTestSupport.start();
    }

    @After public void stopServer() {
        ServerTestSupport.stop();
    }

    @Test
    public void recommendShowsTheServersBannersAndBlocksAndTapsOpenTheirTargets() {
        HomeActivity activity = home();
        awaitShown(activity, R.id.content_layout);
        List<Seed.Banner> banners = LocalServer.seed().banners;
        ViewGroup banner = (ViewGroup) ((ViewGroup) view(activity, R.id.bannerfragment)).getChildAt(0);
        ViewPager pages = (ViewPager) banner.getChildAt(0);
        // The banner pager must have one page per seeded banner.
        assertEquals(banners.size(), pages.getAdapter().getCount());
        View first = pages.getChildAt(0);
        assertEquals(banners.get(0).title, ((TextView) first.findViewById(R.id.tv_banner_title)).getText().toString());
        // Banner 0's link is expected to be a book id, because the test checks that it opens the
        // book detail action with that id.
        first.performClick();
        Intent opened = nextStarted(activity);
        assertEquals("android.intent.action.sixread_bookdetail", opened.getAction());
        assertEquals(banners.get(0).link, opened.getStringExtra("bookid"));
        // Advancing the clock by 3000 ms must move the banner pager from page 0 to page 1 with no
        // user input.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(1, pages.getCurrentItem());

        List<Seed.Recommend> recommends = LocalServer.seed().recommends;
        assertEquals(recommends.size(), blocks(activity).getChildCount());
        for (int i = 0; i < recommends.size(); i++) {
            Seed.Recommend recommend = recommends.get(i);
            View block = blocks(activity).getChildAt(i);
            assertEquals(recommend.type_name, ((TextView) block.findViewById(R.id.title_view)).getText().toString());
            RecyclerView books = books(activity, i);
            View row = books.getChildAt(0);
            // The first row's name is looked up in the seed, so the expected book id comes from
            // the seed and not from the view.
            Seed.Book book = bookOf(row);
            row.performClick();
            opened = nextStarted(activity);
            assertEquals(String.valueOf(book.book_id), opened.getStringExtra("bookid"));
            // Rows of the block with type_id 131 open the cartoon reader. Rows of every other
            // block open the book detail.
            assertEquals(recommend.type_id == 131 ? "android.intent.action.sixread_cartoon_read"
                    : "android.intent.action.sixread_bookdetail", opened.getAction());

            block.findViewById(R.id.more_layout).performClick();
            // The "more" link of block 131 switches the bookstore pager to tab index 4. The other
            // blocks switch it to index 2.
            assertEquals(recommend.type_id == 131 ? 4 : 2,
                    ((ViewPager) homeFragment(activity).getView().findViewById(R.id.view_pager)).getCurrentItem());
        }
    }

    @Test
    public void aWebBannerOpensItsPageAndAShareFromItIsReported() throws Exception {
        // signIn returns the user id under which the server records the share checked at the end.
        String userId = ServerTestSupport.signIn("书友");
        HomeActivity activity = home();
        awaitShown(activity, R.id.content_layout);
        ViewPager pages = (ViewPager) ((ViewGroup) ((ViewGroup) view(activity, R.id.bannerfragment)).getChildAt(0)).getChildAt(0);
        // Seed banner 2 is the web banner.
        Seed.Banner web = LocalServer.seed().banners.get(2);
        pages.setCurrentItem(2);
        settle();
        // ViewPager's child order need not match page positions, so the page is found by its title
        // text.
        for (int i = 0; i < pages.getChildCount(); i++) {
            View page = pages.getChildAt(i);
            if (web.title.contentEquals(((TextView) page.findViewById(R.id.tv_banner_title)).getText())) {
                page.performClick();
            }
        }
        Intent opened = nextStarted(activity);
        assertEquals(WebViewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(web.link, opened.getStringExtra("linkurl"));

        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, opened).setup().get();
        WebView webView = (WebView) page.findViewById(R.id.wv_main);
        ShadowWebView shadow = shadowOf(webView);
        assertEquals(web.link, shadow.getLastLoadedUrl());
        // The page's HTML is fetched directly from the local server, because Robolectric's WebView
        // records the URL but does not load or render it.
        String html = new Scanner(new URL(web.link).openStream(), "UTF-8").useDelimiter("\\A").next();
        // The title is cut out of the HTML and passed to the chrome client by hand, as a real
        // WebView would do on load. The header bar must then show it.
        String title = html.replaceFirst("(?s).*<title>(.*)</title>.*", "$1");
        shadow.getWebChromeClient().onReceivedTitle(webView, title);
        assertEquals(title, ((TextView) page.findViewById(R.id.headbar_title)).getText().toString());

        // The first anchor's href is resolved against the page URL. It must point to the API's
        // Other/share path.
        String share = new URL(new URL(web.link), html.replaceFirst("(?s).*<a href=\"([^\"]*)\".*", "$1")).toString();
        assertEquals(ApiFactory.baseUrl() + "Other/share", share);
        // Sending that URL to the WebViewClient must open a ShareDialog and start the system
        // chooser.
        shadow.getWebViewClient().shouldOverrideUrlLoading(webView, share);
        ShareDialog dialog = (ShareDialog) ShadowDialog.getLatestDialog();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(page).getNextStartedActivity().getAction());
        // Losing and then regaining window focus stands in for coming back from the chooser. The
        // server must then record exactly one share for this user.
        dialog.onWindowFocusChanged(false);
        dialog.onWindowFocusChanged(true);
        ServerTestSupport.await(() -> UserRoutes.shares(LocalServer.users().get(userId)).size() == 1);
    }
}
