/*
 * Shows a drop-down list of label names below an anchor view, highlights the one whose period code
 * matches the current one, and ends the list with an edit entry. Each call to show rebuilds the
 * rows in labelContainer and sums their pixel heights in totalHeight. The edit row is added last
 * and writes that sum onto the container's height. A tap on a label row passes its text to the
 * registered OnLabelClickListener, and a tap on the edit row starts the custom label screen; both
 * then close the popup. The popup window is built once in the constructor and reused by every show
 * call.
 */
package org.veltarel.finance.active.markets.quotes;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.ellalix.log.Logger;
import org.ellalix.utils.AppUtils;
import org.veltarel.finance.R;
import org.veltarel.finance.util.RequestSigner;

/**
 * 标签的更多弹窗
 */

public class LabelMorePopup implements View.OnClickListener {

    private Activity activity;
    private OnLabelClickListener labelListener;
    private PopupWindow popupWindow;
    private View contentView;
    private LinearLayout labelContainer;
    /**
     * Row height in pixels for labels and the edit entry, fixed at 36dp when the popup is built.
     */
    private int itemHeight;
    /**
     * Running pixel height of the rows added since the last addLabels call; each divider adds 1.
     */
    private int totalHeight = 0;

    public interface OnLabelClickListener {
        void onLabelClick(String label);
    }

    LabelMorePopup(Activity activity) {
        this.activity = activity;
        this.initPopup();
    }

    private void initPopup() {
        itemHeight = RequestSigner.dpToPx(activity, 36);
        contentView = LayoutInflater.from(activity).inflate(R.layout.popup_trade_label_more, null);
        labelContainer = (LinearLayout) contentView.findViewById(R.id.ll_labels);
        // The last argument makes the window focusable, which lets contentView receive the back
        // key handled below.
        popupWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        // A ColorDrawable built with no argument has color 0, so the window gets a transparent
        // background.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOutsideTouchable(false);
        // Back closes only the popup and consumes the event; other keys are passed on.
        contentView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    LabelMorePopup.this.dismiss();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * show may be called many times on one instance; for each label, curPeriodCode is compared
     * with QuotesUtils.periodCodeFromName to pick the highlighted row.
     */
    public void show(View parent, String[] labelNames, int curPeriodCode) {
        if (popupWindow == null) {
            return;
        }
        // Clears the rows from the previous show; without this, labels and another edit entry
        // would be appended below the old ones.
        labelContainer.removeAllViews();
        addLabels(labelNames, curPeriodCode);
        // The negative y offset lifts the popup 5dp so it overlaps the bottom edge of the anchor.
        popupWindow.showAsDropDown(parent, 0, -AppUtils.dpToPx(activity.getApplicationContext(), 5));
    }

    /**
     * Builds rows from top to bottom: each label, then a divider (inset between labels, full width
     * after the last), then the edit entry. For three labels with itemHeight 72px, totalHeight
     * ends at 3*72 + 3 + 72 = 291px. With null or empty labelNames, only the edit entry is added,
     * giving 72px.
     */
    private void addLabels(String[] labelNames, int curPeriodCode) {
        // Reset so that heights from earlier shows are not carried over.
        totalHeight = 0;
        if (labelNames != null && labelNames.length > 0) {
            int length = labelNames.length;
            for (int i = 0; i < length; ++i) {
                addLabel(labelNames[i], QuotesUtils.periodCodeFromName(labelNames[i]) == curPeriodCode);
                if (i != length - 1) {
                    addDivider();
                } else {
                    addLastDivider();
                }
            }
            addEditButton();
        } else {
            addEditButton();
        }
        Logger.logDebug("QuotesLabelMorePopupWin::", "height: " + totalHeight);
    }

    private void addLabel(String name, boolean isSelect) {
        TextView view = new TextView(activity);
        view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);

        // Selected labels use the blue text color and the others use the skin's main text color;
        // both are read from SkinManager for each row.
        view.setTextColor(isSelect ? cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.public_blue_text_color) : cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_main_text));
        view.setText(name);
        view.setGravity(Gravity.CENTER);
        // The popup handles the clicks itself; onClick treats any TextView as a label row.
        view.setOnClickListener(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight);
        labelContainer.addView(view, params);
        totalHeight += itemHeight;
    }

    private void addDivider() {
        View divider = new View(activity);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                1);
        // Dividers between labels are inset by public_main_padding on both sides; the divider
        // after the last label is not.
        params.leftMargin = (int) activity.getResources().getDimension(R.dimen.public_main_padding);
        params.rightMargin = (int) activity.getResources().getDimension(R.dimen.public_main_padding);
        divider.setBackgroundColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_card_line));
        labelContainer.addView(divider, params);

        totalHeight += 1;
    }

    private void addLastDivider() {
        View divider = new View(activity);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                1);
        divider.setBackgroundColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_card_line));
        labelContainer.addView(divider, params);

        totalHeight += 1;
    }

    /**
     * Must run after all label rows, because it copies the finished totalHeight onto
     * labelContainer's layout height and then reapplies the params so the container is laid out at
     * that size.
     */
    private void addEditButton() {
        View editButton = LayoutInflater.from(activity)
                .inflate(R.layout.view_quote_label_edit, null);
        editButton.setOnClickListener(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                itemHeight);
        params.gravity = Gravity.CENTER;
        labelContainer.addView(editButton, params);

        totalHeight += itemHeight;

        labelContainer.getLayoutParams().height = totalHeight;
        labelContainer.setLayoutParams(labelContainer.getLayoutParams());
    }

    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public void setOnLabelClickListener(OnLabelClickListener listener) {
        this.labelListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Label rows are the plain TextViews created in addLabel, so their text is the label name
        // passed on; any other clicked view is handled as the edit entry.
        if (v instanceof TextView) {
            if (labelListener != null) {
                labelListener.onLabelClick(((TextView) v).getText().toString());
            }
        } else {
            Intent intent = new Intent();
            // The screen is started by a class name string, so the compiler does not check that
            // this target exists.
            intent.setClassName(activity, "org.veltarel.finance.active.markets.customlable.CustomLableActivity");
            activity.startActivity(intent);
        }
        // Both branches close the popup, including when no label listener is set.
        dismiss();
    }
}
