/*
 * Renders a robot menu message as a title plus a column of underlined, tappable entries. A tap
 * sends the entry's text back as a new text message to the account that sent the menu. setUpView
 * reads the menu with MessageHelper.getRobotMenu, escapes the title, passes it through
 * EmojiconHelper and then has addMenuItems rebuild the entry list. Entries built from menu items
 * also carry the item's menu id, while entries from the plain string list send only their text.
 */
package org.veltarel.finance.widget.chatrow;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.Message;
import com.hyphenate.helpdesk.model.ContentFactory;
import com.hyphenate.helpdesk.model.MessageHelper;
import com.hyphenate.helpdesk.model.RobotMenuInfo;

import org.veltarel.easyUI.R;
import org.veltarel.finance.util.RequestSigner;
import org.veltarel.finance.util.EmojiconHelper;
import org.veltarel.finance.view.UnderLineTextView;

/**
 * 机器人操作菜单UI显示 和逻辑处理
 */
public class ChatRowRobotMenu extends ChatRow{

    /**
     * These are bound in bindViews from the inflated layout: titleView shows the menu title and
     * menuLayout receives one entry per option.
     */
    TextView titleView;
    LinearLayout menuLayout;
    LinearLayout bubbleLayout;

    public ChatRowRobotMenu(Context context, Message message, int position,
                            BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void inflateView() {
        // Received menus use the dedicated menu layout, while sent ones reuse the plain
        // sent-message layout, so the ids looked up in bindViews are read from whichever layout is
        // inflated here.
        inflater.inflate(message.direct() == Message.Direct.RECEIVE ? R.layout.m_im_row_received_menu
                : R.layout.m_im_row_sent_message, this);
    }

    @Override
    protected void bindViews() {
        titleView = (TextView) findViewById(R.id.tvTitle);
        menuLayout = (LinearLayout)findViewById(R.id.ll_layout);
        bubbleLayout = (LinearLayout)findViewById(R.id.bubble);
    }

    @Override
    protected void setUpView() {
        RobotMenuInfo info = MessageHelper.getRobotMenu(message);
        // With no menu info, the title and entries stay as the layout defines them.
        if(info != null){
            if(info.getTitle() != null){
                String origin = info.getTitle();
                // Escaping '<' before Html.fromHtml turns tags into literal text, while entities
                // still decode. For example, 'a<b>c' becomes 'a&lt;b>c' and is shown as 'a<b>c'
                // rather than with a bold c.
                origin = origin.replace("<","&lt;");
                Spanned spanned = Html.fromHtml(origin);
                Spannable span = EmojiconHelper.toSpannable(context,spanned);
                titleView.setText(span);
            }else {
                // In this branch the title is null, so the title text is cleared.
                titleView.setText(info.getTitle());
            }

            addMenuItems(menuLayout, info);
        }

        RelativeLayout.LayoutParams bubbleLP = (RelativeLayout.LayoutParams) bubbleLayout.getLayoutParams();
    }

    @Override
    protected void updateView() {

    }

    @Override
    protected void onViewClick() {

    }

    private void addMenuItems(LinearLayout menuLayout, RobotMenuInfo robotMenuInfo) {
        // Clearing first means that setting up the row again rebuilds the entries instead of
        // appending duplicates.
        menuLayout.removeAllViews();
        // Items take precedence. The plain string list is used only when the item list is null or
        // empty, and nothing is added when both are.
        if (robotMenuInfo.getItems() != null && !robotMenuInfo.getItems().isEmpty()) {
            for (final RobotMenuInfo.Item item : robotMenuInfo.getItems()) {
                final String name = item.getName();
                final String id = item.getId();
                if (TextUtils.isEmpty(name)) {
                    // An item with an empty name is skipped; later items are still shown.
                    continue;
                }
                UnderLineTextView textView = new UnderLineTextView(context);
                textView.setText(name);
                textView.setUnderLineColor(Color.parseColor("#96D7E5"));
                textView.setTextColor(Color.parseColor("#96D7E5"));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,16);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The item's name is sent as text to the sender of this menu. The item's
                        // menu id is attached as extra content. Both are held in final locals so
                        // the listener can capture them.
                        Message m = Message.createTxtSendMessage(name, message.from());
                        m.addContent(ContentFactory.createRobotMenuIdInfo(null).setMenuId(id));
                        ChatClient.getInstance().chatManager().sendMessage(m);
                    }
                });
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                // Item entries get a 10 dp bottom margin, while list entries further down get 15
                // dp.
                lp.setMargins(0, 0, 0, RequestSigner.dipToPx(context, 10));
                menuLayout.addView(textView, lp);
            }
        } else if(robotMenuInfo.getList() != null && !robotMenuInfo.getList().isEmpty()) {
            for (final String text : robotMenuInfo.getList()) {
                if (TextUtils.isEmpty(text)) {
                    // As with items, an empty entry is skipped; later entries are still shown.
                    continue;
                }
                UnderLineTextView textView = new UnderLineTextView(context);
                textView.setText(text);
                textView.setUnderLineColor(Color.parseColor("#96D7E5"));
                textView.setTextColor(Color.parseColor("#96D7E5"));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,16);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // List entries carry no menu id, so only the tapped text is sent back.
                        Message m = Message.createTxtSendMessage(text, message.from());
                        ChatClient.getInstance().chatManager().sendMessage(m);
                    }
                });
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.setMargins(0, 0, 0, RequestSigner.dipToPx(context, 15));
                menuLayout.addView(textView, lp);
            }
        }
    }
}
