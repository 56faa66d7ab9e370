/*
 * Bottom-anchored trade panel for the current quote, built from a TradePositionMsgView and a
 * VolPercentView inside a focusable PopupWindow. show() opens the panel and resets and fills the
 * position view. It then asks the presenter for the chosen channel (SPDB, ICBC or GXJ) to load
 * funds and positions. The presenter reports back through the FundsPositionView callbacks, and
 * only onFundsPositionSuccess acts on them. Presenters are created lazily with this popup as their
 * view and stay attached until release().
 */
package org.veltarel.finance.active.markets.quotes;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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

import org.ellalix.utils.NumberUtils;
import org.veltarel.finance.R;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.common.data.Preferences;
import org.veltarel.finance.guangxi.presenter.GXTradePresenter;
import org.veltarel.finance.icbc.presenter.ICBCTradePresenter;
import org.veltarel.finance.spdb.callback.FundsPositionView;
import org.veltarel.finance.spdb.callback.StatusView;
import org.veltarel.finance.spdb.common.ChannelType;
import org.veltarel.finance.spdb.models.PFTradeHomeMineModuleInfo;
import org.veltarel.finance.spdb.models.PFTradeHomePositionModule;
import org.veltarel.finance.spdb.presenter.PFTradePresenter;
import org.veltarel.finance.spdb.widget.TradePositionMsgView;
import org.veltarel.finance.trade.modules.QuotesModelInfo;
import org.veltarel.finance.view.VolPercentView;
import org.veltarel.resource.GkdShadowView;

public class TradePopup implements StatusView, FundsPositionView {

    private View contentView;
    private Context context;
    private PopupWindow popupWindow;
    private TradePositionMsgView positionMsgView;
    private VolPercentView volPercentView;
    private ICBCTradePresenter icbcTrader;
    private GXTradePresenter guangxiTrader;
    private PFTradePresenter spdbTrader;
    private PopupStateListener callback;
    private QuotesBean quote;

    private GkdShadowView shadowView;

    /**
     * Notified when show() has opened the popup and, once setCallback has run, whenever the popup
     * is dismissed.
     */
    interface PopupStateListener {
        void onShow();

        void onDismiss3();
    }

    public TradePopup(Activity context) {
        this.context = context;
        initView();
    }

    /**
     * The dismiss listener calls callback without a null check, so callback must be non-null.
     * Calling this again replaces both the callback and the listener.
     */
    public void setCallback(PopupStateListener callback) {
        this.callback = callback;
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                callback.onDismiss3();
            }
        });
    }

    private void initView() {
        contentView = LayoutInflater.from(context).inflate(R.layout.m_trade_layout_trade_popwindow, null);
        positionMsgView = (TradePositionMsgView) contentView.findViewById(R.id.trade_position_msg_view);
        shadowView = (GkdShadowView) contentView.findViewById(R.id.shadow_view);
        positionMsgView.setIsPopWindow(true);
        // The position view's close button is routed to dismiss().
        positionMsgView.setOnclickWithClose(new TradePositionMsgView.OnCloseListener() {
            @Override
            public void onClick() {
                dismiss();
            }
        });
        positionMsgView.setTradeCallback(true, this);
        volPercentView = (VolPercentView) contentView.findViewById(R.id.vol_percent_view);
        volPercentView.setDrawText(false);

        // A full-width focusable popup (last argument true); SOFT_INPUT_ADJUST_RESIZE lets the
        // window resize when the keyboard opens over the inputs.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setTouchable(true);
        // The interceptor returns false, so no touch is consumed before the popup's own views see
        // it.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        // The shadow view must be focusable in touch mode to receive key events, which is how the
        // back key reaches dismiss().
        shadowView.setFocusableInTouchMode(true);
        shadowView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismiss();
                    return true;
                }
                return false;
            }
        });

        setPopupTouchModal(popupWindow, false);
    }

    /**
     * 通过反射,调用popupwindow的setTouchModal方法
     */
    @SuppressLint("PrivateApi")
    public static void setPopupTouchModal(PopupWindow popupWindow, boolean touchModal) {
        if (null == popupWindow) {
            return;
        }
        Method method = null;
        try {
            // setTouchModal is looked up with getDeclaredMethod and made accessible. If lookup or
            // invocation throws, the trace is printed and the popup keeps its default touch mode.
            // A null popup is ignored.
            method = PopupWindow.class.getDeclaredMethod("setTouchModal", new Class[]{boolean.class});
            method.setAccessible(true);
            method.invoke(popupWindow, touchModal);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void show(QuotesBean currentQuote, int tradeVolCount, String spreadValue, ChannelType bankType, int tradeVolSaleCount) {

        // The animation style is set before showAtLocation so that it applies to this opening.
        popupWindow.setAnimationStyle(R.style.popwin_anim_style);

        // Anchored at the bottom of the activity's decor view, so context must be the Activity
        // passed to the constructor.
        popupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

        positionMsgView.setBankType(bankType, true);
        positionMsgView.resetInput();// 每次显示的时候重置输入状态

        // Volumes and quote are pushed before any presenter request starts, so
        // onFundsPositionSuccess finds quote already set.
        updatePositionVolumes(tradeVolCount, tradeVolSaleCount);//设置买涨，卖跌手数
        setQuote(currentQuote, true);// 设置当前行情
        // Each presenter is created once with the application context, attached to this popup and
        // reused on later shows; any other channel type loads nothing.
        switch (bankType) {
            case SPDB:// 浦发
                if (spdbTrader == null) {
                    spdbTrader = new PFTradePresenter(context.getApplicationContext());
                    spdbTrader.attachView(this);
                }
                spdbTrader.loadFundsPosition(false);
                break;
            case ICBC:// 工行
                if (icbcTrader == null) {
                    icbcTrader = new ICBCTradePresenter(context.getApplicationContext());
                    icbcTrader.attachView(this);
                }
                icbcTrader.queryPersonalCapital(false);
                break;
            case GXJ:// 广西金交所
                if (guangxiTrader == null) {
                    guangxiTrader = new GXTradePresenter(context.getApplicationContext());
                    guangxiTrader.attachView(this);
                }
                guangxiTrader.queryFundsPosition(false);
                break;
            default:
                break;
        }

        // An empty spreadValue leaves the bar's previous ratio in place.
        if (!TextUtils.isEmpty(spreadValue)) {
            volPercentView.setRatio(NumberUtils.parseFloat(spreadValue), true);
        }
        if (callback != null) {
            callback.onShow();
        }

        // The guide opens with no transition, and the flag is cleared straight after, so later
        // shows skip it.
        if (Preferences.getInstance(context).isShowTradeChartHelp2()) {
            context.startActivity(new Intent(context, QuotesBBRGuideActivity.class));
            ((Activity) context).overridePendingTransition(0, 0);
            Preferences.getInstance(context).setShowTradeChartHelp2(false);//只显示一次
        }

    }

    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Detaches the SPDB, ICBC and GXJ presenters and unregisters the position view's event bus.
     */
    public void release() {

        if (spdbTrader != null) {
            spdbTrader.detachView();
        }
        if (icbcTrader != null) {
            icbcTrader.detachView();
        }
        if (guangxiTrader != null) {
            guangxiTrader.detachView();
        }
        positionMsgView.unregisterEventBus();

    }

    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }


    public void setVolPercent(float percent) {

        volPercentView.setRatio(percent, true);

    }

    public void updatePositionVolumes(int buyCount, int sellCount) {
        positionMsgView.setTradeState(3, buyCount, sellCount);
    }


    public void setQuote(QuotesBean quote, boolean loadTraderInfo) {
        // onFundsPositionSuccess reads this stored quote for its id and tradeNumber.
        this.quote = quote;
        positionMsgView.setQuote(quote, loadTraderInfo);
    }

    public void setPositionInfo(boolean isSale, String nowPrice) {
        positionMsgView.setInputPrice(isSale, nowPrice);
    }

    /**
     * 设置 volPercentView 的圆角矩形
     *
     * @param visible 是否为圆角矩形背景
     */
    public void setVolRoundRect(boolean visible) {
        if (volPercentView != null) {
            volPercentView.setRoundRect(visible);
        }
    }

    /**
     * Status and loading callbacks are empty, so the popup shows no loading or error state of its
     * own.
     */
    @Override
    public void showStatus(String text, boolean error) {

    }

    @Override
    public void showEmptyStatus() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    /**
     * 查询资金、持仓返回成功
     *
     * @param tradeHomeMineModuleInfo 资金、持仓数据
     * @param isOperate               是否为操作查询接口
     */
    @Override
    public void onFundsPositionSuccess(PFTradeHomeMineModuleInfo tradeHomeMineModuleInfo, boolean isOperate) {
        // Hold volumes limit the tradable count only when quote.tradeNumber is 1. The first
        // position whose qid equals the quote id is used, and later ones are ignored.
        if (quote.tradeNumber == 1 && tradeHomeMineModuleInfo != null && tradeHomeMineModuleInfo.data != null && tradeHomeMineModuleInfo.data.positions != null) {
            for (int i = 0; i < tradeHomeMineModuleInfo.data.positions.size(); i++) {
                PFTradeHomePositionModule module = tradeHomeMineModuleInfo.data.positions.get(i);
                if (module != null && TextUtils.equals(module.qid, quote.id)) {
                    positionMsgView.setTradeCountRange(module.BuyHoldVolume, module.SaleHoldVolume);
                    break;
                }
            }
        }

        // This runs on every success, even when the response carries no positions.
        positionMsgView.setTradeCountKind(quote.tradeNumber);

        // setEnableBailMoney is called only when the response includes an info block.
        if (tradeHomeMineModuleInfo != null && tradeHomeMineModuleInfo.data != null && tradeHomeMineModuleInfo.data.info != null) {
            positionMsgView.setEnableBailMoney(tradeHomeMineModuleInfo.data.info.enableBailMoney);
        }
    }

    /**
     * Failure and no-data results trigger no update of the position view.
     */
    @Override
    public void onFundsPositionFailed(VolleyError error, boolean isOperate) {

    }

    @Override
    public void onFundsPositionNoData(boolean isOperate) {

    }

    /**
     * Quote responses from the presenters are ignored here.
     */
    @Override
    public void setHttpQuotesAync(QuotesModelInfo res) {

    }

    @Override
    public void setHttpQuotesResponse(QuotesModelInfo res, boolean isRequestError) {

    }


    @Override
    public void setHttpQuotesError() {

    }
}
