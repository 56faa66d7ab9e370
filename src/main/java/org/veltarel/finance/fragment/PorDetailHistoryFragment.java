/*
 * Shows one closed position record, loaded by the record id and account id in the hosting
 * activity's intent, and lets the user delete it, edit it or open its market page. initViews reads
 * the ids and builds the handler. onResume asks PortDetailPresenter for the record, and the
 * presenter answers through showDetail, onLoadFailed, onDeleteSuccess or onError. Each showDetail
 * or onLoadFailed queues a message 3 seconds ahead on FragmentHandler, which reloads only while
 * the fragment is resumed, so the page keeps polling the record until onPause removes the pending
 * message. detailModule holds the last record shown and feeds the edit and market buttons.
 */
package org.veltarel.finance.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;
import com.veltarel.device.info.DeviceGlobals;

import cn.feng.skin.manager.loader.SkinManager;
import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

import org.ellalix.router.Router;
import org.ellalix.utils.AppUtils;
import org.ellalix.utils.NumberFormatter;
import org.ellalix.utils.NumberUtils;
import org.ellalix.widget.DialogHelper;
import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.NetworkFailureLayout;
import org.ellalix.widget.TitleBar;
import org.veltarel.finance.common.EmptyActivity;
import org.veltarel.finance.event.PortfolioRefreshEvent;
import org.veltarel.finance.module.PortDetailHistoryModule;
import org.veltarel.finance.portfolio.R;
import org.veltarel.finance.presenter.PortDetailPresenter;
import org.veltarel.finance.util.EmptyActivityLauncher;
import org.veltarel.finance.view.PortDetailHistoryView;

/**
 * Implements PortDetailHistoryView so the presenter's results arrive in the callbacks below;
 * getViewCallback hands this same instance to BaseFragment.
 */
public class PorDetailHistoryFragment extends BaseFragment implements PortDetailHistoryView {

    //loading对话框
    private AlertDialog loadingDialog;
    private TitleBar titleBar;
    private TextView nameView;
    private TextView englishNameView;
    private TextView directionView;
    private TextView multiplyView;
    private TextView timesView;
    private TextView priceView;
    private TextView percentView;
    /**
     * 平仓价格，注意，这里用的是平仓价格，不是平仓成本
     */
    private TextView pingCangPriceView;
    private TextView openPriceView, contractCountView;
    private TextView openTimeView, openCostView, closeTimeView;
    /**
     * 平仓成本
     */
    private TextView closeCostView;
    private TextView netProfitView, holdTimeView;
    private LinearLayout deleteLayout;
    private LinearLayout editLayout;
    private LinearLayout marketLayout;
    private LoadingLayout loadingLayout;
    private NetworkFailureLayout networkFailureLayout;
    private ConstraintLayout contentLayout;
    private ConstraintLayout parentLayout;

    //当前持仓记录id
    public String recordId;
    //账户id
    public String accountId;
    /**
     * Shared message code for the 3-second reload: showDetail and onLoadFailed queue it, and
     * onPause clears it.
     */
    private int refreshWhat = 1;

    @Override
    public Presenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_detail_history;
    }

    public PortDetailPresenter newPresenter() {
        return new PortDetailPresenter(getActivity().getApplicationContext());
    }

    /**
     * 初始化视图和变量
     */
    @Override
    protected void initViews() {
        // findViews must run before bindListeners, because the listeners are attached to the
        // fields findViews fills.
        findViews();
        bindListeners();
        //接收传入的数据，如果没有找到，就关掉界面
        Intent intent = getActivity().getIntent();
        // With no intent, or with either id null or empty, the activity is finished. The handler
        // below is still created on every path, which onPause relies on when it removes messages.
        if (intent == null) {
            getActivity().finish();
        } else {
            recordId = intent.getStringExtra("id");
            accountId = intent.getStringExtra("portfolioAccountId");
            if (recordId == null || recordId.equals("") || accountId == null || accountId.equals("")) {
                getActivity().finish();
            }
        }
        // The handler holds the fragment only through a WeakReference, so a queued reload does not
        // keep a destroyed fragment reachable.
        handler = new FragmentHandler(new WeakReference<PorDetailHistoryFragment>(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume shows the loading overlay and fetches the record again. The answer arrives
        // in showDetail or onLoadFailed, and both restart the 3-second cycle that onPause stopped.
        loadingLayout.setVisibility(View.VISIBLE);
        ((PortDetailPresenter) presenter).loadPortDetail(recordId, accountId);
    }

    @Override
    public void onPause() {
        super.onPause();
        //当前持仓详情界面退到后台，刷新停止
        handler.removeMessages(refreshWhat);
    }

    /**
     * 绑定点击事件等
     */
    private void bindListeners() {
        deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDeleteConfirm();
            }
        });
        titleBar.setTitle("详情");
        titleBar.findViewById(R.id.public_tb_tv_icon1_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
        // Retry from the error page switches back to the content layout and shows the loading
        // overlay before making the same load as onResume.
        networkFailureLayout.setErrorClick(new NetworkFailureLayout.FailureClickListener() {
            @Override
            public void onClick(int type) {
                showContent();
                loadingLayout.setVisibility(View.VISIBLE);
                ((PortDetailPresenter) presenter).loadPortDetail(recordId, accountId);
            }
        });
        editLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // detailModule stays null until the first showDetail, so clicks made before the
                // record has loaded do nothing.
                if (detailModule == null) {
                    return;
                }
                // Passes the stored record's fields to the update screen, with the direction
                // string converted by NumberUtils.toInt.
                PortfolioUpdateHistoryFragment.start(getActivity(), accountId, recordId, NumberUtils.toInt(detailModule.direction), detailModule.baseName, detailModule.code, detailModule.openPrice, detailModule.closePrice, detailModule.closeNumber,
                        detailModule.tradingUnit, detailModule.openCost, detailModule.closeCost, detailModule.openTime, detailModule.closeTime);
            }
        });
        marketLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (detailModule == null) {
                    return;
                }
                // Opens the market page through Router with the record's qid.
                Router.getInstance().navigate(301989897, getActivity(), detailModule.qid);
            }
        });
    }

    /**
     * 弹出删除确认对话框
     */
    private void showDeleteConfirm() {
        // Confirming shows the loading dialog, asks the presenter to delete, and closes the
        // confirm dialog. The result comes back as onDeleteSuccess or onError, and both dismiss
        // the loading dialog. Cancelling only closes the dialog.
        DialogHelper.create2(getContext()).showAlertDialog("删除提醒", "该数据删除后将不能恢复，确定删除吗？", "删除", "取消",
                new DialogHelper.DialogClickListener() {
                    @Override
                    public void onClick(View view, AlertDialog dialog) {
                        showLoading();
                        //确定删除时的操作
                        ((PortDetailPresenter) presenter).deleteHolding(recordId, accountId);
                        dialog.dismiss();
                    }
                }, new DialogHelper.DialogClickListener() {
                    @Override
                    public void onClick(View view, AlertDialog dialog) {
                        //取消删除
                        dialog.dismiss();
                    }
                });
    }

    /**
     * 寻找常用view
     */
    private void findViews() {
        // Each view is cast to the type used here, so the matching id in fragment_detail_history
        // must have that widget type or the cast throws.
        titleBar = (TitleBar) rootView.findViewById(R.id.titleBar);
        nameView = (TextView) rootView.findViewById(R.id.tvName);
        englishNameView = (TextView) rootView.findViewById(R.id.tvEnglishName);
        directionView = (TextView) rootView.findViewById(R.id.tvMore);
        multiplyView = (TextView) rootView.findViewById(R.id.tvMultiplyChar);
        timesView = (TextView) rootView.findViewById(R.id.tvTimes);
        priceView = (TextView) rootView.findViewById(R.id.tvPrice);
        percentView = (TextView) rootView.findViewById(R.id.tvPercent);
        pingCangPriceView = (TextView) rootView.findViewById(R.id.tvPingCangPrice);
        openPriceView = (TextView) rootView.findViewById(R.id.tvOpenPrice);
        contractCountView = (TextView) rootView.findViewById(R.id.tvContractCount);
        openTimeView = (TextView) rootView.findViewById(R.id.tvOpenTime);
        openCostView = (TextView) rootView.findViewById(R.id.tvOpenCost);
        closeTimeView = (TextView) rootView.findViewById(R.id.tv_ping_cang_time);
        closeCostView = (TextView) rootView.findViewById(R.id.tv_ping_cang_cost);
        netProfitView = (TextView) rootView.findViewById(R.id.tv_net_profit_loss);
        holdTimeView = (TextView) rootView.findViewById(R.id.tv_hold_time);
        deleteLayout = (LinearLayout) rootView.findViewById(R.id.llDelete);
        editLayout = (LinearLayout) rootView.findViewById(R.id.llEdit);
        marketLayout = (LinearLayout) rootView.findViewById(R.id.llMarket);
        loadingLayout = (LoadingLayout) rootView.findViewById(R.id.loading_layout);
        networkFailureLayout = (NetworkFailureLayout) rootView.findViewById(R.id.net_fail_layout);
        contentLayout = (ConstraintLayout) rootView.findViewById(R.id.cl_content);
        parentLayout = (ConstraintLayout) rootView.findViewById(R.id.clParent);
    }

    /**
     * 展示网络错误的错误页
     */
    private void showNetworkError() {
        // Hides the content and shows the failure page; showContent reverses both steps.
        contentLayout.setVisibility(View.GONE);
        networkFailureLayout.setStatus(0);
        networkFailureLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 展示内容页
     */
    private void showContent() {
        contentLayout.setVisibility(View.VISIBLE);
        networkFailureLayout.setVisibility(View.GONE);
    }

    private PortDetailHistoryModule detailModule;

    /**
     * 展示后台传来的数据
     */
    @Override
    public void showDetail(PortDetailHistoryModule module) {
        // Picks the theme by the sign of closingProfitAndLoss. Above zero gives a red background
        // and red price text, below zero gives green, and exactly zero gives the blue background
        // with the main text color.
        if (NumberUtils.toDouble(module.closingProfitAndLoss) > 0){
            parentLayout.setBackground(SkinManager.getInstance().getDrawable(R.drawable.bg_invest_detail_parent_red));
            priceView.setTextColor(SkinManager.getInstance().getColor(R.color.quote_red_color));
            percentView.setTextColor(SkinManager.getInstance().getColor(R.color.quote_red_color));
        } else if (NumberUtils.toDouble(module.closingProfitAndLoss) < 0){
            parentLayout.setBackground(SkinManager.getInstance().getDrawable(R.drawable.bg_invest_detail_parent_green));
            priceView.setTextColor(SkinManager.getInstance().getColor(R.color.quote_green_color));
            percentView.setTextColor(SkinManager.getInstance().getColor(R.color.quote_green_color));
        } else {
            parentLayout.setBackground(SkinManager.getInstance().getDrawable(R.drawable.bg_invest_detail_parent_blue));
            priceView.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_text));
            percentView.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_text));
        }
        // Replaced on every reload, so the edit screen always receives the record that was shown
        // last.
        detailModule = module;
        showContent();
        loadingLayout.setVisibility(View.GONE);
        // Fits the instrument name into the title row after leaving room for the lot count text,
        // and shrinks the font when the name is too wide.
        setAdaptiveText(nameView, module.baseName, module.closeNumber);
        directionView.setText(module.directionDesc);
        // Only "多" colors the direction red; every other description uses the green color.
        if (module.directionDesc.equals("多")) {
            directionView.setTextColor(SkinManager.getInstance().getColor(R.color.bg_invest_detail_duo_red));
        } else {
            directionView.setTextColor(SkinManager.getInstance().getColor(R.color.bg_invest_detail_duo_green));
        }

        // A null or empty hold duration shows "--" instead of a blank.
        if (module.timeDifference == null || module.timeDifference.equals("")) {
            holdTimeView.setText("--");
        }else{
            holdTimeView.setText(module.timeDifference);
        }
        //设置手数
        timesView.setText(module.closeNumber);
        englishNameView.setText(module.code);
        //设置平仓价格，注意，这里用的是平仓价格，不是平仓成本
        pingCangPriceView.setText(module.closePrice);
        //设置开仓价
        openPriceView.setText(module.openPrice);
        //设置合约张数
        contractCountView.setText(module.tradingUnit);
        //设置开仓时间
        openTimeView.setText(module.openTime);
        //设置平仓时间
        closeTimeView.setText(module.closeTime);
        //设置净盈亏
        if (module.netProfitAndLoss == null) {
            netProfitView.setText("--");
        } else if (NumberUtils.toDouble(module.netProfitAndLoss) > 0) {
            // Positive net profit gets a leading "+", and its raw string goes straight to
            // formatNumber.
            netProfitView.setText("+" + NumberFormatter.formatNumber(module.netProfitAndLoss));
        } else {
            // Zero and negative values get no sign prefix and are first rounded to two decimals by
            // formatDecimal before formatNumber, a rounding step the positive branch above skips.
            netProfitView.setText(NumberFormatter.formatNumber(NumberFormatter.formatDecimal(NumberUtils.toDouble(module.netProfitAndLoss), 2, false)));
        }
        //设置开仓成本
        if (TextUtils.isEmpty(module.openCost)) {
            // TextUtils.isEmpty covers both null and "", so a missing cost shows "--".
            openCostView.setText("--");
        } else {
            openCostView.setText(NumberFormatter.formatNumber(NumberFormatter.formatDecimal(NumberUtils.toDouble(module.openCost), 2, false)));
        }

        //设置平仓成本
        if (TextUtils.isEmpty(module.closeCost)) {
            closeCostView.setText("--");
        } else {
            closeCostView.setText(NumberFormatter.formatNumber(NumberFormatter.formatDecimal(NumberUtils.toDouble(module.closeCost), 2, false)));
        }

        // The percentage is treated as a fraction. For example, 0.1234 becomes 12.34, which is
        // shown as "+12.34%" when closingProfitAndLoss is positive.
        double percent = NumberUtils.toDouble(module.closingProfitAndLossPercentage) * 100;
        //设置盈亏
        if (NumberUtils.toDouble(module.closingProfitAndLoss) <= 0) {
            // The sign prefix follows closingProfitAndLoss, not the percentage, and a zero result
            // gets no "+", the same as a loss.
            priceView.setText(NumberFormatter.formatNumber(module.closingProfitAndLoss));
            percentView.setText(NumberFormatter.formatDecimal(percent, 2, false) + "%");
        } else {
            priceView.setText("+" + NumberFormatter.formatNumber(module.closingProfitAndLoss));
            percentView.setText("+" + NumberFormatter.formatDecimal(percent, 2, false) + "%");
        }

        //每隔3秒刷新一次
        Message message = Message.obtain();
        message.what = refreshWhat;
        // Removing first keeps at most one reload pending, so repeated responses do not stack
        // timers. The message fires after 3000 ms, and FragmentHandler reloads only if the
        // fragment is still resumed at that moment.
        handler.removeMessages(refreshWhat);
        handler.sendMessageDelayed(message, 3000);
    }

    /**
     * Paints used by setAdaptiveText, replaced with new instances on each call.
     */
    Paint p;
    Paint p1;

    /**
     * 根据剩余宽度缩小标题字号，直到标题能完整显示
     */
    private void setAdaptiveText(TextView tv, String text, String s) {
        // p measures the lot count at 13 dp bold. p1 starts at 20 dp bold and is the paint that
        // shrinks for the title.
        p = new Paint();
        p.setTextSize(AppUtils.dpToPx(getContext(), 13));
        p.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        p1 = new Paint();
        p1.setTextSize(AppUtils.dpToPx(getContext(), 20));
        p1.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        //标题以外预留的宽度
        float twoTextRemainWidth = AppUtils.dpToPx(getContext(), 138);
        float backDetailWidth = AppUtils.dpToPx(getContext(), 27);

        float timesWidth = p.measureText(s);
        //title可用的宽度
        float width = DeviceGlobals.screenWidth - twoTextRemainWidth - backDetailWidth - timesWidth;
        //设置可用的宽度，这个宽度已经扣除了手数等所占的宽度
        tv.setMaxWidth((int) (width));
        float textWidth = p1.measureText(text);

        // Example: with a screenWidth of 1080, reserved widths of 414 and 81 px, and s measuring
        // 30 px, width is 555. A title measuring 600 px then makes the loop drop p1's size one
        // pixel at a time until the measured width is at most 555.
        if (textWidth > width) {
            while (textWidth > width) {
                float textSize = p1.getTextSize();
                textSize--;
                p1.setTextSize(textSize);
                textWidth = p1.measureText(text);
            }
            // The text size is set only when shrinking was needed. A title that already fits keeps
            // whatever size the TextView had, not p1's 20 dp, while maxWidth is applied either
            // way.
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, p1.getTextSize());
        }
        tv.setText(text);
    }

    /**
     * 数据加载失败时展示错误页，并在3秒后重新加载
     */
    @Override
    public void onLoadFailed() {
        // Hides the loading overlay, shows the failure page and queues the same 3-second reload as
        // showDetail, so failed loads retry on their own while the fragment is resumed. A later
        // success switches back through showContent.
        loadingLayout.setVisibility(View.GONE);
        showNetworkError();
        Message message = Message.obtain();
        message.what = refreshWhat;
        handler.removeMessages(refreshWhat);
        handler.sendMessageDelayed(message, 3000);
    }

    @Override
    public void onDeleteSuccess() {
        dismissLoading();
        AppUtils.showShortToast(getContext().getApplicationContext(), "删除成功");
        // Posts PortfolioRefreshEvent(102) to the default EventBus for its subscribers, then
        // closes the screen.
        EventBus.getDefault().post(new PortfolioRefreshEvent(102));
        getActivity().finish();
    }

    @Override
    public void onError(String message) {
        // Only dismisses the loading dialog and shows the message; the page keeps its current
        // content.
        dismissLoading();
        AppUtils.showShortToast(getContext(), message);
    }

    /**
     * Puts the record and account ids under the same extra keys that initViews reads, and passes
     * this fragment's class name with the intent to EmptyActivityLauncher.
     */
    public static void start(Context context, String recordId, String accountId) {
        Intent intent = new Intent(context, EmptyActivity.class);
        intent.putExtra("id", recordId);
        intent.putExtra("portfolioAccountId", accountId);
        EmptyActivityLauncher.startFragmentContext(context, PorDetailHistoryFragment.class.getName(), intent);
    }

    private FragmentHandler handler;

    /**
     * As a static nested class it holds no implicit reference to the fragment, which it reaches
     * only through fragmentRef.
     */
    static class FragmentHandler extends Handler {
        WeakReference<PorDetailHistoryFragment> fragmentRef;

        public FragmentHandler(WeakReference<PorDetailHistoryFragment> fragmentWeakReference) {
            this.fragmentRef = fragmentWeakReference;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Returns null once the fragment has been collected, in which case the message is
            // dropped.
            PorDetailHistoryFragment activity = fragmentRef.get();
            if (activity == null) {
                return;
            }
            // Must equal refreshWhat. A reload queued by a load that answered after onPause is
            // dropped; onResume starts the cycle again.
            if (msg.what == 1 && activity.isResumed()) {
                ((PortDetailPresenter) activity.presenter).loadPortDetail(activity.recordId, activity.accountId);
            }
        }
    }

    /**
     * 显示loading
     */
    public void showLoading() {
        // The dialog is built on first use and kept. Later calls show it again only if it is
        // hidden, so repeated deletes reuse one dialog.
        if (loadingDialog == null) {
            loadingDialog = DialogHelper.create2(getContext()).showLoadingDialogWithTips("");
        } else if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * 隐藏loading
     */
    public void dismissLoading() {
        // Does nothing if the dialog was never created or is already hidden, so every result
        // callback can call it.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }
}
