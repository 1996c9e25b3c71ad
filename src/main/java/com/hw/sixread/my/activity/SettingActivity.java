/*
 * Shows a titled settings screen whose two rows each start another activity, with one click
 * handler serving both rows.
 */
package com.hw.sixread.my.activity;

import android.content.Intent;
import android.view.View;

import com.hw.sixread.comment.activity.BaseActivity;
import com.hw.sixread.comment.widgets.ui.HeadBar;
import com.hw.sixread.my.R;

/**
 * 设置 (action sixread_setting, the account tab's settings icon): rows that open About and Bind mobile.
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void setupLayout() {
        setContentView(R.layout.activity_setting);
        ((HeadBar) findViewById(R.id.headbar)).setTitle(getString(R.string.setting_text));
    }

    @Override
    protected void initListener() {
        findViewById(R.id.tv_about).setOnClickListener(this);
        findViewById(R.id.tv_bind_mobile).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the two rows are registered, so any id other than tv_about means the Bind mobile
        // row; a third row would need its own branch here.
        startActivity(new Intent(this, v.getId() == R.id.tv_about ? AboutActivity.class : BindMobileActivity.class));
    }
}
