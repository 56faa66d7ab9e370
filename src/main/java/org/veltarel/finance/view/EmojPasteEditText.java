/*
 * An EditText whose paste menu item inserts the clipboard's plain text at the cursor after passing
 * it through EmojiManager.replaceEmoji. Its hint color is taken from the current skin at
 * construction.
 */
package org.veltarel.finance.view;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.widget.EditText;

import cn.feng.skin.manager.loader.SkinManager;
import org.ellalix.emoji.rich.EmojiManager;
import org.ellalix.utils.SystemUtils;
import org.veltarel.finance.R;

/**
 * 自定义EditText：粘贴时先对文字做表情处理再插入
 */
public class EmojPasteEditText extends EditText {
    public EmojPasteEditText(Context context) {
        super(context);
        initHintColor();
    }

    public EmojPasteEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHintColor();
    }

    public EmojPasteEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initHintColor();
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        switch (id) {
            case android.R.id.paste:

                String clipString;

                // SystemUtils.isNewClipboardApi chooses between the content and the text clipboard
                // services; in both branches null text becomes an empty string.
                if (SystemUtils.isNewClipboardApi()) {
                    android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);

                    clipString = clipboard.getText() == null ? "" : clipboard.getText().toString();

                } else {
                    android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    clipString = clipboard.getText() == null ? "" : clipboard.getText().toString();
                }

                int selectionStart = getSelectionStart();

                Editable editableText = getEditableText();

                editableText.insert(selectionStart, EmojiManager.getInstance().replaceEmoji(getContext(), clipString));

                // Returning true keeps the superclass paste from also running.
                return true;
        }

        return super.onTextContextMenuItem(id);
    }

    /**
     * 初始化 hint颜色
     * */
    private void initHintColor(){
        // Read once per instance; this class has no code that updates it after a skin change.
        setHintTextColor(SkinManager.getInstance().getColor(R.color.public_form_input_hint_text_color));
    }
}
