/*
 * Shows a plain text chat message. The text has '<' escaped, passes through Html.fromHtml and
 * EmojiconHelper, and each link is replaced with a handler that opens web addresses in a viewing
 * activity. setUpView builds the spannable text, then updateSendStatus sets the sending indicators
 * for outgoing messages. The bubble's maximum width is applied later, when the posted runnable
 * runs. updateView asks the adapter to refresh.
 */
package org.veltarel.finance.widget.chatrow;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.Spannable;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.Message;

import org.veltarel.easyUI.R;
import org.veltarel.finance.adapter.MessageAdapter;
import org.veltarel.finance.ChatNotifyManager;
import org.veltarel.finance.util.RequestSigner;
import org.veltarel.finance.util.EmojiconHelper;

public class ChatRowText extends ChatRow {
    private TextView contentView;
    /**
     * Both fields are filled only inside the runnable posted from setUpView, so they stay zero
     * until it runs.
     */
    private int screenWidth;
    private int maxContentWidth;
    private RelativeLayout userLayout;

    public ChatRowText(Context context, Message message, int position,
                       BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void inflateView() {
        inflater.inflate(message.direct() == Message.Direct.RECEIVE ? R.layout.m_im_row_received_message
                : R.layout.m_im_row_sent_message, this);

        userLayout = (RelativeLayout) findViewById(R.id.rl_user);
    }

    @Override
    protected void bindViews() {
        contentView = (TextView) findViewById(R.id.tv_chatcontent);
    }

    @Override
    public void setUpView() {
        // Posting defers the width lookup to the view's message queue. For example, if dipToPx
        // returns 420 for 140 dp on a 1080-pixel-wide display, the text is capped at 660 pixels.
        post(new Runnable(){

            @Override
            public void run() {
                WindowManager wm = (WindowManager) ChatRowText.this.getContext().getSystemService(Context.WINDOW_SERVICE);
                screenWidth = wm.getDefaultDisplay().getWidth();

                maxContentWidth = screenWidth - RequestSigner.dipToPx(ChatRowText.this.getContext(), 140);
                contentView.setMaxWidth(maxContentWidth);
            }
        });

        String origin = ((EMTextMessageBody) message.body()).getMessage();
        // As in the menu row, escaping '<' keeps any markup in the message visible as text, while
        // entities are still decoded by Html.fromHtml.
        origin = origin.replace("<", "&lt;");
        Spanned spanned = Html.fromHtml(origin);

        Spannable span = EmojiconHelper.toSpannable(context, spanned);

        int end = spanned.length();
        Object[] urls = span.getSpans(0, end, URLSpan.class);

        // Each URLSpan is swapped for a ClickableSpan with the same range and flags and is then
        // removed, so a tap runs only the handler below.
        for (Object url : urls) {
            int spanStart = span.getSpanStart(url);
            int spanEnd = span.getSpanEnd(url);
            int spanFlags = span.getSpanFlags(url);
            final String s = ((URLSpan) url).getURL();

            span.setSpan(new ClickableSpan() {

                @Override
                public void onClick(View widget) {
                    // Only addresses starting with "http", which also covers "https", are opened
                    // with ACTION_VIEW. A tap on any other scheme does nothing.
                    if (s != null && (s.startsWith("http"))) {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse(s);
                        intent.setData(content_url);
                        getContext().startActivity(intent);
                    }
                }
            }, spanStart, spanEnd, spanFlags);
            span.removeSpan(url);
        }
        contentView.setLinksClickable(true);
        // LinkMovementMethod routes touches on the text to the clickable spans.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        contentView.setText(span, TextView.BufferType.SPANNABLE);

        updateSendStatus();
    }

    protected void updateSendStatus() {
        // This value is read once and only decides whether the progress view may appear while a
        // message is in progress.
        boolean enabled = ChatNotifyManager.getInstance().isEnabled();
        // Received messages leave the status views untouched. For sent messages, CREATE and FAIL
        // show the status view and SUCCESS hides both. INPROGRESS hides the status view and shows
        // progress only when ChatNotifyManager reports enabled; otherwise the progress view keeps
        // its previous visibility.
        if (message.direct() == Message.Direct.SEND) {
            showSendStatus();
            switch (message.status()) {
            case CREATE:
                progressView.setVisibility(View.GONE);
                statusView.setVisibility(View.VISIBLE);
                break;
            case SUCCESS:
                progressView.setVisibility(View.GONE);
                statusView.setVisibility(View.GONE);
                break;
            case FAIL:
                progressView.setVisibility(View.GONE);
                statusView.setVisibility(View.VISIBLE);
                break;
            case INPROGRESS:
                if (enabled) {
                    progressView.setVisibility(View.VISIBLE);
                }
                statusView.setVisibility(View.GONE);
                break;
            default:
                break;
            }

        }
    }

    @Override
    protected void onViewClick() {

    }

    @Override
    protected void updateView() {
        // A MessageAdapter is asked to refresh through requestRefresh, and any other adapter is
        // told directly that its data changed.
        if (adapter instanceof MessageAdapter) {
            ((MessageAdapter) adapter).requestRefresh();
        }else {
            adapter.notifyDataSetChanged();
        }
    }

}
