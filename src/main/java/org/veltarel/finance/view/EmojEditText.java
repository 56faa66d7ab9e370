/*
 * An EditText that handles the paste menu item itself and can clear its text with a tap near the
 * right edge. On paste it reads plain text from whichever clipboard API SystemUtils selects,
 * passes it through EmojiManager.replaceEmoji and inserts the result at the cursor. Any right
 * compound drawable is kept in clearDrawable with fixed 34 by 34 px bounds. While that drawable is
 * set, a release inside the right-hand strip empties the field.
 */
package org.veltarel.finance.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import org.ellalix.emoji.rich.EmojiManager;
import org.ellalix.utils.SystemUtils;

/**
 * 自定义EditText：粘贴时先对文字做表情处理再插入，并支持点击右侧图标清空内容
 */
public class EmojEditText extends EditText {

    private Drawable clearDrawable;
    private Rect drawableBounds;

    public EmojEditText(Context context) {
        super(context);
        // Passes clearDrawable as the right drawable through the override below, with left, top
        // and bottom set to null.
        setCompoundDrawables(null, null, clearDrawable, null);
    }

    public EmojEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCompoundDrawables(null, null, clearDrawable, null);
    }

    public EmojEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setCompoundDrawables(null, null, clearDrawable, null);
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        switch (id) {
            case android.R.id.paste:

                String clipString;

                if (SystemUtils.isNewClipboardApi()) {
                    android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    // Null clipboard text is treated as empty, so the insert below still runs.
                    clipString = clipboard.getText() == null ? "" : clipboard.getText().toString();
                } else {
                    android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    clipString = clipboard.getText() == null ? "" : clipboard.getText().toString();
                }
                int selectionStart = getSelectionStart();

                Editable editableText = getEditableText();

                editableText.insert(selectionStart, EmojiManager.getInstance().replaceEmoji(getContext(), clipString));

                // Returning true skips the superclass paste, so only the processed text is
                // inserted.
                return true;
        }

        return super.onTextContextMenuItem(id);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Without a right drawable, touches go straight to the superclass.
        if (clearDrawable == null) {
            return super.onTouchEvent(event);
        }

        if (event.getAction() == MotionEvent.ACTION_UP) {

            drawableBounds = clearDrawable.getBounds();

            int x = (int) event.getX();

            // A release counts as a clear-tap when the view-relative x lies within three icon widths
            // of the right edge, which is 102 px for a 34 px icon.
            if (x > getWidth() - drawableBounds.width() * 3) {
                setText("");
                // Turning the release into a cancel makes the superclass treat the gesture as
                // aborted rather than as a tap on the text.
                event.setAction(MotionEvent.ACTION_CANCEL);
            }
        }

        return super.onTouchEvent(event);

    }

    @Override
    public void setCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {

        if (right != null) {
            clearDrawable = right;
            // The bounds are fixed in pixels whatever the drawable's own size, which is why the
            // clear strip is always 102 px wide.
            clearDrawable.setBounds(0, 0, 34, 34);
        }

        super.setCompoundDrawables(left, top, right, bottom);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // After detach the clear strip stops working until a right drawable is set again.
        this.clearDrawable = null;
        this.drawableBounds = null;
    }
}
