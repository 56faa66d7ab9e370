package org.veltarel.finance.emojicon;

import com.hyphenate.helpdesk.emojicon.Emojicon;

import java.util.ArrayList;
import java.util.List;

import org.veltarel.finance.view.emoji.EmojiItem;
import org.veltarel.finance.view.emoji.EmojiLoader;

/**
 * The app's default emojis as the chat's Emojicons ("[code]" text and drawable), taken from the
 * emoji table the panels use (EmojiLoader); empty until that table has loaded.
 */
public class DefaultEmojicons {

    public static Emojicon[] getEmojicons() {
        List<Emojicon> list = new ArrayList<Emojicon>();
        for (List<EmojiItem> page : EmojiLoader.getInstance().emojiPages) {
            for (EmojiItem item : page) {
                // the delete key has no text
                if (item.getText() != null) {
                    list.add(new Emojicon(item.getResId(), item.getText()));
                }
            }
        }
        return list.toArray(new Emojicon[list.size()]);
    }
}
