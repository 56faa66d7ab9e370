package org.veltarel.finance.active.explore.known;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.emoji.rich.EmojiManager;
import org.veltarel.finance.R;
import org.veltarel.finance.bean.KnownChatBean;
import org.veltarel.finance.common.KnownDatabase;
import org.veltarel.finance.util.RequestSigner;

/**
 * The messages of one Q&A session (NewQuestionActivity), oldest first: the user's own on the
 * right (status 1), the others on the left. Text, images and voice; a time line above a message
 * sent more than five minutes after the one before. The list is the screen's own chatList.
 *
 * To the screen's handler: 1000 with the text of a long-pressed text message (context menu item
 * 0 copies it), 1001 with an image message to view, 1002 with a failed message to resend or
 * delete.
 */
public class KnownChatAdapter extends BaseAdapter {

    private static final long TIME_GAP = 5 * 60 * 1000L;

    private final Context context;
    private final List<KnownChatBean> messages;
    private final LayoutInflater inflater;
    private Handler handler;
    private String userAvatar;

    private MediaPlayer player;
    private KnownChatBean playing;

    public KnownChatAdapter(Context context, ArrayList<KnownChatBean> messages) {
        this.context = context;
        this.messages = messages == null ? new ArrayList<KnownChatBean>() : messages;
        this.inflater = LayoutInflater.from(context);
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void addMessage(KnownChatBean bean) {
        if (bean != null) {
            messages.add(bean);
        }
    }

    public void removeMessage(KnownChatBean bean) {
        for (int i = messages.size() - 1; i >= 0; i--) {
            KnownChatBean item = messages.get(i);
            if (item == bean || (bean.getTalkId() != null && TextUtils.equals(item.getTalkId(), bean.getTalkId()))) {
                messages.remove(i);
            }
        }
    }

    /**
     * The server took a message: the row sent at sent.getUpdateTime() takes its talk id, session,
     * time and send status.
     */
    public void updateSendStatus(KnownChatBean sent) {
        for (KnownChatBean item : messages) {
            if (item == sent) {
                return;
            }
            if (item.getUpdateTime() == sent.getUpdateTime() && item.getSendStatus() != KnownDatabase.SEND_SENT) {
                if (!TextUtils.isEmpty(sent.getTalkId())) {
                    item.setTalkId(sent.getTalkId());
                }
                if (sent.getSessionId() != 0) {
                    item.setSessionId(sent.getSessionId());
                }
                if (sent.getTime() != 0) {
                    item.setTime(sent.getTime());
                }
                item.setSendStatus(sent.getSendStatus());
                return;
            }
        }
    }

    /**
     * A file message moved on (uploading, uploaded, failed): the row sent at the same local time
     * takes its content and send status.
     */
    public void updateUploadStatus(KnownChatBean message) {
        for (KnownChatBean item : messages) {
            if (item != message && item.getTime() == message.getTime()) {
                item.setContent(message.getContent());
                item.setSendStatus(message.getSendStatus());
            }
        }
    }

    public void markSendFailed(long updateTime) {
        for (KnownChatBean item : messages) {
            if (item.getUpdateTime() == updateTime && item.getSendStatus() != KnownDatabase.SEND_SENT) {
                item.setSendStatus(KnownDatabase.SEND_FAILED);
            }
        }
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return messages.get(position).getStatus() == 1 ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final KnownChatBean bean = messages.get(position);
        final boolean mine = getItemViewType(position) == 1;
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(mine ? R.layout.item_known_chat_right : R.layout.item_known_chat_left, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // 时间线
        long previous = position > 0 ? messages.get(position - 1).getTime() : 0;
        if (position == 0 || bean.getTime() - previous > TIME_GAP) {
            holder.time.setVisibility(View.VISIBLE);
            holder.time.setText(RequestSigner.formatTime(bean.getTime(), "MM-dd HH:mm"));
        } else {
            holder.time.setVisibility(View.GONE);
        }

        // 头像与名字: a group message on the left shows its sender
        String avatar;
        if (mine) {
            avatar = userAvatar;
        } else if ("group".equals(bean.getType())) {
            avatar = bean.getFromAvatar();
        } else {
            avatar = bean.getAvatar();
        }
        Glide.with(context).load(avatar).placeholder(R.drawable.ic_avatar_def).into(holder.avatar);
        if (holder.name != null) {
            if ("group".equals(bean.getType()) && !TextUtils.isEmpty(bean.getFromName())) {
                holder.name.setVisibility(View.VISIBLE);
                holder.name.setText(bean.getFromName());
            } else {
                holder.name.setVisibility(View.GONE);
            }
        }

        bindContent(holder, bean);

        // 发送状态
        if (holder.sending != null) {
            holder.sending.setVisibility(mine && bean.getSendStatus() == KnownDatabase.SEND_SENDING ? View.VISIBLE : View.GONE);
            holder.failed.setVisibility(mine && bean.getSendStatus() == KnownDatabase.SEND_FAILED ? View.VISIBLE : View.GONE);
            holder.failed.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    send(1002, bean);
                }
            });
        }
        return convertView;
    }

    private void bindContent(ViewHolder holder, final KnownChatBean bean) {
        holder.text.setVisibility(View.GONE);
        holder.image.setVisibility(View.GONE);
        holder.voice.setVisibility(View.GONE);
        String type = bean.getContentType();
        if ("img".equals(type) || "image".equals(type)) {
            holder.image.setVisibility(View.VISIBLE);
            // A local picture shows until it is uploaded.
            Object source = !TextUtils.isEmpty(bean.getFilePath()) ? bean.getFilePath() : bean.getContent();
            Glide.with(context).load(source).into(holder.image);
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    send(1001, bean);
                }
            });
        } else if ("sound".equals(type) || "voice".equals(type)) {
            holder.voice.setVisibility(View.VISIBLE);
            String seconds = TextUtils.isEmpty(bean.getFileSize()) ? "" : bean.getFileSize() + "\"";
            holder.voice.setText(bean == playing ? "播放中 " + seconds : "语音 " + seconds);
            holder.voice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    play(bean);
                }
            });
        } else {
            holder.text.setVisibility(View.VISIBLE);
            String content = bean.getContent() == null ? "" : bean.getContent();
            holder.text.setText(EmojiManager.getInstance().parse(context, content));
            holder.text.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    send(1000, bean.getContent() == null ? "" : bean.getContent());
                    return false;
                }
            });
            holder.text.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
                @Override
                public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                    menu.add(0, 0, 0, "复制");
                }
            });
        }
    }

    /**
     * Plays a voice message (its local file while there is one, else its address); a second tap
     * stops it.
     */
    private void play(KnownChatBean bean) {
        boolean same = bean == playing;
        stopPlaying();
        if (same) {
            notifyDataSetChanged();
            return;
        }
        String source = !TextUtils.isEmpty(bean.getFilePath()) && new java.io.File(bean.getFilePath()).exists()
                ? bean.getFilePath() : bean.getContent();
        if (TextUtils.isEmpty(source)) {
            return;
        }
        try {
            player = new MediaPlayer();
            player.setDataSource(source);
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stopPlaying();
                    notifyDataSetChanged();
                }
            });
            player.prepare();
            player.start();
            playing = bean;
        } catch (Exception e) {
            stopPlaying();
            RequestSigner.showToast(context, "语音播放失败");
        }
        notifyDataSetChanged();
    }

    private void stopPlaying() {
        if (player != null) {
            try {
                player.stop();
            } catch (IllegalStateException e) {
                // not started
            }
            player.release();
            player = null;
        }
        playing = null;
    }

    private void send(int what, Object obj) {
        if (handler != null) {
            handler.obtainMessage(what, obj).sendToTarget();
        }
    }

    static class ViewHolder {
        final TextView time;
        final ImageView avatar;
        final TextView name;
        final TextView text;
        final ImageView image;
        final TextView voice;
        final ProgressBar sending;
        final ImageView failed;

        ViewHolder(View view) {
            time = (TextView) view.findViewById(R.id.tv_known_time);
            avatar = (ImageView) view.findViewById(R.id.iv_known_avatar);
            name = (TextView) view.findViewById(R.id.tv_known_name);
            text = (TextView) view.findViewById(R.id.tv_known_text);
            image = (ImageView) view.findViewById(R.id.iv_known_image);
            voice = (TextView) view.findViewById(R.id.tv_known_voice);
            sending = (ProgressBar) view.findViewById(R.id.pb_known_sending);
            failed = (ImageView) view.findViewById(R.id.iv_known_failed);
        }
    }
}
