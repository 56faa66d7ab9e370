/*
 * Runs a withdrawal screen with two tabs: a form for entering an amount and choosing a bank card,
 * and a paged list of past withdrawals. Three signed Volley requests fetch the bound bank cards,
 * one history page at a time, and the withdrawable income. The card and history requests post
 * numbered messages to messageHandler, which updates the views; the income callback sets its views
 * directly. State shared across these paths includes maxMoney, currentPage/totalPages, and the
 * "common" card that Preferences stores per logged-in uid. When VerifyBaoPhoneCodeActivity returns
 * RESULT_OK, the entered amount is subtracted from maxMoney and the screen switches to a fresh
 * page 1 of the history.
 */
package org.veltarel.finance.active.me.jiaoyibao;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.Transformation;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.ellalix.img.ImageLoader;
import org.ellalix.utils.AppUtils;
import org.ellalix.utils.NumberFormatter;
import org.ellalix.utils.NumberUtils;
import org.ellalix.utils.StringUtils;
import org.ellalix.widget.LoadingView;
import org.ellalix.widget.TabScrollButton;
import org.ellalix.widget.TextRange;
import org.veltarel.finance.pulltorefresh.PullToRefreshBase;
import org.ellalix.widget.pulltorefresh.PullToRefreshListView;
import org.veltarel.finance.R;
import org.veltarel.finance.bean.BankCardBean;
import org.veltarel.finance.bean.WithdrawalHistoryBean;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.common.Preferences;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.trade.modules.BaoBankCardModelInfo;
import org.veltarel.finance.trade.modules.JiaoyibaoModelInfo;
import org.veltarel.finance.trade.modules.WithdrawalHistoryModelInfo;
import org.veltarel.finance.util.RequestSigner;

/**
 * 描述:提现页面
 */
public class WithdrawalActivity extends AbstractActivity {

    /**
     * Holds the cached common bank card (account, logo, name) and the uid it was saved for;
     * showBankInfo trusts this cache only while that uid matches the current user.
     */
    private Preferences preferences18;

    private ImageView rightImage;
    private LoadingView loadingView;

    @BindView(R.id.et_input_money)
    EditText etMoney;
    @BindView(R.id.tv_max_money)
    TextView tvMaxMoney;
    @BindView(R.id.tv_tixian_all)
    TextView tvTixianAll;
    @BindView(R.id.tv_input_hint)
    TextView tvInputHint;

    @BindView(R.id.iv_bank_logo)
    ImageView ivBankLogo;
    @BindView(R.id.tv_bank_name)
    TextView tvBankName;
    @BindView(R.id.iv_network_failure)
    ImageView ivNetworkFailure;
    @BindView(R.id.tv_network_failure)
    TextView tvNetworkFailure;
    @BindView(R.id.btn_network_failure)
    Button btnNetworkFailure;
    @BindView(R.id.lly_network_failure)
    LinearLayout llyNetWorkFailure;

    private RelativeLayout withdrawalHistoryLayout;
    private RelativeLayout chooseBankLayout;
    private RelativeLayout withdrawalLayout;
    private TextView bankAccountText;
    private TextView minMoneyText;
    private PullToRefreshListView pullRefreshListView;
    private ListView listView;
    private LinearLayout loadingLayout;
    private TextView noHistoryText;
    private TabScrollButton segmentButton;
    private LinearLayout tixianLoadingLayout;
    private LinearLayout immediateWithdrawalLayout;
    private TextView titleText;

    private WithdrawalHistoryAdapter historyAdapter;

    private ProgressDialog progressDialog;

    /**
     * One circular crop shared by both places that load a bank logo.
     */
    private CircleCrop imageTransform;
    /**
     * Every history row loaded so far, across pages; the adapter is given this list.
     */
    private ArrayList<WithdrawalHistoryBean> historyList;
    /**
     * Only the most recently received page, as delivered in a 40202 message.
     */
    private ArrayList<WithdrawalHistoryBean> pageHistoryList;

    /**
     * Withdrawable amount as a decimal string. It is used for display, for the "withdraw all" fill
     * and for the upper-bound check, and it is lowered after a successful withdrawal.
     */
    private String maxMoney = "0";
    /**
     * Used as a case label in messageHandler, which is why it is a final int constant.
     */
    private final int bankCardWhat = 101020;
    /**
     * Minimum amount when limitMoneyFlag is not "false"; onClick sets it to 0 when the flag is
     * "false", and it then stays 0 for this instance.
     */
    private int minMoney = 100;
    /**
     * 1-based history page last requested; page 1 replaces the list and higher pages are appended.
     */
    private int currentPage = 1;
    /**
     * Page count the server reported in the last successful history response (message arg1); it
     * decides whether pull-up paging is offered.
     */
    private int totalPages = 1;
    /**
     * 0 is the withdrawal form and 1 is the history tab; handleIncome reads it so it does not
     * bring back form-only views on the history tab.
     */
    private int selectedTab = 0;
    /**
     * Maximum digits allowed after the decimal point, enforced by moneyInputFilter.
     */
    private int decimalDigits = 2;

    /**
     * Replaced with the server list on each successful card fetch; only its first element is ever
     * written to the cached common card.
     */
    private ArrayList<BankCardBean> bankCards = new ArrayList<>();

    private final int requestCode = 19210;
    /**
     * Also works as a marker: while tvBankName shows exactly this text, the bank row opens the
     * add-card screen instead of the card list.
     */
    private String selectBankHint = "选择到账银行卡";

    /**
     * Comes from the "isLimitMoney" extra; only the exact string "false" removes the minimum, so a
     * missing extra (null) keeps the 100 minimum.
     */
    private String limitMoneyFlag = "true";

    /**
     * Built with the no-argument Handler during field setup, so it handles messages on the thread
     * that created the activity. Network callbacks post codes here instead of touching views
     * themselves.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // Drops late results once the activity is finishing, so no dialog or view is changed
            // after the screen is closing.
            if (isFinishing()) {
                return;
            }

            switch (msg.what) {
                // 获取银行卡信息
                case 40101:
                    // loadBankCard always posts 40101 before it sends its request. This branch
                    // therefore creates the dialog before any 40102 or 40103 can arrive, and those
                    // branches rely on progressDialog being non-null.
                    if (progressDialog == null) {
                        progressDialog = new ProgressDialog(WithdrawalActivity.this);
                        progressDialog.setCanceledOnTouchOutside(false);
                    }
                    progressDialog.setMessage("获取银行卡中...");
                    progressDialog.show();
                    break;
                case 40102:// 获取银行卡信息成功
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    bankCards = (ArrayList<BankCardBean>) msg.obj;
                    // An empty card list resets the row to the hint text, which also sends the
                    // next tap on the row to AddBankcardActivity.
                    if (bankCards.size() == 0) {
                        tvBankName.setText(selectBankHint);
                        ivBankLogo.setVisibility(View.GONE);
                        bankAccountText.setVisibility(View.GONE);

                        AppUtils.showShortToast(getApplicationContext(), "暂无绑定银行卡信息");
                    } else {
                        // When the cache belongs to a different uid (for example after switching
                        // accounts), the first returned card becomes the new common card and the
                        // cache is stamped with the current uid. For the same uid, the first card
                        // is written only if no card name is cached yet.
                        if (!preferences18.getSaveCommonBankcardUid().equals(UserData.getInstance(getApplicationContext()).getUserBean().uid)) {
                            preferences18.setSaveCommonBankcardUid(UserData.getInstance(getApplicationContext()).getUserBean().uid);//登录的uid
                            preferences18.setCommonBankAccount(bankCards.get(0).card);//常用银行卡号
                            preferences18.setCommonBankLogo(bankCards.get(0).newIcon);//常用银行卡logo
                            preferences18.setCommonBankName(bankCards.get(0).bankName);//常用银行卡名称
                            showBankInfo();
                        } else {
                            if (TextUtils.isEmpty(preferences18.getCommonBankName())) {
                                preferences18.setCommonBankAccount(bankCards.get(0).card);//常用银行卡号
                                preferences18.setCommonBankLogo(bankCards.get(0).newIcon);//常用银行卡logo
                                preferences18.setCommonBankName(bankCards.get(0).bankName);//常用银行卡名称
                                showBankInfo();
                            }
                        }
                    }
                    break;
                case 40103://获取银行卡信息失败
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // The hint is restored only when the label is empty, so a card already shown
                    // from the cache stays visible after a failed refresh.
                    AppUtils.showShortToast(WithdrawalActivity.this, "获取银行卡信息失败");
                    /**
                     * 判断是否当前已经添加了常用银行卡()
                     */
                    if (TextUtils.isEmpty(tvBankName.getText().toString())) {
                        tvBankName.setText(selectBankHint);
                        ivBankLogo.setVisibility(View.GONE);
                        bankAccountText.setVisibility(View.GONE);
                    }

                    break;

                case 40302:
                    // Must read the amount before the field is cleared. Example: maxMoney "500.00"
                    // minus entered "120.5" gives 379.5 through BigDecimal, and maxMoney becomes
                    // the string "379.5".
                    maxMoney = sub(maxMoney, etMoney.getText().toString()) + "";
                    etMoney.setText("");
                    tvMaxMoney.setText("最多可提现" + maxMoney + "元");
                    withdrawalHistoryLayout.setVisibility(View.VISIBLE);
                    immediateWithdrawalLayout.setVisibility(View.GONE);
                    titleText.setText("提现记录");
                    // Resets to page 1 so showHistory replaces the cached rows and the new
                    // withdrawal record shows up.
                    currentPage = 1;
                    segmentButton.setPosition(1);
                    //请求列表数据
                    loadHistoryPage(currentPage);
                    break;
                case bankCardWhat://显示选中的银行卡
                    BankCardBean bankCard = (BankCardBean) msg.obj;

                    // Shows only the last four characters of the formatted card number in
                    // parentheses, so the formatted string must be at least four characters long
                    // or substring throws.
                    String ac = StringUtils.formatCardNumber(bankCard.card);
                    bankAccountText.setText("(" + ac.substring(ac.length() - 4, ac.length()) + ")");
                    tvBankName.setText(bankCard.bankName);

                    // The logo and account views are switched together, so checking the logo alone
                    // tells whether both are hidden.
                    if (ivBankLogo.getVisibility() == View.GONE) {
                        ivBankLogo.setVisibility(View.VISIBLE);
                        bankAccountText.setVisibility(View.VISIBLE);
                    }

                    ImageLoader.display(getApplicationContext(), bankCard.newIcon, ivBankLogo,
                            ImageLoader.newOptions().transform(imageTransform).placeholder(R.drawable.ic_bankcard_def));

                    break;

                case 40201://请求提现记录
                    // The full-screen loading layout appears only when nothing is listed yet; a
                    // refresh over existing rows relies on the pull-to-refresh indicator.
                    if (historyAdapter.getCount() == 0) {
                        loadingLayout.setVisibility(View.VISIBLE);
                    } else {
                        loadingLayout.setVisibility(View.GONE);
                    }
                    break;
                case 40202://获取提现记录成功
                    // Ends the pull indicator first, whichever gesture started this request.
                    pullRefreshListView.onRefreshComplete();
                    loadingLayout.setVisibility(View.GONE);
                    //总的分页数
                    /**
                     * page 当前
                     * total 分页
                     */
                    pageHistoryList = (ArrayList<WithdrawalHistoryBean>) msg.obj;
                    // arg1 carries the total page count from processHistory. Example: total 3
                    // while on page 1 enables both directions; on page 3 only pull-down remains.
                    totalPages = msg.arg1;
                    if (totalPages > 1 && currentPage < totalPages) {
                        pullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                    } else {
                        pullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }

                    showHistory(pageHistoryList);
                    break;
                case 40203://获取提现记录失败
                    pullRefreshListView.onRefreshComplete();
                    // Undoes the increment from onPullUpToRefresh, so the next pull-up asks for
                    // the same failed page again; page 1 is never decremented.
                    if (currentPage > 1) {
                        currentPage--;
                    }
                    loadingLayout.setVisibility(View.GONE);
                    // Reuses the empty-state panel with the network icon; the error text from the
                    // message is shown as a toast.
                    showNetworkFailure();
                    AppUtils.showShortToast(WithdrawalActivity.this, "" + msg.obj);
                    break;
                default:
                    break;
            }
        }

        ;
    };

    /**
     * Limits typed input to decimalDigits places after the point. With decimalDigits 2, typing "5"
     * at the end of "12.34" gives diff = (2+1)-2 = 1, and the one-character source is cut to "",
     * which rejects it.
     */
    InputFilter moneyInputFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Deletions arrive with an empty source and are always accepted, returning null to
            // keep the change.
            if (TextUtils.isEmpty(source.toString())) {
                return null;
            }
            String dValue = dest.toString();
            // String.split drops trailing empty parts, so "12." yields one element and the
            // decimal-length check is skipped until a digit follows the point.
            String[] splitArray = dValue.split("\\.");
            if (splitArray.length > 1) {
                String dotValue = splitArray[1];
                int diff = (dotValue.length() + 1) - decimalDigits;
                if (diff > 0) {
                    // An insertion at or before the point only adds to the integer part, so it is
                    // accepted even when the fractional part is already full.
                    if (dstart <= dValue.indexOf(".")) {

                        return null;
                    }
                    // Keeps the leading part of the inserted text and drops diff characters from
                    // its end.
                    return source.subSequence(start, end - diff);
                }
            }
            // Rejects a point placed where it would leave more than decimalDigits digits after it.
            // Example: in "12345", a point at index 1 is refused, while one at index 3 gives
            // "123.45".
            if (source.equals(".")) {
                if (dValue.length() > decimalDigits) {
                    if (dstart < dValue.length() - decimalDigits) {
                        return "";
                    }
                }
            }
            return null;
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawal);
        ButterKnife.bind(this);

        preferences18 = Preferences.getInstance(this);

        imageTransform = new CircleCrop();

        // An absent "income_over" extra leaves maxMoney null, which the next check turns into
        // "0.00".
        Intent intent = getIntent();
        if (intent != null) {
            maxMoney = intent.getStringExtra("income_over");
            limitMoneyFlag = intent.getStringExtra("isLimitMoney");
        }
        // Setting exactly "0.00" here also marks the amount as not yet known, so
        // loadIncomeIfNeeded fetches it in onResume.
        if (TextUtils.isEmpty(maxMoney)) {
            maxMoney = "0.00";
        }

        // Must run after ButterKnife.bind, because initViews uses bound views such as etMoney and
        // tvMaxMoney.
        initViews();
        initListeners();

        historyList = new ArrayList();
        pageHistoryList = new ArrayList<>();

        // The adapter is created after initViews, which is safe because the listeners that read
        // historyAdapter only fire on later user actions or messages.
        historyAdapter = new WithdrawalHistoryAdapter(this);
        listView.setAdapter(historyAdapter);

    }

    @Override
    protected void onResume() {
        // Runs on every resume, so a card added or chosen in another screen and saved to
        // Preferences is shown on return; without a valid cache it starts loadBankCard.
        showBankInfo();
        super.onResume();
        loadIncomeIfNeeded();

    }

    /**
     * 可提现金额默认请求
     */
    private void loadIncomeIfNeeded() {
        // Only the exact string "0.00" triggers a fetch; a value such as "0" from the intent, or
        // any amount already loaded, is kept.
        if (maxMoney.equals("0.00")) {
            loadIncome();
        }
    }

    private void initViews() {

        findViewById(R.id.public_tb_tv_icon1_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        etMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The button style and clickability change only when the hint's visibility flips,
                // that is, when the field goes between empty and non-empty, not on every
                // keystroke.
                if (TextUtils.isEmpty(s)) {
                    if (tvInputHint.getVisibility() == View.GONE) {
                        tvInputHint.setVisibility(View.VISIBLE);
                        // An empty field greys the withdrawal button and makes it not clickable.
                        withdrawalLayout.setBackground(cn.feng.skin.manager.loader.SkinManager.getInstance().getDrawable(R.drawable.public_button_bg_gray));
                        withdrawalLayout.setClickable(false);
                    }
                } else {
                    if (tvInputHint.getVisibility() == View.VISIBLE) {
                        tvInputHint.setVisibility(View.GONE);
                        withdrawalLayout.setBackground(cn.feng.skin.manager.loader.SkinManager.getInstance().getDrawable(R.drawable.public_corner_bg_green));
                        withdrawalLayout.setClickable(true);
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        titleText = (TextView) findViewById(R.id.public_tb_tv_title);
        titleText.setText("提现");

        loadingView = (LoadingView) findViewById(com.veltarel.me.R.id.pbar_title_loading);
        loadingView.setOnClickListener(this);
        loadingView.setVisibility(View.GONE);

        rightImage = (ImageView) findViewById(com.veltarel.me.R.id.iv_right);
        rightImage.setOnClickListener(this);
        rightImage.setVisibility(View.VISIBLE);

        segmentButton = (TabScrollButton) findViewById(R.id.segment_button);
        // Tab 1 hides the income refresh icon and its loading views, then shows the history panel.
        segmentButton.setOnCheckedChangeListener(new TabScrollButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(int id, TextRange range) {
                selectedTab = id;
                if (id == 1) {
                    rightImage.setVisibility(View.GONE);
                    loadingView.setVisibility(View.GONE);
                    tixianLoadingLayout.setVisibility(View.GONE);
                    withdrawalHistoryLayout.setVisibility(View.VISIBLE);
                    immediateWithdrawalLayout.setVisibility(View.GONE);
                    titleText.setText("提现记录");
                    // History is fetched automatically only the first time the tab opens with
                    // nothing loaded; after that, refreshing is done by pulling.
                    if (historyAdapter.getCount() == 0) {
                        currentPage = 1;
                        loadHistoryPage(currentPage);
                    }
                } else if (id == 0) {
                    rightImage.setVisibility(View.VISIBLE);
                    withdrawalHistoryLayout.setVisibility(View.GONE);
                    immediateWithdrawalLayout.setVisibility(View.VISIBLE);
                    titleText.setText("提现");
                }
            }
        });

        chooseBankLayout = (RelativeLayout) findViewById(R.id.rlyt_choose_bank);
        bankAccountText = (TextView) findViewById(R.id.tv_bank_account);
        withdrawalLayout = (RelativeLayout) findViewById(R.id.rlyt_withdrawal);
        withdrawalHistoryLayout = (RelativeLayout) findViewById(R.id.rlyt_withdrawal_history);
        immediateWithdrawalLayout = (LinearLayout) findViewById(R.id.llyt_withdrawal_immediate);
        tixianLoadingLayout = (LinearLayout) findViewById(R.id.llyt_tixian_loading);
        tixianLoadingLayout.setVisibility(View.GONE);

        noHistoryText = (TextView) findViewById(R.id.tv_no_history);

        // The list view is taken from the pull-to-refresh wrapper, so the adapter set in onCreate
        // belongs to this inner ListView.
        pullRefreshListView = (PullToRefreshListView) findViewById(R.id.ptr_listview);
        listView = pullRefreshListView.getRefreshableView();

        loadingLayout = (LinearLayout) findViewById(R.id.llyt_loading);
        minMoneyText = (TextView) findViewById(R.id.tv_min_money);
        minMoneyText.setText("" + minMoney);
        tvMaxMoney.setText("最多可提现：" + maxMoney + "元");
        // Replaces any filters the layout defined, leaving moneyInputFilter as the only one.
        etMoney.setFilters(new InputFilter[]{moneyInputFilter});
    }

    private void initListeners() {
        chooseBankLayout.setOnClickListener(this);
        withdrawalLayout.setOnClickListener(this);
        tvTixianAll.setOnClickListener(this);
        pullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down always restarts from page 1, which makes showHistory replace the
                // cached rows.
                currentPage = 1;
                loadHistoryPage(currentPage);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Asks for the next page only when the server reported more than one page.
                // Otherwise the refresh indicator is closed right away so it does not keep
                // spinning.
                if (totalPages > 1) {
                    currentPage++;
                    loadHistoryPage(currentPage);
                } else {
                    pullRefreshListView.onRefreshComplete();
                }
            }
        });
    }

    /**
     * 获取提取记录数据
     */

    private void loadHistoryPage(int page) {
        // Request parameters for one history page: the method name, the user's access token and
        // the 1-based page number as a string.
        com.android.volley.a.RequestParams params = new com.android.volley.a.RequestParams("BaoGetWithdrawalInfo");
        params.put("accessToken", UserData.getInstance(getApplicationContext()).getUserBean().accessToken);
        params.put("page", page + "");
        // Posted before the request so the loading state is handled ahead of any result message.
        messageHandler.obtainMessage(40201).sendToTarget();

        VolleyRequestManager.getInstance().request(1, ServerUrls.quoteClientUrl,
                RequestSigner.sign(getApplicationContext(), params),
                params,
                WithdrawalHistoryModelInfo.class, new VolleyRequestManager.RequestCallback() {
                    @Override
                    public void onAsyncResponse(Object o) {
                        WithdrawalHistoryModelInfo modelInfo = (WithdrawalHistoryModelInfo) o;
                        processHistory(modelInfo);
                    }

                    @Override
                    public void onResponse(Object o) {
                        WithdrawalHistoryModelInfo modelInfo = (WithdrawalHistoryModelInfo) o;
                        onSyncHistory(modelInfo);
                    }

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        messageHandler.obtainMessage(40203, RequestSigner.getErrorMessage()).sendToTarget();
                    }

                    // On status 1000 with data, it rewrites each row's timestamp as a formatted
                    // date string and posts 40202 with the rows and total page count. Any other
                    // status posts 40203 with the server's desc, and a null model posts a generic
                    // error.
                    public void processHistory(WithdrawalHistoryModelInfo modelInfo) {
                        if (modelInfo != null) {
                            if (modelInfo.status == 1000 && modelInfo.data != null) {
                                Message message = messageHandler.obtainMessage(40202);
                                //处理时间
                                for (WithdrawalHistoryBean bean : modelInfo.data) {
                                    // Overwrites the raw numeric timestamp in place, so after this
                                    // step the field holds the display string.
                                    bean.timestamp = RequestSigner.formatDate(NumberUtils.toLong(bean.timestamp), "yyy-MM-dd");
                                }
                                message.obj = modelInfo.data;
                                message.arg1 = modelInfo.total;
                                messageHandler.sendMessage(message);
                            } else {
                                messageHandler.obtainMessage(40203, modelInfo.desc).sendToTarget();
                            }
                        } else {
                            messageHandler.obtainMessage(40203, RequestSigner.getErrorMessage()).sendToTarget();
                        }
                    }

                    public void onSyncHistory(WithdrawalHistoryModelInfo modelInfo) {
                    }
                }
        );

    }

    /**
     * 获取银行卡信息
     */
    private void loadBankCard() {
        com.android.volley.a.RequestParams params = new com.android.volley.a.RequestParams("BaoGetBankCard");
        params.put("accessToken", UserData.getInstance(getApplicationContext()).getUserBean().accessToken);

        // Posting 40101 before the request shows the progress dialog that the 40102/40103 branches
        // later dismiss.
        messageHandler.obtainMessage(40101).sendToTarget();
        VolleyRequestManager.getInstance().request(1, ServerUrls.quoteClientUrl,
                RequestSigner.sign(getApplicationContext(), params),
                params, BaoBankCardModelInfo.class, new VolleyRequestManager.RequestCallback() {
                    @Override
                    public void onAsyncResponse(Object o) {
                        BaoBankCardModelInfo modelInfo = (BaoBankCardModelInfo) o;
                        onAsyncBankCards(modelInfo);
                    }

                    @Override
                    public void onResponse(Object o) {
                        BaoBankCardModelInfo modelInfo = (BaoBankCardModelInfo) o;
                        handleBankCards(modelInfo);
                    }

                    public void handleBankCards(BaoBankCardModelInfo modelInfo) {

                        if (modelInfo != null) {
                            // Status 1000 is the success code used by all three requests; success
                            // also needs a non-null data list.
                            if (modelInfo.status == 1000 && modelInfo.data != null) {
                                messageHandler.obtainMessage(40102, modelInfo.data).sendToTarget();
                            } else {
                                messageHandler.obtainMessage(40103, modelInfo.desc).sendToTarget();
                            }
                        } else {
                            messageHandler.obtainMessage(40103, RequestSigner.getErrorMessage()).sendToTarget();
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        messageHandler.obtainMessage(40103, RequestSigner.getErrorMessage()).sendToTarget();

                    }

                    public void onAsyncBankCards(BaoBankCardModelInfo modelInfo) {

                    }
                }
        );

    }

    /**
     * 获取可提现金额
     */
    private void loadIncome() {
        // Uses the application context for toasts so the callback does not hold onto the activity
        // context for them.
        final Context context = getApplicationContext();

        com.android.volley.a.RequestParams params = new com.android.volley.a.RequestParams("GetBenefitDetail");
        params.put("accessToken", UserData.getInstance(getApplicationContext()).getUserBean().accessToken);

        VolleyRequestManager.getInstance().request(1, ServerUrls.quoteClientUrl,
                RequestSigner.sign(getApplicationContext(), params),
                params, JiaoyibaoModelInfo.class, new VolleyRequestManager.RequestCallback() {
                    @Override
                    public void onAsyncResponse(Object o) {
                        JiaoyibaoModelInfo modelInfo = (JiaoyibaoModelInfo) o;
                        onAsyncIncome(modelInfo);
                    }

                    @Override
                    public void onResponse(Object o) {
                        JiaoyibaoModelInfo modelInfo = (JiaoyibaoModelInfo) o;
                        handleIncome(modelInfo);
                    }

                    public void handleIncome(JiaoyibaoModelInfo modelInfo) {
                        // If the user switched to the history tab while this request was running,
                        // the form indicators were already hidden, and returning here keeps the
                        // refresh icon hidden on that tab.
                        if (selectedTab == 1) {
                            return;
                        }
                        loadingView.setVisibility(View.GONE);
                        tixianLoadingLayout.setVisibility(View.GONE);
                        rightImage.setVisibility(View.VISIBLE);

                        if (modelInfo != null) {
                            if (modelInfo.status == 1000 && modelInfo.data != null) {
                                // The server's income string is parsed to a double and formatted
                                // by NumberFormatter with 2 as the decimal count before it
                                // replaces maxMoney.
                                maxMoney = NumberFormatter.format(NumberUtils.toDouble(modelInfo.data.getIncomeOver()), 2, false);
                                tvMaxMoney.setText("最多可提现：" + maxMoney + "元");
                            }
                        } else {
                            // A null model shows a toast, while a non-success status leaves
                            // maxMoney and the label as they were without any message.
                            AppUtils.showShortToast(context, "获取失败，请重试");
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        loadingView.setVisibility(View.GONE);
                        tixianLoadingLayout.setVisibility(View.GONE);
                        rightImage.setVisibility(View.VISIBLE);
                        AppUtils.showShortToast(context, "获取失败，请重试");
                    }

                    public void onAsyncIncome(JiaoyibaoModelInfo modelInfo) {

                    }
                }
        );

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case com.veltarel.me.R.id.iv_right:
                // Swaps the refresh icon for the loading views until handleIncome or
                // onErrorResponse swaps them back.
                rightImage.setVisibility(View.GONE);
                tixianLoadingLayout.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.VISIBLE);
                loadIncome();
                break;
            case R.id.rlyt_choose_bank:
                // While the label still shows the hint, no card is known, so the add-card screen
                // opens; otherwise the card list opens with the cached common account.
                if (selectBankHint.equals(tvBankName.getText().toString())) {
                    startActivity(new Intent(this, AddBankcardActivity.class));
                }else {
                        Intent intent = new Intent();
                        intent.setClass(this, BankCardsActivity.class);
                        intent.putExtra("isFromBank", false);
                        intent.putExtra("mBankAccount", preferences18.getCommonBankAccount());
                        startActivity(intent);
                }
                break;
            case R.id.rlyt_withdrawal:

                String moneyText = etMoney.getText().toString();
                if (TextUtils.isEmpty(moneyText)) {
                    // An empty field counts as 0, which then fails the minimum check below instead
                    // of causing a parse problem.
                    moneyText = "0";
                }
                Double inputMoney = NumberUtils.toDouble(moneyText);
                Double maxMoneyDouble = NumberUtils.toDouble(maxMoney);

                // Blocks the withdrawal when no common card is cached, before any amount checks
                // run.
                if (preferences18.getCommonBankAccount().equals("")){
                    AppUtils.showShortToast(this,"请先添加提现银行卡");
                    return;
                }

                if (TextUtils.isEmpty(moneyText)) {
                    AppUtils.showShortToast(this, "提现金额不允许为空");
                }

                // Compares the amounts as doubles. Example: with maxMoney "379.5", entering 380
                // shows the error and stops.
                if (inputMoney > maxMoneyDouble) {
                    etMoney.setError("您最多可提现额为" + maxMoney + "元");
                    return;
                }
                // Without the limit, the amount must be strictly greater than 0, so 0 is refused
                // and 0.01 continues.
                if ("false".equals(limitMoneyFlag)) {
                    minMoney = 0;
                    if (inputMoney <= minMoney) {
                        etMoney.setError("提现金额不得小于" + minMoney + "元");
                    } else {
                        //去输入验证码页面
                        Intent intent = new Intent(this, VerifyBaoPhoneCodeActivity.class);
                        intent.putExtra("money", etMoney.getText().toString());
                        // The result comes back in onActivityResult; only RESULT_OK leads to the
                        // balance update.
                        startActivityForResult(intent, 0);
                    }
                } else {
                    // With the limit, the minimum itself is allowed: 100 continues, 99.99 shows
                    // the error.
                    if (inputMoney < minMoney) {
                        etMoney.setError("提现金额不得小于" + minMoney + "元");
                    } else {
                        //去输入验证码页面
                        Intent intent = new Intent(this, VerifyBaoPhoneCodeActivity.class);
                        intent.putExtra("money", etMoney.getText().toString());
                        startActivityForResult(intent, 0);
                    }
                }
                break;
            case R.id.tv_tixian_all:
                // Filling the field sends the text through moneyInputFilter and the text watcher,
                // which enables the button when the value is non-empty.
                etMoney.setText(maxMoney);
                break;
            default:
                break;
        }
    }


    /**
     * 显示账户信息
     */
    private void showBankInfo() {
        // All three values come from the shared cache, which either the 40102 handler or another
        // screen writes.
        String bankName = preferences18.getCommonBankName();
        String bankAccount = preferences18.getCommonBankAccount();
        String bankLogo = preferences18.getCommonBankLogo();

        // The cache is used only when it was saved for the current uid and holds a card name;
        // otherwise the cards are requested, which ends in 40102 or 40103.
        if (preferences18.getSaveCommonBankcardUid().equals(UserData.getInstance(getApplicationContext()).getUserBean().uid) && !bankName.equals("")) {
            tvBankName.setText(bankName);
            if (ivBankLogo.getVisibility() == View.GONE) {
                ivBankLogo.setVisibility(View.VISIBLE);
                bankAccountText.setVisibility(View.VISIBLE);
            }
            // The logo value "alipay" is drawn from a bundled drawable instead of being loaded as
            // an image address.
            if (bankLogo.equals("alipay")) {
                ivBankLogo.setImageResource(R.drawable.ic_alipay_type);
            } else {
                ImageLoader.display(getApplicationContext(), bankLogo, ivBankLogo, ImageLoader.newOptions().placeholder(R.drawable.ic_bankcard_def)
                        .transforms(new Transformation[]{imageTransform}));
            }
            String acText = StringUtils.formatCardNumber(bankAccount);
            // Same last-four-characters rule as the selected-card branch, so the cached account
            // must format to at least four characters.
            bankAccountText.setText("(" + acText.substring(acText.length() - 4, acText.length()) + ")");

        } else {
            //请求银行卡接口
            loadBankCard();
        }
    }

    private void showHistory(ArrayList<WithdrawalHistoryBean> historyBeans) {

        // An empty page 1, or an empty page with nothing cached, clears the list and shows the
        // empty state. Page 1 replaces the list, as on pull-down or after a withdrawal, and later
        // pages are appended.
        if (historyBeans.size() == 0 && (1 == currentPage || historyList.size() == 0)) {
            historyList.clear();
            historyAdapter.notifyDataSetChanged();
            llyNetWorkFailure.setVisibility(View.VISIBLE);
            tvNetworkFailure.setText("暂无提现记录");
            ivNetworkFailure.setImageResource(R.drawable.public_empty_ic_order);
            btnNetworkFailure.setVisibility(View.GONE);
        } else {
            llyNetWorkFailure.setVisibility(View.GONE);
            if (1 == currentPage) {
                historyList.clear();
                historyList.addAll(historyBeans);
                historyAdapter.setData(historyList);
                historyAdapter.notifyDataSetChanged();
            } else if (totalPages > 1) {
                historyList.addAll(historyBeans);
                historyAdapter.setData(historyList);
                historyAdapter.notifyDataSetChanged();
            }
        }


    }

    /**
     * 显示网络失败
     */
    private void showNetworkFailure() {
        // Shares the empty-history panel; only the text and icon differ, and the retry button
        // stays hidden in both cases.
        llyNetWorkFailure.setVisibility(View.VISIBLE);
        tvNetworkFailure.setText(getResources().getString(R.string.public_network_fail));
        ivNetworkFailure.setImageResource(R.drawable.public_empty_ic_wifi);
        btnNetworkFailure.setVisibility(View.GONE);


    }

    /**
     * String的减法
     */
    public static double sub(String v1, String v2) {
        // BigDecimal parses both strings exactly, so an empty or non-numeric argument throws
        // NumberFormatException instead of returning a value.
        BigDecimal b1 = new BigDecimal(v1);
        BigDecimal b2 = new BigDecimal(v2);
        // The exact difference is turned into a double at the end, which can drop trailing zeros:
        // 500.00 minus 120.5 returns 379.5.
        return b1.subtract(b2).doubleValue();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked, so any child activity that returns RESULT_OK triggers
        // the balance update and the switch to the history tab.
        if (resultCode == RESULT_OK) {
            //更新数据的地方
            messageHandler.obtainMessage(40302).sendToTarget();
        }
    }
}
