package org.veltarel.finance.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.RelativeLayout;

/**
 * Base of the chat input bar: what the bar reports to its owner, and the soft-keyboard handling
 * the bars share.
 */
public abstract class EaseChatPrimaryMenuBase extends RelativeLayout {

    protected EaseChatPrimaryMenuListener listener;
    protected Activity activity;
    protected InputMethodManager inputManager;
    /** Send button of the emoji panel, when the owner hands one in. */
    protected Button emojiSendButton;

    public EaseChatPrimaryMenuBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public EaseChatPrimaryMenuBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public EaseChatPrimaryMenuBase(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
        inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public void setChatPrimaryMenuListener(EaseChatPrimaryMenuListener listener) {
        this.listener = listener;
    }

    public void setEmojiSendBtn(Button sendBtn) {
        this.emojiSendButton = sendBtn;
    }

    public void hideKeyboard() {
        if (activity != null && activity.getWindow().getAttributes().softInputMode
                != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            View focus = activity.getCurrentFocus();
            if (focus != null) {
                inputManager.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    protected void showKeyboard(View target) {
        inputManager.showSoftInput(target, InputMethodManager.SHOW_IMPLICIT);
    }

    public abstract void appendText(CharSequence text);

    public abstract void clearInput();

    public abstract void resetToDefault();

    public abstract void setInputMessage(CharSequence inputMessage);

    public abstract void setMoreVisible(boolean visible);

    /**
     * What the input bar reports.
     */
    public interface EaseChatPrimaryMenuListener {
        void onSendMessage(String content);

        void onEditTextClicked();

        void onMoreClicked();

        void onFaceClicked();
    }
}
