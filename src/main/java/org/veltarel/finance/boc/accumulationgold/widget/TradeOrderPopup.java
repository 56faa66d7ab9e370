/*
 * Wraps AGTradeOrderView in a PopupWindow anchored at the bottom of the screen for buying. Each
 * call to show first configures the order view from the stored Boc3rdParam settings and then
 * pushes the quote, while later quotes arrive through updateQuote. An order outcome or a tap on
 * the close label dismisses the popup. A PopupListener hears when the popup shows and when it is
 * dismissed.
 */
package org.veltarel.finance.boc.accumulationgold.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.lang.reflect.Method;

import org.ellalix.utils.NumberUtils;
import org.veltarel.finance.R;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.boc.accumulationgold.preferences.CommonBocData;
import org.veltarel.finance.trade.modules.Boc3rdParamBean;
import org.veltarel.resource.GkdShadowView;

public class TradeOrderPopup implements View.OnClickListener {
    /**
     * Embedded order panel, fixed to kind 0 and reconfigured on every show.
     */
    AGTradeOrderView orderView;
    private Activity activity;
    private PopupWindow popupWindow;
    private PopupListener listener;
    private TextView closeView;
    private View contentView;
    private GkdShadowView shadowView;

    public TradeOrderPopup(Activity activity) {
        this.activity = activity;
        initView();
    }

    /**
     * The kind is set to 0 (the default buy) before any values are set. The popup is focusable,
     * because the last constructor argument is true, and it resizes for the soft keyboard. The
     * touch interceptor returns false, so touches go on to normal handling.
     */
    private void initView() {
        contentView = LayoutInflater.from(this.activity).inflate(R.layout.ag_trade_pop, null);
        orderView = (AGTradeOrderView) contentView.findViewById(R.id.orderView);
        shadowView = (GkdShadowView) contentView.findViewById(R.id.shadow_view);
        orderView.setKindType(0);
        closeView = (TextView) contentView.findViewById(R.id.tv_close);
        closeView.setOnClickListener(this);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        // Turns touch modality off by reflection; if that call fails, the popup keeps its default
        // behavior.
        applyTouchModal(popupWindow, false);
    }

    /**
     * The popup is shown first, and then the order view's range and callback are rebuilt from the
     * current settings before the quote is applied. onShow fires only when a listener is set.
     */
    public void show(QuotesBean quotesBean) {
        popupWindow.setAnimationStyle(R.style.popwin_anim_style);
        popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);

        initOrderView();
        updateQuote(quotesBean);

        if (listener != null) {
            listener.onShow();
        }
    }

    /**
     * Forwards each new quote, so the price and estimated total follow the market while the popup
     * is open.
     */
    public void updateQuote(QuotesBean quotesBean) {

        if (orderView != null)
            orderView.setRealPrice(quotesBean);
    }

    /**
     * Does nothing when the popup is not showing; a real dismissal fires the dismiss listener
     * registered in setDismissListener.
     */
    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public boolean isShowing() {

        if (popupWindow != null) {
            return popupWindow.isShowing();
        }
        return false;
    }

    /**
     * Uses a minimum of 0.1 grams when buyMin is empty and a step of 0 when buyStep is empty. The
     * empty holding count matters only to sells, and this popup uses kind 0.
     */
    private void initOrderView() {

        // The settings bean is dereferenced directly, so it must be non-null here.
        Boc3rdParamBean boc3rdParamBean = CommonBocData.getInstance(activity.getApplication()).getBoc3rdParam();
        String minValue = "0.1";
        double buyStep = 0;
        if (!TextUtils.isEmpty(boc3rdParamBean.buyMin)) {
            minValue = boc3rdParamBean.buyMin;
        }
        if (!TextUtils.isEmpty(boc3rdParamBean.buyStep)) {
            buyStep = NumberUtils.parseDouble(boc3rdParamBean.buyStep);
        }

        // 小数位数取自步长的字符串形式
        int decimal = String.valueOf(buyStep).contains(".") ? String.valueOf(buyStep).length() - 1 - String.valueOf(buyStep).indexOf(".") : 0;
        // The decimal count comes from the step text: 0.01 becomes "0.01", where the dot is at
        // index 1 and the length is 4, so 4 - 1 - 1 = 2 decimals; a step of 0 becomes "0.0", which
        // gives 1 decimal.
        orderView.setInitValue(decimal, buyStep, minValue, "");
        // Success and failure both just close the popup.
        orderView.setOderCallback(new AGTradeOrderView.OrderCallback() {
            @Override
            public void onConfirm() {
                dismiss();
            }

            @Override
            public void onCancel() {
                dismiss();
            }
        });
    }

    @SuppressLint("PrivateApi")
    private void applyTouchModal(PopupWindow popupWindow, boolean touchModal) {


        if (popupWindow == null) return;

        Method method;

        try {

            // The method is looked up on PopupWindow itself and made accessible before it is
            // invoked; any exception is printed and otherwise ignored.
            method = PopupWindow.class.getDeclaredMethod("setTouchModal", boolean.class);
            method.setAccessible(true);
            method.invoke(popupWindow, touchModal);

        } catch (Exception e) {

            e.printStackTrace();

        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_close:
                dismiss();
                break;
        }
    }

    /**
     * Stores the listener for onShow and registers a dismiss hook that calls onDismiss4 on the
     * listener captured here. Because of that capture, clearListener stops onShow but not
     * onDismiss4.
     */
    public void setDismissListener(final PopupListener listener) {

        this.listener = listener;
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                listener.onDismiss4();
            }
        });

    }

    /**
     * Clears only the stored field that show reads; the dismiss hook is left as registered.
     */
    public void clearListener() {

        if (listener != null) {
            listener = null;
        }
    }

    public interface PopupListener {
        void onShow();

        void onDismiss4();
    }
}
