/*
 * Holds the process-wide setup for chat message alerts: a lazily created singleton that owns the
 * MessageNotifier, the NotifyFilter and a list of activities. init stores the Context, builds the
 * notifier and installs an allow-everything filter if none is set. It then registers a chat
 * listener that forwards each received batch to the notifier's notifyMessages. MessageNotifier
 * reads the filter back through getInstance(), so init must run before messages are notified.
 */
package org.veltarel.finance;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.ChatManager;
import com.hyphenate.chat.Message;
import com.hyphenate.helpdesk.emojicon.Emojicon;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 本类负责消息的监听及提醒. <br/>
 * 收到新消息时交给通知器，满足条件就提醒用户
 *
 */
public class ChatNotifyManager {
	private static final String TAG="f";
	/**
	 * 消息展示渲染器
	 *
	 */
	public static interface MessageViewRenderer{
		/**
		 * 在通知栏中展示消息,包括图标和消息摘要
		 * @param iconView 应用的图标和消息的类型图标
		 * @param summaryView 展示消息摘要信息
		 */
		public void renderMessage(Context context, Message message, ImageView iconView,
								  TextView summaryView);
	}

	/**
	 * 新消息通知前置条件设置.
	 * 可以通过此接口控制声音、震动 ， 以及是否提醒等.
	 */
	public static interface NotifyFilter{
		/**
		 * 是否需要收到消息
		 * @param message 收到的消息.
		 */
		public boolean shouldNotify(Message message);
		/**
		 * 是否需要播放声音
		 */
		public boolean shouldPlaySound(Message message);
		/**
		 * 是否需要震动
		 */
		public boolean shouldVibrate(Message message);
	}

	/**
	 * 获取emoji地图.
	 *
	 */
	public interface EmojiProvider {
	    /**
	     * 获取Emoji对应的字符串
	     * @param code Emoji的code
	     */
		public Emojicon getEmojicon(String code);
		/**
		 * 获取所有的Emoji
		 */
		public Map<String,Object> getEmojiMap();
	}

	private static ChatNotifyManager instance;
	private Context context = null;
	private MessageNotifier notifier = null;
	private boolean enabled = true;

	private MessageViewRenderer renderer;
	private NotifyFilter filter;
	private EmojiProvider emojiProvider;
	/**
	 * Wrapped with Collections.synchronizedList so each single add, remove or contains call is
	 * synchronized; the newest activity sits at index 0.
	 */
	private List<Activity> activities;
	
	private ChatNotifyManager(){
		activities = Collections.synchronizedList(new ArrayList<Activity>());
	}
	
	public void addActivity(Activity activity){
		// Adds only when absent, at the front, so adding an activity that is already listed does
		// not move it.
		if (!activities.contains(activity)) {
			activities.add(0, activity);
		}
	}
	
	public void removeActivity(Activity activity){
		activities.remove(activity);
	}

	/**
	 * Synchronized so that concurrent first calls create only one instance.
	 */
	public static synchronized ChatNotifyManager getInstance(){
		if( instance == null){
			instance = new ChatNotifyManager();
		}
		return instance;
	}

	public boolean isEnabled() {
		return enabled;
	}



	/**
	 * The context is stored before initNotifier runs, because initNotifier passes it to the
	 * notifier's init. The default filter is installed only while filter is still null.
	 */
	public synchronized void init(Context context) {
		this.context = context;
		initNotifier();

        if(filter == null){
            filter = new DefaultNotifyFilter();
        }

		// onMessage goes through getNotifier, which recreates the notifier if it is null; the
		// command, status-update and sent callbacks do nothing.
		ChatClient.getInstance().chatManager().addMessageListener(new ChatManager.MessageListener() {
			@Override
			public void onMessage(List<Message> list) {
				//收消息
				ChatNotifyManager.getInstance().getNotifier(ChatNotifyManager.this.context).notifyMessages(list);
			}

			@Override
			public void onCmdMessage(List<Message> list) {
				//收透传
			}
			@Override
			public void onMessageStatusUpdate() {
			}
			@Override
			public void onMessageSent() {
			}
		});
	}

	/**
	 * Replaces any existing notifier with a fresh one bound to the current context, so its unread
	 * count, senders and notification id start over.
	 */
	void initNotifier(){
        notifier = createNotifier();
        notifier.init(context);
        notifier.setListener(new MessageNotifier.NotifyListener() {

        });
		
	}
	
	/**
	 * Protected so a subclass can return a different MessageNotifier; initNotifier calls it every
	 * time it runs.
	 */
	protected MessageNotifier createNotifier(){
		return new MessageNotifier();
	}
	
	/**
	 * The argument only fills context when none is stored, and a stored context is never replaced
	 * here. The notifier is created on first use.
	 */
	public MessageNotifier getNotifier(Context context){
		if(this.context == null){
			this.context = context;
		}
		if(notifier == null){
			initNotifier();
		}
		return notifier;
	}

	public MessageViewRenderer getRenderer() {
		return renderer;
	}



	public NotifyFilter getFilter() {
		return filter;
	}

	public EmojiProvider getEmojiProvider() {
		return emojiProvider;
	}

    /**
     * Allows notification, sound and vibration for every message, including the null message that
     * notifyMessages passes to shouldNotify.
     */
    protected class DefaultNotifyFilter implements NotifyFilter{

		@Override
		public boolean shouldNotify(Message message) {
			return true;
		}

		@Override
		public boolean shouldPlaySound(Message message) {
			return true;
		}

		@Override
		public boolean shouldVibrate(Message message) {
			return true;
		}

	}
}
