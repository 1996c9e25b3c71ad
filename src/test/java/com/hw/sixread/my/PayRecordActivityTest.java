/*
 * Drives the spending-record screen end to end against the local server. Setup signs a user in,
 * credits coins, and makes chapter buys, whole-book buys and rewards through the real API
 * interfaces. It then reaches the record activity by clicking through the home activity's account
 * tab. Each test finds a list fragment by tab position, waits for its single row, taps it, and
 * checks both the started intent and the detail activity that intent resolves to.
 */
package com.hw.sixread.my;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hw.sixread.R;
import com.hw.sixread.ServerTestSupport;
import com.hw.sixread.activity.CartoonGiveDetailActivity;
import com.hw.sixread.activity.CartoonOrderDetailActivity;
import com.hw.sixread.activity.GiveDetailActivity;
import com.hw.sixread.activity.HomeActivity;
import com.hw.sixread.activity.OrderDetailActivity;
import com.hw.sixread.comment.http.ApiFactory;
import com.hw.sixread.customdialog.api.BuyApi;
import com.hw.sixread.lib.UserSession;
import com.hw.sixread.my.activity.PayRecordActivity;
import com.hw.sixread.my.entity.OrderRecodInfo;
import com.hw.sixread.reading.view.api.ReadApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.LocalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 消费记录 from the account page: chapter buys, rewards and whole-book buys made on the server, each in its list; taps open the details. */
@RunWith(RobolectricTestRunner.class)
public class PayRecordActivityTest {
    /**
     * Built in start from the intent the home screen fires, so its extras are the ones a real
     * click provides; every helper reads fragments and started activities from it.
     */
    private PayRecordActivity records;

    /**
     * Order matters: the server starts and the user signs in before coins are credited, and every
     * purchase is asserted to succeed before the activity is built, so the lists have something to
     * show.
     */
    @Before public void start() throws Exception {
        ServerTestSupport.start();
        String userId = ServerTestSupport.signIn("书友");
        String sign = UserSession.getToken();
        // 200 coins cover all five purchases below; the route test shows a reward with too few
        // coins is refused, which would make a later assertTrue fail here.
        LocalServer.credit(userId, 200);
        BuyApi buy = ApiFactory.create(BuyApi.class);
        // Books 1001 and 2001 are bought by chapter, 1002 is bought whole, and 1003 and 2002 are
        // rewarded; the 2xxx books only show once the kind tab switches to comics in the second
        // test.
        assertTrue(buy.doBuyMoreChapter(userId, sign, 1001, 100103, 3, 1).execute().body().isFlag());
        assertTrue(buy.userBuyAllBook(userId, sign, 1002).execute().body().isFlag());
        assertTrue(ApiFactory.create(ReadApi.class).doReward(userId, sign, "书友", "1003", "20", "1").execute().body().isFlag());
        assertTrue(buy.doBuyMoreChapter(userId, sign, 2001, 200103, 1, 1).execute().body().isFlag());
        assertTrue(ApiFactory.create(ReadApi.class).doReward(userId, sign, "书友", "2002", "6", "1").execute().body().isFlag());

        // The record screen is reached the way a user reaches it, through the account button and
        // then the expense entry, and the intent captured from the home activity is the one that
        // builds PayRecordActivity.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.rbAccount).performClick();
        home.findViewById(R.id.tv_expense).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        records = Robolectric.buildActivity(PayRecordActivity.class, next).setup().get();
    }

    @After public void stop() {
        ServerTestSupport.stop();
    }

    /** Waits for the tab's list to show one row of the book and taps it; returns the intent it started. */
    private Intent tapOnlyRow(int tab, String bookName) {
        // Fragments are taken by their position in the fragment manager, which the tests treat as
        // the tab order: 0 chapter orders, 1 rewards, 2 whole-book buys.
        Fragment list = records.getSupportFragmentManager().getFragments().get(tab);
        RecyclerView view = (RecyclerView) list.getView().findViewById(R.id.recyclerview);
        // Waiting on the book name as well as on a child count keeps an older row, such as a novel
        // still shown after the kind changes, from ending the wait early.
        ServerTestSupport.await(() -> view.getChildCount() > 0 && bookName.equals(firstName(view)));
        // Exactly one row is expected because setup made exactly one purchase of each type for
        // each kind.
        assertEquals(1, view.getAdapter().getItemCount());
        view.getChildAt(0).performClick();
        // getNextStartedActivity gives null when the click started nothing; the last assertion of
        // the second test depends on that.
        return shadowOf(records).getNextStartedActivity();
    }

    /** Starts the activity the intent resolves to and returns its first row once shown. */
    private View detailRow(Intent intent, Class<? extends Activity> expected) {
        // Resolving through the package manager checks that the action is registered to the
        // expected activity, not only that the action string matches.
        assertEquals(expected.getName(), records.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        // The detail activity is built from the same intent, so it reads the extras the record row
        // put there.
        Activity detail = Robolectric.buildActivity(expected, intent).setup().get();
        RecyclerView view = (RecyclerView) detail.findViewById(R.id.recyclerview);
        ServerTestSupport.await(() -> view.getChildCount() > 0);
        return view.getChildAt(0);
    }

    /**
     * Takes the row's last child group and that group's first TextView as the book name; a
     * different row layout makes this throw ClassCastException or return other text.
     */
    private static String firstName(RecyclerView view) {
        ViewGroup row = (ViewGroup) view.getChildAt(0);
        ViewGroup texts = (ViewGroup) row.getChildAt(row.getChildCount() - 1);
        return ((TextView) texts.getChildAt(0)).getText().toString();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void eachPurchaseShowsInItsListAndATapOpensItsDetail() {
        Intent order = tapOnlyRow(0, "青云剑歌");
        assertEquals("android.intent.action.sixread_order_detail", order.getAction());
        // Chapter orders carry the whole record object as a serializable extra, while reward and
        // whole-book rows pass only a book id string.
        assertEquals("1001", ((OrderRecodInfo) order.getSerializableExtra("bookinfojson")).getBook_id());
        View chapter = detailRow(order, OrderDetailActivity.class);
        assertEquals("订阅章节：第三章 拜师", text(chapter, R.id.tv_chapter));
        // The detail row shows the chapter bought and the total spent, both as formatted text from
        // the server's order data.
        assertEquals("共消费：10创币", text(chapter, R.id.tv_price));

        Intent give = tapOnlyRow(1, "长安夜雨");
        assertEquals("android.intent.action.sixread_give_detail", give.getAction());
        assertEquals("1003", give.getStringExtra("bookid"));
        View given = detailRow(give, GiveDetailActivity.class);
        assertEquals("打赏作品：长安夜雨", text(given, R.id.tv_book_name));
        assertEquals("共消费：20创币", text(given, R.id.tv_price));

        Intent whole = tapOnlyRow(2, "星河旧梦");
        assertEquals("android.intent.action.sixread_bookdetail", whole.getAction());
        assertEquals("1002", whole.getStringExtra("bookid"));
    }

    @Test
    public void theKindTabsSwitchTheListsToNovelSubscriptionsAndToComics() {
        // The kind tabs are found as the second child of the main tab layout's parent, so this
        // lookup depends on that sibling order.
        TabLayout kinds = (TabLayout) ((ViewGroup) records.findViewById(R.id.tab_layout).getParent()).getChildAt(1);
        RecyclerView[] lists = new RecyclerView[3];
        for (int i = 0; i < 3; i++) {
            lists[i] = (RecyclerView) records.getSupportFragmentManager().getFragments().get(i).getView().findViewById(R.id.recyclerview);
        }
        // the first pages (novel buys) are in before the kind changes, as for a user who waits for them
        ServerTestSupport.await(() -> lists[0].getChildCount() > 0 && lists[1].getChildCount() > 0 && lists[2].getChildCount() > 0);
        // Kind tab 2 is treated as comics; after selecting it, tab 0 must show book 2001 in place
        // of the novel order.
        kinds.getTabAt(2).select();
        Intent order = tapOnlyRow(0, "猫咪侦探社");
        assertEquals("android.intent.action.sixread_cartoon_order_detail", order.getAction());
        assertEquals("2001", order.getStringExtra("bookid"));
        View chapter = detailRow(order, CartoonOrderDetailActivity.class);
        assertEquals("订阅章节：第3话 真凶", text(chapter, R.id.tv_chapter));
        assertEquals("共消费：5创币", text(chapter, R.id.tv_price));

        Intent give = tapOnlyRow(1, "云上少女");
        assertEquals("android.intent.action.sixread_cartoon_give_detail", give.getAction());
        View given = detailRow(give, CartoonGiveDetailActivity.class);
        assertEquals("打赏作品：云上少女", text(given, R.id.tv_book_name));
        assertEquals("共消费：6创币", text(given, R.id.tv_price));
        // Tapping the row of the reward detail opens that comic's detail page with the same book
        // id.
        given.performClick();
        Intent comic = shadowOf((Activity) given.getContext()).getNextStartedActivity();
        assertEquals("android.intent.action.sixread_cartoon_details", comic.getAction());
        assertEquals("2002", comic.getStringExtra("bookid"));
        // Setup bought no comic whole, so the whole-book list is expected to be empty for comics.
        assertEquals(0, lists[2].getAdapter().getItemCount());

        // Kind tab 1 brings the novel chapter order back into tab 0, but tapping it starts
        // nothing.
        kinds.getTabAt(1).select();
        assertNull(tapOnlyRow(0, "青云剑歌"));
    }
}
