package com.hw.sixread.cartoon.activity;

import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.hw.sixread.cartoon.api.CartoonApi;
import com.hw.sixread.cartoon.entity.Cartoon;
import com.hw.sixread.cartoon.entity.CartoonArea;
import com.hw.sixread.comment.activity.BaseNetActivity;
import com.hw.sixread.lib.UserSession;

import java.util.ArrayList;

/**
 * "More comics": the names of all the area's comics in one list.
 */
public class MoreCartoonActivity extends BaseNetActivity<CartoonApi, CartoonArea> {
    ListView listView;

    @Override
    protected void setupLayout() {
        listView = new ListView(this);
        setContentView(listView);
    }

    @Override
    protected void initData() {
        request(-1, api.getCartoonArea(UserSession.getUserId(), UserSession.getUserSign(), "1"), true);
    }

    @Override
    public void onApiSuccess(int flag, CartoonArea data) {
        ArrayList<String> names = new ArrayList<>();
        if (data.getData() != null) {
            for (Cartoon cartoon : data.getData()) {
                names.add(cartoon.getBook_name());
            }
        }
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }
}
