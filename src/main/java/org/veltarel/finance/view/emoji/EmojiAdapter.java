package org.veltarel.finance.view.emoji;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.emoji.Emoji;
import org.ellalix.emoji.adapter.EmojiGridAdapter;

/**
 * One page of the emoji panel; getItem answers the page's EmojiItem.
 */
public class EmojiAdapter extends EmojiGridAdapter {

    public EmojiAdapter(Context context, List<EmojiItem> items) {
        super(context, new ArrayList<Emoji>(items));
    }
}
