/*
 * Hosts the three keyboard pages and serves as their shared TextViewCallback, turning key tags
 * into page switches or input events for the InputCallback. Only one page is attached at a time:
 * each show method builds its page on first use, removes whatever is attached and adds the chosen
 * one, so a page keeps its state, such as the letter case, across switches. The numeric page is
 * shown as soon as the view is constructed.
 */
package org.veltarel.finance.trade.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.ellalix.log.Logger;

public class KeyBoardView extends FrameLayout implements TextViewCallback {

    private Context context;
    private KeyBoardNumberView numberView;
    private KeyBoardContentView contentView;
    private KeyBoardCharView charView;
    /**
     * Receives text and clear events; while null, page switches still work but input is dropped.
     */
    private InputCallback clickListener;

    public KeyBoardView(Context context) {
        super(context);
        initView(context, null);
    }

    public KeyBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        this.context = context;
        this.setBackgroundColor(Color.parseColor(""));
        showNumberView();
    }

    /**
     * Tag "3" shows KeyBoardContentView, "4" KeyBoardCharView and "5" KeyBoardNumberView; "2"
     * calls onClear, "1" sends the key's own text and "0" sends a single space. Any other tag,
     * such as the case switch's "UPPER" or "LOWER", does nothing.
     */
    @Override
    public void accept(TextView v) {
        if (v.getTag() instanceof String) {
            if(TextUtils.equals((String) v.getTag(), "3")) {
                Logger.logDebug("KeyBoardView::", "checkOutContent");
                showContentView();
            } else if(TextUtils.equals((String) v.getTag(), "4")) {
                Logger.logDebug("KeyBoardView::", "checkOutChar");
                showCharView();
            } else if(TextUtils.equals((String) v.getTag(),"5")) {
                Logger.logDebug("KeyBoardView::", "checkOutNumber");
                showNumberView();
            } else if(TextUtils.equals((String) v.getTag(), "2")) {
                Logger.logDebug("KeyBoardView::", "onDeleteClick");
                if (clickListener != null) {
                    clickListener.onClear();
                }
            } else if(TextUtils.equals((String) v.getTag(), "1")) {
                Logger.logDebug("KeyBoardView::", "onDeleteClick-content:\t--" + v.getText() + "--");
                if (clickListener != null) {
                    clickListener.onInputChanged(v.getText());
                }
            } else if(TextUtils.equals((String) v.getTag(), "0")) {
                Logger.logDebug("KeyBoardView::", "onDeleteClick-content:\t-- --");
                if (clickListener != null) {
                    clickListener.onInputChanged(" ");
                }
            }
        }
    }

    private void showContentView() {

        if (contentView == null) {
            // Built once with the stored context and this as its listener; later calls reuse the
            // same instance.
            contentView = new KeyBoardContentView(context);
            contentView.setOnKeyBoardInnerClickListener(this);
        }
        // Must come before addView: a page already attached here, such as the one currently
        // showing, would otherwise be added to a parent it already has, which Android rejects with
        // an exception.
        removeAllViews();
        addView(contentView);
    }

    private void showCharView() {
        if (charView == null) {
            charView = new KeyBoardCharView(context);
            charView.setOnKeyBoardInnerClickListener(this);
        }
        removeAllViews();
        addView(charView);
    }

    private void showNumberView() {
        if (numberView == null) {
            numberView = new KeyBoardNumberView(context);
            numberView.setOnKeyBoardInnerClickListener(this);
        }
        removeAllViews();
        addView(numberView);
    }

    public void setOnKeyBoardClickListener(InputCallback clickListener) {
        this.clickListener = clickListener;
    }

}
