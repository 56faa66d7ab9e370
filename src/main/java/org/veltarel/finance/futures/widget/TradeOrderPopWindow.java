/*
 * Shows a bottom popup order panel for one quote and fills it from a trade presenter picked by the
 * bound trade channel. show() opens the window in a loading state, resets the position view,
 * applies the position mode and quote, then creates the presenter, attaches this object as its
 * view and requests account info. Results come back through the FuturesCommonView callbacks:
 * showVarieties stores the variety module and asks for a refresh, and showData copies hold volumes
 * and the quote's minimum price change into that module before handing it to the position view.
 * showData and showError both switch the panel from loading to content. OnOrderPopWindowListener
 * hears when the panel is shown and dismissed.
 */
package org.veltarel.finance.futures.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.android.volley.VolleyError;

import java.lang.reflect.Method;

import org.ellalix.log.Logger;
import org.ellalix.utils.AppUtils;
import org.ellalix.utils.NumberUtils;
import org.ellalix.widget.LoadingLayout;
import org.veltarel.finance.R;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.bean.TradeRecordInfo;
import org.veltarel.finance.common.data.TradeDataCache;
import org.veltarel.finance.futures.models.FuturesTradeVarietyModule;
import org.veltarel.finance.futures.models.XJYFuturesTradeHomeMineModuleInfo;
import org.veltarel.finance.futures.models.XJYFuturesTradeHomePositionModule;
import org.veltarel.finance.futures.models.ZDFuturesTradeHomeMineModuleInfo;
import org.veltarel.finance.futures.models.ZDFuturesTradeHomePositionModule;
import org.veltarel.finance.futures.presenter.FuturesCommonPresenter;
import org.veltarel.finance.futures.presenter.FuturesTradePresenter;
import org.veltarel.finance.futures.presenter.TradePresenter;
import org.veltarel.finance.futures.view.FuturesCommonView;
import org.veltarel.finance.spdb.callback.StatusView;
import org.veltarel.finance.trade.modules.QuotesModelInfo;
import org.veltarel.finance.view.VolPercentView;
import org.veltarel.resource.GkdShadowView;

/**
 * 买卖下单页面
 */

public class TradeOrderPopWindow implements FuturesCommonView, StatusView {

    /**
     * Comes from the Activity given to the constructor. It inflates the layout, shows toasts, and
     * its application context builds the presenters and reads TradeDataCache.
     */
    private Context context;
    private View popView;
    private PopupWindow popWindow;
    private ZDFuturePostionMsgView positionMsgView;
    private VolPercentView volPercentView;

    /**
     * The last quote passed to setQuotes. showData reads its qid, tradeNumber and minPrice.
     */
    private QuotesBean quotesBean;
    /**
     * Stored by showVarieties, changed in place by showData, then handed to the position view.
     * showData needs it to be set first.
     */
    FuturesTradeVarietyModule tradeVariety;

    /**
     * Replaced by a new presenter on every show() whose channel is 3 or 4. It stays null until one
     * such call.
     */
    private FuturesCommonPresenter orderHandler;

    private LoadingLayout loadingLayout;

    /**
     * Notified through onShown at the end of a successful show() and through onDismissed on every
     * dismissal.
     */
    private OnOrderPopWindowListener popListener;

    /**
     * Takes the back key, so it is made focusable in touch mode in initPopWindow.
     */
    private GkdShadowView shadowView;

    //交易通道
    private int tradeType;

    /**
     * Builds the views and the PopupWindow once. Each later show() reuses them.
     */
    public TradeOrderPopWindow(Activity context){
        this.context = context;
        initPopWindow();
    }

    /**
     * Registers the dismiss listener on the window, so onDismissed also fires for outside touches
     * and the back key, not only for dismiss().
     */
    public void setPopListener(final OnOrderPopWindowListener popListener) {
        this.popListener = popListener;
        this.popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popListener.onDismissed();
            }
        });
    }

    private void initPopWindow() {
        // Inflated with no parent, so the window's size comes from the PopupWindow constructor
        // below: full width, wrap height.
        popView = LayoutInflater.from(context).inflate(R.layout.zd_future_layout_trade_popwindow, null);
        positionMsgView = (ZDFuturePostionMsgView) popView.findViewById(R.id.zd_position_msg_view);
        loadingLayout = (LoadingLayout) popView.findViewById(R.id.loading);

        shadowView = (GkdShadowView) popView.findViewById(R.id.shadow_view);

        //PopupWindows隐藏关闭处理
        positionMsgView.setIsPopWindow(true);
        // The position view's close button goes through dismiss(), so the listener is notified the
        // same way as for any other close.
        positionMsgView.setOnclickWithClose(new ZDFuturePostionMsgView.OnCloseClickListener() {
            @Override
            public void onClick() {
                dismiss();
            }
        });

        positionMsgView.setTradeCallback(true, this);
        volPercentView = (VolPercentView) popView.findViewById(R.id.vol_percent_view);
        // Text drawing is off by default. setDrawText can turn it back on later.
        volPercentView.setDrawText(false);

        // focusable设置为true，否则输入键盘无法输入文本
        // 亦可重写PopupWindow的isFocused方法返回true，同样能起到作用
        popWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        //设置输入框的模式，调整PopupWindows系统输入法的弹出
        popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        //设置触摸事件，防止穿透
        popWindow.setTouchable(true);
        popWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
                return false;
            }
        });

        // 响应键盘back事件
        shadowView.setFocusableInTouchMode(true);
        // A key listener only gets keys while its view has focus, hence setFocusableInTouchMode
        // above. BACK is consumed here so it is not handled a second time.
        shadowView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismiss();
                    return true; // 此处应该返回true
                }
                return false;
            }
        });
        // 允许与弹窗外部区域交互
        setTouchModal(popWindow, false);
    }

    /**
     * Reverses showLoading4. The panel views use INVISIBLE rather than GONE while loading, so they
     * keep their space in the wrap-height window.
     */
    private void showContent() {
        if (loadingLayout != null) loadingLayout.setVisibility(View.GONE);
        if (shadowView != null) shadowView.setVisibility(View.VISIBLE);

        if (volPercentView != null) volPercentView.setVisibility(View.VISIBLE);
        if (positionMsgView != null) positionMsgView.setVisibility(View.VISIBLE);
    }

    private void showLoading4() {
        if (loadingLayout != null) loadingLayout.setVisibility(View.VISIBLE);
        if (shadowView != null) shadowView.setVisibility(View.INVISIBLE);

        if (volPercentView != null) volPercentView.setVisibility(View.INVISIBLE);
        if (positionMsgView != null) positionMsgView.setVisibility(View.INVISIBLE);
    }

    /**
     * 设置popWindow的touch事件控制
     *
     * @param mPopupwindow
     * @param touchable    true-无法和popup外的元素交互 false-可以交互
     */
    @SuppressLint("PrivateApi")
    public static void setTouchModal(PopupWindow mPopupwindow, final boolean touchable) {
        // Calls the hidden PopupWindow.setTouchModal by reflection. If the method is absent or the
        // call fails, the stack trace is printed and the window is left unchanged.
        if (mPopupwindow == null) return;
        try {
            Method method = PopupWindow.class
                    .getDeclaredMethod("setTouchModal", new Class[]{Boolean.TYPE});
            method.setAccessible(true);
            method.invoke(mPopupwindow, new Object[]{Boolean.valueOf(touchable)});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * quotesBean must be non-null because it is read at once. The window is shown before the
     * channel is checked, so on an unsupported channel it opens, closes straight away and onShown
     * is not called. lastPrice, when not empty, is turned into a float and passed as the bar's
     * ratio.
     */
    public void show(final QuotesBean quotesBean, int percentValue, String lastPrice) {
        Logger.logVerbose("TestFTO", "--show--minPrce: " + quotesBean.minPrice);
        popWindow.setAnimationStyle(R.style.popwin_anim_style);
        popWindow.showAtLocation(popView, Gravity.BOTTOM, 0, 0);

        showLoading4();

        positionMsgView.reset();
        setPositionMode(percentValue);
        setQuotes(quotesBean, true);

        // An unsupported channel leaves no presenter, so the method returns before attachView.
        if (!initTradeApi()) {
            this.dismiss();
            return;
        }
        orderHandler.attachView(this);

        // Replies arrive later through the view callbacks below. Until one of them calls
        // showContent, the loading layout stays visible.
        orderHandler.requestAccountInfo(quotesBean.code);

        if (!TextUtils.isEmpty(lastPrice)) {
            volPercentView.setRatio(NumberUtils.toFloat(lastPrice), true);
        }
        if (popListener != null) {
            popListener.onShown();
        }
    }

    /**
     * Stores the channel in tradeType, which showData also uses to pick the model class. Channel 3
     * makes a TradePresenter, channel 4 a FuturesTradePresenter, and any other value returns false
     * with orderHandler left as it was.
     */
    private boolean initTradeApi() {

        //交易方案初始化
        tradeType = TradeDataCache.getInstance(context.getApplicationContext()).getBoundChannel();
        int tradeMethod = tradeType;

        if (tradeMethod == 3) {
            orderHandler = new TradePresenter(context.getApplicationContext());
        } else if (tradeMethod == 4) {
            orderHandler = new FuturesTradePresenter(context.getApplicationContext());
        } else {
            return false;
        }
        return true;
    }

    /**
     * If the window is showing, PopupWindow.dismiss triggers the listener set in setPopListener.
     * If not, onDismissed is called directly, so the caller hears about the close either way.
     */
    public void dismiss() {
        if (popWindow != null && popWindow.isShowing()) {
            popWindow.dismiss();
        } else if (popListener != null) {
            popListener.onDismissed();
        }
    }

    public boolean isShowing() {
        return popWindow != null && popWindow.isShowing();
    }

    public void setVolPercent(float ratio) {
        volPercentView.setRatio(ratio, true);
    }

    public void setRoundRect(boolean roundRect) {
        if (volPercentView != null) {
            volPercentView.setRoundRect(roundRect);
        }
    }

    public void setDrawText(boolean drawText) {
        if (volPercentView != null) {
            volPercentView.setDrawText(drawText);
        }
    }

    public void setPadding(int padding) {
        if (volPercentView != null) {
            volPercentView.setPadding(padding);
        }
    }

    public void setPositionMode(int positionMode) {
        positionMsgView.setPositionAndDirection(3, positionMode);
    }

    /**
     * show() passes clearNum as true. Other callers can refresh the quote without clearing.
     */
    public void setQuotes(final QuotesBean quotesBean, final boolean clearNum) {
        this.quotesBean = quotesBean;
        positionMsgView.updateQuote(quotesBean, clearNum);
        Logger.logVerbose("TestFTO", "--setQuoteBean--minPrce: " + quotesBean.minPrice);
    }

    public void updatePosition(boolean isRise, final String high) {
        positionMsgView.setPriceText(isRise, high);
    }

    @Override
    public void showError(VolleyError volleyError, boolean special, int tag) {
        AppUtils.showShortToast(context, volleyError.getMessage());
        showContent();
    }

    @Override
    public void showVarieties(FuturesTradeVarietyModule tradeVariety) {
        this.tradeVariety = tradeVariety;
        orderHandler.refreshData(false);
    }

    @Override
    public void showMessage(String enableBailNum) {
        positionMsgView.setEnableBailMoney(enableBailNum);
    }

    @Override
    public <T> void showData(T dataModel, boolean clear) {
        // Hold volumes are looked up only when the quote's tradeNumber is 1. Channel 3 reads the
        // ZD model's positions.array and channel 4 the XJY model's positions.data. The first
        // position whose qid equals the quote's qid sets the buy and sell volumes. If none
        // matches, the volumes keep their earlier values.
        if (quotesBean.tradeNumber == 1) {
            try {
                if (tradeType == 3) {
                    ZDFuturesTradeHomeMineModuleInfo modeInfo = (ZDFuturesTradeHomeMineModuleInfo) dataModel;
                    if (modeInfo != null
                            && modeInfo.data != null
                            && modeInfo.data.positions != null
                            && modeInfo.data.positions.array != null) {

                        for (int i = 0; i < modeInfo.data.positions.array.size(); i++) {
                            ZDFuturesTradeHomePositionModule module = modeInfo.data.positions.array.get(i);
                            if (module != null && TextUtils.equals(module.qid, quotesBean.qid)) {
                                tradeVariety.BuyHoldVolume = module.getIntBuyHoldVolume();
                                tradeVariety.SaleHoldVolume = module.getIntSaleHoldVolume();
                                break;
                            }
                        }
                    }
                } else if (tradeType == 4) {
                    XJYFuturesTradeHomeMineModuleInfo modeInfo = (XJYFuturesTradeHomeMineModuleInfo) dataModel;
                    if (modeInfo != null
                            && modeInfo.data != null
                            && modeInfo.data.positions != null
                            && modeInfo.data.positions.data != null) {

                        for (int i = 0; i < modeInfo.data.positions.data.size(); i++) {
                            XJYFuturesTradeHomePositionModule module = modeInfo.data.positions.data.get(i);
                            if (module != null && TextUtils.equals(module.qid, quotesBean.qid)) {
                                tradeVariety.BuyHoldVolume = module.getIntBuyHoldVolume();
                                tradeVariety.SaleHoldVolume = module.getIntSaleHoldVolume();
                                break;
                            }
                        }
                    }
                }
            } catch (Exception e) {
            }
        }

        if (positionMsgView != null) {
            // An empty minPrice keeps the module's own minUnit.
            if (!TextUtils.isEmpty(quotesBean.minPrice)) {
                //以行情中的最小变动价为准
                tradeVariety.minUnit = quotesBean.minPrice;
            }

            Logger.logVerbose("TestFTO", "--pop--minPrce: " + tradeVariety.minUnit + "--quotes: " + quotesBean.minPrice);
            positionMsgView.setPFTradeVarietyModule(tradeVariety);
        }

        // Runs even without a position view, so the loading layout is always hidden once data
        // arrives.
        showContent();
    }

    /**
     * These remaining callbacks do nothing. Loading and content visibility are driven only by
     * show, showError and showData.
     */
    @Override
    public void showEmptyStatus() {

    }

    @Override
    public void showStatus(String errorMsg, boolean showEmptyState) {

    }

    @Override
    public void showTradeRecord(TradeRecordInfo tradeRecordInfo) {

    }

    @Override
    public void showQuotes(QuotesModelInfo quotesModelInfo) {

    }

    @Override
    public void showQuotes(QuotesModelInfo quotesModelInfo, boolean isSoPayChanged) {

    }

    @Override
    public void setRefreshing(boolean forcedBroken) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    public void onRefreshStarted() {

    }

    public void onRefreshFinished() {

    }

    @Override
    public void showEmpty() {

    }

    /**
     * onShown fires only after the presenter request is sent. onDismissed fires once for each
     * close.
     */
    public interface OnOrderPopWindowListener {
        void onShown();

        void onDismissed();
    }
}
