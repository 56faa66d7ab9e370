/*
 * Shows a drop-down popup of text labels as a vertical column: equal-width rows separated by thin
 * dividers. The constructor inflates the popup once. Each show clears the rows, sizes them to the
 * widest label, colours the row whose period code equals the given position, and anchors the popup
 * below a view. Clicking a row reports its text to the listener and dismisses; the back key also
 * dismisses.
 */
package org.veltarel.finance.trade.widget;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.veltarel.finance.R;
import org.veltarel.finance.active.markets.quotes.QuotesUtils;
import org.veltarel.finance.util.RequestSigner;

import cn.feng.skin.manager.loader.SkinManager;

public class TradeLabelPopup implements View.OnClickListener {
    private View rootView;
    private PopupWindow popupWindow;
    private LinearLayout labelContainer;

    private int position;

    private Context context;

    private LabelClickListener listener;

    private int contentHeight = 0;
    private int labelWidth;
    private int padding;
    private Paint textPaint;

    private int itemHeight;

    public TradeLabelPopup(Context context) {
        this.context = context;
        initViews();
    }

    private void initViews() {
        rootView = LayoutInflater.from(context).inflate(R.layout.pop_analyse, null);
        labelContainer = (LinearLayout) rootView.findViewById(R.id.ll_labels);

        // Created focusable, which lets the root view's key listener below receive the back key.
        popupWindow = new PopupWindow(rootView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOutsideTouchable(false);

        //监听
        rootView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismiss();
                    return true;
                }
                return false;


            }
        });

        // The paint uses the same 14dp size as the row TextViews, so measured label widths match
        // the drawn text.
        itemHeight = (int) context.getResources().getDimension(R.dimen.public_pop_item_height);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(RequestSigner.dpToPx(context, 14.0F));

        padding = RequestSigner.dpToPx(context, 16.0F);
    }


    /**
     * This position is a period code used only for highlighting during this call; it is not stored
     * in the position field.
     */
    public void show(View anchorView, String[] labels, int xOffset, int position) {
        if (popupWindow == null) return;

        // Old rows are removed first so repeated calls do not stack labels.
        labelContainer.removeAllViews();

        fillLabels(labels, position);

        // The negative y offset of 4dp lifts the popup onto the anchor's lower edge.
        popupWindow.showAsDropDown(anchorView, xOffset, -RequestSigner.dpToPx(context, 4.0F));
    }

    /**
     * initialize labels
     *
     * @param labels   the label array
     * @param position selected label position
     */
    private void fillLabels(String[] labels, int position) {
        // contentHeight adds itemHeight per row and 1 per divider, so three labels give 3 *
        // itemHeight + 2. For null or empty labels the container stays empty, yet show still
        // displays the popup.
        contentHeight = 0;
        if (labels == null || labels.length <= 0) return;

        // calculate content width
        measureWidth(labels);

        int length = labels.length;
        for (int i = 0; i < length; i++) {
            // The label's period code is compared with position, so position is a code, not an
            // array index.
            boolean isSelected = (QuotesUtils.periodCodeFromName(labels[i]) == position);
            addLabel(labels[i], isSelected);

            if (i != length - 1) {
                addDivider();
            }
        }
        // set width
        labelContainer.getLayoutParams().width = labelWidth;
        labelContainer.setLayoutParams(labelContainer.getLayoutParams());
    }

    private void measureWidth(String[] labels) {
        float fd = 0;

        int length = labels.length;
        for (int i = 0; i < length; i++) {
            if (TextUtils.isEmpty(labels[i])) continue;
            if (fd < textPaint.measureText(labels[i])) {
                fd = textPaint.measureText(labels[i]);
            }
        }

        // Empty or null labels are skipped. A widest label of 80px with padding 32px gives 144px;
        // with no measurable label the width is just 2 * padding.
        labelWidth = (int) (fd + padding * 2);
    }

    private void addLabel(String title, boolean isSelected) {

        TextView item = new TextView(context);
        item.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        item.setTextColor(isSelected ? SkinManager.getInstance().getColor(R.color.public_blue_text_color) : SkinManager.getInstance().getColor(R.color.sk_main_text));
        item.setText(title);
        item.setGravity(Gravity.CENTER);
        item.setOnClickListener(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(labelWidth, itemHeight);

        labelContainer.addView(item, layoutParams);
        contentHeight += itemHeight;
    }

    private void addDivider() {
        View divider = new View(context);
        // The divider is 1px tall and inset by padding on both sides: its width shrinks by 2 *
        // padding and the left margin shifts it by padding.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(labelWidth - padding * 2, 1);
        layoutParams.leftMargin = padding;
        divider.setBackgroundColor(SkinManager.getInstance().getColor(R.color.sk_card_line));
        labelContainer.addView(divider, layoutParams);

        contentHeight += 1;
    }


    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }


    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }


    @Override
    public void onClick(View v) {
        // Every click dismisses, and only a TextView row also reports its text.
        if (v instanceof TextView) {
            if (listener != null) listener.onLabelClick(((TextView) v).getText().toString());
        }

        dismiss();
    }

    public void setListener(LabelClickListener listener) {
        this.listener = listener;
    }

    public interface LabelClickListener {
        void onLabelClick(String label);
    }
}
