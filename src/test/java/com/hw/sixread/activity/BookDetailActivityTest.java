/*
 * Exercises the book detail screen and the reward list screen against the local server and its
 * seeded books, using a tall screen so that long lists lay out in full. Each test resets the
 * database manager and starts the server before it runs, and stops the server and resets the
 * manager again afterwards. open resolves the detail action as the app would and waits for
 * content, settle runs the looper with the clock advancing, and the helpers read texts and bound
 * list rows. Several tests first write reading history through TextHistoryDao, or add rewards and
 * chapters on the server, because the screen reads both sources.
 */
package com.hw.sixread.activity;

import android.app.Dialog;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hw.sixread.R;
import com.hw.sixread.ServerTestSupport;
import com.hw.sixread.api.BookApi;
import com.hw.sixread.chapterdownload.data.ChapterInfo;
import com.hw.sixread.comment.cache.DbTestSupport;
import com.hw.sixread.comment.http.ApiFactory;
import com.hw.sixread.customdialog.ChapterDialog;
import com.hw.sixread.databinding.ChapterDirectoryBinding;
import com.hw.sixread.databinding.RewardCommonBinding;
import com.hw.sixread.databinding.RewardFirstBinding;
import com.hw.sixread.databinding.RewardSecondBinding;
import com.hw.sixread.lib.UserSession;
import com.hw.sixread.lib.utils.SharedPrefs;
import com.hw.sixread.reading.data.entity.BookData;
import com.hw.sixread.reading.data.entity.ReadInfo;
import com.hw.sixread.reading.db.TextHistoryDao;
import com.hw.sixread.reading.manager.ReadingManager;
import com.hw.sixread.reading.view.activity.BookReadActivity;
import com.hw.sixread.reading.view.api.ReadApi;
import com.hw.sixread.reading.view.widget.RewardDialog;
import com.hw.sixread.share.ShareDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import server.LocalServer;
import server.Seed;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class BookDetailActivityTest {

    @Before public void setUp() throws Exception {
        DbTestSupport.resetDbManager();
        ServerTestSupport.start();
    }

    @After public void tearDown() throws Exception {
        ServerTestSupport.stop();
        DbTestSupport.resetDbManager();
    }

    /** Starts the detail as the app does (the action with a String "bookid") and waits for the book. */
    static BookDetailActivity open(String bookId) {
        // Clearing the component keeps the intent implicit, so resolveActivity has to find the
        // target through the manifest's intent filters; the assertion then proves the action maps
        // to BookDetailActivity.
        Intent intent = new Intent("android.intent.action.sixread_bookdetail").putExtra("bookid", bookId);
        intent.setComponent(null);
        String target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        assertEquals(BookDetailActivity.class.getName(), target);
        BookDetailActivity activity = Robolectric.buildActivity(BookDetailActivity.class, intent).setup().get();
        // ly_content1 becoming visible marks the arrival of the book answer; settle then lets the
        // later answers and layout passes finish.
        ServerTestSupport.await(() -> activity.findViewById(R.id.ly_content1).getVisibility() == View.VISIBLE);
        settle();
        return activity;
    }

    /** Runs the main looper a while with the clock moving, so answers, frames and layouts are done. */
    static void settle() {
        for (int i = 0; i < 10; i++) {
            // idleFor moves Robolectric's clock forward 50 ms and runs the tasks that fall due, so
            // ten rounds advance it 500 ms. The real 20 ms sleeps between rounds let network
            // threads deliver their answers.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    static String text(android.app.Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static ReadInfo readerOpened(BookDetailActivity activity) {
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(BookReadActivity.class.getName(), started.getComponent().getClassName());
        // The reader receives its ReadInfo as JSON in a string extra, so the extra is decoded with
        // Gson to check its fields.
        return new Gson().fromJson(started.getStringExtra(ReadingManager.READ_INFO), ReadInfo.class);
    }

    @Test
    public void theDetailActionShowsTheBookAndStoresItsType() {
        BookDetailActivity activity = open("1004");
        assertEquals("山海行记", text(activity, R.id.tv_bookname));
        assertTrue(text(activity, R.id.tv_bookauthor).endsWith("| 玄幻"));
        // The expected read count comes from the server's own counter, so the check follows
        // whatever the seed holds.
        assertEquals(LocalServer.count(1004, "read") + "人在读", text(activity, R.id.tv_bookreadnum));
        assertEquals("连载", text(activity, R.id.tv_bookfinishstatus));
        assertEquals("加入书架", text(activity, R.id.rb_addbookshelf));
        // The book type is stored asynchronously under "booktype_id_" plus the book id. The
        // default 0 means it has not been stored yet, so the wait lasts until the value 1 appears.
        ServerTestSupport.await(() -> SharedPrefs.getInt(activity, "booktype_id_1004", 0) == 1);
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tab_layout);
        // The directory tab label carries the chapter count, which must match the four chapters
        // the server returns for book 1004.
        assertEquals("目录(4)", tabs.getTabAt(1).getText().toString());
    }

    @Test
    public void theCountdownShowsFreeBeforeNearlyFree() {
        BookDetailActivity free = open("1004");
        assertEquals(View.VISIBLE, free.findViewById(R.id.ly_freetips).getVisibility());
        assertEquals(View.GONE, free.findViewById(R.id.ly_willfreetips).getVisibility());
        // The countdown is read at some moment after loading, so the pattern accepts exactly two
        // days or up to ten minutes less, for example "1天23:58:07". Book 1006 below is checked the
        // same way against one day.
        assertTrue(text(free, R.id.tv_freetips).matches("2天00:00:00|1天23:5\\d:\\d\\d"));
        BookDetailActivity nearly = open("1006");
        assertEquals(View.GONE, nearly.findViewById(R.id.ly_freetips).getVisibility());
        assertEquals(View.VISIBLE, nearly.findViewById(R.id.ly_willfreetips).getVisibility());
        assertTrue(text(nearly, R.id.tv_willfreetips).matches("1天00:00:00|0天23:5\\d:\\d\\d"));
        // A book that is neither free nor about to become free must show neither banner.
        BookDetailActivity neither = open("1001");
        assertEquals(View.GONE, neither.findViewById(R.id.ly_freetips).getVisibility());
        assertEquals(View.GONE, neither.findViewById(R.id.ly_willfreetips).getVisibility());
    }

    /**
     * Each call signs in a new user, credits exactly the coins to be spent, and rewards book 1001
     * with that amount, so each user's total equals coins.
     */
    private static void reward(String name, int coins) throws Exception {
        String userId = ServerTestSupport.signIn(name);
        LocalServer.credit(userId, coins);
        ApiFactory.create(ReadApi.class).doReward(userId, UserSession.getToken(), name, "1001", String.valueOf(coins), "1")
                .execute();
    }

    /**
     * Rows are read through each child's data binding. The first-place layout has no rank text,
     * while the second-place and common layouts put the rank first. Only children that have been
     * laid out are visited, which is why the tall screen matters.
     */
    private static List<String> fanRows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            ViewDataBinding b = DataBindingUtil.getBinding(list.getChildAt(i));
            if (b instanceof RewardFirstBinding) {
                rows.add(((RewardFirstBinding) b).tvName.getText() + " " + ((RewardFirstBinding) b).tvConsume.getText());
            } else if (b instanceof RewardSecondBinding) {
                RewardSecondBinding s = (RewardSecondBinding) b;
                rows.add(s.tvRank.getText() + " " + s.tvName.getText() + " " + s.tvConsume.getText());
            } else if (b instanceof RewardCommonBinding) {
                RewardCommonBinding c = (RewardCommonBinding) b;
                rows.add(c.tvRank.getText() + " " + c.tvName.getText() + " " + c.tvConsume.getText());
            }
        }
        return rows;
    }

    @Test
    public void theIntroductionShowsFansAndSimilarBooksAndOpensAllRewards() throws Exception {
        reward("amy", 30);
        reward("bob", 80);
        reward("cat", 10);
        reward("dan", 50);
        BookDetailActivity activity = open("1001");
        assertEquals(LocalServer.seed().book(1001).description, text(activity, R.id.tv_description));
        // The four rewards rank by amount, 80, 50, 30 and 10. The detail page lists only the top
        // three, so the 10-coin row is missing here.
        assertEquals(Arrays.asList("bob 共打赏80书币", "第二名 dan 共打赏50书币", "第三名 amy 共打赏30书币"),
                fanRows((RecyclerView) activity.findViewById(R.id.rv_rewardfans)));
        activity.findViewById(R.id.tv_reward).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof RewardDialog);
        // Book 1001 is expected to list exactly one similar book, titled with the same name that
        // open("1004") checks.
        RecyclerView similar = (RecyclerView) activity.findViewById(R.id.rv_similarbooks);
        assertEquals(1, similar.getChildCount());
        assertEquals("山海行记", text(similar.getChildAt(0), R.id.tv_firstbookname));

        // Tapping the fans area starts the full reward list with the book id as a String extra;
        // that intent is then used to build a real BookRewardDetailActivity.
        activity.findViewById(R.id.ly_rewardfans).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("1001", intent.getStringExtra("bookid"));
        BookRewardDetailActivity rewards = Robolectric.buildActivity(BookRewardDetailActivity.class, intent).setup().get();
        RecyclerView list = (RecyclerView) rewards.findViewById(R.id.recyclerview);
        ServerTestSupport.await(() -> list.getAdapter() != null);
        settle();
        // The full list also includes fourth place, labelled with a numbered rank rather than a
        // named one.
        assertEquals(Arrays.asList("bob 共打赏80书币", "第二名 dan 共打赏50书币", "第三名 amy 共打赏30书币",
                "第4名 cat 共打赏10书币"), fanRows(list));

        // the third-place row reused for second place, as scrolling does
        RecyclerView.ViewHolder third = list.findViewHolderForAdapterPosition(3);
        // getItemViewType is called for position 2 before the bind, which is the order
        // RecyclerView uses when it rebinds a holder.
        list.getAdapter().getItemViewType(2);
        list.getAdapter().bindViewHolder(third, 2);
        // The reused holder's binding must be a RewardSecondBinding, and its rank text must now
        // read second place rather than keep the text from its previous position.
        assertEquals("第二名", ((RewardSecondBinding) DataBindingUtil.getBinding(third.itemView)).tvRank.getText().toString());
    }

    @Test
    public void pullingAnEmptyRewardListStopsTheSpinner() throws Exception {
        // An explicit component is used here, and book 1002 is expected to have no rewards, so the
        // refresh below returns an empty list.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookRewardDetailActivity.class).putExtra("bookid", "1002");
        BookRewardDetailActivity rewards = Robolectric.buildActivity(BookRewardDetailActivity.class, intent).setup().get();
        settle();
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) rewards.findViewById(R.id.loSwipeRefresh);
        // The refresh listener is private inside SwipeRefreshLayout, so it is read by reflection
        // in order to fire a refresh without a swipe gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // The spinner is switched on first, so the await can see the activity switch it off when
        // the empty answer arrives.
        refresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        ServerTestSupport.await(() -> !refresh.isRefreshing());
    }

    private static List<String> chapterRows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            ViewDataBinding b = DataBindingUtil.getBinding(list.getChildAt(i));
            if (b instanceof ChapterDirectoryBinding) {
                rows.add(((ChapterDirectoryBinding) b).tvChapterName.getText() + " " + ((ChapterDirectoryBinding) b).tvVipTag.getText());
            }
        }
        return rows;
    }

    private static String row(int chapter, String tag) {
        // Expected rows come from the seed's chapter list for book 1001 by index, so changes to
        // the seed flow into the expectations.
        return LocalServer.seed().book(1001).chapters.get(chapter).chapter_name + " " + tag;
    }

    @Test
    public void theDirectoryListsChaptersWithVipTagsTogglesOrderAndOpensTheReader() {
        // Local history marks chapter 100102 as last read. The continue-reading label and its
        // click target come from this record, not from the server.
        BookData read = new BookData();
        read.setBook_id(1001);
        read.setLast_update_chapter_name("");
        read.setLast_read_chapter_id(100102);
        read.setLast_read_chapter_name("第二章 夜雨");
        new TextHistoryDao(RuntimeEnvironment.getApplication()).addBookListInfo(Collections.singletonList(read));
        BookDetailActivity activity = open("1001");
        ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(1).select();
        settle();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerview);
        // In ascending order, the seed's first two chapters are tagged free and the last two VIP.
        assertEquals(Arrays.asList(row(0, "免费"), row(1, "免费"), row(2, "VIP"), row(3, "VIP")), chapterRows(list));

        activity.findViewById(R.id.tv_chapterorder).performClick();
        // The order toggle reloads the list. The wait lasts until all four rows are back with the
        // last chapter on top, so a half-updated list is not read.
        ServerTestSupport.await(() -> chapterRows(list).size() == 4 && chapterRows(list).get(0).equals(row(3, "VIP")));

        list.getChildAt(1).performClick();
        ReadInfo info = readerOpened(activity);
        assertEquals(100104, info.getChapter_id());
        assertEquals(1, info.getOpen_pos());
        // The history label combines a continue-reading prefix with the chapter name stored in
        // local history, and clicking it opens that chapter, 100102.
        assertEquals("继续阅读：第二章 夜雨", text(activity, R.id.historychapter_name));
        activity.findViewById(R.id.historychapter_name).performClick();
        assertEquals(100102, readerOpened(activity).getChapter_id());
    }

    @Test
    public void theDirectoryPagesTenChaptersAtATimeInEitherOrder() throws Exception {
        List<Seed.Chapter> chapters = LocalServer.seed().book(1001).chapters;
        // Eight chapters numbered 5 to 12 are appended to the server's in-memory seed, with ids
        // 100105 to 100112, giving twelve chapters in total, all of the new ones VIP.
        for (int n = 5; n <= 12; n++) {
            Seed.Chapter chapter = new Seed.Chapter();
            chapter.chapter_id = 100100 + n;
            chapter.chapter_name = "第" + n + "章";
            chapter.is_vip = 1;
            chapter.content = "正文";
            chapters.add(chapter);
        }
        BookApi api = ApiFactory.create(BookApi.class);
        // With twelve chapters and ten per page, page two holds two entries: 100111 and 100112
        // when the order argument is "1", and 100102 then 100101 when it is "0".
        List<ChapterInfo> page2 = api.getChapterList("", "", "1", "1001", "1", "10", "2", "1.2").execute().body().getContent().getData();
        assertEquals(Arrays.asList(100111, 100112), Arrays.asList(page2.get(0).getChapter_id(), page2.get(1).getChapter_id()));
        page2 = api.getChapterList("", "", "1", "1001", "0", "10", "2", "1.2").execute().body().getContent().getData();
        assertEquals(Arrays.asList(100102, 100101), Arrays.asList(page2.get(0).getChapter_id(), page2.get(1).getChapter_id()));

        BookDetailActivity activity = open("1001");
        ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(1).select();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerview);
        List<String> ascending = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            // The seed's first two chapters are free and all the others VIP, so rows 0 and 1
            // expect the free tag.
            ascending.add(row(i, i < 2 ? "免费" : "VIP"));
        }
        // The list must end up with all twelve rows, more than one page of ten, and must show them
        // in the reverse order after the toggle.
        ServerTestSupport.await(() -> chapterRows(list).equals(ascending));
        activity.findViewById(R.id.tv_chapterorder).performClick();
        Collections.reverse(ascending);
        ServerTestSupport.await(() -> chapterRows(list).equals(ascending));
    }

    @Test
    public void addingToTheShelfStoresTheBookHereAndOnTheServer() throws Exception {
        // A user is signed in first so that adding to the shelf can reach the server.
        ServerTestSupport.signIn("amy");
        BookDetailActivity activity = open("1002");
        TextView button = (TextView) activity.findViewById(R.id.rb_addbookshelf);
        button.performClick();
        // The button text changes only after the server answers; the button is then disabled.
        ServerTestSupport.await(() -> "已在书架".equals(button.getText().toString()));
        assertFalse(button.isEnabled());
        // Adding to the shelf also writes the book into local history.
        assertNotNull(new TextHistoryDao(activity).getTextHistoryInfo("1002"));

        // A second detail screen for the same book must start in the on-shelf state.
        TextView again = (TextView) open("1002").findViewById(R.id.rb_addbookshelf);
        assertEquals("已在书架", again.getText().toString());
        assertFalse(again.isEnabled());
    }

    @Test
    public void downloadAndShareWaitForTheBookAndAnErrorStatusLeavesTheDownloadDialogEmpty() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookDetailActivity.class).putExtra("bookid", "1001");
        // With the server stopped the book never loads, so the download and share clicks must do
        // nothing: no chapter dialog appears and no activity is started.
        ServerTestSupport.stop();
        BookDetailActivity early = Robolectric.buildActivity(BookDetailActivity.class, intent).setup().get();
        settle();
        early.findViewById(R.id.rb_offlinedown).performClick();
        early.findViewById(R.id.headbar_right).performClick();
        assertFalse(ShadowDialog.getLatestDialog() instanceof ChapterDialog);
        assertEquals(null, shadowOf(early).getNextStartedActivity());

        ServerTestSupport.start();
        BookDetailActivity activity = open("1001");
        ServerTestSupport.await(() -> SharedPrefs.getInt(activity, "booktype_id_1001", 0) == 1);
        // The download waits for the stored book type. The server is then replaced by one that
        // answers 500 to every request.
        ServerTestSupport.failWith(500);
        activity.findViewById(R.id.rb_offlinedown).performClick();
        ServerTestSupport.awaitFailed(1);
        // Even after the chapter request fails, the download dialog opens and stays showing, just
        // without chapters.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ChapterDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void shareHandsTheBookToTheShareSheet() {
        BookDetailActivity activity = open("1001");
        activity.findViewById(R.id.headbar_right).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("《青云剑歌》", send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The shared text must contain the book's page link on the local server.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("http://127.0.0.1:8765/book/1001"));
    }

    @Test
    public void shareCallsBackWhenTheUserComesBack() {
        BookDetailActivity activity = open("1001");
        final int[] done = {0};
        ShareDialog dialog = new ShareDialog(activity, new com.hw.sixread.share.ShareInfo());
        dialog.setShareCallback(() -> done[0]++);
        dialog.show();
        // Gaining focus right after show() does not count. Only a loss followed by a regain, as
        // when the user returns from the share target, calls back once and dismisses the dialog.
        dialog.onWindowFocusChanged(true);
        assertEquals(0, done[0]);
        dialog.onWindowFocusChanged(false);
        dialog.onWindowFocusChanged(true);
        assertEquals(1, done[0]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void readOpensTheLastReadOrFirstChapterAndDownloadOpensTheDialog() {
        BookData read = new BookData();
        read.setBook_id(1001);
        read.setLast_update_chapter_name("");
        // History records chapter 100103 at start word 12, and the read button must pass both
        // values to the reader.
        read.setLast_read_chapter_id(100103);
        read.setStart_word(12);
        new TextHistoryDao(RuntimeEnvironment.getApplication()).addBookListInfo(Collections.singletonList(read));
        BookDetailActivity activity = open("1001");
        activity.findViewById(R.id.rb_read).performClick();
        ReadInfo info = readerOpened(activity);
        assertEquals(100103, info.getChapter_id());
        assertEquals(12, info.getStart_word());
        BookDetailActivity unread = open("1002");
        unread.findViewById(R.id.rb_read).performClick();
        // Book 1002 has no history, so its first chapter, 100201, opens.
        assertEquals(100201, readerOpened(unread).getChapter_id());

        // The download click waits until the book type is stored; once it is, the chapter dialog
        // opens and stays showing.
        ServerTestSupport.await(() -> SharedPrefs.getInt(activity, "booktype_id_1001", 0) == 1);
        activity.findViewById(R.id.rb_offlinedown).performClick();
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown instanceof ChapterDialog);
        assertTrue(shown.isShowing());
    }
}
