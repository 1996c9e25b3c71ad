/*
 * Reading-settings screen for one book that shows the current page-turn mode and an auto-buy
 * checkbox. The base activity is expected to call initViews, initListener and initData: the first
 * binds the views, the second wires the listeners, and the third reads the book id and book JSON
 * from the intent. initData then sets the mode label and requests the server's auto-buy state
 * under flag -2, which onApiSuccess turns into the checkbox state. Toggling the checkbox sends the
 * new state back under flag -1. Leaving by the back key or the head bar's left button reopens the
 * reader when the mode is "上下滑屏" and the network is up; otherwise it just finishes.
 */
package com.hw.sixread.reading.view.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.hw.sixread.comment.activity.BaseNetActivity;
import com.hw.sixread.comment.widgets.ui.HeadBar;
import com.hw.sixread.lib.utils.NetworkUtils;
import com.hw.sixread.reading.R;
import com.hw.sixread.lib.UserSession;
import com.hw.sixread.reading.config.ReadConfig;
import com.hw.sixread.reading.data.entity.ReadInfo;
import com.hw.sixread.reading.view.api.ReadApi;
import com.hw.sixread.reading.view.widget.PageModeDialog;

/**
 * 阅读设置
 */
public class ReadSettingActivity extends BaseNetActivity<ReadApi,Object> implements View.OnClickListener, HeadBar.HeadBarListener,
        PageModeDialog.PageModeListener

{

    private HeadBar headBar;
    //翻页方式
    RelativeLayout pageModeLayout;
    //自动购买
    CheckBox autoBuyCheckBox;
    //翻页方式文字
    TextView pageModeText;

    String bookId;
    String bookInfoJson;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_readsetting);
        headBar = (HeadBar) findViewById(R.id.headBar);
        pageModeLayout = (RelativeLayout) findViewById(R.id.ly_readsetting_item1);
        pageModeText = (TextView) findViewById(R.id.tv_readsetting_content1);
        autoBuyCheckBox = (CheckBox) findViewById(R.id.tv_readsetting_content3);
    }

    @Override
    protected void initListener() {
        headBar.setHeadBarListener(this);
        pageModeLayout.setOnClickListener(this);
        autoBuyCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Checked maps to "0" and unchecked to "1", the same mapping onApiSuccess uses
                    // when reading buy_flag.
                    setAutoBuy("0");
                } else {
                    setAutoBuy("1");
                }
            }
        });
    }

    @Override
    public void onApiSuccess(int flag, Object data) {
        switch (flag) {
            case -2:
                // buy_flag is parsed only when the map holds a String; any other value, such as a
                // number, leaves it at 0 and checks the box. A value other than 0 or 1 leaves the
                // box unchanged. setChecked fires the change listener when the state differs, so
                // this also sends the same flag back through setAutoBuy.
                Object object = ((LinkedTreeMap)data).get("buy_flag");
                int buy_flag = 0;
                if(object instanceof String){
                    buy_flag = Integer.parseInt((String) object);
                }
                if (buy_flag == 0) {
                    autoBuyCheckBox.setChecked(true);
                } else if (buy_flag == 1) {
                    autoBuyCheckBox.setChecked(false);
                }

                break;
        }
    }

    @Override
    protected void initData() {
        // getIntExtra falls back to 0, so a missing id becomes the string "0".
        bookId = getIntent().getIntExtra("BOOK_ID",0)+"";
        bookInfoJson = getIntent().getStringExtra("BOOK_INFO_JSON");
        loadAutoBuyState();
    }

    private void loadAutoBuyState() {

        // Maps the stored mode to its short label; an unrecognised mode keeps the layout's default
        // text.
        if (ReadConfig.pageMode.equals("仿真翻页")) {
            pageModeText.setText("覆盖");
        } else if (ReadConfig.pageMode.equals("水平滑屏")) {
            pageModeText.setText("平移");
        } else if (ReadConfig.pageMode.equals("上下滑屏")) {
            pageModeText.setText("上下");
        }
        // Flag -2 selects the handling branch in onApiSuccess.
        request(-2,api.getBookAutoBuy(UserSession.getUserId(), UserSession.getUserSign(), bookId, "1"));
    }

    @Override
    public void onBackPressed() {
        // Same exit rule as onLeftClick, applied after the default back handling.
        super.onBackPressed();
        if (ReadConfig.pageMode.equals("上下滑屏")) {
            if(NetworkUtils.isNetworkAvailable(this)){
                openBookReader();
            }else{
                finish();
            }
        } else {
            finish();
        }
    }

    private void setAutoBuy(String buyflag) {
        // onApiSuccess has no case for flag -1, so the server's reply to this update is not read.
        request(-1,api.isAutoBuy(UserSession.getUserId(), UserSession.getUserSign(),  bookId, buyflag, "1"));
    }

    @Override
    public void onClick(View v) {

        if (v == pageModeLayout) {
            PageModeDialog pageWayDialog = new PageModeDialog(this,
                    R.style.ThirdShareDialog);
            pageWayDialog.setPageModeListener(this);
            pageWayDialog.show();
        }

    }

    @Override
    public void onPageModeSelected(String modeLabel) {
        // Only the label changes here; the dialog has stored the mode.
        pageModeText.setText(modeLabel);
    }

    private void openBookReader(){
        // Rebuilds the book info from the JSON passed in at launch and overrides its read flag and
        // open position before reopening the reader.
        ReadInfo readInfo = new Gson().fromJson(bookInfoJson,ReadInfo.class);
        readInfo.setRead_flag(2);
        readInfo.setOpen_pos(0);
        BookReadActivity.open(this, readInfo);
    }

    @Override
    public void onLeftClick() {
        if (ReadConfig.pageMode.equals("上下滑屏")) {
            if(NetworkUtils.isNetworkAvailable(this)){
                openBookReader();
            }else{
                finish();
            }
        } else {
            finish();
        }
    }

    @Override
    public void onRightClick() {

    }
}
