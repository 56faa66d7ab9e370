/*
 * Edit text that intercepts the paste menu action, so clipboard text goes through
 * EmojiManager.parseEmoji before it is inserted. It also applies the skin manager's hint colour
 * when constructed. Every other context-menu action falls through to the platform handling.
 */
package com.veltarel.live.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.welnolin.middleware.R;

import org.ellalix.emoji.rich.EmojiManager;
import org.ellalix.utils.SystemUtils;

public class EmojPasteEditText extends EditText {

    public EmojPasteEditText(Context context) {
        super(context);
        applyHintColor();
    }

    public EmojPasteEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyHintColor();

    }

    public EmojPasteEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyHintColor();

    }

    /**
     * Each constructor calls this, so fields built in code and fields inflated from XML get the
     * same hint colour.
     */
    private void applyHintColor() {
        setHintTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.public_form_input_hint_text_color));
    }

    @SuppressLint("NewApi")
    @Override
    public boolean onTextContextMenuItem(int id) {
        switch (id) {
            case android.R.id.paste:
                String text = "";
                // Honeycomb and later use the content ClipboardManager and older releases the text
                // one; getText can return null, which becomes an empty string, so an empty
                // clipboard inserts nothing.
                if (SystemUtils.hasHoneycomb()) {
                    android.content.ClipboardManager cmb = (android.content.ClipboardManager) getContext().getSystemService(
                            Context.CLIPBOARD_SERVICE);
                    text = cmb.getText() == null ? "" : cmb.getText().toString();
                } else {
                    android.text.ClipboardManager cmb = (android.text.ClipboardManager) getContext().getSystemService(
                            Context.CLIPBOARD_SERVICE);
                    text = cmb.getText() == null ? "" : cmb.getText().toString();
                }

                // The parsed text is inserted at the selection start and true is returned, so the
                // default paste never runs and the clipboard text is not inserted twice.
                int start = getSelectionStart();
                getEditableText().insert(start, EmojiManager.getInstance().parseEmoji(getContext(), text));
                return true;
        }
        return super.onTextContextMenuItem(id);
    }

}
