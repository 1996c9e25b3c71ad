/*
 * Shows the about screen. Tapping the official address, WeChat, feedback QQ or service QQ text
 * copies that text to the clipboard. The version text starts as the plain version name. It is
 * replaced by the AppUpdateCallback methods: a colored "update available" string, or a "no update"
 * string.
 */
package com.hw.sixread.my.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.hw.sixread.comment.activity.BaseActivity;
import com.hw.sixread.comment.update.AppUpdateInfo;
import com.hw.sixread.comment.update.AppUpdateManager;
import com.hw.sixread.lib.utils.NetworkUtils;
import com.hw.sixread.lib.utils.ToastUtils;
import com.hw.sixread.my.R;

public class AboutActivity extends BaseActivity implements View.OnClickListener, AppUpdateManager.AppUpdateCallback{

    // 官方地址
    TextView officialAddrText;
    // 版本更新
    TextView versionUpdateText;
    // 微信
    TextView wechatText;
    // 反馈QQ
    TextView feedbackQqText;
    // 客服QQ
    TextView serviceQqText;


    @Override
    protected void setupLayout() {
        setContentView(R.layout.activity_newabout);
        officialAddrText=(TextView)findViewById(R.id.tv_offical_addr_text);
        versionUpdateText=(TextView)findViewById(R.id.tv_version_updata_text);
        wechatText=(TextView)findViewById(R.id.tv_wechat_text);
        feedbackQqText=(TextView)findViewById(R.id.tv_feedbackqq_text);
        serviceQqText=(TextView)findViewById(R.id.tv_serviceqq_text);
    }

    @Override
    protected void initViews() {
        officialAddrText.setOnClickListener(this);
        wechatText.setOnClickListener(this);
        feedbackQqText.setOnClickListener(this);
        serviceQqText.setOnClickListener(this);
        versionUpdateText.setOnClickListener(this);
    }

    @Override
    protected void initData() {


        // This plain version name stays until onUpdateAvailable or onNoUpdate replaces it.
        versionUpdateText.setText(NetworkUtils.getVersionName(this));
    }


    /**
     * Copies the view's current text as plain text, so the copied value is whatever the layout or
     * code has set.
     */
    private void copyToClipboard(TextView textView)
    {
        ClipboardManager cm = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);


        ClipData clipData = ClipData.newPlainText("newPlainTextLabel", textView.getText());
        cm.setPrimaryClip(clipData);

        // The same toast string is shown whichever field was copied.
        ToastUtils.showToast(getString(R.string.copy_offical_addr));
    }


    @Override
    public void onClick(View v) {

        // Every registered view except the version text is copied. The cast holds because all five
        // listened views are TextViews.
        if(v!=versionUpdateText)
        {
            copyToClipboard((TextView)v);
        }


    }
    @Override
    public void onUpdateAvailable(AppUpdateInfo data) {
        // Formats about_versionname_update with the version name. It then passes the primary
        // color, that text, the version name's length and the formatted text's length to
        // NetworkUtils.getColoredText.
        versionUpdateText.setText( NetworkUtils.getColoredText(ContextCompat.getColor(this,R.color.primary_color),
                getString(R.string.about_versionname_update,NetworkUtils.getVersionName(this)),
                NetworkUtils.getVersionName(this).length(),
                getString(R.string.about_versionname_update,NetworkUtils.getVersionName(this)).length()));
    }


    @Override
    public void onNoUpdate(String message) {
        // Replaces the text with about_versionname_text formatted with the current version name.
        versionUpdateText.setText(getString(R.string.about_versionname_text, NetworkUtils.getVersionName(this)));
    }


}
