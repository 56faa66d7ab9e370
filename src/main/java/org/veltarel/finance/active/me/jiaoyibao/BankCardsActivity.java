/*
 * Lists the user's Alipay entries and bank cards in two sections, either as "my cards" or, when
 * isFromBank is false, as a picker for the receiving bank. Every onResume calls loadBankCards,
 * which queues a connection message and sends a signed "BaoGetBankCard" request. The callback
 * posts the result to BankCardsHandler, which holds the activity weakly and drives the loading
 * dialog, the add-card row, the failure layout and the rebuilding of rows. In picker mode, tapping
 * a row stores the card and finishes. onPause then saves that card, with the user's uid, as the
 * common bank card in Preferences.
 */
package org.veltarel.finance.active.me.jiaoyibao;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.ellalix.widget.DialogHelper;
import org.veltarel.finance.R;
import org.veltarel.finance.bean.BankCardBean;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.common.Preferences;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.trade.modules.BaoBankCardModelInfo;
import org.veltarel.finance.util.RequestSigner;
import org.veltarel.finance.view.BankCardView;

/**
 * 我的银行卡页面
 *
 */
public class BankCardsActivity extends AbstractActivity {

    // control
    private LinearLayout bankCardsItemContainer; // 银联卡添加ItemView的容器容器
    /**
     * Starts hidden on each rebuild and is shown only when an "ALIPAY" entry is added.
     */
    private LinearLayout alipaysLayout; // 支付宝整个div （可能没有，此时需要隐藏），包括布局名称和明细
    private LinearLayout alipaysItemContainer; // 支付宝添加ItemView的容器容器
    private RelativeLayout addBankLayout; // 添加银行卡
    private ScrollView scrollView; // 滚动框布局
    private LinearLayout networkFailureLayout; // 网络异常布局
    private ImageView networkFailureIcon; // 网络异常布局icon
    private TextView networkFailureText; // 网络异常文字
    private Button networkFailureButton; // 网络异常重新加载
    /**
     * Made visible once a loaded list holds both an Alipay entry and a bank card.
     */
    private ImageView bankGapIcon; // 银行卡和支付宝的分隔线，注意动态隐藏和添加
    /**
     * Created on the first load and reused, shown again, on later loads.
     */
    private AlertDialog loadingDialog9; // 加载中对话框
    // logic
    private boolean isFromBank = true; // 是否从我的银行卡进入，false时为选择到账银行
    /**
     * Passed unchanged to every BankCardView together with the mode flag.
     */
    private String bankAccount; // 传给银行卡视图的账号
    private Preferences preferences16; // 持久化到setting
    private LinearLayout bankCardsLayout; // 银联卡div，先隐藏后显示
    /**
     * Created before any load, since loadBankCards runs from onResume, which comes after onCreate.
     */
    private BankCardsHandler handler;
    /**
     * Set only by a row click and read in onPause; it stays null if the user leaves with the back
     * button.
     */
    private BankCardBean selectedCard; // 选择的支付宝或银行卡
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_cards);
        handler = new BankCardsHandler(this);

        Intent intent = getIntent();
        if (intent != null) {
            isFromBank = intent.getBooleanExtra("isFromBank", true);
        }
        initViews();

        // 持久化
        preferences16 = Preferences.getInstance(getApplicationContext());

        bankAccount = intent.getStringExtra("mBankAccount");
    }

    @Override
    protected void onResume() {
        // Loading here rather than in onCreate refreshes the list every time the screen returns,
        // for example after adding a card or unbinding one on the detail screen.
        loadBankCards(); // 加载数据
        super.onResume();
    }

    // 视图初始化
    private void initViews() {
        // 标题
        View backButton = findViewById(R.id.public_tb_tv_icon1_left);
        // 返回
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        scrollView = findViewById(R.id.scrollview_bank_cards);
        // 网络异常布局
        networkFailureLayout = findViewById(R.id.lly_network_failure);
        networkFailureIcon = findViewById(R.id.iv_network_failure);
        networkFailureText = findViewById(R.id.tv_network_failure);
        networkFailureButton = findViewById(R.id.btn_network_failure);

        // Alipays
        alipaysLayout = findViewById(R.id.llyt_alipays);
        alipaysItemContainer = findViewById(R.id.llyt_alipays_item);
        // Bankcards
        bankCardsItemContainer = findViewById(R.id.llyt_bankcards_item);
        bankCardsLayout = findViewById(R.id.llyt_bankcards);

        // gap
        bankGapIcon = findViewById(R.id.iv_bank_gap);

        TextView tv_title = findViewById(R.id.public_tb_tv_title);
        if (isFromBank) {
            tv_title.setText("我的银行卡");
        } else {
            tv_title.setText("选择到账银行");
        }
        addBankLayout = findViewById(R.id.rlyt_add_bank);
        // Hidden until a load succeeds; a failed load hides it again.
        addBankLayout.setVisibility(View.GONE);
        addBankLayout.setOnClickListener(this);
        networkFailureButton.setOnClickListener(this);
    }

    // 加载银行卡数据
    private void loadBankCards() {
        // Only the user's access token is sent; the server returns the whole list at once, without
        // pages.
        RequestParams params = new RequestParams("BaoGetBankCard");
        params.put("accessToken", UserData.getInstance(getApplicationContext()).getUserBean().accessToken);
        // Queued before the request, so the loading dialog is shown before any result message is
        // handled.
        handler.obtainMessage(BANKCARD_CONNECTION).sendToTarget();
        VolleyRequestManager.getInstance().request(1, ServerUrls.quoteClientUrl, RequestSigner.sign(getApplicationContext(), params), params, BaoBankCardModelInfo.class, new VolleyRequestManager.RequestCallback() {
            @Override
            public void onAsyncResponse(Object response) {
                handleAsyncResponse((BaoBankCardModelInfo) response);
            }

            @Override
            public void onResponse(Object response) {
                handleResponse((BaoBankCardModelInfo) response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                handler.obtainMessage(BANKCARD_FAIL, RequestSigner.getErrorMessage()).sendToTarget();
            }

            /**
             * 异步回调
             * @param response BaoBankCardModelInfo
             */
            public void handleAsyncResponse(BaoBankCardModelInfo response) {
            }

            /**
             * 响应回调
             * @param response BaoBankCardModelInfo
             */
            public void handleResponse(BaoBankCardModelInfo response) {
                if (response != null) {
                    // Status 1000 with null data is still treated as a failure and shows the
                    // server's desc.
                    if (response.status == 1000 && response.data != null) {
                        handler.obtainMessage(BANKCARD_SUCCESS, response.data).sendToTarget();
                    } else {
                        handler.obtainMessage(BANKCARD_FAIL, response.desc).sendToTarget();
                    }
                } else {
                    handler.obtainMessage(BANKCARD_FAIL, RequestSigner.getErrorMessage()).sendToTarget();
                }
            }
        });
    }

    // 展示银行卡数据（支付宝或者银联）
    private void showBankCards(List<BankCardBean> bankCardBeans) {
        // Either way scrollView shows and networkFailureLayout hides. An empty list clears the
        // sections.
        scrollView.setVisibility(View.VISIBLE);
        networkFailureLayout.setVisibility(View.GONE);
        if (bankCardBeans.size() == 0) { // 无数据
            hideBankCards();
        } else { // 有数据
            addBankCardViews(bankCardBeans);
        }
    }

    private void addBankCardViews(List<BankCardBean> bankCardBeans) {
        // Both containers are cleared and both sections hidden before rebuilding, so repeated
        // onResume loads do not stack duplicate rows, and a section comes back only if its group
        // has entries.
        bankCardsItemContainer.removeAllViews();
        alipaysItemContainer.removeAllViews();
        alipaysLayout.setVisibility(View.GONE);
        bankCardsLayout.setVisibility(View.GONE);

        // 判断是否有支付宝
        boolean hasAlipays = false;
        // A first pass finds whether any Alipay entry exists, so the gap can be shown while bank
        // cards are added, even when the Alipay entry comes later in the list.
        for (BankCardBean bean : bankCardBeans) {
            if (TextUtils.equals("ALIPAY", bean.type)) {
                hasAlipays = true;
                break;
            }
        }

        int size = bankCardBeans.size();
        for (int i = 0; i < size; i++) {
            // Each row receives the mode flag and the preselected account, so it can render picker
            // or plain mode.
            BankCardView view = new BankCardView(this, isFromBank, bankAccount);
            view.setData(bankCardBeans.get(i));
            // The card that the row reports is kept and the screen closes; in picker mode onPause
            // then saves it.
            view.setOnBankClickListener(new BankCardView.OnBankClickListener() {
                @Override
                public void onBankCardClick(BankCardBean bean) {
                    selectedCard = bean;
                    finish();
                }
            });
            // Only the exact type "ALIPAY" goes to the Alipay section; any other type is a bank
            // card. For example, one ALIPAY entry and one other type make both sections and the
            // gap visible.
            if (bankCardBeans.get(i).type.equals("ALIPAY")) { // 支付宝
                alipaysLayout.setVisibility(View.VISIBLE);
                alipaysItemContainer.addView(view);
            } else { // 银联
                if (hasAlipays && bankGapIcon.getVisibility() == View.GONE) {// 显示bank_gap
                    bankGapIcon.setVisibility(View.VISIBLE);
                }
                // 银联显示
                bankCardsLayout.setVisibility(View.VISIBLE);
                bankCardsItemContainer.addView(view);
            }
        }
    }

    // 隐藏银行卡
    private void hideBankCards() {
        bankCardsItemContainer.removeAllViews();
        alipaysItemContainer.removeAllViews();
        alipaysLayout.setVisibility(View.GONE);
        bankCardsLayout.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rlyt_add_bank: { // 添加银行卡
                Intent intent2 = new Intent(BankCardsActivity.this, AddBankcardActivity.class);
                startActivity(intent2);
                break;
            }
            case R.id.btn_network_failure: // 网络异常重新加载
                // The retry button sends the same request again; on success showBankCards hides
                // the failure layout.
                loadBankCards();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        // A row click calls finish, and onPause runs during that close, so the choice is saved
        // before the previous screen resumes. In "my cards" mode nothing is saved.
        super.onPause();

        if (!isFromBank && this.selectedCard != null) {
            // 保存选择的到账银行
            preferences16.setSaveCommonBankcardUid(UserData.getInstance(getApplicationContext()).getUserBean().uid);
            preferences16.setCommonBankAccount(this.selectedCard.card);
            preferences16.setCommonBankLogo(this.selectedCard.newIcon);
            preferences16.setCommonBankName(this.selectedCard.bankName);
        }
    }



    //加载银行卡，避免内存泄露，静态内部类
    static class BankCardsHandler extends Handler {
        //持有弱引用BankCardsActivity,GC回收时会被回收掉.
        private WeakReference<BankCardsActivity> activityRef;

        BankCardsHandler(BankCardsActivity activity) {
            activityRef = new WeakReference<BankCardsActivity>(activity);
        }


        @Override
        public void handleMessage(Message msg) {
            BankCardsActivity activity = activityRef.get();
            // Messages that arrive after finish or destroy are dropped, so no dialog is shown and
            // no view is touched on a closed screen.
            if(activity!=null&&!activity.isFinishing()&&!activity.isDestroyed()){
                switch (msg.what) {
                    case BANKCARD_CONNECTION: {
                        if (activity.loadingDialog9 == null) {
                            // The first load builds the dialog through DialogHelper, which already
                            // shows it; later loads only call show again.
                            activity.loadingDialog9 = DialogHelper.create2(activity).showLoadingDialog();
                            activity.loadingDialog9.setCanceledOnTouchOutside(false);
                        } else {
                            activity.loadingDialog9.show();
                        }
                        break;
                    }
                    case BANKCARD_SUCCESS: {
                        if (activity.loadingDialog9 != null && activity.loadingDialog9.isShowing()) {
                            activity.loadingDialog9.dismiss();
                        }
                        if (activity.addBankLayout != null) {
                            activity.addBankLayout.setVisibility(View.VISIBLE);
                        }
                        // The list travels in msg.obj from the callback and is cast back here.
                        activity.showBankCards((ArrayList<BankCardBean>) msg.obj);
                        break;
                    }
                    case BANKCARD_FAIL: {
                        if (activity.loadingDialog9 != null && activity.loadingDialog9.isShowing()) {
                            activity.loadingDialog9.dismiss();
                        }
                        if (activity.addBankLayout != null) {
                            activity.addBankLayout.setVisibility(View.GONE);
                        }
                        // The failure layout is filled with the wifi icon, the network-failure
                        // text and a visible retry button. The scroll view is not hidden here.
                        if (activity.networkFailureLayout != null) {
                            activity.networkFailureLayout.setVisibility(View.VISIBLE);
                            activity.networkFailureIcon.setImageResource(R.drawable.public_empty_ic_wifi);
                            activity.networkFailureText.setText(activity.getResources().getString(R.string.public_network_fail));
                            activity.networkFailureButton.setVisibility(View.VISIBLE);
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
        }
    }
    // 银行卡
    private final static int BANKCARD_CONNECTION = 40101;
    private final static int BANKCARD_SUCCESS = 40102;
    private final static int BANKCARD_FAIL = 40103;
}
