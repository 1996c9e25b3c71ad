/*
 * Runs the base network and list classes under Robolectric against an in-process HTTP server bound
 * to a free loopback port. startServer builds that server before each test and points the shared
 * static testApi at it through RetrofitCreate, and the nested NetActivity, ListFragment and
 * ListActivity call testApi from their request hooks. The handler answers /fail with a failed
 * envelope and /list with a page whose row count depends on the page number, recording each asked
 * page in pagesAsked. Answers arrive asynchronously, so every test polls through await, which also
 * runs the main looper so the callbacks can land.
 */
package com.hw.sixread.comment.fragment;

import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hw.sixread.R;
import com.hw.sixread.comment.activity.BaseNetActivity;
import com.hw.sixread.comment.activity.BaseRecyclerViewActivity;
import com.hw.sixread.comment.adapter.BindingAdapter;
import com.hw.sixread.comment.entity.BaseListEntity;
import com.hw.sixread.comment.http.HttpResult;
import com.hw.sixread.comment.http.RetrofitCreate;
import com.hw.sixread.comment.widgets.recyclerview.RefreshRecyclerView;
import com.hw.sixread.databinding.RefreshRecyclerviewBinding;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The base rules: envelope failure, network failure, and paging with -1 / -3 / -4. */
@RunWith(RobolectricTestRunner.class)
public class BaseLayerTest {
    /**
     * Retrofit interface resolved against the local server; list sends the page as a query
     * parameter that the handler parses back out of the URI.
     */
    interface TestApi {
        @GET("list")
        Call<HttpResult<BaseListEntity<String>>> list(@Query("page") int page);

        @GET("fail")
        Call<HttpResult<Object>> fail();
    }

    /**
     * Shared with the nested classes, which Robolectric instantiates itself, and replaced in every
     * startServer so it targets that test's port.
     */
    static TestApi testApi;
    /**
     * Pages in the order the server received them, stored as strings so a test can compare the
     * whole list through toString, such as "[1, 2, 1]"; it is written from the server's handler.
     */
    static final List<String> pagesAsked = new ArrayList<>();
    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the OS pick a free port; the real port is read back from getAddress when
        // testApi is built.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String body;
            if (exchange.getRequestURI().getPath().equals("/fail")) {
                // A well-formed envelope with flag false, code 602 and a message; the first test
                // expects both code and message to reach onApiFailure and the toast unchanged.
                body = "{\"flag\":false,\"code\":602,\"message\":\"余额不足\"}";
            } else {
                // Expects the query to be exactly page=N; the number is whatever follows the five
                // characters of "page=".
                int page = Integer.parseInt(exchange.getRequestURI().getQuery().substring("page=".length()));
                pagesAsked.add(String.valueOf(page));
                StringBuilder rows = new StringBuilder();
                // Row count by page: page 1 gives 10, page 0 gives none, any other page 4; page 2
                // yields "p2-0" to "p2-3". Ten is the full page that keeps load-more on, four the
                // short page that ends it.
                for (int i = 0; i < (page == 1 ? 10 : page == 0 ? 0 : 4); i++) {
                    // A comma before every row except the first keeps the JSON array valid.
                    rows.append(i == 0 ? "" : ",").append("\"p").append(page).append('-').append(i).append('"');
                }
                body = "{\"flag\":true,\"code\":0,\"content\":{\"data\":[" + rows + "]}}";
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // The length is that of the UTF-8 bytes, not of the string, because the message
            // characters take several bytes each.
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        // The base URL ends with "/" as Retrofit requires, so the relative paths "list" and "fail"
        // resolve under it.
        testApi = new RetrofitCreate("http://127.0.0.1:" + server.getAddress().getPort() + "/").getApi(TestApi.class);
        // The list is static, so it is cleared here or the previous test's pages would leak into
        // this test's assertions.
        pagesAsked.clear();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /**
     * Records the outcome as one string so a test compares flag, code and message in a single
     * assertion; send always targets /fail.
     */
    public static class NetActivity extends BaseNetActivity<TestApi, Object> {
        String answer;

        void send(int flag) {
            request(flag, testApi.fail(), true);
        }

        @Override
        public void onApiSuccess(int flag, Object data) {
            answer = "success " + flag;
        }

        @Override
        public void onApiFailure(int flag, int code, String message) {
            // Calling super keeps the base failure handling; the tests then find the same message
            // as the latest toast.
            super.onApiFailure(flag, code, message);
            answer = flag + " " + code + " " + message;
        }
    }

    /**
     * Requests the fragment's current page field, so the page sent follows how the base class
     * moves page between the -1, -3 and -4 loads.
     */
    public static class ListFragment extends BaseListFragment<TestApi, BaseListEntity<String>, RefreshRecyclerviewBinding> {
        @Override
        protected int getLayoutId() {
            return R.layout.refresh_recyclerview;
        }

        @Override
        public void loadData(int flag, boolean showLoading) {
            request(flag, testApi.list(page), showLoading);
        }

        @Override
        public BindingAdapter createAdapter() {
            // Builds over the base class's dataList, which the tests read directly; the adapter's
            // count runs one above it while the footer shows.
            return rows(dataList);
        }

        static BindingAdapter rows(List<String> list) {
            return new BindingAdapter<String>(list) {
                @Override
                public int getLayoutId() {
                    return 0;
                }

                @Override
                public BindingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                    TextView row = new TextView(parent.getContext());
                    // A fixed height gives each row real size, so ten rows need scrolling and the
                    // footer only comes into view through scrollToPosition.
                    row.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300));
                    return new BindingViewHolder(row);
                }

                @Override
                public void onBindViewHolder(BindingViewHolder holder, int position) {
                    ((TextView) holder.itemView).setText(getItem(position));
                }
            };
        }
    }

    public static class ListActivity extends BaseRecyclerViewActivity<TestApi, BaseListEntity<String>> {
        boolean noData;
        /**
         * Added to pageIndex in loadData; it starts at -1 and is zeroed after the first call, so
         * with pageIndex at 1 only the opening request asks for 0, as "[0, 1]" shows.
         */
        int pageOffset = -1;

        @Override
        protected void setupLayout() {
            setContentView(R.layout.refresh_recyclerview);
        }

        @Override
        public void loadData(int action, boolean showLoading) {
            // The first request asks for the empty page 0.
            request(action, testApi.list(pageIndex + pageOffset), showLoading);
            // Zeroed after the request is sent, so the later refresh sends pageIndex unchanged.
            pageOffset = 0;
        }

        @Override
        public BindingAdapter createAdapter() {
            return ListFragment.rows(items);
        }

        @Override
        public void onNoData() {
            // Set by the base class on an empty answer; the test waits on it to know page 0 was
            // handled.
            noData = true;
        }

        /**
         * Acts like a swipe: the spinner is turned on, pageIndex goes back to 1 and the -4 path
         * runs without showLoading, leaving the base class to stop the spinner.
         */
        void pullToRefresh() {
            refreshLayout.setRefreshing(true);
            pageIndex = 1;
            loadData(-4, false);
        }
    }

    /**
     * Polls up to 500 times with a 10 ms sleep, about five seconds at most; the final assertTrue
     * fails the test if the condition never held.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            // Idling runs callbacks posted to the main thread, where Retrofit on Android delivers
            // answers; without it the condition would never change.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void failedEnvelopeGoesToOnApiFailureWithItsCodeAndMessage() throws Exception {
        NetActivity activity = Robolectric.buildActivity(NetActivity.class).setup().get();
        // The flag is only echoed back, so the expected string checks it was carried through the
        // request.
        activity.send(-5);
        await(() -> activity.answer != null);
        assertEquals("-5 602 余额不足", activity.answer);
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unreachableServerGivesTheNetworkError() throws Exception {
        NetActivity activity = Robolectric.buildActivity(NetActivity.class).setup().get();
        // Stopping before sending makes the connection fail, so the answer carries code -1 and the
        // base class's fixed network message instead of a server envelope.
        server.stop(0);
        activity.send(-6);
        await(() -> activity.answer != null);
        assertEquals("-6 -1 网络连接失败，请检查网络设置", activity.answer);
        assertEquals("网络连接失败，请检查网络设置", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void listLoadsFirstPageThenMoreThenRefreshes() throws Exception {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ListFragment fragment = new ListFragment();
        // commitNow attaches the fragment synchronously, so its first load is already under way
        // when the wait starts.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        // -1: a full first page turns load-more on; the footer is the 11th row.
        await(() -> fragment.dataList.size() == 10);
        assertEquals(11, fragment.recyclerView.getAdapter().getItemCount());

        // Scrolling to the footer asks for page 2 (-3); its 4 rows end paging and remove the footer.
        fragment.recyclerView.scrollToPosition(10);
        await(() -> fragment.dataList.size() == 14);
        assertEquals(14, fragment.recyclerView.getAdapter().getItemCount());
        // Scrolling to the last row after the short page must not ask for page 3, which the final
        // pagesAsked check confirms.
        fragment.recyclerView.scrollToPosition(13);
        shadowOf(Looper.getMainLooper()).idle();

        // -4: pull-to-refresh asks for page 1 again and replaces the rows; the spinner stops.
        fragment.refreshLayout.setRefreshing(true);
        // Resetting page to the first page before loading, as a swipe would, makes the refresh ask
        // for page 1 again.
        fragment.page = fragment.getFirstPage();
        fragment.loadData(-4, false);
        await(() -> !fragment.refreshLayout.isRefreshing());
        assertEquals("p1-0", fragment.dataList.get(0));
        assertEquals(10, fragment.dataList.size());
        assertEquals(11, fragment.recyclerView.getAdapter().getItemCount());
        // Initial load, load-more and refresh, in that order, with nothing after the short page.
        assertEquals("[1, 2, 1]", pagesAsked.toString());
        assertFalse(fragment.refreshLayout.isRefreshing());
    }

    @Test
    public void activityListRefreshAfterAnEmptyFirstPageBuildsTheListAndStopsTheSpinner() throws Exception {
        ListActivity activity = Robolectric.buildActivity(ListActivity.class).setup().get();
        RefreshRecyclerView list = (RefreshRecyclerView) activity.findViewById(R.id.recyclerview);
        SwipeRefreshLayout spinner = (SwipeRefreshLayout) activity.findViewById(R.id.loSwipeRefresh);
        await(() -> activity.noData);
        // The empty page 0 leaves the list with no adapter at all.
        assertEquals(null, list.getAdapter());

        activity.pullToRefresh();
        await(() -> !spinner.isRefreshing());
        // Page 1's ten rows plus the footer.
        assertEquals(11, list.getAdapter().getItemCount());
        assertEquals("[0, 1]", pagesAsked.toString());
    }
}
