/*
 * Turns emoji text codes inside text into inline image spans. A static registry maps a
 * literal-text pattern to an icon, which is either a local file path or a drawable resource id.
 * The registry is filled once when the class loads, first from the built-in emoji set and then
 * from the chat manager's provider if one is present. toSpannable wraps text in a new Spannable
 * and hands it to addImageSpans, which attaches an ImageSpan over every match of every registered
 * code.
 */
package org.veltarel.finance.util;

import android.content.Context;
import android.net.Uri;
import android.text.Spannable;
import android.text.style.ImageSpan;

import com.hyphenate.helpdesk.emojicon.Emojicon;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.veltarel.finance.ChatNotifyManager;

public class EmojiconHelper {
    private static final Spannable.Factory spannableFactory = Spannable.Factory.getInstance();

    /**
     * Pattern does not override equals or hashCode, so registering the same text twice keeps two
     * entries, and both of them match.
     */
    private static final Map<Pattern, Object> emojiPatterns = new HashMap<Pattern, Object>();

    static {
        Emojicon[] emoji_old = org.veltarel.finance.emojicon.DefaultEmojicons.getEmojicons();
        for (int i = 0; i < emoji_old.length; i++) {
            EmojiconHelper.register(emoji_old[i].getEmojiText(), emoji_old[i].getIcon());
        }

        // Provider entries are registered after the built-in ones and are added alongside them.
        ChatNotifyManager.EmojiProvider emojiProvider = ChatNotifyManager.getInstance().getEmojiProvider();
        if (null != emojiProvider && null != emojiProvider.getEmojiMap()) {
            for (java.util.Map.Entry<String, Object> emoji : emojiProvider.getEmojiMap().entrySet()) {
                register(emoji.getKey(), emoji.getValue());
            }
        }
    }

    public static void register(String emojiText, Object iconUri) {
        // Pattern.quote makes the code match literally, so characters such as '[' or ')' in an
        // emoji code are not read as regex syntax.
        emojiPatterns.put(Pattern.compile(Pattern.quote(emojiText)), iconUri);
    }

    /**
     * 添加表情到span中
     */
    public static boolean addImageSpans(Context context, Spannable spannable) {
        boolean hasChanges = false;

        for (Map.Entry<Pattern, Object> entry : emojiPatterns.entrySet()) {
            Matcher m = entry.getKey().matcher(spannable);
            while (m.find()) {
                boolean set = true;
                // ImageSpans lying wholly inside the match are removed so the new span replaces
                // them. If any span reaches outside the match, the match is left alone; for
                // example, a span over 3..10 blocks a match at 5..8.
                for (ImageSpan span : spannable.getSpans(m.start(), m.end(), ImageSpan.class)) {
                    if (spannable.getSpanStart(span) >= m.start() && spannable.getSpanEnd(span) <= m.end()) {
                        spannable.removeSpan(span);
                    } else {
                        set = false;
                        break;
                    }
                }

                if (set) {
                    hasChanges = true;
                    Object value = entry.getValue();
                    // A String value that does not start with "http" is read as a path to a local
                    // image file.
                    if (value instanceof String && !((String) value).startsWith("http")) {
                        File file = new File((String) value);
                        if (!file.exists() || file.isDirectory()) {
                            // A missing file or a directory ends the whole scan at once with
                            // false. Spans already set stay in place, and the remaining matches
                            // get no span.
                            return false;
                        }
                        spannable.setSpan(new ImageSpan(context, Uri.fromFile(file)), m.start(), m.end(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    } else {
                        spannable.setSpan(new ImageSpan(context, (Integer) value), m.start(), m.end(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
        }

        // True when at least one match received a span, including a match whose older inner spans
        // were only replaced.
        return hasChanges;
    }

    public static Spannable toSpannable(Context context, CharSequence text) {
        Spannable span = spannableFactory.newSpannable(text);
        addImageSpans(context, span);
        return span;
    }

}
