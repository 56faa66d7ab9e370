package org.veltarel.finance.active.explore.known;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.emoji.rich.EmojiManager;
import org.veltarel.finance.R;
import org.veltarel.finance.bean.KnownChatBean;
import org.veltarel.finance.util.RequestSigner;

/**
 * The Q&A session list of MyKnownsActivity: avatar, name, last message and its time. Each row's
 * tag is its ViewHolder; the holder's itemView (R.id.lx) carries the session bean.
 */
public class KnownChatAdapter2 extends BaseAdapter {

    private final Context context;
    private final LayoutInflater inflater;
    private List<KnownChatBean> sessions = new ArrayList<>();

    public KnownChatAdapter2(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setData(List<KnownChatBean> sessions) {
        this.sessions = sessions == null ? new ArrayList<KnownChatBean>() : sessions;
    }

    @Override
    public int getCount() {
        return sessions.size();
    }

    @Override
    public Object getItem(int position) {
        return sessions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_known_session, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        KnownChatBean bean = sessions.get(position);
        holder.itemView.setTag(bean);
        Glide.with(context).load(bean.getAvatar()).placeholder(R.drawable.ic_avatar_def).into(holder.avatar);
        holder.name.setText(bean.getUserName());
        holder.message.setText(describe(bean));
        holder.time.setText(bean.getTime() > 0 ? RequestSigner.formatTime(bean.getTime(), "MM-dd HH:mm") : "");
        return convertView;
    }

    private CharSequence describe(KnownChatBean bean) {
        String type = bean.getContentType();
        if ("img".equals(type) || "image".equals(type)) {
            return "[图片]";
        } else if ("sound".equals(type) || "voice".equals(type)) {
            return "[语音]";
        }
        String content = bean.getContent();
        return TextUtils.isEmpty(content) ? "" : EmojiManager.getInstance().parse(context, content);
    }

    public static class ViewHolder {
        public final View itemView;
        final ImageView avatar;
        final TextView name;
        final TextView message;
        final TextView time;

        ViewHolder(View row) {
            itemView = row.findViewById(R.id.lx);
            avatar = (ImageView) row.findViewById(R.id.iv_known_avatar);
            name = (TextView) row.findViewById(R.id.tv_known_name);
            message = (TextView) row.findViewById(R.id.tv_known_text);
            time = (TextView) row.findViewById(R.id.tv_known_time);
        }
    }
}
