/*
 * Shows one portfolio position's detail and keeps it current by polling. The detail is loaded by
 * the presenter from the positionId and accountId put in the launching intent by start().
 * initViews reads those extras and builds a handler that holds the fragment weakly. onResume shows
 * the loading overlay and requests the detail. showDetail or showMessage then queues a message
 * three seconds later, which the handler turns into another load while the fragment is resumed;
 * onPause removes any queued message. Delete shows a loading dialog that hideLoading or
 * showWarning closes, and the EventBus registration lasting from onCreateView to onDestroyView
 * lets a refresh event close the screen.
 */
package org.veltarel.finance.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.feng.skin.manager.loader.SkinManager;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;
import com.veltarel.device.info.DeviceGlobals;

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
import org.veltarel.finance.module.PortPositionDetail;
import org.veltarel.finance.portfolio.R;
import org.veltarel.finance.presenter.PositionDetailPresenter;
import org.veltarel.finance.util.EmptyActivityLauncher;
import org.veltarel.finance.util.RequestSigner;
import org.veltarel.finance.view.PortPositionDetailView;

public class PorIPorInvestCombinationDetailFragment extends BaseFragment implements PortPositionDetailView {

    private TitleBar titleBar;
    private TextView nameText;
    private TextView englishNameText;
    private TextView directionText;
    private TextView multiplyText;
    private TextView timesText;
    private TextView priceText;
    private TextView percentText;
    private TextView newPriceText;
    private TextView openPriceText;
    private TextView contractCountText;
    private TextView openTimeText;
    private TextView openCostText;
    private TextView holdTimeText;
    private TextView netProfitLossText;
    private TextView closePositionButton;
    private ConstraintLayout closePositionParent;

    private ConstraintLayout contentLayout;
    private NetworkFailureLayout networkFailureLayout;
    private LoadingLayout loadingLayout;
    private ConstraintLayout parentLayout;

    private LinearLayout deleteLayout;
    private LinearLayout editLayout;
    private LinearLayout marketLayout;

    /**
     * Replaced on every showDetail; the edit, close-position and market click handlers read their
     * fields from it.
     */
    private PortPositionDetail.PositionDetailModel positionDetail;
    /**
     * Created in initViews; it reaches the fragment only through a WeakReference, so a queued
     * refresh does not keep a destroyed fragment alive.
     */
    private FragmentHandler refreshHandler;
    /**
     * Message code for the polling refresh; FragmentHandler compares against the literal 1, so the
     * two must stay equal.
     */
    private int refreshWhat = 1;

    /**
     * Loading dialog shown while a delete is in progress; built on first use and reused
     * afterwards.
     */
    private AlertDialog confirmDialog;

    /**
     * Filled from intent extras in initViews; count and englishName fall back to "--", while
     * accountId and positionId have no fallback and may stay null.
     */
    String accountId, positionId, count, englishName;


    /**
     * Rebuilt on each setFitText call and used only to measure text widths.
     */
    Paint smallPaint, largePaint;

    @Override
    public Presenter createPresenter() {
        // Every cast of presenter in this class relies on this returning a
        // PositionDetailPresenter.
        return newInvestPresenter();
    }

    public PositionDetailPresenter newInvestPresenter() {
        // Built with the application context rather than the activity.
        return new PositionDetailPresenter(getActivity().getApplicationContext());
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_invest_combination_detail;
    }

    @SuppressWarnings("ResourceType")
    @Override
    protected void initViews() {
        // findViews must run first because bindClickListeners attaches listeners to the views it
        // looks up.
        findViews();
        bindClickListeners();

        // The host activity's intent carries the extras written by start().
        Intent intent = getActivity().getIntent();

        if (intent != null) {
            count = intent.getStringExtra("count");
            englishName = intent.getStringExtra("englishName");
            accountId = intent.getStringExtra("accountId");
            positionId = intent.getStringExtra("positionId");

            if (count == null)
                count = "--";
            if (englishName == null)
                englishName = "--";
        }
        // Created after the extras are read, so a refresh it triggers can use positionId and
        // accountId.
        refreshHandler = new FragmentHandler(new WeakReference<>(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads on every resume, not only the first, so returning from the edit or close-position
        // screens shows fresh data and restarts the polling loop.
        loadingLayout.setVisibility(View.VISIBLE);
        ((PositionDetailPresenter) presenter).loadPositionDetail(positionId, accountId);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Drops a pending refresh; a load answered after this still queues one, which the handler
        // ignores because the fragment is no longer resumed.
        refreshHandler.removeMessages(refreshWhat);
    }

    /**
     * 绑定点击事件
     */
    private void bindClickListeners() {
        deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the confirm button gets a listener; the cancel listener is null.
                DialogHelper.create2(getActivity())
                        .showTwoButtonDialog("删除提醒", "该数据删除后将不能恢复，确定删除吗？", "删除",
                                "取消", new DialogHelper.DialogClickListener() {
                                    @Override
                                    public void onClick(View view, AlertDialog alertDialog) {
                                        // Closes the confirmation first, shows the loading dialog,
                                        // then asks the presenter; the result returns through
                                        // hideLoading or showWarning, which both dismiss that
                                        // dialog.
                                        alertDialog.dismiss();
                                        showDeleteDialog();
                                        ((PositionDetailPresenter) presenter).closePosition(positionId, accountId);
                                    }
                                }, null);
            }
        });

        editLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Direction is converted to int with NumberUtils.toInt; englishName comes from the
                // intent extra, not from the loaded detail.
                PortfolioUpdatePositionFragment.launch(getActivity(), accountId, positionId,
                        NumberUtils.toInt(positionDetail.direction), positionDetail.baseName, englishName,
                        positionDetail.openPrice, positionDetail.positionNumber,
                        positionDetail.tradingUnit, positionDetail.openCost, positionDetail.openTime);
            }
        });

        marketLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Routes to the market screen with the position's qid as the argument.
                Router.getInstance().execute(301989897, getActivity(), positionDetail.qid);
            }
        });

        closePositionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the latest price and floating profit and loss as last shown, so the close
                // screen starts from the values on this screen.
                PortfolioClosePositionFragment.start(getActivity(), accountId, positionId,
                        NumberUtils.toInt(positionDetail.direction), positionDetail.baseName, englishName,
                        positionDetail.lastPrice, positionDetail.openPrice,
                        positionDetail.positionNumber, positionDetail.tradingUnit,
                        positionDetail.floatProfitLoss, positionDetail.floatPercentage,
                        positionDetail.qid);
            }
        });
    }

    /**
     * 初始化控件
     */
    @SuppressWarnings("ResourceType")
    private void findViews() {
        titleBar = (TitleBar) rootView.findViewById(R.id.titleBar);

        deleteLayout = (LinearLayout) rootView.findViewById(R.id.llDelete);
        editLayout = (LinearLayout) rootView.findViewById(R.id.llEdit);
        marketLayout = (LinearLayout) rootView.findViewById(R.id.llMarket);

        nameText = (TextView) rootView.findViewById(R.id.tvName);
        englishNameText = (TextView) rootView.findViewById(R.id.tvEnglishName);
        directionText = (TextView) rootView.findViewById(R.id.tvMore);
        multiplyText = (TextView) rootView.findViewById(R.id.tvMultiplyChar);
        timesText = (TextView) rootView.findViewById(R.id.tvTimes);
        priceText = (TextView) rootView.findViewById(R.id.tvPrice);
        percentText = (TextView) rootView.findViewById(R.id.tvPercent);
        newPriceText = (TextView) rootView.findViewById(R.id.tvNewPrice);
        openPriceText = (TextView) rootView.findViewById(R.id.tvOpenPrice);
        contractCountText = (TextView) rootView.findViewById(R.id.tvContractCount);
        openTimeText = (TextView) rootView.findViewById(R.id.tvOpenTime);
        openCostText = (TextView) rootView.findViewById(R.id.tvOpenCost);
        holdTimeText = (TextView) rootView.findViewById(R.id.tvHoldTime);
        netProfitLossText = (TextView) rootView.findViewById(R.id.tvNetProfitAndLoss);
        closePositionParent = (ConstraintLayout) rootView.findViewById(R.id.clBtnClosePositionParent);
        closePositionButton = (TextView) rootView.findViewById(R.id.tvBtnClosePosition);

        loadingLayout = (LoadingLayout) rootView.findViewById(R.id.loading_layout);
        networkFailureLayout = (NetworkFailureLayout) rootView.findViewById(R.id.net_fail_layout);
        contentLayout = (ConstraintLayout) rootView.findViewById(R.id.cl_content);

        parentLayout = (ConstraintLayout) rootView.findViewById(R.id.clParent);

        titleBar.setTitle("详情");
        // The title bar's left icon closes the host activity.
        titleBar.findViewById(R.id.public_tb_tv_icon1_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });

        // Retry hides the content and the error view, shows the loading overlay and reloads; the
        // answer arrives in showDetail or showMessage as usual.
        networkFailureLayout.setErrorClick(new NetworkFailureLayout.FailureClickListener() {
            @Override
            public void onClick(int status) {
                contentLayout.setVisibility(View.GONE);
                networkFailureLayout.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.VISIBLE);
                ((PositionDetailPresenter) presenter).loadPositionDetail(positionId, accountId);
            }
        });
    }

    /**
     * Packs the four values under the same keys initViews reads and lets the launcher host this
     * fragment, by class name, inside EmptyActivity.
     */
    public static void start(Context context, String accountId, String positionId,
                             String count, String englishName) {
        Intent intent = new Intent(context, EmptyActivity.class);
        intent.putExtra("accountId", accountId);
        intent.putExtra("positionId", positionId);
        intent.putExtra("count", count);
        intent.putExtra("englishName", englishName);
        EmptyActivityLauncher.startFragmentContext(context, PorIPorInvestCombinationDetailFragment.class.getName(), intent);
    }

    @Override
    public void showDetail(PortPositionDetail portPositionDetail) {

        // Background and text colours follow the sign of floatProfitLoss: "12.5" gives the red
        // set, "-3" the green set, and "0" the blue background with main text colour.
        if (NumberUtils.toDouble(portPositionDetail.positionDetail.floatProfitLoss) > 0) {
            parentLayout.setBackground(SkinManager.getInstance().getDrawable(R.drawable.bg_invest_detail_parent_red));
            priceText.setTextColor(SkinManager.getInstance().getColor(R.color.quote_red_color));
            percentText.setTextColor(SkinManager.getInstance().getColor(R.color.quote_red_color));
        } else if (NumberUtils.toDouble(portPositionDetail.positionDetail.floatProfitLoss) < 0) {
            parentLayout.setBackground(SkinManager.getInstance().getDrawable(R.drawable.bg_invest_detail_parent_green));
            priceText.setTextColor(SkinManager.getInstance().getColor(R.color.quote_green_color));
            percentText.setTextColor(SkinManager.getInstance().getColor(R.color.quote_green_color));
        } else {
            parentLayout.setBackground(SkinManager.getInstance().getDrawable(R.drawable.bg_invest_detail_parent_blue));
            priceText.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_text));
            percentText.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_text));
        }

        // Stored before any click handler can use it, and replaced on each refresh.
        positionDetail = portPositionDetail.positionDetail;

        showContent();
        loadingLayout.setVisibility(View.GONE);

        timesText.setText(portPositionDetail.positionDetail.positionNumber);
        englishNameText.setText(portPositionDetail.positionDetail.showCode);

        // The last price shows "--" only when the router query for this qid returns false and
        // lastPrice parses to 0; otherwise the raw string is shown, including "0".
        if (!(boolean) Router.getInstance().query(637534209,
                portPositionDetail.positionDetail.qid) && NumberUtils.toDouble(portPositionDetail.positionDetail.lastPrice) == 0) {
            newPriceText.setText("--");
        } else {
            newPriceText.setText(portPositionDetail.positionDetail.lastPrice);
        }
        openPriceText.setText(portPositionDetail.positionDetail.openPrice);
        contractCountText.setText(portPositionDetail.positionDetail.tradingUnit);
        openTimeText.setText(portPositionDetail.positionDetail.openTime);

        holdTimeText.setText(portPositionDetail.positionDetail.positionTime);

        // Null shows "--"; a positive value gets a "+" prefix, so "15.2" becomes "+" plus the
        // formatted value; zero and negative values are formatted as they come and keep their own
        // sign.
        if (portPositionDetail.positionDetail.netProfitLoss == null) {
            netProfitLossText.setText("--");
        } else if (NumberUtils.toDouble(portPositionDetail.positionDetail.netProfitLoss) > 0) {
            netProfitLossText.setText("+" + NumberFormatter.formatValue(portPositionDetail.positionDetail.netProfitLoss));
        } else {
            netProfitLossText.setText(NumberFormatter.formatValue(portPositionDetail.positionDetail.netProfitLoss));
        }

        // Null or empty shows "--"; otherwise the value is parsed, rounded to two decimals with
        // RequestSigner.round and formatted.
        if (TextUtils.isEmpty(portPositionDetail.positionDetail.openCost)) {
            openCostText.setText("--");
        } else {
            double doubleOpenCost = NumberUtils.toDouble(portPositionDetail.positionDetail.openCost);
            openCostText.setText(NumberFormatter.formatValue(RequestSigner.round(doubleOpenCost, 2, false)));
        }

        // 名称文字防止过长显示不全
        setFitText(nameText, positionDetail.baseName, portPositionDetail.positionDetail.positionNumber);

        directionText.setText(portPositionDetail.positionDetail.directionDesc);
        // The two direction labels get red and green; any other label uses the main text colour.
        if (portPositionDetail.positionDetail.directionDesc.equals("多")) {
            directionText.setTextColor(SkinManager.getInstance().getColor(R.color.bg_invest_detail_duo_red));
        } else if (portPositionDetail.positionDetail.directionDesc.equals("空")) {
            directionText.setTextColor(SkinManager.getInstance().getColor(R.color.bg_invest_detail_duo_green));
        } else {
            directionText.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_text));
        }

        double floatProfitLoss = NumberUtils.toDouble(portPositionDetail.positionDetail.floatProfitLoss);
        // floatPercentage arrives as a fraction, so "0.0325" becomes 3.25 and shows as "3.25%".
        double floatPercentage = NumberUtils.toDouble(portPositionDetail.positionDetail.floatPercentage) * 100;
        // The "+" prefix on both texts depends on the sign of floatProfitLoss, not on the
        // percentage.
        if (floatProfitLoss <= 0) {
            priceText.setText(NumberFormatter.formatValue(portPositionDetail.positionDetail.floatProfitLoss));
            percentText.setText(NumberFormatter.formatDecimal(floatPercentage, 2, false) + "%");
        } else {
            priceText.setText("+" + NumberFormatter.formatValue(portPositionDetail.positionDetail.floatProfitLoss));
            percentText.setText("+" + NumberFormatter.formatDecimal(floatPercentage, 2, false) + "%");
        }

        // Removing before sending keeps at most one pending refresh, so loads that answer close
        // together do not start parallel polling loops.
        Message message = Message.obtain();
        message.what = refreshWhat;
        refreshHandler.removeMessages(refreshWhat);
        refreshHandler.sendMessageDelayed(message, 3 * 1000);
    }

    /**
     * Sizes the name so it fits beside the position number: it starts from 20dp bold and shrinks
     * one pixel at a time until the measured width fits.
     */
    private void setFitText(TextView textView, String text, String textSize2) {

        /**
         * 设置字体大小，初始化字体工具
         */
        smallPaint = new Paint();
        smallPaint.setTextSize(AppUtils.dpToPx(getContext(), 13));
        smallPaint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        largePaint = new Paint();
        largePaint.setTextSize(AppUtils.dpToPx(getContext(), 20));
        largePaint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        // The room left for the name is the screen width minus 138dp, minus 27dp of padding, minus
        // the width of textSize2 drawn at 13dp bold. For example, a 1080px screen at density 3
        // with a 30px suffix leaves 1080 - 414 - 81 - 30 = 555px.
        float rightRestWidth = AppUtils.dpToPx(getContext(), 138);
        float rightPadding = AppUtils.dpToPx(getContext(), 27);
        float textPromptWidth = smallPaint.measureText(textSize2);

        float maxTextDipWidth = DeviceGlobals.screenWidth - rightRestWidth - rightPadding - textPromptWidth;
        // The maximum width is set whether or not the text needs shrinking.
        textView.setMaxWidth((int) maxTextDipWidth);
        float textWidth = largePaint.measureText(text);

        // Only an overlong name changes the view's text size; a name that fits keeps the layout's
        // own size, not the 20dp used for measuring.
        if (textWidth > maxTextDipWidth) {
            while (textWidth > maxTextDipWidth) {
                largePaint.setTextSize(largePaint.getTextSize() - 1);
                textWidth = largePaint.measureText(text);
            }
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, largePaint.getTextSize());
        }
        textView.setText(text);
    }


    @Override
    public void showMessage(String message) {
        // The error path hides loading, shows the failure view and a toast, and still schedules a
        // retry three seconds later, so polling continues after a failed load.
        loadingLayout.setVisibility(View.GONE);
        showError();

        AppUtils.showShortToast(getActivity().getApplicationContext(), message);

        Message message2 = Message.obtain();
        message2.what = refreshWhat;
        refreshHandler.removeMessages(refreshWhat);
        refreshHandler.sendMessageDelayed(message2, 3 * 1000);
    }

    @Override
    public void hideLoading() {
        // Treated as the end of a delete: it dismisses the loading dialog, toasts and closes the
        // screen.
        dismissDialog();

        AppUtils.showShortToast(getActivity().getApplicationContext(), "删除成功");
        getActivity().finish();
    }

    @Override
    public void showWarning(String message) {
        // Ends a delete without closing the screen; the message is only toasted.
        dismissDialog();
        AppUtils.showShortToast(getActivity().getApplicationContext(), message);
    }

    private void showError() {
        contentLayout.setVisibility(View.GONE);
        // The status is set before the failure view is shown.
        networkFailureLayout.setStatus(0);
        networkFailureLayout.setVisibility(View.VISIBLE);
    }

    private void showContent() {
        contentLayout.setVisibility(View.VISIBLE);
        networkFailureLayout.setVisibility(View.GONE);
    }

    /**
     * 显示loading
     */
    private void showDeleteDialog() {
        // The first call builds the dialog through the helper; later calls show the kept instance
        // again only when it is hidden.
        if (confirmDialog == null) {
            confirmDialog = DialogHelper.create2(getContext()).showLoadingDialogWithTips("");
        } else if (!confirmDialog.isShowing()) {
            confirmDialog.show();
        }
    }

    public void dismissDialog() {
        // Safe to call when no delete has started, because the dialog may still be null.
        if (null != confirmDialog && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The check avoids registering twice if the view is created again while still registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters with the view, so events are not delivered after onDestroyView.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Called by EventBus for each PortfolioRefreshEvent while registered; only type 100 closes the
     * screen, and other types are ignored.
     */
    public void onEvent(PortfolioRefreshEvent portfolioRefreshEvent) {
        if (portfolioRefreshEvent.type == 100) {
            getActivity().finish();
        }
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    /**
     * Static, so it holds no implicit reference to the fragment; only the weak reference links
     * them.
     */
    static class FragmentHandler extends Handler {
        WeakReference<PorIPorInvestCombinationDetailFragment> fragmentRef;

        public FragmentHandler(WeakReference<PorIPorInvestCombinationDetailFragment> fragmentRef) {
            this.fragmentRef = fragmentRef;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // If the fragment has been collected, the message is dropped and polling stops.
            PorIPorInvestCombinationDetailFragment fragment = fragmentRef.get();
            if (fragment == null)
                return;
            // This literal must match refreshWhat in the fragment, or the queued refreshes are
            // ignored. A refresh queued by a load that answered after onPause is dropped too;
            // onResume starts the loop again.
            if (msg.what == 1 && fragment.isResumed()) {
                ((PositionDetailPresenter) fragment.presenter).loadPositionDetail(fragment.positionId, fragment.accountId);
            }
        }
    }

}
