package org.veltarel.finance.view.emoji;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.emoji.Emoji;
import org.ellalix.emoji.EmojiSpan;
import org.ellalix.emoji.rich.EmojiManager;
import org.veltarel.finance.R;

/**
 * The emoji panel's pages and the "[code]" to emoji conversion of the trade-circle editors, from
 * the app's emoji table (EmojiManager). Pages hold 28 cells, the last one the delete key.
 */
public class EmojiLoader {

    private static final int PAGE_SIZE = 28;

    private static final EmojiLoader instance = new EmojiLoader();

    /** The panel's pages; filled once the table has loaded. */
    public final List<List<EmojiItem>> emojiPages = new ArrayList<List<EmojiItem>>();

    private EmojiLoader() {
    }

    public static EmojiLoader getInstance() {
        return instance;
    }

    /** Loads the emoji table and builds the pages; callers run it off the main thread. */
    public void load(Context context) {
        EmojiManager manager = EmojiManager.getInstance();
        manager.init(context);
        manager.load(context, new EmojiManager.OnEmojisLoadedListener() {
            @Override
            public void onLoaded(List<Emoji> emojis) {
                buildPages(emojis);
            }
        });
    }

    public void loadEmoji(Context context) {
        load(context);
    }

    private synchronized void buildPages(List<Emoji> emojis) {
        if (emojis == null || !emojiPages.isEmpty()) {
            return;
        }
        List<EmojiItem> page = new ArrayList<EmojiItem>();
        for (Emoji emoji : emojis) {
            if (emoji.getCode() == null && emoji.getResId() != 0) {
                page.add(new EmojiItem(R.drawable.sl_emoji_del, null));
            } else {
                page.add(new EmojiItem(emoji.getResId(), emoji.getCode()));
            }
            if (page.size() == PAGE_SIZE) {
                emojiPages.add(page);
                page = new ArrayList<EmojiItem>();
            }
        }
        if (!page.isEmpty()) {
            emojiPages.add(page);
        }
    }

    /** The text with every known "[code]" shown as its emoji. */
    public SpannableString parseEmoji(Context context, String text) {
        return EmojiManager.getInstance().parseEmoji(context, text);
    }

    /** The emoji's text shown as the emoji's drawable, sized like the other emojis in text. */
    public SpannableString createEmojiSpan(Context context, int resId, String text) {
        SpannableString span = new SpannableString(text);
        Drawable drawable = ContextCompat.getDrawable(context, resId);
        int size = (int) context.getResources().getDimension(org.ellalix.emoji.R.dimen.emoji_textview_size);
        drawable.setBounds(0, 0, size, size);
        span.setSpan(new EmojiSpan(drawable), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }
}
