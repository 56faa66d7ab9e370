/*
 * Shows a risk-disclosure web page for one step of opening an account, taking its URL from the
 * step with id 2 in the step list carried by the TradeOpenState argument. The next button starts
 * gray and unclickable; TradeBoolState events from EventBus enable or disable it through a
 * Handler. Clicking next saves the account state, moves its status to the step after the current
 * one and posts the updated TradeOpenState. Timing logs are also recorded: setup time in
 * initViews, then the first page load either when it finishes or, if it never finished, when the
 * view is destroyed.
 */
package org.veltarel.finance.trade.fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.feng.skin.manager.loader.SkinManager;

import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import de.greenrobot.event.EventBus;

import org.ellalix.log.Logger;
import org.veltarel.finance.R;
import org.veltarel.finance.common.BaseWebView;
import org.veltarel.finance.greendao.loggather.AppErrLog;
import org.veltarel.finance.log.ErrLogSaver;
import org.veltarel.finance.log.ReportJsonBuilder;
import org.veltarel.finance.trade.common.TradeData;
import org.veltarel.finance.trade.event.TradeBoolState;
import org.veltarel.finance.trade.event.TradeOpenState;
import org.veltarel.finance.trade.modules.OpenAccountMsgStepModel;

/**
 * 开立实盘-风险提示
 */

public class AccountRisktFragment extends BaseFragment implements BaseView {

    @BindView(R.id.webView)
    BaseWebView webView;

    @BindView(R.id.btn_next)
    Button btn_next;

    @BindView(R.id.tv_item_desc)
    TextView tv_item_desc;

    @BindView(R.id.rl_tips)
    RelativeLayout rl_tips;

    @BindView(R.id.tv_tips)
    TextView tv_tips;

    private String pageUrl = "";

    /**
     * Carries the exchange's step list and the current status; onClickNext advances the status and
     * posts it again.
     */
    private TradeOpenState accountEvent;

    /**
     * loadDuration is the time initViews spends on setup, measured from startTime to its last
     * step, and is included in both timing reports.
     */
    private long startTime;
    private long loadDuration;

    @Override
    protected int getLayoutId() {
        return R.layout.tr_fragment_account_riskt;
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    @Override
    public Presenter createPresenter() {
        return new BasePresenter<>(getActivity().getApplicationContext());
    }

    @Override
    protected void initViews() {
        startTime = System.currentTimeMillis();
        // Registered here and unregistered in onDestroyView, so onEvent only fires while the view
        // exists.
        EventBus.getDefault().register(this);
        String item_desc = "", tips = "";
        Bundle bundle = getArguments();
        // The title is read only when an AccountEvent argument is present.
        if (bundle != null && bundle.getSerializable("AccountEvent") != null) {
            accountEvent = (TradeOpenState) bundle.getSerializable("AccountEvent");
            item_desc = bundle.getString("title");
        }

        // A missing tips value becomes an empty string, which hides the tips bar below.
        if (bundle != null) {
            tips = bundle.getString("tips");
            if (TextUtils.isEmpty(tips)) {
                tips = "";
            }
        }
        if (accountEvent != null && accountEvent.exchangeModel != null) {
            parseStepUrl();
        }

        if (!TextUtils.isEmpty(item_desc)) {
            tv_item_desc.setText(item_desc);
        }
        if (!TextUtils.isEmpty(tips)) {
            rl_tips.setVisibility(View.VISIBLE);
            tv_tips.setText(tips);
        } else {
            rl_tips.setVisibility(View.GONE);
        }

        // Without a URL nothing loads and no client is set, so no page-timing report can be
        // produced.
        if (!TextUtils.isEmpty(pageUrl)) {
            webView.loadUrl(pageUrl);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Returning true after loading the URL keeps every link inside this WebView.
                    view.loadUrl(url);
                    return true;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // The flag limits the finished report to the first completed load; later
                    // navigations are not reported.
                    if (!pageFinished) {
                        pageFinished = true;
                        long pageDuration = System.currentTimeMillis() - pageStartTime;
                        String pageJson = ReportJsonBuilder.buildPageJsonWithUrl(AccountRisktFragment.this.getClass(), loadDuration, pageDuration, 1, 0, url);
                        ErrLogSaver.saveAppErrLog(new AppErrLog("pageTime", pageJson, AccountRisktFragment.this.getClass().getName()));
                    }
                }

                @Override
                public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                    super.onPageStarted(webView, s, bitmap);
                    // Each start before the first finish resets the start time, so the duration
                    // runs from the latest start, for example after a redirect.
                    if (!pageFinished) {
                        pageStartTime = System.currentTimeMillis();
                    }
                }
            });
        }
        // The button stays disabled until a TradeBoolState event enables it.
        btn_next.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.public_button_bg_gray));
        btn_next.setClickable(false);

        loadDuration = System.currentTimeMillis() - startTime;
    }


    /**
     * Shared by the WebView callbacks and onDestroyView to decide which of the two timing reports,
     * if any, gets written.
     */
    private boolean pageFinished;

    private long pageStartTime;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A load that started but never finished is reported with 0 where the finished report
        // passes 1; a zero pageStartTime means no load began, so nothing is reported.
        if (!pageFinished && pageStartTime > 0) {
            long pageDuration = System.currentTimeMillis() - pageStartTime;
            String pageJson = ReportJsonBuilder.buildPageJson(getClass(), loadDuration, pageDuration, 0, 0);
            ErrLogSaver.saveAppErrLog(new AppErrLog("pageTime", pageJson, this.getClass().getName()));
        }
        Logger.logDebug("zhangsan","onDestroyView-------------");
        EventBus.getDefault().unregister(this);
    }

    /**
     * 解析步骤Url
     */
    private void parseStepUrl() {
        // Takes the URL of the first step whose id is 2; position always equals i, so this is a
        // plain forward scan.
        if (accountEvent.exchangeModel.ex_step_detail != null) {
            int size = accountEvent.exchangeModel.ex_step_detail.size();
            int position = 0;
            for (int i = 0; i < size; i++) {
                OpenAccountMsgStepModel openAccountMsgStepModel = accountEvent.exchangeModel.ex_step_detail.get(position);
                if (openAccountMsgStepModel.id == 2) {
                    //查找Url
                    pageUrl = openAccountMsgStepModel.url;
                    return;
                }
                position++;
            }
        }
    }

    /**
     * EventBus delivers onEvent on the posting thread, so the change goes through messageHandler
     * to reach the button on the thread that created it.
     */
    public void onEvent(TradeBoolState boolModel) {
        Logger.logDebug("zhangsan","onenev------------------"+boolModel.enabled);
        if (boolModel == null || getActivity().isFinishing()) {
            return;
        }
        // enabled maps to message 0 (enable) and disabled maps to message 1 (disable).
        messageHandler.sendEmptyMessage(boolModel.enabled ? 0 : 1);

    }

    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // Each branch checks the current state, so the background is only replaced
                    // when clickability actually changes.
                    if (!btn_next.isClickable()) {
                        btn_next.setBackground(SkinManager.getInstance().getDrawable(R.drawable.public_corner_bg_green));
                        btn_next.setClickable(true);
                    }
                    break;
                case 1:
                    if (btn_next.isClickable()) {
                        btn_next.setBackground(SkinManager.getInstance().getDrawable(R.drawable.public_button_bg_gray));
                        btn_next.setClickable(false);
                    }
                    break;
            }
        }
    };


    @OnClick({R.id.btn_next})
    public void onClickNext(View view) {
        // 持久化accountEvent
        TradeData tradeData = TradeData.getInstance(getActivity());
        // The state is saved before its status advances; e.g. with step ids [1, 2, 3] and status
        // 2, it is saved at 2, then status 3 is posted.
        tradeData.saveOpenAccount(accountEvent);

        //跳转到下一步
        if (accountEvent.exchangeModel.ex_step_detail != null) {
            int size = accountEvent.exchangeModel.ex_step_detail.size();
            int position = 0;
            for (int i = 0; i < size; i++) {
                if (accountEvent.exchangeModel.ex_step_detail.get(position).id == accountEvent.status) {
                    // If the current status matches the last step or no step at all, nothing is
                    // posted and the fragment stays on this page.
                    if (size > (position + 1)) {
                        accountEvent.status = accountEvent.exchangeModel.ex_step_detail.get(position + 1).id;
                        EventBus.getDefault().post(accountEvent);
                        return;
                    }
                }
                position++;
            }
        }
    }

    @Override
    public void onDestroy() {
        // The WebView is released in onDestroy, after onDestroyView has already written any
        // pending timing report.
        BaseWebView.destroyWebView(webView);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            // resumeTimers here pairs with pauseTimers in onStop; the null check covers calls
            // while no view is bound.
            webView.resumeTimers();
        }
    }

    @Override
    public void onStop() {
        if (webView != null) {
            webView.pauseTimers();
        }
        super.onStop();
    }

}
