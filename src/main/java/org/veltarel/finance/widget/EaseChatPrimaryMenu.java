/*
 * A chat input bar that inflates its own layout, wires an edit field with face, keyboard, more and
 * send buttons, and reports user actions to the listener inherited from the base class. Text
 * changes drive two send controls. The inline send button is grey and unclickable while the field
 * is empty and green otherwise. updateSendButton keeps an optional emoji-panel send button in step
 * through the sendEnabled flag. The face and keyboard buttons are shown one at a time, and sending
 * reads and clears the field before handing the text to the listener.
 */
package org.veltarel.finance.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.ChatManager;

import org.ellalix.log.Logger;
import org.veltarel.easyUI.R;

/**
 * Registers itself as the click listener of every button, so one onClick dispatches by view id.
 */
public class EaseChatPrimaryMenu extends EaseChatPrimaryMenuBase implements View.OnClickListener {
    private EditText inputText;
    private ImageView faceButton;
    private ImageView keyboardButton;
    private ImageView moreButton;
    private TextView sendButton;
    /**
     * Records whether the emoji send button was last enabled, so updateSendButton acts only when
     * the text switches between empty and non-empty.
     */
    private boolean sendEnabled = false;
    private Context context;
    private RelativeLayout faceLayout, editLayout;

    public EaseChatPrimaryMenu(Context context) {
        super(context);
        // This constructor does not chain to the three-argument one, so it must call initView
        // itself.
        initView(context, null);
    }

    public EaseChatPrimaryMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EaseChatPrimaryMenu(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        this.context = context;

        // Inflating with attachToRoot true puts the children inside this view, which the
        // findViewById lookups below depend on.
        LayoutInflater.from(context).inflate(R.layout.hd_widget_chat_primary_menu, this, true);

        editLayout = (RelativeLayout) findViewById(R.id.edittext_layout);
        inputText = (EditText) findViewById(R.id.et_sendmessage);
        sendButton = (TextView) findViewById(R.id.tv_commit);
        sendButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.im_corner_bg_gray));
        faceLayout = (RelativeLayout) findViewById(R.id.rl_face);
        faceButton = (ImageView) findViewById(R.id.iv_face);
        keyboardButton = (ImageView) findViewById(R.id.iv_face_keyboard);
        moreButton = (ImageView) findViewById(R.id.btn_more);
        moreButton.setOnClickListener(this);
        faceButton.setOnClickListener(this);
        keyboardButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        // Starts unclickable to match the grey background, since the field starts empty.
        sendButton.setClickable(false);

        inputText.setOnClickListener(this);
        inputText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus also reports onEditTextClicked, so the listener hears about the
                // field even when focus arrives without a tap.
                if (hasFocus && listener != null) {
                    listener.onEditTextClicked();
                }
            }
        });
        inputText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Logger.logWarning("zhangsan", "clic");
                if (TextUtils.isEmpty(s)) {
                    sendButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.im_corner_bg_gray));
                    sendButton.setClickable(false);
                } else {
                    // isClickable doubles as the state flag, so the green drawable is loaded only
                    // on the empty-to-non-empty change, not on every keystroke.
                    if (!sendButton.isClickable()) {
                        sendButton.setClickable(true);
                        sendButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.im_corner_bg_green));
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // 发送预测请求
                updateSendButton();

                // Prediction text is posted only while a conversation exists for the fixed id;
                // otherwise typing posts nothing.
                if (ChatManager.getInstance().getConversation("40211441") != null) {
                    ChatClient.getInstance().chatManager().postMessagePredict(s.toString());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_more) {
            // Opening the more panel also puts the face/keyboard pair back to its default, with
            // the face button showing.
            showFaceButton();
            if (listener != null) {
                listener.onMoreClicked();
            }
        } else if (id == R.id.et_sendmessage) {
            faceButton.setVisibility(VISIBLE);
            keyboardButton.setVisibility(INVISIBLE);
            if (listener != null) {
                listener.onEditTextClicked();
            }
        } else if (id == R.id.iv_face) {
            // The emoji send button is brought up to date with the current text before the face
            // panel toggles.
            updateSendButton();
            toggleFacePanel();
            if (listener != null) {
                listener.onFaceClicked();
            }
        } else if (id == R.id.iv_face_keyboard) {
            toggleFacePanel();
            if (listener != null) {
                listener.onFaceClicked();
            }
            // Leaving the face panel returns focus to the field and raises the soft keyboard.
            inputText.requestFocus();
            showKeyboard(inputText);
        } else if (id == R.id.tv_commit) {
            sendText();
        }
    }

    /**
     * 发送文字
     */
    private boolean sendText() {
        if (listener != null) {
            String content = inputText.getText().toString();
            // Empty text or text starting with a newline is not sent and stays in the field; this
            // returns true, while sending or having no listener returns false.
            if (content.length() <= 0 || content.startsWith("\n")) {
                return true;
            }
            // The field is cleared before the listener is called, so by the time "hi" reaches
            // onSendMessage the input is already empty.
            inputText.setText("");
            updateSendButton();
            listener.onSendMessage(content);
        }
        return false;
    }

    /**
     * 请求聚焦输入
     */
    protected void requestInputFocus() {
        inputText.requestFocus();
    }

    /**
     * 切换表情输入面板
     */
    protected void toggleFacePanel() {
        // The face button's visibility is the toggle's only state.
        if (faceButton.getVisibility() == VISIBLE) {
            showKeyboardButton();
        } else {
            showFaceButton();
        }
    }

    @Override
    public void appendText(CharSequence text) {
        inputText.append(text);
    }

    @Override
    public void clearInput() {
        if (!TextUtils.isEmpty(inputText.getText())) {
            // Dispatches a single soft-keyboard delete press, so the field loses what one
            // backspace would remove, not its whole text.
            KeyEvent event = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0,
                    KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
            inputText.dispatchKeyEvent(event);
        }
    }

    private void showFaceButton() {
        faceButton.setVisibility(VISIBLE);
        keyboardButton.setVisibility(INVISIBLE);
    }

    private void showKeyboardButton() {
        faceButton.setVisibility(INVISIBLE);
        keyboardButton.setVisibility(VISIBLE);
    }

    @Override
    public void resetToDefault() {
        showFaceButton();
        requestInputFocus();
    }

    @Override
    public void setInputMessage(CharSequence inputMessage) {
        inputText.setText(inputMessage);
    }

    @Override
    public void setEmojiSendBtn(Button sendBtn) {
        super.setEmojiSendBtn(sendBtn);
        // A newly attached button counts as disabled, so the next updateSendButton with text
        // enables it.
        sendEnabled = false;

        // The emoji button sends through sendText, so the same empty and newline rules apply.
        sendBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                sendText();
            }
        });
    }

    private void updateSendButton() {
        // For example, typing "a" with the flag false enables the button and sets the flag,
        // further characters change nothing, and deleting back to empty disables it. The flag is
        // kept up to date even when no emoji button is attached.
        if (inputText.getText().length() > 0 && !sendEnabled) {
            if (emojiSendButton != null) {
                emojiSendButton.setEnabled(true);
                emojiSendButton.setBackgroundResource(R.color.emoji_send_btn_enable_bg_color);
            }
            sendEnabled = true;
        } else if (inputText.getText().length() == 0 && sendEnabled) {
            if (emojiSendButton != null) {
                emojiSendButton.setEnabled(false);
                emojiSendButton.setBackgroundResource(R.color.emoji_send_btn_disable_bg_color);
            }
            sendEnabled = false;
        }
    }

    @Override
    public void setMoreVisible(boolean visible) {
        // The icon is reloaded from the skin manager on each call, so it follows the current skin.
        moreButton.setImageDrawable(cn.feng.skin.manager.loader.SkinManager.getInstance().getDrawable(R.drawable.im_chat_add));
        moreButton.setVisibility(visible ? VISIBLE : GONE);
    }
}
