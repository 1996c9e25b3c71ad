/*
 * Monthly-plan purchase screen: one request fetches the user's plan state, the plan list and the
 * payment ways, and only after a successful answer are rows built for each plan and each way. Each
 * group keeps a single chosen row, tracked in selectedMonthView and selectedWayView, whose view
 * tags carry the chosen MonthInfo or RechargeInfo. The recharge button reads those two tags and
 * starts Alipay, native WeChat pay or a web page, depending on the way's id and status. initViews
 * must run before initData, because initData uses the views and lists that initViews creates.
 */
package com.hw.sixread.recharge.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hw.sixread.comment.activity.BaseActivity;
import com.hw.sixread.comment.http.ApiFactory;
import com.hw.sixread.comment.http.HttpResult;
import com.hw.sixread.lib.UserSession;
import com.hw.sixread.lib.utils.DensityUtils;
import com.hw.sixread.lib.utils.ToastUtils;
import com.hw.sixread.recharge.R;
import com.hw.sixread.recharge.api.RechargeApi;
import com.hw.sixread.recharge.entity.MonthInfo;
import com.hw.sixread.recharge.entity.MonthUser;
import com.hw.sixread.recharge.entity.MonthVip;
import com.hw.sixread.recharge.entity.RechargeInfo;
import com.hw.sixread.recharge.pay.AlipayPayment;
import com.hw.sixread.recharge.pay.WeChatPayment;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MonthActivity extends BaseActivity implements View.OnClickListener {
    private TextView nicknameView;
    private TextView userIdView;
    private TextView usefulDataView;
    private ImageView vipImage;
    private TextView rechargeButton;

    private LinearLayout vipTypeContainer;
    private LinearLayout payTypeContainer;


    /**
     * Filled once from the response and read by populateViews; they start empty, so nothing is
     * drawn until the request succeeds.
     */
    private ArrayList<MonthInfo> monthItems;
    private ArrayList<RechargeInfo> rechargeWays;
    /**
     * Replaced by the response's user info; the empty instance from initViews is never read.
     */
    private MonthUser monthUser;
    private MonthVip monthVip;

    /**
     * Chosen plan row; its tag holds that row's MonthInfo, which onClick reads. It stays null
     * until populateViews runs.
     */
    private View selectedMonthView;
    /**
     * Chosen payment row; its tag holds that row's RechargeInfo, which onClick reads.
     */
    private View selectedWayView;

    @Override
    protected void setupLayout() {
        setContentView(R.layout.activity_month);
    }

    @Override
    protected void initViews() {
        vipTypeContainer = (LinearLayout) findViewById(R.id.monthvip_type);
        payTypeContainer = (LinearLayout) findViewById(R.id.ly_pay_type);
        nicknameView = (TextView) findViewById(R.id.tv_nickname);
        userIdView = (TextView) findViewById(R.id.tv_userid);
        usefulDataView = (TextView) findViewById(R.id.useful_data);
        rechargeButton = (TextView) findViewById(R.id.tv_recharge);
        vipImage = (ImageView) findViewById(R.id.iv_monthvip);

        monthItems = new ArrayList<>();
        rechargeWays = new ArrayList<>();
        monthUser = new MonthUser();
    }

    @Override
    protected void initData() {
        nicknameView.setText(UserSession.getUser().getUser_name());
        // The full-width colon is part of the shown label.
        userIdView.setText("ID："+UserSession.getUserId());
        rechargeButton.setOnClickListener(this);

        RechargeApi mApi = ApiFactory.create(RechargeApi.class);
        Call<HttpResult<MonthVip>> call = mApi.getMonthVip(
                UserSession.getUserId(),
                UserSession.getToken(),
                "1");
        call.enqueue(new Callback<HttpResult<MonthVip>>() {
            @Override
            public void onResponse(Call<HttpResult<MonthVip>> call, Response<HttpResult<MonthVip>> response) {
                HttpResult<MonthVip> rsult = response.body();
                // A null body or a false flag leaves the screen empty, and the recharge button
                // then does nothing because no row was ever selected.
                if (rsult != null && rsult.isFlag()) {
                    monthVip = rsult.getContent();
                    // addAll appends, so running this callback a second time would duplicate rows;
                    // it runs once per initData.
                    rechargeWays.addAll(monthVip.getPay_type());
                    monthItems.addAll(monthVip.getVip_item());
                    monthUser = monthVip.getUserinfo();

                    // The plan state picks the expiry text, the button label and the selected
                    // state of the plan image.
                    if (monthUser.is_vip()) {
                        usefulDataView.setText("有效期至"+monthUser.getEnd_time());
                        rechargeButton.setText("续费包月时长");
                        vipImage.setSelected(true);
                    } else {
                        usefulDataView.setText("未开通包月套餐");
                        rechargeButton.setText("立即开通");
                        vipImage.setSelected(false);
                    }

                    // Rows are built here rather than in initViews because they depend on the
                    // response.
                    populateViews();
                }
            }
            // A failed request is ignored, so the screen stays empty and the recharge button stays
            // inert.
            @Override
            public void onFailure(Call<HttpResult<MonthVip>> call, Throwable t) {
            }
        });
    }

    /**
     * Builds one plan row per MonthInfo and one payment row per RechargeInfo, preselecting index 0
     * in each group. Neither container is cleared first, so a second call would append another
     * full set of rows.
     */
    private void populateViews() {
        int size = monthItems.size();
        int num = rechargeWays.size();
        for (int i=0; i<size; i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.item_month_type, null);
            final MonthInfo info = monthItems.get(i);
            ((TextView)view.findViewById(R.id.month_name)).setText(info.getItem());
            ((TextView)view.findViewById(R.id.tv_money)).setText(info.getMoney());
            // Marks this row as chosen. When another row was chosen, it is unmarked first; the
            // else branch covers the first pick and a repeated tap on the same row. Both branches
            // end with this row marked and tagged.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectedMonthView != null && selectedMonthView != view) {
                        selectedMonthView.findViewById(R.id.ly_content).setSelected(false);
                        selectedMonthView.findViewById(R.id.checkflag).setVisibility(View.GONE);

                        selectedMonthView = view;
                        selectedMonthView.findViewById(R.id.ly_content).setSelected(true);
                        selectedMonthView.findViewById(R.id.checkflag).setVisibility(View.VISIBLE);
                        selectedMonthView.setTag(info);
                    } else {
                        selectedMonthView = view;
                        selectedMonthView.findViewById(R.id.checkflag).setVisibility(View.VISIBLE);
                        selectedMonthView.findViewById(R.id.ly_content).setSelected(true);
                        selectedMonthView.setTag(info);
                    }
                }
            });

            // The first month plan starts selected
            if (i==0) {
                view.findViewById(R.id.checkflag).setVisibility(View.VISIBLE);
                view.findViewById(R.id.ly_content).setSelected(true);
                selectedMonthView = view;
                selectedMonthView.setTag(info);
            }
            vipTypeContainer.addView(view);
        }

        for (int i=0; i<num; i++) {
            final RechargeInfo info = rechargeWays.get(i);
            View view = LayoutInflater.from(this).inflate(R.layout.item_month_rechargeway, null);
            // Gives 16dp of left and right padding, converted to pixels for the current screen
            // density.
            view.setPadding(DensityUtils.dp2px(this, 16.0F), 0, DensityUtils.dp2px(this, 16.0F), 0);
            TextView tvName = (TextView) view.findViewById(R.id.recharge_name);
            tvName.setText(info.getName());
            // getId is dereferenced, so a way without an id would throw here. Id "19" gets the
            // WeChat icon, "15" the Alipay icon, and any other id no icon.
            if (info.getId().equals("19")) {
                Drawable drawable = getResources().getDrawable(R.mipmap.recharge_wechat);
                // setCompoundDrawables draws using the drawable's own bounds, so they must be set
                // first. Here the width is the intrinsic width and the height is the minimum
                // height.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getMinimumHeight());
                tvName.setCompoundDrawables(drawable, null, null, null);
            } else if (info.getId().equals("15")) {
                Drawable alipayDrawable = getResources().getDrawable(R.mipmap.recharge_alipay);
                alipayDrawable.setBounds(0, 0, alipayDrawable.getIntrinsicWidth(), alipayDrawable.getMinimumHeight());
                tvName.setCompoundDrawables(alipayDrawable, null, null, null);
            } else {
                // Clears any left drawable the row's layout might carry.
                tvName.setCompoundDrawables(null, null, null, null);
            }

            // Same single-choice pattern as the plan rows, using the checksign marker.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectedWayView != null && selectedWayView != view) {
                        selectedWayView.findViewById(R.id.checksign).setVisibility(View.GONE);
                        selectedWayView.findViewById(R.id.ly_content).setSelected(false);

                        selectedWayView = view;
                        selectedWayView.findViewById(R.id.checksign).setVisibility(View.VISIBLE);
                        selectedWayView.findViewById(R.id.ly_content).setSelected(true);
                        selectedWayView.setTag(info);
                    } else  {
                        selectedWayView = view;
                        selectedWayView.findViewById(R.id.checksign).setVisibility(View.VISIBLE);
                        selectedWayView.findViewById(R.id.ly_content).setSelected(true);
                        selectedWayView.setTag(info);
                    }
                }
            });
            // The first payment way starts selected
            if (i==0) {
                view.findViewById(R.id.checksign).setVisibility(View.VISIBLE);
                view.findViewById(R.id.ly_content).setSelected(true);
                selectedWayView = view;
                selectedWayView.setTag(info);
            }

            payTypeContainer.addView(view);
        }
    }

    @Override
    public void onClick(View view) {
        // selectedMonthView and selectedWayView are set by populateViews, so a tap before the
        // request has succeeded does nothing
        if (view == rechargeButton && selectedMonthView != null && selectedWayView != null) {
            // Both tags are set whenever a row becomes selected, so they match the rows on screen.
            MonthInfo monthinfo = (MonthInfo) selectedMonthView.getTag();
            RechargeInfo rechargeinfo = (RechargeInfo) selectedWayView.getTag();
            // Id "15" uses Alipay and "19" uses WeChat; any other id does nothing. The plan's
            // rtype is passed as text in the fourth argument.
            if (rechargeinfo.getId().equals("15")) {
                AlipayPayment alipay = new AlipayPayment(this,
                        rechargeinfo.getId(),
                        monthinfo.getMoney(),
                        String.valueOf(monthinfo.getRtype()));
                alipay.startPay();
                ToastUtils.showLongToast("正在启动支付宝...");
            } else if (rechargeinfo.getId().equals("19")) {
                // Status 2 means WeChat pay goes through the web page
                if ("2".equals(rechargeinfo.getStatus())) {
                    // monthVip is set at this point, because the selected rows exist only after a
                    // successful response. The page URL comes from the plan and the referer from
                    // the response.
                    Intent i = new Intent(this, RechargeWebViewActivity.class);
                    i.putExtra("linkurl", monthinfo.getWxpay_url());
                    i.putExtra("referer", monthVip.getReferer());
                    startActivity(i);

                    ToastUtils.showLongToast("正在启动微信支付...");
                } else {
                    // Any WeChat status other than "2" uses the native payment flow.
                    WeChatPayment weChatPay = new WeChatPayment(this,
                            rechargeinfo.getId(),
                            monthinfo.getMoney(),
                            String.valueOf(monthinfo.getRtype()));
                    weChatPay.startPay();
                    ToastUtils.showLongToast("正在启动微信支付...");
                }
            }
        }
    }
}
