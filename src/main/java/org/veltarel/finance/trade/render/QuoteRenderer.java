package org.veltarel.finance.trade.render;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import java.util.List;

import org.ellalix.router.Router;
import org.veltarel.finance.R;
import org.veltarel.finance.trade.modules.TradeCircleTopicQuotes;

/**
 * Makes the quote names that a circle message mentions clickable: each occurrence of a quote's
 * name in the text opens that quote's screen.
 */
public class QuoteRenderer {

    private Context context;

    public QuoteRenderer(Context context) {
        this.context = context;
    }

    public void applyQuotes(SpannableString text, List<TradeCircleTopicQuotes> quotes) {
        if (TextUtils.isEmpty(text) || quotes == null || quotes.size() == 0) {
            return;
        }
        String plain = text.toString();
        for (final TradeCircleTopicQuotes quote : quotes) {
            if (quote == null || TextUtils.isEmpty(quote.qname)) {
                continue;
            }
            int start = plain.indexOf(quote.qname);
            while (start >= 0) {
                text.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        // the quote screen by quote id
                        Router.getInstance().navigate(301989897, context, quote.qid);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(context.getResources().getColor(R.color.public_blue_color_sub1));
                        ds.setUnderlineText(false);
                    }
                }, start, start + quote.qname.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                start = plain.indexOf(quote.qname, start + quote.qname.length());
            }
        }
    }
}
