/*
 * Base for screens that split their setup into hooks, each empty by default, so a subclass
 * overrides only those it needs. super.onCreate runs before the hooks.
 */
package com.hw.sixread.comment.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Screen base: onCreate runs setupLayout (setContentView), initViews, initListener and initData in
 * this order.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs first, so the views exist when initViews and the later hooks look them up.
        setupLayout();
        initViews();
        initListener();
        initData();
    }

    protected void setupLayout() {
    }

    protected void initViews() {
    }

    protected void initListener() {
    }

    protected void initData() {
    }
}
