/*
 * Shows the user's account page: it fetches user info through the API, stores it in UserSession,
 * and fills the header (id, name, avatar, coloured balance, VIP icon) from the session rather than
 * from the response. Each resume or hidden-state change calls refresh, which requests user info
 * again. Success saves the data and redraws, and failure redraws from whatever the session already
 * holds. Menu rows open other screens by intent action, and rows that need an account send
 * logged-out users to the login screen instead.
 */
package com.hw.sixread.fragment;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.hw.sixread.R;
import com.hw.sixread.activity.ReadRecentlyActivity;
import com.hw.sixread.api.UserApi;
import com.hw.sixread.comment.fragment.BaseApiFragment;
import com.hw.sixread.databinding.AccountViewHolder;
import com.hw.sixread.lib.UserSession;
import com.hw.sixread.lib.entity.UserInfo;
import com.hw.sixread.lib.utils.ImageLoader;
import com.hw.sixread.lib.utils.NetworkUtils;
import com.hw.sixread.lib.utils.ToastUtils;
import com.hw.sixread.my.activity.PayRecordActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * 账号
 *
 */
public class AccountFragment extends BaseApiFragment<UserApi, UserInfo, AccountViewHolder> implements View.OnClickListener {

    @Override public int getMode() {
        return 0;
    }

    @Override protected int getLayoutId() {
        return R.layout.fragment_account;
    }

    @Override protected void initViews() {
        binding.myShopText.setOnClickListener(this);
        binding.rechargeLayout.setOnClickListener(this);
        binding.userLayout.setOnClickListener(this);
        binding.readRecordText.setOnClickListener(this);
        binding.settingButton.setOnClickListener(this);
        binding.expenseText.setOnClickListener(this);
    }

    /**
     * Success goes through onUserInfoLoaded, which saves the data before redrawing; the flag is
     * not checked.
     */
    @Override public void onApiSuccess(int flag, UserInfo data) {
        onUserInfoLoaded(flag, data);
    }

    @Override public void onApiFailure(int flag, int code, String msg) {
        super.onApiFailure(flag, code, msg);
        // On failure the header is still redrawn from the session's cached values, so a network
        // error leaves the last known info on screen.
        refreshUserInfo();
    }

    /**
     * Every field is read from UserSession, so fresh data shows only after saveUserInfo has run.
     * getUserInfo() is dereferenced without a null check, so the session must already hold an info
     * object.
     */
    private void refreshUserInfo() {
        binding.userIdText.setText(getString(R.string.userid_text, UserSession.getUserId()));
        binding.userNameText.setText(UserSession.getUserInfo().getUser_name());
        ImageLoader.loadUserImage(UserSession.getUserInfo().getUser_image(), binding.avatarImage);
        // The colour span covers the first (digits of money + 3) characters of the formatted
        // presentmoney_text. For example, a money value of 150 has 3 digits, giving a span from 0
        // to 6.
        binding.balanceText.setText(NetworkUtils.getColoredText(ContextCompat.getColor(getActivity(), R.color.fourthtext_bg), getString(R.string.presentmoney_text, String.valueOf(UserSession.getUserInfo().getMoney())), 0, String.valueOf(UserSession.getUserInfo().getMoney()).length() + 3));
        // Login state only switches visibility. The fields above are filled either way, so a
        // logged-out session still needs a non-null info object.
        if (UserSession.isLoggedIn()) {
            binding.userInfoLayout.setVisibility(View.VISIBLE);
            binding.loginHintText.setVisibility(View.GONE);
            binding.balanceText.setVisibility(View.VISIBLE);
        } else {
            binding.userInfoLayout.setVisibility(View.GONE);
            binding.loginHintText.setVisibility(View.VISIBLE);
            binding.balanceText.setVisibility(View.GONE);
        }
        // The icon's selected state tracks isVipUser on every redraw, so a lost VIP status also
        // clears it.
        if (UserSession.getUserInfo().isVipUser()) {
            binding.vipIcon.setSelected(true);
        } else {
            binding.vipIcon.setSelected(false);
        }
    }

    /**
     * This runs for both hiding and showing, so a request is sent in either case.
     */
    @Override public void onHiddenChanged(boolean hidden) {
        refresh();
    }

    @Override public void onResume() {
        super.onResume();
        refresh();
    }

    @Override protected void loadData() {
        // Flag -2 is handed back to the success and failure callbacks, and neither of them
        // branches on it.
        request(-2, api.getUserInfo(UserSession.getUserId(), UserSession.getToken(), "1", "1.2"), false);
    }

    public void refresh() {
        loadData();
    }

    public void onUserInfoLoaded(int flag, UserInfo data) {
        // Saving must come first because refreshUserInfo reads only from the session.
        UserSession.saveUserInfo(data);
        refreshUserInfo();
    }

    /**
     * Views are matched by resource id; an id not listed falls to default and is ignored.
     */
    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivSetting:
                startActionActivity("android.intent.action.sixread_setting");
                break;
            case R.id.loUser1:
                if (UserSession.isLoggedIn()) {
                    startActionActivity("android.intent.action.sixread_edit_userinfo");
                } else {
                    startActionActivity("android.intent.action.sixread_login");
                }
                break;
            case R.id.loRecharge:
                if (UserSession.isLoggedIn()) {
                    Intent intent = new Intent("android.intent.action.recharge");
                    startActivity(intent);
                } else {
                    ToastUtils.showToast(getString(R.string.must_login_tips1));
                    startActionActivity("android.intent.action.sixread_login");
                }
                // The recharge event is logged whether or not the user was logged in.
                MobclickAgent.onEvent(getActivity(), "um_event_sixread_account_recharge");
                break;
            case R.id.tv_my_shop: {
                // Unlike the other account rows, this one opens without a login check.
                Intent intent = new Intent("android.intent.action.sixread_mine_month");
                startActivity(intent);
                MobclickAgent.onEvent(getActivity(), "um_event_mine_month");
                break;
            }
            case R.id.tv_expense:
                if (UserSession.isLoggedIn()) {
                    startActivity(new Intent(getActivity(), PayRecordActivity.class));
                } else {
                    ToastUtils.showToast("需要绑定一个登录方式才能进入消费记录");
                    startActionActivity("android.intent.action.sixread_login");
                }
                break;
            case R.id.tv_read_record:
                if (UserSession.isLoggedIn()) {
                    ReadRecentlyActivity.launch(getActivity());
                } else {
                    ToastUtils.showToast("需要绑定一个登录方式才能进入阅读记录");
                    startActionActivity("android.intent.action.sixread_login");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Opens an implicit intent resolved by its action string, through the host activity.
     */
    private void startActionActivity(String action) {
        Intent intent = new Intent(action);
        getActivity().startActivity(intent);
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
