package org.veltarel.finance.view.emoji;

import org.ellalix.emoji.Emoji;

/**
 * One cell of the emoji panel; its text is the "[code]" the emoji stands for.
 */
public class EmojiItem extends Emoji {

    public EmojiItem(int resId, String text) {
        setResId(resId);
        setCode(text);
    }

    public String getText() {
        return getCode();
    }
}
