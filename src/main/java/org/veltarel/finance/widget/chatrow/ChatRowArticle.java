package org.veltarel.finance.widget.chatrow;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hyphenate.chat.Message;
import com.hyphenate.helpdesk.model.ArticlesInfo;
import com.hyphenate.helpdesk.model.MessageHelper;

import org.veltarel.easyUI.R;
import org.veltarel.finance.adapter.MessageAdapter;

/**
 * Shows an articles message: the title of each article, one a line.
 */
public class ChatRowArticle extends ChatRow {

    private TextView contentView;

    public ChatRowArticle(Context context, Message message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void inflateView() {
        inflater.inflate(message.direct() == Message.Direct.RECEIVE ? R.layout.m_im_row_received_message
                : R.layout.m_im_row_sent_message, this);
    }

    @Override
    protected void bindViews() {
        contentView = (TextView) findViewById(R.id.tv_chatcontent);
    }

    @Override
    protected void setUpView() {
        ArticlesInfo info = MessageHelper.getArticlesMessage(message);
        StringBuilder titles = new StringBuilder();
        if (info != null && info.getArticles() != null) {
            for (ArticlesInfo.ArticleItem item : info.getArticles()) {
                if (titles.length() > 0) {
                    titles.append('\n');
                }
                titles.append(item.getTitle());
            }
        }
        contentView.setText(titles);
    }

    @Override
    protected void updateView() {
        if (adapter instanceof MessageAdapter) {
            ((MessageAdapter) adapter).requestRefresh();
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onViewClick() {
        // an article card has no action of its own
    }
}
