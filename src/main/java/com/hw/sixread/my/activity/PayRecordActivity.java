package com.hw.sixread.my.activity;

import com.hw.sixread.R;
import com.hw.sixread.comment.activity.BaseActivity;
import com.hw.sixread.comment.widgets.ui.HeadBar;

/**
 * 消费记录: hosts the pay record lists of my/fragment, which join the build with their part (J);
 * until then the page is empty.
 */
public class PayRecordActivity extends BaseActivity {

    @Override
    protected void setupLayout() {
        setContentView(R.layout.activity_pay_record);
    }

    @Override
    protected void initViews() {
        ((HeadBar) findViewById(R.id.headBar)).setTitle(getString(R.string.pay_record_title));
    }
}
