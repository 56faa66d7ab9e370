/*
 * Makes text enclosed in 《 and 》 clickable as agreement links. Linkify first marks each match with
 * a URL span. Then every URL span in the text is swapped for an AgreementSpan over the same range,
 * and the string is changed in place and returned.
 */
package com.veltarel.circle.link;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.URLSpan;
import android.text.util.Linkify;

import java.util.regex.Pattern;

public class CircleLinkify {

    /**
     * Without the Unicode flag, \p{Print} is ASCII-only, so the inner text may hold printable
     * ASCII or CJK ideographs, but no # and no full-width punctuation. "#abc#" matches, "##" does
     * not.
     */
    public final static Pattern HASHTAG_PATTERN = Pattern.compile("#[\\p{Print}\\p{InCJKUnifiedIdeographs}&&[^#]]+#");
    public final static Pattern BOOK_TITLE_PATTERN = Pattern.compile("《[\\p{Print}\\p{InCJKUnifiedIdeographs}&&[^#]]+》");

    public static SpannableString linkifyBookTitles(SpannableString text) {
        Linkify.addLinks(text, BOOK_TITLE_PATTERN, "");

        // Collects every URL span over the whole text, including any that were present before this
        // call.
        final URLSpan[] spans = text.getSpans(0, text.length(), URLSpan.class);

        // Replace the generated URL spans with agreement spans over the same range
        for (URLSpan span : spans) {
            AgreementSpan agreementSpan = new AgreementSpan(span.getURL());
            int start = text.getSpanStart(span);
            int end = text.getSpanEnd(span);
            text.removeSpan(span);
            text.setSpan(agreementSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return text;
    }

    /**
     * Returns the text unchanged; the context is not used.
     */
    public static SpannableString withContext(Context context, SpannableString text) {
        return text;
    }
}
