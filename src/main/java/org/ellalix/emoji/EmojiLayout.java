package org.ellalix.emoji;

import android.content.Context;
import android.util.AttributeSet;

import org.ellalix.emoji.rich.RichEmojiLayout;

/**
 * The emoji panel for plain edit texts: a chosen emoji goes into whichever EditText of the window
 * has the focus.
 */
public class EmojiLayout extends RichEmojiLayout {

    public EmojiLayout(Context context) {
        super(context);
    }

    public EmojiLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmojiLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
