/*
 * IDS and AMOUNTS are parallel arrays. Tapping an amount view stores its value and recolours all
 * four views, so only the chosen one is highlighted. The reward button sends the user's id, sign
 * and nickname with the book id and amount through ApiRequest, with this dialog as the callback.
 * On success a toast shows the amount and the dialog closes; on failure the server's message is
 * shown and the dialog stays open for another try.
 */
package com.hw.sixread.reading.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.hw.sixread.comment.http.ApiFactory;
import com.hw.sixread.comment.http.ApiRequest;
import com.hw.sixread.comment.listener.ApiCallback;
import com.hw.sixread.lib.UserSession;
import com.hw.sixread.lib.entity.BookInfo;
import com.hw.sixread.lib.utils.ToastUtils;
import com.hw.sixread.reading.R;
import com.hw.sixread.reading.view.api.ReadApi;

/**
 * Rewards the book's author with coins: pick an amount, then "打赏" sends it to the server and
 * tells the result.
 */
public class RewardDialog extends Dialog implements View.OnClickListener, ApiCallback<Object> {
    private static final int[] IDS = {R.id.tv_reward_100, R.id.tv_reward_500, R.id.tv_reward_1000, R.id.tv_reward_5000};
    private static final int[] AMOUNTS = {100, 500, 1000, 5000};

    private final BookInfo bookInfo;
    /**
     * Defaults to the first amount, so a reward can be sent without tapping an amount.
     */
    private int amount = AMOUNTS[0];

    public RewardDialog(Context context, BookInfo bookInfo) {
        super(context, R.style.ThirdShareDialog);
        this.bookInfo = bookInfo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_reward);
        for (int id : IDS)
            findViewById(id).setOnClickListener(this);
        findViewById(R.id.btn_reward).setOnClickListener(this);
        // Highlights the default amount when the dialog first shows.
        markAmount();
    }

    private void markAmount() {
        for (int i = 0; i < IDS.length; i++) {
            TextView view = (TextView) findViewById(IDS[i]);
            view.setTextColor(AMOUNTS[i] == amount ? Color.parseColor("#d23b30") : Color.parseColor("#333333"));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_reward) {
            // With no user, the nickname sent is empty.
            String nickName = UserSession.getUser() == null ? "" : UserSession.getUser().getNick_name();
            ReadApi api = ApiFactory.create(ReadApi.class);
            // Request flag 0 comes back in the callbacks, which do not read it; the book id and
            // amount are sent as strings.
            ApiRequest.enqueue(getContext(), 0, api.doReward(UserSession.getUserId(), UserSession.getUserSign(),
                    nickName, String.valueOf(bookInfo.getBook_id()), String.valueOf(amount), "1"), true, this);
            // Returns here so the button click does not reach the amount loop below.
            return;
        }
        for (int i = 0; i < IDS.length; i++) {
            if (v.getId() == IDS[i])
                amount = AMOUNTS[i];
        }
        markAmount();
    }

    @Override
    public void onApiSuccess(int flag, Object data) {
        // Reads amount when the reply arrives, so the toast shows the amount selected at that
        // moment.
        ToastUtils.showToast(getContext().getString(R.string.reward_success, amount));
        dismiss();
    }

    @Override
    public void onApiFailure(int flag, int code, String message) {
        ToastUtils.showToast(message);
    }
}
