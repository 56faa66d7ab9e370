package org.ellalix.emoji.rich;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.emoji.rich.listener.RichJumpListener;
import org.ellalix.emoji.rich.model.RichQuoteModel;
import org.ellalix.emoji.rich.model.RichUserModel;

/**
 * Edit text for posts: "[code]" shows as its emoji, a mentioned user as a coloured "@name", an
 * attached quote as a coloured "$name$". getRealText is the text as typed; getRealQuoteList the
 * quotes whose "$name$" is still in it.
 */
public class RichEditText extends AppCompatEditText {

    private RichJumpListener jumpListener;
    private List<RichUserModel> users = new ArrayList<>();
    private List<RichQuoteModel> quotes = new ArrayList<>();
    private int userColor = Color.parseColor("#f77521");
    private int topicColor = Color.parseColor("#0000FF");

    public RichEditText(Context context) {
        super(context);
        init();
    }

    public RichEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RichEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (jumpListener != null && count == 1 && s.charAt(start) == '@') {
                    jumpListener.notifyAt();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public void setEditTextAtUtilJumpListener(RichJumpListener listener) {
        this.jumpListener = listener;
    }

    public void setUsersAndQuotes(List<RichUserModel> users, List<RichQuoteModel> quotes) {
        this.users = users != null ? users : new ArrayList<RichUserModel>();
        this.quotes = quotes != null ? quotes : new ArrayList<RichQuoteModel>();
    }

    public void setColorAtUser(String color) {
        if (!TextUtils.isEmpty(color)) {
            userColor = Color.parseColor(color);
        }
    }

    public void setColorTopic(String color) {
        if (!TextUtils.isEmpty(color)) {
            topicColor = Color.parseColor(color);
        }
    }

    /**
     * Inserts "[code]" at the cursor, shown as its emoji.
     */
    public void insertEmoji(String code) {
        int start = Math.max(getSelectionStart(), 0);
        getEditableText().insert(start, EmojiManager.getInstance().parseEmoji(getContext(), code));
    }

    /**
     * Inserts "$name$ " at the cursor and keeps the quote for getRealQuoteList.
     */
    public void insertQuote(RichQuoteModel quote) {
        if (quote == null || TextUtils.isEmpty(quote.getQuoteName())) {
            return;
        }
        quotes.add(quote);
        String text = quoteText(quote);
        int start = Math.max(getSelectionStart(), 0);
        SpannableStringBuilder builder = new SpannableStringBuilder(text + " ");
        builder.setSpan(new ForegroundColorSpan(topicColor), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        getEditableText().insert(start, builder);
    }

    /**
     * Shows content with its emojis, users and quotes marked.
     */
    public void setRichContent(Context context, String content, List<RichUserModel> users, List<RichQuoteModel> quotes) {
        if (users != null) {
            this.users = users;
        }
        if (quotes != null) {
            this.quotes = quotes;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(
                EmojiManager.getInstance().parseEmoji(context, content));
        String text = builder.toString();
        for (RichUserModel user : this.users) {
            if (!TextUtils.isEmpty(user.getUserName())) {
                colorAll(builder, text, "@" + user.getUserName(), userColor);
            }
        }
        for (RichQuoteModel quote : this.quotes) {
            if (!TextUtils.isEmpty(quote.getQuoteName())) {
                colorAll(builder, text, quoteText(quote), topicColor);
            }
        }
        setText(builder);
        setSelection(builder.length());
    }

    public String getRealText() {
        return getText() == null ? "" : getText().toString();
    }

    /**
     * The quotes whose "$name$" is still in the text, each once.
     */
    public List<RichQuoteModel> getRealQuoteList() {
        List<RichQuoteModel> result = new ArrayList<>();
        List<String> ids = new ArrayList<>();
        String text = getRealText();
        for (RichQuoteModel quote : quotes) {
            if (!TextUtils.isEmpty(quote.getQuoteName()) && text.contains(quoteText(quote))
                    && !ids.contains(quote.getQuoteId())) {
                ids.add(quote.getQuoteId());
                result.add(quote);
            }
        }
        return result;
    }

    private static String quoteText(RichQuoteModel quote) {
        return "$" + quote.getQuoteName() + "$";
    }

    private static void colorAll(SpannableStringBuilder builder, String text, String part, int color) {
        int index = text.indexOf(part);
        while (index >= 0) {
            builder.setSpan(new ForegroundColorSpan(color), index, index + part.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            index = text.indexOf(part, index + part.length());
        }
    }
}
