/*
 * Builds and drives a batch chapter-subscription dialog: getView inflates the layout, reads the
 * user's balance and the chapter price, then asks the server which chapters can be bought and
 * fills a grid with one cell per price tier plus a cell for a typed chapter count. Choosing a tier
 * or finishing input sets the shared fields price and chapterCount, and the pay text and button
 * label follow them. The buy button either opens recharge or sends the batch purchase, then
 * reports chapterInfo to the listener and dismisses the dialog. getView must run first, because
 * every other method uses the binding, context and chapterInfo it stores.
 */
package com.hw.sixread.customdialog.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hw.sixread.chapterdownload.data.ChapterInfo;
import com.hw.sixread.comment.http.ApiFactory;
import com.hw.sixread.comment.http.HttpResult;
import com.hw.sixread.customdialog.R;
import com.hw.sixread.customdialog.api.BuyApi;
import com.hw.sixread.customdialog.binding.ChapterBuyDialogBinding;
import com.hw.sixread.customdialog.helper.BatchSubscribeHelper;
import com.hw.sixread.customdialog.data.ChapterBuyData;
import com.hw.sixread.customdialog.data.ChapterPriceData;
import com.hw.sixread.customdialog.data.CheckBookInfo;
import com.hw.sixread.customdialog.listener.IBookDialog;
import com.hw.sixread.customdialog.listener.IChapterDialogListener;
import com.hw.sixread.lib.UserSession;
import com.hw.sixread.lib.utils.DensityUtils;
import com.hw.sixread.lib.utils.SharedPrefs;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as both the view factory and the click handler for the dialog; the clickListener passed
 * to getView is wired onto the header and bottom buttons, and onClick tells them apart by view id.
 */
public class SubscribeBookDialog  implements IBookDialog {
    protected Context context;
    protected View.OnClickListener clickListener;
    protected Dialog dialog;
    protected ChapterBuyDialogBinding binding;
    /**
     * Cost of the current selection in the same unit as balance; compared with balance to choose
     * between buying and recharging.
     */
    protected int price;
    /**
     * Starts true; toggled by the auto-subscribe row and turned into the stored is_buy value (1
     * when true, 2 when false) on purchase.
     */
    protected boolean autoSubscribe = true;
    /**
     * User's money read once in getView; it is not refreshed while the dialog is open.
     */
    protected int balance;

    protected IChapterDialogListener listener;
    protected int sortId;
    protected ChapterInfo chapterInfo;

    /**
     * Grid cell currently drawn as selected, so the next selection can clear it; it may be a tier
     * cell or the custom cell.
     */
    protected RelativeLayout selectedItem;
    /**
     * Price row of the selected tier, kept so it can be hidden when another cell is chosen.
     */
    protected LinearLayout selectedPriceLayout;
    /**
     * Discount label of the custom cell once that cell has been picked; loadChapterPrice writes
     * the returned discount into it.
     */
    protected TextView discountText;
    /**
     * Input of the custom cell, set on its first click; onClick and finishInput read the typed
     * count from it.
     */
    protected EditText chapterNumInput;
    protected InputMethodManager inputMethodManager;
    /**
     * Tracks whether the custom cell opened the soft keyboard, so a second tap on that cell closes
     * input instead of toggling again.
     */
    protected boolean keyboardShown = false;

    /**
     * Number of chapters to buy, set by a tier click, finishInput or the buy button, and sent with
     * the price and buy requests.
     */
    protected int chapterCount;
    /**
     * Server reply from loadChapterBuyInfo; stays null until that call succeeds, and the tier
     * clicks and buyChapters read it.
     */
    protected ChapterBuyData chapterBuyData;
    protected CheckBookInfo checkBookInfo;
    /**
     * Button text shown whenever the balance covers the price.
     */
    protected String subscribeLabel = "订阅";


    @Override
    public View getView(Context context, final ChapterInfo data, View.OnClickListener listener, final IChapterDialogListener iDialogListener, Dialog dialog, CheckBookInfo checkBookInfo) {
        this.context = context;
        this.chapterInfo = data;
        this.listener = iDialogListener;
        this.dialog = dialog;
        this.clickListener = listener;
        this.checkBookInfo = checkBookInfo;
        // The input method manager is kept for showing and hiding the keyboard around the
        // custom-count input.
        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.layout_chapter_buy_dialog, null, false);
        // Balance and the single chapter price set the first button label before any tier is
        // chosen.
        balance = UserSession.getUser().getMoney();
        price = chapterInfo.getPrice();
        updateButtonText(subscribeLabel);
        // Starts the asynchronous load of tier data, so the grid is filled only after the server
        // replies; the view is returned empty of tiers.
        initBatchView();
        bindClickListeners();
        return binding.getRoot();
    }


    /**
     * Routes the back, rule, buy and auto-subscribe views to the external listener, which is
     * expected to call back into onClick.
     */
    protected void bindClickListeners(){
        binding.backButton.setOnClickListener(clickListener);
        binding.ruleText.setOnClickListener(clickListener);
        binding.buyButton.setOnClickListener(clickListener);
        binding.subscriptionLayout.setOnClickListener(clickListener);

    }

    protected void initBatchView() {
        // Records an analytics event each time the batch view is opened.
        MobclickAgent.onEvent(context, "um_event_reading_subscribe");
        // Inflates the batch-purchase stub once; later screens toggle its root's visibility
        // instead of inflating again.
        binding.buyMoreStub.getViewStub().inflate();
        binding.bookNameText.setText("批量订阅");
        binding.backButton.setVisibility(View.GONE);
        binding.ruleText.setVisibility(View.VISIBLE);
        // The sort id from the chapter is the starting point the buy-info request uses.
        this.sortId = chapterInfo.getSortid();
        loadChapterBuyInfo();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_chapter_buy) {

            //充值
            if (price > balance || balance == 0) {
                //跳转充值页面
                Intent intent = new Intent("android.intent.action.recharge");
                // Uses the same insufficiency test as updateButtonText, so a button labelled for
                // recharge opens the recharge action; for example balance 100 and price 120, or
                // any balance of 0.
                context.startActivity(intent);
            } else {
                // The purchase is sent only while the batch screen is showing; when the rule
                // screen has hidden it, no request goes out.
                if (binding.buyMoreStub.getRoot() != null && binding.buyMoreStub.getRoot().getVisibility() == View.VISIBLE) {
                    if (chapterNumInput != null && !chapterNumInput.getText().toString().equals("")) {
                        // A typed count overrides the tier's count; the input accepts digits only
                        // and at most four of them, so the value lies between 0 and 9999.
                        chapterCount = Integer.parseInt(chapterNumInput.getText().toString());
                    }
                    // buyChapters reads chapterBuyData, so it depends on loadChapterBuyInfo having
                    // stored a reply first.
                    buyChapters();
                }
                // A count above what the server says can still be bought shows the warning instead
                // of notifying the listener.
                if (chapterBuyData != null && chapterCount > chapterBuyData.getCan_buy_count()) {
                    TextView tvWorning = (TextView) binding.getRoot().findViewById(R.id.tv_worning);
                    tvWorning.setVisibility(View.VISIBLE);
                } else {
                    if (chapterBuyData != null) {
                        // The listener receives the starting chapter of the batch, not the chapter
                        // the dialog was opened for.
                        chapterInfo.setChapter_id(chapterBuyData.getChapter_id());
                        chapterInfo.setChapter_name(chapterBuyData.getChapter_name());
                    }
                    // The auto-subscribe choice is saved both in preferences and on chapterInfo so
                    // the caller can read it.
                    if (autoSubscribe) {
                        SharedPrefs.putInt(context, "is_buy", 1);
                        chapterInfo.setIs_buy(1);
                    } else {
                        SharedPrefs.putInt(context, "is_buy", 2);
                        chapterInfo.setIs_buy(2);
                    }
                    if (listener != null) {
                        listener.onCallBack(chapterInfo);
                    }
                }
            }
            // Runs after either branch, including recharge, so the dialog closes in every
            // buy-button case; any exception from dismiss is printed and ignored.
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (v.getId() == R.id.ly_subscription_auto) {
            // Flips the auto-subscribe flag and swaps the checkbox image to match it.
            if (autoSubscribe) {
                autoSubscribe = false;
                binding.checkBox.setImageDrawable(context.getResources().getDrawable(R.mipmap.chapter_buy_dialog_checkbox_nomal));
            } else {
                autoSubscribe = true;
                binding.checkBox.setImageDrawable(context.getResources().getDrawable(R.mipmap.chapter_buy_dialog_checkbox_selected));
            }
        } else if (v.getId() == R.id.iv_back) {
            // Returns from the rule screen to the batch screen and restores the header, rule link
            // and bottom bar.
            binding.bookNameText.setText("批量订阅");
            binding.ruleStub.getRoot().setVisibility(View.GONE);
            binding.buyMoreStub.getRoot().setVisibility(View.VISIBLE);
            binding.backButton.setVisibility(View.GONE);
            binding.ruleText.setVisibility(View.VISIBLE);
            binding.bottomLayout.setVisibility(View.VISIBLE);
        } else if (v.getId() == R.id.tv_rule) {
            binding.bookNameText.setText("批量订阅规则");
            binding.buyMoreStub.getRoot().setVisibility(View.GONE);
            // The rule stub is inflated on its first use only; after that only its root visibility
            // changes.
            if (binding.ruleStub.getViewStub() != null) {
                binding.ruleStub.getViewStub().inflate();
            } else {
                binding.ruleStub.getRoot().setVisibility(View.VISIBLE);
            }
            binding.bottomLayout.setVisibility(View.GONE);
            binding.backButton.setVisibility(View.VISIBLE);
            binding.ruleText.setVisibility(View.GONE);
        }
    }


    protected void loadChapterBuyInfo() {
        BuyApi api = ApiFactory.create(BuyApi.class);
        // Asks the server for the batch options of this book, starting from sortId, with the
        // user's id and token.
        Call<HttpResult<ChapterBuyData>> call = api.checkBuyMoreChapter(UserSession.getUserId(), UserSession.getToken(), chapterInfo.getBook_id(), sortId);
        call.enqueue(new Callback<HttpResult<ChapterBuyData>>() {
            @Override
            public void onResponse(Call<HttpResult<ChapterBuyData>> call, Response<HttpResult<ChapterBuyData>> response) {
                // Only a non-null body whose flag is set is used; failures and flagged-off replies
                // leave the grid empty and chapterBuyData unchanged.
                if (response.body() != null && response.body().isFlag()) {
                    chapterBuyData = response.body().getContent();
                    if (chapterBuyData != null) {
                        // Copies the price list into a new ArrayList before building the grid.
                        ArrayList<ChapterPriceData> datas = new ArrayList<>();
                        datas.addAll(chapterBuyData.getMoney_list());
                        GridLayout glBuy = (GridLayout) binding.getRoot().findViewById(R.id.gl_buy);
                        TextView tvChapterName = (TextView) binding.getRoot().findViewById(R.id.tv_chapter_name);
                        // The pay amount stays "?" until a tier or custom count is chosen.
                        binding.payText.setText(Html.fromHtml("需支付: <font color='#f96650'>?</font>创币"));
                        binding.balanceText.setText(Html.fromHtml("账户余额: <font color='#f96650'>" + chapterBuyData.getUser_money() + "</font>创币"));
                        // A can-buy count of 0 replaces the starting-chapter line with a message
                        // that all VIP chapters are already subscribed.
                        if (chapterBuyData.getCan_buy_count() == 0) {
                            tvChapterName.setText("您已订阅所有的VIP章节");
                        } else {
                            tvChapterName.setText(Html.fromHtml("下载VIP章节(从<font color='#f96650'>" + chapterBuyData.getChapter_name() + "</font>开始订阅)"));
                        }

                        // Clears earlier cells so a repeated load does not stack a second set of
                        // tiers.
                        if (glBuy.getChildCount() > 0) {
                            glBuy.removeAllViews();
                        }
                        for (int i = 0; i < datas.size(); i++) {
                            // The last tier is labelled as the remaining chapters rather than the
                            // next N chapters.
                            boolean isLast = i == datas.size() - 1;
                            glBuy.addView(createPriceItemView(datas.get(i), isLast));
                        }
                        // The custom-count cell always comes after the tier cells.
                        glBuy.addView(createCustomItemView());
                    }
                }
            }

            @Override
            public void onFailure(Call<HttpResult<ChapterBuyData>> call, Throwable t) {

            }
        });
    }


    protected void buyChapters() {
        BuyApi api = ApiFactory.create(BuyApi.class);
        // Buys chapterCount chapters starting at the chapter id from chapterBuyData; only a
        // success reply with its flag set triggers onBuySuccess.
        Call<HttpResult<Object>> call = api.doBuyMoreChapter(UserSession.getUserId(), UserSession.getToken(), chapterInfo.getBook_id(), chapterBuyData.getChapter_id(), chapterInfo.getSortid(), chapterCount);
        call.enqueue(new Callback<HttpResult<Object>>() {
            @Override
            public void onResponse(Call<HttpResult<Object>> call, Response<HttpResult<Object>> response) {
                if (response.body() != null && response.body().isFlag()) {
                    onBuySuccess();
                }
            }

            @Override
            public void onFailure(Call<HttpResult<Object>> call, Throwable t) {

            }
        });
    }

    protected  void onBuySuccess(){
            // Points chapterInfo at the batch's first chapter before the helper subscribes from it
            // for chapterCount chapters.
            chapterInfo.setChapter_id(chapterBuyData.getChapter_id());
            BatchSubscribeHelper.subscribeFromChapter(context, chapterInfo, chapterCount, null);
    }

    /**
     * 查询后续订阅的价格
     */
    private void loadChapterPrice() {
        BuyApi api = ApiFactory.create(BuyApi.class);
        // Totals the price of chapterCount chapters from the current sort id; finishInput calls it
        // after a count is typed.
        Call<HttpResult<ChapterPriceData>> call = api.chapterPriceSum(UserSession.getUserId(), UserSession.getToken(), chapterInfo.getSortid(), chapterCount,chapterInfo.getBook_id());
        call.enqueue(new Callback<HttpResult<ChapterPriceData>>() {
            @Override
            public void onResponse(Call<HttpResult<ChapterPriceData>> call, Response<HttpResult<ChapterPriceData>> response) {
                if (response.body() != null && response.body().isFlag()) {
                    ChapterPriceData chapterPriceData = response.body().getContent();
                    if (chapterPriceData == null) return;
                    if (chapterPriceData != null) {
                        // Book type 3 is charged the full sum; any other type is charged the
                        // discounted sum and shows its discount.
                        if (checkBookInfo.getBook_type() != 3) {
                            binding.payText.setText(Html.fromHtml("需支付: <font color='#f96650'>" + chapterPriceData.getDis_m() + "</font>创币"));
                            price = chapterPriceData.getDis_m();
                        } else {
                            binding.payText.setText(Html.fromHtml("需支付: <font color='#f96650'>" + chapterPriceData.getAll_m() + "</font>创币"));
                            price = chapterPriceData.getAll_m();
                        }
                        // Re-evaluates the button label against the new price, so a large total
                        // can switch it to the recharge prompt.
                        updateButtonText(subscribeLabel);
                        if (discountText != null) {
                            // Shows the server discount on the custom cell, for example 0.75
                            // becomes 7.5.
                            discountText.setText(formatDiscount(chapterPriceData.getDiscount()) + "折");
                        }
                    }

                }
            }

            @Override
            public void onFailure(Call<HttpResult<ChapterPriceData>> call, Throwable t) {
            }
        });
    }

    private View createCustomItemView() {
        final RelativeLayout rlContent = new RelativeLayout(context);
        // Each cell takes half the grid's width, giving two cells per row; the width is read when
        // the cell is built.
        int width = ((GridLayout) binding.getRoot().findViewById(R.id.gl_buy)).getWidth();
        final ViewGroup.LayoutParams lp0 = new ViewGroup.LayoutParams(width / 2, DensityUtils.dp2px(context, 85.0F));
        rlContent.setLayoutParams(lp0);

        final RelativeLayout rlMain = new RelativeLayout(context);
        final RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(DensityUtils.dp2px(context, 150.0F), DensityUtils.dp2px(context, 75.0F));
        lp1.addRule(RelativeLayout.CENTER_IN_PARENT);
        rlMain.setLayoutParams(lp1);
        rlMain.setBackgroundResource(R.drawable.selector_buy_item);
        rlContent.addView(rlMain);

        RelativeLayout rlSign = new RelativeLayout(context);
        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rlSign.setLayoutParams(lp2);
        // Book type 3 gets no badge image behind the discount label.
        if (checkBookInfo.getBook_type() != 3) {
            ImageView ivSign = new ImageView(context);
            final RelativeLayout.LayoutParams lp7 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            ivSign.setLayoutParams(lp7);
            ivSign.setImageResource(R.mipmap.chapter_buy);
            rlSign.addView(ivSign);
        }

        final TextView tvDiscount = new TextView(context);
        final RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(DensityUtils.dp2px(context, 25.0F), RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp3.setMargins(DensityUtils.dp2px(context, 15.0F), DensityUtils.dp2px(context, 4.0F), 0, 0);
        tvDiscount.setLayoutParams(lp3);
        tvDiscount.setTextColor(Color.parseColor("#ffffff"));
        tvDiscount.setGravity(Gravity.CENTER);
        tvDiscount.setTextSize(9);
        // The custom cell's discount is unknown until a count is priced, so it starts as "?".
        String count = "?";
        tvDiscount.setText(count + "折");
        rlSign.addView(tvDiscount);
        rlMain.addView(rlSign);

        final LinearLayout lyMoney = new LinearLayout(context);
        RelativeLayout.LayoutParams lp4 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp4.addRule(RelativeLayout.CENTER_IN_PARENT);
        lyMoney.setLayoutParams(lp4);
        lyMoney.setOrientation(LinearLayout.VERTICAL);
        rlMain.addView(lyMoney);

        final TextView tvChapterNum = new TextView(context);
        final LinearLayout.LayoutParams lp5 = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp5.gravity = Gravity.CENTER;
        tvChapterNum.setLayoutParams(lp5);
        tvChapterNum.setTextColor(Color.parseColor("#666666"));
        tvChapterNum.setText("自定义");
        tvChapterNum.setTextSize(16);
        lyMoney.addView(tvChapterNum);

        LinearLayout lyChapter = new LinearLayout(context);
        LinearLayout.LayoutParams lp9 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp9.setMargins(0, DensityUtils.dp2px(context, 5.0F), 0, 0);
        lyChapter.setLayoutParams(lp9);
        lyChapter.setGravity(Gravity.CENTER_VERTICAL);
        lyChapter.setOrientation(LinearLayout.HORIZONTAL);
        lyMoney.addView(lyChapter);

        final TextView tvChapterMoney = new TextView(context);
        LinearLayout.LayoutParams lp6 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        tvChapterMoney.setLayoutParams(lp6);
        tvChapterMoney.setTextColor(Color.parseColor("#666666"));
        tvChapterMoney.setTextSize(16);
        tvChapterMoney.setText("后");
        lyChapter.addView(tvChapterMoney);

        final EditText etChapterNum = new EditText(context);
        LinearLayout.LayoutParams lp10 = new LinearLayout.LayoutParams(DensityUtils.dp2px(context, 40.0F), DensityUtils.dp2px(context, 18.0F));
        lp10.setMargins(DensityUtils.dp2px(context, 5.0F), DensityUtils.dp2px(context, 2.0F), DensityUtils.dp2px(context, 5.0F), 0);
        etChapterNum.setLayoutParams(lp10);
        etChapterNum.setPadding(DensityUtils.dp2px(context, -5.0F), DensityUtils.dp2px(context, -3.0F), DensityUtils.dp2px(context, -7.0F), DensityUtils.dp2px(context, 0.0F));
        etChapterNum.setBackgroundResource(R.drawable.shape_radius_grey2);
        etChapterNum.setGravity(Gravity.CENTER);
        // Digits only, one line, and at most four characters, so the largest count is 9999.
        etChapterNum.setInputType(InputType.TYPE_CLASS_NUMBER);
        etChapterNum.setMaxLines(1);
        etChapterNum.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
        etChapterNum.setTextColor(Color.parseColor("#666666"));
        etChapterNum.setTextSize(15);
        // Not focusable until the cell is clicked, so a tap on the field fires its click listener
        // instead of opening the keyboard.
        etChapterNum.setFocusable(false);
        lyChapter.addView(etChapterNum);

        final TextView tvChapterText = new TextView(context);
        LinearLayout.LayoutParams lp8 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        tvChapterText.setLayoutParams(lp8);
        tvChapterText.setTextColor(Color.parseColor("#666666"));
        tvChapterText.setTextSize(16);
        tvChapterText.setText("章");
        lyChapter.addView(tvChapterText);

        rlMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Selecting the custom cell always clears the previous cell's selection and hides
                // any tier price row.
                rlMain.setSelected(true);

                if (selectedItem != null && rlMain != selectedItem) {
                    selectedItem.setSelected(false);
                }
                if (selectedPriceLayout != null) {
                    selectedPriceLayout.setVisibility(View.GONE);
                }

                TextView tvWorning = (TextView) binding.getRoot().findViewById(R.id.tv_worning);
                tvWorning.setVisibility(View.INVISIBLE);
                // Resets the pay text and sets price to 0, so the button shows the subscribe label
                // unless the balance is 0.
                binding.payText.setText(Html.fromHtml("需支付: <font color='#f96650'>?</font>创币"));
                price = 0;
                updateButtonText(subscribeLabel);

                selectedItem = rlMain;
                // From here on loadChapterPrice writes its discount into this cell's label.
                discountText = tvDiscount;
                // Makes the field editable and focused so typing goes straight into it.
                etChapterNum.setFocusable(true);
                etChapterNum.setFocusableInTouchMode(true);
                etChapterNum.requestFocus();

                chapterNumInput = etChapterNum;

                // The first tap opens the keyboard; a tap while it is open finishes input and
                // requests the price instead.
                if (!keyboardShown) {
                    inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    keyboardShown = true;
                } else {
                    if (inputMethodManager.isActive()) {
                        finishInput();
                    }
                }
            }
        });

        etChapterNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forwards a tap on the field to its cell so both run the same selection logic.
                rlMain.performClick();
            }
        });

        // Any touch on the dialog's root finishes input and is consumed; it is installed each time
        // the custom cell is built.
        binding.getRoot().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                finishInput();
                return true;
            }
        });

        etChapterNum.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // The keyboard's action key ends input the same way, and returning false leaves
                // the default action handling in place.
                finishInput();

                return false;
            }
        });

        return rlContent;
    }

    private View createPriceItemView(final ChapterPriceData chapterPriceData, final boolean isLast) {
        final RelativeLayout rlContent = new RelativeLayout(context);
        int width = ((GridLayout) binding.getRoot().findViewById(R.id.gl_buy)).getWidth();
        // Tier cells are 90 dp tall against 85 dp for the custom cell.
        final ViewGroup.LayoutParams lp0 = new ViewGroup.LayoutParams(width / 2, DensityUtils.dp2px(context, 90.0F));
        rlContent.setLayoutParams(lp0);

        final RelativeLayout rlMain = new RelativeLayout(context);
        final RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(DensityUtils.dp2px(context, 150.0F), DensityUtils.dp2px(context, 80.0F));
        lp1.addRule(RelativeLayout.CENTER_IN_PARENT);
        rlMain.setLayoutParams(lp1);
        rlMain.setBackgroundResource(R.drawable.selector_buy_item);
        rlContent.addView(rlMain);

        RelativeLayout rlSign = new RelativeLayout(context);
        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rlSign.setLayoutParams(lp2);
        if (checkBookInfo.getBook_type() != 3) {
            ImageView ivSign = new ImageView(context);
            final RelativeLayout.LayoutParams lp7 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            ivSign.setLayoutParams(lp7);
            ivSign.setImageResource(R.mipmap.chapter_buy);
            rlSign.addView(ivSign);
        }

        final TextView tvDiscount = new TextView(context);
        final RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(DensityUtils.dp2px(context, 25.0F), RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp3.setMargins(DensityUtils.dp2px(context, 15.0F), DensityUtils.dp2px(context, 4.0F), 0, 0);
        tvDiscount.setLayoutParams(lp3);
        tvDiscount.setTextColor(Color.parseColor("#ffffff"));
        tvDiscount.setGravity(Gravity.CENTER);
        tvDiscount.setTextSize(9);
        // The tier's discount is formatted as a "折" value, for example "0.8" shows as 8.
        tvDiscount.setText(formatDiscount(chapterPriceData.getDiscount()) + "折");
        rlSign.addView(tvDiscount);
        rlMain.addView(rlSign);

        final LinearLayout lyMoney = new LinearLayout(context);
        RelativeLayout.LayoutParams lp4 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp4.addRule(RelativeLayout.CENTER_IN_PARENT);
        lyMoney.setLayoutParams(lp4);
        lyMoney.setOrientation(LinearLayout.VERTICAL);

        TextView tvChapterNum = new TextView(context);
        final LinearLayout.LayoutParams lp5 = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp5.gravity = Gravity.CENTER;
        tvChapterNum.setLayoutParams(lp5);
        tvChapterNum.setTextColor(Color.parseColor("#666666"));
        String chapterNum = isLast ? "剩余" : "后";
        tvChapterNum.setText(chapterNum + chapterPriceData.getChapter_count() + "章");
        tvChapterNum.setTextSize(16);
        lyMoney.addView(tvChapterNum);

        final LinearLayout lyPrice = new LinearLayout(context);
        LinearLayout.LayoutParams lp9 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp9.setMargins(0, DensityUtils.dp2px(context, 5.0F), 0, 0);
        lyPrice.setLayoutParams(lp9);
        // The price row stays hidden until this tier is selected.
        lyPrice.setVisibility(View.GONE);
        lyPrice.setGravity(Gravity.CENTER_VERTICAL);
        lyPrice.setOrientation(LinearLayout.HORIZONTAL);
        lyMoney.addView(lyPrice);
        // Only types other than 3 show the full price struck through beside the discounted one.
        if (checkBookInfo.getBook_type() != 3) {
            TextView tvOriginalChapterMoney = new TextView(context);
            LinearLayout.LayoutParams lp8 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp8.setMargins(0, 0, DensityUtils.dp2px(context, 5.0F), 0);
            tvOriginalChapterMoney.setLayoutParams(lp8);
            tvOriginalChapterMoney.setTextColor(Color.parseColor("#999999"));
            tvOriginalChapterMoney.setTextSize(12);
            tvOriginalChapterMoney.setText(chapterPriceData.getAll_m() + "创币");
            tvOriginalChapterMoney.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            lyPrice.addView(tvOriginalChapterMoney);
        }
        TextView tvChapterMoney = new TextView(context);
        LinearLayout.LayoutParams lp6 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        tvChapterMoney.setLayoutParams(lp6);
        tvChapterMoney.setTextColor(Color.parseColor("#999999"));
        tvChapterMoney.setTextSize(12);
        String money;
        // The coloured price uses the discounted sum, or the full sum for book type 3, matching
        // what is charged on selection.
        if (checkBookInfo.getBook_type() != 3) {
            money = "<font color='#f96650'> "+chapterPriceData.getDis_m()+"创币</font>";
        } else {
            money = "<font color='#f96650'> "+chapterPriceData.getAll_m()+"创币</font>";
        }
        tvChapterMoney.setText(Html.fromHtml(money));
        lyPrice.addView(tvChapterMoney);

        rlMain.addView(lyMoney);
        rlMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking the tier that is already selected does nothing.
                if (!rlMain.isSelected()) {
                    TextView tvWorning = (TextView) binding.getRoot().findViewById(R.id.tv_worning);
                    // A tier bigger than the can-buy count only shows the warning and stays
                    // unselected.
                    if (chapterPriceData.getChapter_count() > chapterBuyData.getCan_buy_count()) {
                        tvWorning.setVisibility(View.VISIBLE);
                    } else {
                        rlMain.setSelected(true);
                        lyPrice.setVisibility(View.VISIBLE);
                        tvWorning.setVisibility(View.INVISIBLE);
                        if (checkBookInfo.getBook_type() != 3) {
                            binding.payText.setText(Html.fromHtml("需支付: <font color='#f96650'>" + chapterPriceData.getDis_m() + "</font>创币"));
                            price = chapterPriceData.getDis_m();
                        } else {
                            binding.payText.setText(Html.fromHtml("需支付: <font color='#f96650'>" + chapterPriceData.getAll_m() + "</font>创币"));
                            price = chapterPriceData.getAll_m();
                        }
                        updateButtonText(subscribeLabel);
                        if (selectedItem != null && rlMain != selectedItem) {
                            selectedItem.setSelected(false);
                        }

                        if (selectedPriceLayout != null && lyPrice != selectedPriceLayout) {
                            selectedPriceLayout.setVisibility(View.GONE);
                        }

                        // Leaving the custom cell closes its input: focus is cleared, the keyboard
                        // hidden and the flag reset.
                        if (chapterNumInput != null) {
                            chapterNumInput.clearFocus();
                            chapterNumInput.setFocusable(false);
                            inputMethodManager.hideSoftInputFromWindow(chapterNumInput.getWindowToken(), 0);
                            keyboardShown = false;
                        }

                        if (discountText != null) {
                            // The custom cell's discount returns to "?" because its typed count is
                            // no longer the selection.
                            discountText.setText("?折");
                        }
                        // The tier's chapter count becomes the purchase count; a later typed count
                        // on the buy button can still override it.
                        chapterCount = chapterPriceData.getChapter_count();
                        selectedItem = rlMain;
                        selectedPriceLayout = lyPrice;
                    }

                }

            }
        });

        return rlContent;
    }

    // 折扣率换算成"折"，整数时不带小数
    private String formatDiscount(String disCount) {
        String count;
        if (Float.parseFloat(disCount) * 10 - (int) (Float.parseFloat(disCount) * 10) > 0) {
            count = String.valueOf(Float.parseFloat(disCount) * 10);
        } else {
            count = String.valueOf((int) (Float.parseFloat(disCount) * 10));
        }

        return count;
    }


    /**
     * Any price above the balance, or a balance of 0, shows the recharge prompt; otherwise the
     * given label.
     */
    protected void updateButtonText(String btnName) {
        if (price > balance || balance == 0) {
            binding.buyButton.setText("余额不足，请充值");
        } else {
            binding.buyButton.setText(btnName);
        }
    }

    private void finishInput() {
        // Does nothing until the custom cell has been clicked at least once.
        if (chapterNumInput != null) {
            chapterNumInput.clearFocus();
            chapterNumInput.setFocusable(false);
            // An empty field counts as 0 chapters.
            chapterCount = chapterNumInput.getText().toString().equals("") ? 0 : Integer.parseInt(chapterNumInput.getText().toString());
            // The warning is shown only when the count exceeds the server's can-buy count; it
            // needs the buy-info reply.
            if (chapterBuyData != null) {
                TextView tvWorning = (TextView) binding.getRoot().findViewById(R.id.tv_worning);
                if (chapterCount > chapterBuyData.getCan_buy_count()) {
                    tvWorning.setVisibility(View.VISIBLE);
                } else {
                    tvWorning.setVisibility(View.INVISIBLE);
                }
            }
            inputMethodManager.hideSoftInputFromWindow(chapterNumInput.getWindowToken(), 0);
            // Prices the new count asynchronously; the pay text and button label change only when
            // the reply arrives.
            loadChapterPrice();
            keyboardShown = false;
        }
    }
}
