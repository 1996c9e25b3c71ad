/*
 * Hosts a JavaScript-enabled WebView that opens the "linkurl" extra and intercepts every
 * navigation. Per URL, the WebViewClient returns home, shows a share dialog, opens a book detail,
 * starts recharge or a download, or loads the page itself with a Referer header. It reports every
 * URL as handled. Page titles are shown in the HeadBar. After a share completes, the callback
 * reloads the page and posts a share report whose outcome is ignored. Back steps through the
 * WebView history before leaving the activity.
 */
package com.hw.sixread.basic.webview;

import android.content.Intent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.hw.sixread.R;
import com.hw.sixread.activity.BookDetailActivity;
import com.hw.sixread.activity.HomeActivity;
import com.hw.sixread.comment.activity.BaseActivity;
import com.hw.sixread.comment.http.ApiFactory;
import com.hw.sixread.comment.http.HttpResult;
import com.hw.sixread.comment.http.RetrofitCreate;
import com.hw.sixread.comment.update.DownloadManager;
import com.hw.sixread.comment.widgets.ui.HeadBar;
import com.hw.sixread.lib.utils.NetworkUtils;
import com.hw.sixread.share.ShareDialog;
import com.hw.sixread.share.ShareInfo;
import com.hw.sixread.whole.CBApplication;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WebViewActivity extends BaseActivity implements ShareDialog.ShareCallback{

    private ShareDialog shareDialog;
    WebView webView;
    HeadBar headBar;

    @Override
    protected void setupLayout() {
        setContentView(R.layout.activity_webview);
        webView=(WebView)findViewById(R.id.wv_main);
        headBar=(HeadBar)findViewById(R.id.headBar);
    }

    @Override
    protected void initListener() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The current page becomes the Referer of the next load. On the first navigation
                // getUrl may be null, and then no header is sent.
                Map<String, String> extraHeaders = new HashMap<String, String>();
                if (view.getUrl() != null) {
                    extraHeaders.put("Referer", view.getUrl());
                }
                if(url.equals("")){
                    startActivity(new Intent(WebViewActivity.this,HomeActivity.class));
                    finish();
                }
                else if (url.equals(ApiFactory.baseUrl() + "Other/share")) {
                    //在这里处理内部跳转
                    if(shareDialog==null){
                        // The dialog is built once and reused. This activity is its callback, so
                        // onShareCompleted runs after a share.
                        ShareInfo shareInfo=new ShareInfo();
                        shareInfo.setContent(getString(R.string.task_share));
                        shareInfo.setShareType(1);
                        shareDialog=new ShareDialog(WebViewActivity.this,shareInfo);
                        shareDialog.setShareCallback(WebViewActivity.this);
                    }
                    shareDialog.show();
                } else if (url.contains("")) {
                    //处理客户端深度链接跳转
                    String spliturl = url.substring("".length(),
                            url.length());
                    // A book link opens its detail screen only for a positive id: "12" opens and
                    // closes this screen, while "0" loads nothing and stays. A non-numeric id
                    // makes Integer.valueOf throw.
                    if (NetworkUtils.isBookUrl(spliturl)) {
                        String bookId = NetworkUtils.getBookId(spliturl);
                        if (Integer.valueOf(bookId) > 0) {
                            openBookDetail(bookId);
                            finish();
                        }
                    } else {
                        view.loadUrl(url,extraHeaders);
                    }
                }else if(url.contains("pay")){
                    //处理充值跳转
                    openRecharge();
                    // The activity closes once the recharge screen is launched.
                    finish();
                }
                else if (url.contains("download")) {
                    //处理下载跳转
                    DownloadManager downManager = new DownloadManager();
                    // The download is handed to DownloadManager, and this screen closes.
                    downManager.startDownload(WebViewActivity.this, url, getString(R.string.down_client));
                    finish();
                }else{
                    view.loadUrl(url, extraHeaders);
                }
                // Returning true keeps the WebView from loading the URL on its own. Only the
                // explicit loadUrl calls above display anything.
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Each page title the page reports is copied into the HeadBar.
                headBar.setTitle(title);
            }
        });
    }

    @Override
    protected void initData() {
        String linkUrlStr=getIntent().getStringExtra("linkurl");
        webView.loadUrl(linkUrlStr);
    }

    @Override
    public void onBackPressed() {
        // Walks back through the web history first, and only leaves the activity when no earlier
        // page exists.
        if (webView.canGoBack()) {
            webView.goBack();
        }else{
            super.onBackPressed();
        }
    }

    private void openBookDetail(String bookId) {
        BookDetailActivity.launch(this, bookId);
    }

    private void openRecharge(){
        // This is an implicit action, so a matching component must exist; otherwise startActivity
        // throws ActivityNotFoundException.
        startActivity(new Intent("android.intent.action.recharge"));
    }

    private void submitShareReward() {
        RetrofitCreate retrofitCreate=new RetrofitCreate(ApiFactory.baseUrl() + "Other/");
        WebViewApi webViewApi=retrofitCreate.getApi(WebViewApi.class);
        // Signed with NetworkUtils.encrypt over the session user id followed by a constant suffix,
        // and "1" is passed as the last reportShare argument.
        Call<HttpResult<Object>> call=webViewApi.reportShare(CBApplication.getSessionUserId(),NetworkUtils.encrypt(CBApplication.getSessionUserId()+ "SIGN_KEY_PLACEHOLDER"),"1");
        // Both callbacks are empty, so success and failure leave no trace on screen.
        call.enqueue(new Callback<HttpResult<Object>>() {
            @Override
            public void onResponse(Call<HttpResult<Object>> call, Response<HttpResult<Object>> response) {

            }

            @Override
            public void onFailure(Call<HttpResult<Object>> call, Throwable t) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        if(shareDialog!=null){
            // Only the field is cleared here; no dialog method is called.
            shareDialog=null;
        }
        super.onDestroy();
    }

    @Override
    public void onShareCompleted() {
        // Reloads the page first, then sends the share report in the background.
        webView.reload();
        submitShareReward();
    }
}
