/*
 * Turns quote names inside a text into clickable, colored spans. A case-insensitive pattern finds
 * candidate matches, and each match whose text equals a quote's qname gets a span. Clicking that
 * span starts a screen with the quote's qid as an extra. The constructor's Context is kept both
 * for resolving the color and for launching.
 */
package com.veltarel.circle.base.action;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import com.veltarel.circle.R;
import com.veltarel.circle.base.module.TradeCircleTopicQuotes;

import org.ellalix.log.Logger;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class QuoteLinker {
    public QuoteLinker(Context context) {
        this.context = context;
    }

    private Context context;
    String regex = "";
    /**
     * Compiled once during construction from the regex field, which is initialized just before it.
     * Assigning regex later does not change this Pattern.
     */
    Pattern quotePattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);

    public void linkQuotes(SpannableString string , final List<TradeCircleTopicQuotes> quotes) {
        // Empty text, a null list or an empty list returns without touching the text.
        if (TextUtils.isEmpty(string) || quotes == null || quotes.size() == 0)
            return;

        // Start time for the elapsed milliseconds that are logged at the end.
        long time = System.currentTimeMillis();
        Matcher matcher = quotePattern.matcher(string);
        while(matcher.find()) {
            String match = matcher.group();
            for (final TradeCircleTopicQuotes quote : quotes) {
                // Each quote whose name equals the match adds its own span, so duplicate names
                // stack several spans on the same range.
                if (TextUtils.equals(match,""+quote.qname+"")) {
                    // The span runs from the match start for the match length. With
                    // INCLUSIVE_EXCLUSIVE, text inserted at the start joins the span but text
                    // inserted at the end does not.
                    string.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            Intent intent = null;
                            try {
                                intent = new Intent(context,Class.forName(""));
                            } catch (ClassNotFoundException e) {
                                e.printStackTrace();
                            }
                            intent.putExtra("", quote.qid);
                            context.startActivity(intent);
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            // Link text takes the sub blue color, and the underline is turned off.
                            ds.setColor(context.getResources().getColor(R.color.public_blue_color_sub1));
                            ds.setUnderlineText(false);
                        }
                    }, matcher.start(), matcher.start() + match.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
        }
        Logger.logVerbose("",""+(System.currentTimeMillis() - time));

    }
}
