/*
 * Drop-down popup that lists option quotes as 44 dp text rows separated by 1 px dividers, with the
 * currently selected quote shown bold and in the pressed tab colour. Each show call clears and
 * rebuilds the rows, and addItem and addDivider add to totalHeight, which is then applied to the
 * shadow view's height. If the selected row would fall below the visible area, the list is
 * scrolled shortly after it is built. Tapping a different quote reports it to the select listener;
 * any tap, and the back key, dismisses the popup, and dismissal is forwarded to the dismiss
 * listener when one is set.
 */
package org.veltarel.finance.active.markets;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.List;

import cn.feng.skin.manager.loader.SkinManager;
import com.veltarel.device.info.DeviceGlobals;
import org.ellalix.log.Logger;
import org.ellalix.utils.AppUtils;
import org.veltarel.finance.R;
import org.veltarel.finance.active.markets.quotes.QuoteLabelShadowView;
import org.veltarel.finance.bean.OptionQuoteBean;

/**
 * 更多行情
 */

public class QuotesMorePopup implements View.OnClickListener {

    private Activity activity;
    private PopupWindow popupWindow;
    private LinearLayout container;
    private ScrollView scrollView;
    private QuoteLabelShadowView shadowView;

    private List<OptionQuoteBean> optionQuotes;

    /**
     * Pixel height of all rows and dividers, recomputed by populateItems on every show.
     */
    private int totalHeight = 0;
    private int itemHeight = 0;
    private QuoteSelectListener selectListener;
    private DismissListener dismissListener;

    /**
     * Compared as a string with each option's qid to find and skip the current choice.
     */
    private String selectedQid = "";

    public QuotesMorePopup(Activity a) {
        this.activity = a;
        initPopup();
    }

    /**
     * 初始化
     */
    private void initPopup() {

        View contentView = LayoutInflater.from(activity).inflate(R.layout.season_tool_popup_window, null);
        container = (LinearLayout) contentView.findViewById(R.id.ll_more_quote);
        shadowView = (QuoteLabelShadowView) contentView.findViewById(R.id.shadow_view);
        scrollView = (ScrollView) contentView.findViewById(R.id.sv_more_quote);

        // About 48% of the screen width plus 8 dp; on a 1080 px wide screen that is 523 px plus 8
        // dp.
        int width = (int) (0.4843 * DeviceGlobals.screenWidth) + AppUtils.dpToPx(activity, 8);
        popupWindow = new PopupWindow(contentView, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOutsideTouchable(false);
        // Relays every dismissal, whether from the back key, a row tap or dismiss(), to the
        // listener if one is set.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (dismissListener != null) {
                    dismissListener.onDismiss2();
                }
            }
        });

        // Back closes the popup and consumes the key so it goes no further.
        contentView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismiss();
                    return true;
                }
                return false;
            }
        });
        // Shared by item rows and by the scroll offset calculation in populateItems.
        itemHeight = AppUtils.dpToPx(activity.getApplicationContext(), 44);

    }

    /**
     * 显示
     *
     * @param anchor 锚点View
     */
    public void show(View anchor, List<OptionQuoteBean> optionQuotes, String selectedQid) {
        if (popupWindow == null) return;
        this.selectedQid = selectedQid;
        this.optionQuotes = optionQuotes;
        // Cleared first so repeated shows do not stack new rows under the old ones.
        container.removeAllViews();
        populateItems(selectedQid);
        // Drops below the anchor, shifted 10 dp to the left.
        popupWindow.showAsDropDown(anchor, -AppUtils.dpToPx(activity.getApplicationContext(), 10), 0);
    }

    /**
     * 填充标签内容
     */
    private void populateItems(String qids) {
        totalHeight = 0;
        if (optionQuotes == null || optionQuotes.size() <= 0)
            return;
        int selectedPosition = 0;
        int count = optionQuotes.size();
        for (int i = 0; i < count; i++) {
            // qid is turned into a string for the comparison; if nothing matches, position 0 is
            // used for the scroll calculation.
            if (TextUtils.equals(qids, (optionQuotes.get(i).qid + "")))
                selectedPosition = i;
            addItem(optionQuotes.get(i), TextUtils.equals(qids, (optionQuotes.get(i).qid + "")));
            // Dividers go only between rows, so n options add n - 1 pixels.
            if (i != count - 1)
                addDivider();

        }
        Logger.logDebug("QuotesMorePopupWindow::", "total height:\t" + totalHeight);
        // 8 dp is added to the rows' height before it is applied to the shadow view.
        totalHeight += AppUtils.dpToPx(activity.getApplicationContext(), 8);
        ViewGroup.LayoutParams params = shadowView.getLayoutParams();
        params.height = totalHeight;
        shadowView.setLayoutParams(params);
        // Bottom of the selected row minus the screen width less 40 dp; with 132 px rows, selected
        // index 9 and a 1080 px screen with 120 px for 40 dp, that is 1320 - 960 = 360 px to
        // scroll.
        final int offset = (selectedPosition + 1) * itemHeight - (DeviceGlobals.screenWidth - AppUtils.dpToPx(activity.getApplicationContext(), 40));
        if (offset > 0 && scrollView != null) {
            // The scroll is posted 50 ms later, after the rows have just been added to the
            // container.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (scrollView != null)
                        scrollView.scrollBy(0, offset);
                }
            }, 50);
        }
    }

    public void dismiss() {
        // Does nothing when the popup is not showing, so it can be called more than once.
        if (popupWindow != null && popupWindow.isShowing())
            popupWindow.dismiss();
    }

    /**
     * 添加一个行情选项
     *
     * @param option 行情选项
     */
    private void addItem(OptionQuoteBean option, boolean isSelected) {

        TextView tv = new TextView(activity);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        tv.setTextColor(isSelected ? SkinManager.getInstance().getColor(R.color.public_tab_top_text_press_color) : SkinManager.getInstance().getColor(R.color.sk_main_text));
        tv.getPaint().setFakeBoldText(isSelected);
        tv.setText(option.name);
        // The tag carries the option back to onClick.
        tv.setTag(option);
        tv.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        tv.setOnClickListener(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight);
        params.leftMargin = AppUtils.dpToPx(activity.getApplicationContext(), 12);
        container.addView(tv, params);
        totalHeight += itemHeight;
    }

    /**
     * 添加分割线
     */
    private void addDivider() {
        View view = new View(activity);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
        view.setBackgroundColor(SkinManager.getInstance().getColor(R.color.sk_card_line));
        container.addView(view, params);
        totalHeight += 1;
    }

    @Override
    public void onClick(View view) {

        // Choosing the already selected quote does not notify the listener, but the popup is still
        // dismissed.
        if (view.getTag() != null && view.getTag() instanceof OptionQuoteBean) {
            if (selectListener != null && !TextUtils.equals(selectedQid, (((OptionQuoteBean) view.getTag()).qid + "")))
                selectListener.onQuoteSelected((OptionQuoteBean) view.getTag());
        }
        dismiss();
    }

    public void setSelectListener(QuoteSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    /**
     * Receives the option whose row was tapped, and only when it differs from the selected qid.
     */
    public interface QuoteSelectListener {
        void onQuoteSelected(OptionQuoteBean tag);
    }

    public interface DismissListener {
        void onDismiss2();
    }
}
