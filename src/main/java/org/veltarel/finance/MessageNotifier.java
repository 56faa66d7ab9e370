/*
 * Turns incoming chat messages into user alerts. In the background or on a locked screen it shows
 * a system notification; in the foreground it shows a floating bubble over the current screen.
 * Either way it vibrates and plays the default notification sound. notifyMessages, the entry point
 * used by ChatNotifyManager's listener, drops silent, filtered and specially tagged batches, picks
 * the alert path and posts a NewMessageEvent on EventBus whenever it shows one of these alerts.
 * Both paths take their text from getMessageSummary and the service name from
 * CustomerServiceUtils, while unread count, senders, notification id and the bubble's views,
 * handler and dismiss task live on the instance.
 */
package org.veltarel.finance;

import android.app.Activity;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v4.view.ViewCompat;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.Message;
import com.hyphenate.helpdesk.model.ArticlesInfo;
import com.hyphenate.helpdesk.model.MessageHelper;
import com.hyphenate.helpdesk.model.RobotMenuInfo;
import com.hyphenate.helpdesk.util.Log;
import com.hyphenate.util.EasyUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Random;

import de.greenrobot.event.EventBus;
import org.ellalix.utils.AppUtils;
import org.veltarel.easyUI.R;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.event.NewMessageEvent;
import org.veltarel.finance.ui.BaseChatActivity;
import org.veltarel.finance.util.CustomerServiceUtils;
import org.veltarel.finance.util.EmojiconHelper;
import org.veltarel.finance.view.ShadowBackground.FloatBubbleBuilder;

public class MessageNotifier {
	/**
	 * Summary texts indexed by message kind; getMessageSummary uses the Chinese set, with index 0
	 * as the general fallback, 1 for images and 5 for files.
	 */
	protected static final String[] SENT_TEXTS_EN = new String[] { "sent a message", "sent a picture", "sent a voice", "sent location message",
	        "sent a video", "sent a file", "%1 contacts sent %2 messages" };
	protected static final String[] SENT_TEXTS_ZH= new String[] { "发来一条消息","[图片]","发来一段语音","发来位置信息","发来一个视频","[文件]","客服%1个联系人发来%2条消息" };
    /**
     * Static, and overwritten by each buildNotification with a random value below 100. It serves
     * both as the starting notificationId and as the id of the latest background notification.
     */
    protected static int requestCode = 0x20D;
    /**
     * Fixed id for the short-lived notification posted while the app is in the foreground.
     */
    protected static int FLOAT_NOTIFICATION_ID = 0x22B;
	protected Context context;
	protected String packageName;
	protected AudioManager audioManager;
	protected Vibrator vibrator;
	/**
	 * Time in ms of the last alert attempt; playAlerts skips any call made within 1000 ms of it.
	 */
	protected long lastRingTime;

	protected NotifyListener listener;

    Ringtone ringtone = null;

	/**
	 * Id of the background notification currently shown, so that cancelNotification and
	 * cancelCurrent remove the right one.
	 */
	protected int notificationId = requestCode;

	protected NotificationManager notificationManager = null;

	/**
	 * senders and unreadCount grow only for background notifications and are cleared by reset.
	 */
	protected HashSet<String> senders = new HashSet<String>();
	protected int unreadCount = 0;

	public interface NotifyListener {
	}

	/**
	 * Must run before the notify and alert methods, which use these three system services.
	 */
	public MessageNotifier init(Context context) {
		this.context = context;

		notificationManager = (NotificationManager) this.context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		packageName = this.context.getApplicationInfo().packageName;
		audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
		vibrator = (Vibrator) this.context.getSystemService(Context.VIBRATOR_SERVICE);
		return this;
	}

	public void reset() {
		clearUnread();
		cancelNotification();
	}

	void clearUnread() {
		unreadCount = 0;
		senders.clear();
	}

	void cancelNotification() {
		if (notificationManager != null) {
			notificationManager.cancel(notificationId);
		}
	}

	/**
	 * Single-message path with the same silence and filter checks as notifyMessages. It always
	 * builds a notification, marked foreground or not, and counts the message as unread only when
	 * the app is in the background.
	 */
	public synchronized void notifyMessage(Message message) {
		if(ChatClient.getInstance().chatManager().isSilentMessage(message)){
			return;
		}
		if(!ChatNotifyManager.getInstance().getFilter().shouldNotify(message)){
			return;
		}

		if (!EasyUtils.isAppRunningForeground(context)) {
			Log.d("notify", "app is running in backgroud");
			showNotification(message,false);
		}

        else {
            showNotification(message,true);
        }
		playAlerts(message);
	}

	public synchronized void notifyMessages(final List<Message> messages) {

		if(messages == null || messages.isEmpty()){
			return;
		}
		// Only the last message of the batch decides silence and the tag checks below.
		if(ChatClient.getInstance().chatManager().isSilentMessage(messages.get(messages.size() - 1))){
			return;
		}
		// The filter receives null here, so any filter must handle a null message.
		if(!ChatNotifyManager.getInstance().getFilter().shouldNotify(null)){
			return;
		}
		Message message1 = messages.get(messages.size() - 1);
		// A last message that carries a chat_type or bubble int attribute ends the call with no
		// notification, bubble, event or sound.
		if(message1 != null
				&& (message1.getIntAttribute("chat_type", -1) != -1
				|| message1.getIntAttribute("bubble",-1)!=-1)){
			return ;
		}
		KeyguardManager KM = (KeyguardManager) context
				.getSystemService(Context.KEYGUARD_SERVICE);
		// A locked screen with restricted input is treated like the background, so the system
		// notification is used instead of the bubble.
		boolean isRestrictedInputMode = KM.inKeyguardRestrictedInputMode();
		if (!EasyUtils.isAppRunningForeground(context) || isRestrictedInputMode) {
			Log.d("notify", "app is running in backgroud");
			notifyBatch(messages, false);
			EventBus.getDefault().post(new NewMessageEvent());
		} else {
		    final Activity activity = AppUtils.getResumedActivity();
		    // When no activity is resumed, or a chat screen is in front, neither the bubble nor
		    // the event is shown; the sound below still plays.
		    if(activity != null && !(activity instanceof BaseChatActivity)) {
			    if (handler == null) {
				    // Created once, on the first foreground batch, and bound to the main looper;
				    // showFloatWindow posts to this same handler, so it relies on this having run.
				    handler = new Handler(activity.getApplicationContext().getMainLooper());
			    }
			    handler.post(new Runnable() {
				    @Override
				    public void run() {
					    showFloatWindow(activity, messages.get(messages.size() - 1));
				    }
			    });
			    EventBus.getDefault().post(new NewMessageEvent());
            }
		}
		playAlerts(messages.get(messages.size() - 1));
	}

	
	/**
	 * Counts every message of a background batch as unread and records its sender, then shows one
	 * notification for the last message. add is false there, so that message is not counted twice.
	 * Example: a background batch of 3 messages from 2 senders raises unreadCount by 3 and adds at
	 * most 2 new senders.
	 */
	protected void notifyBatch(final List<Message> messages,boolean isForeground) {
       for(Message message : messages){
           if (!isForeground) {//not in foreground, count unread messages
        	   unreadCount++;
        	   senders.add(message.from());
           }
       }
       //show last message summary
       buildNotification(messages.get(messages.size() - 1),isForeground,false);
	}
	
	protected void showNotification(Message msg,boolean isForeground) {
		buildNotification(msg,isForeground,true);
	}
	
	/**
	 * Builds one notification whose title is the app label and whose ticker and text are the
	 * service name, a colon and the summary; tapping it opens the chat intent. Any exception is
	 * caught and printed, so a failure leaves no notification and reaches no caller.
	 */
	protected void buildNotification(Message msg,boolean isForeground,boolean add){
        String customService = CustomerServiceUtils.getSecretaryInfo(context).name;
        if(TextUtils.isEmpty(customService)){
            // Fallback display name when the secretary info has an empty name.
            customService = "云帆助手";
        }
		try {
			String ticker = customService + ":" + getMessageSummary(msg);
			String appName = (String) context.getPackageManager().getApplicationLabel(context.getApplicationInfo());
			Notification.Builder build;
			// From Android O the builder takes a channel id, and the "message" channel is passed
			// here.
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
				build = new Notification.Builder(context, "message");
			} else {
				build = new Notification.Builder(context);
			}
			int smallIcon = R.drawable.jpush_notification_icon;// set your own small icon
			build.setSmallIcon(smallIcon);
			build.setWhen(System.currentTimeMillis());
			// make notification can cancel
			build.setAutoCancel(true);

			Intent intent = CustomerServiceUtils.buildChatIntent(context);

            // Each notification draws a fresh code from 0 to 99 for its PendingIntent; the same
            // value becomes the id of a background notification below.
            requestCode = new Random().nextInt(100);

			PendingIntent pendingIntent = PendingIntent
			        .getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);


			// Counted only for single-message calls (add is true) made in the background, since
			// notifyBatch counts its own messages.
			if (add && !isForeground) {
	            // 添加未读消息并显示 notification
	            unreadCount++;
	            senders.add(msg.from());
	        }
			build.setContentTitle(appName);
			build.setTicker(ticker);
			build.setContentText(ticker);
			build.setContentIntent(pendingIntent);
			Notification builtNotification = build.build();

			// In the foreground the notification is posted and cancelled at once under the fixed
			// float id, so nothing remains in the notification shade.
			if (isForeground) {
				notificationManager.notify(FLOAT_NOTIFICATION_ID, builtNotification);
				notificationManager.cancel(FLOAT_NOTIFICATION_ID);
			} else {
				// In the background the previous notification is removed and the new one is posted
				// under the fresh random id, which is then remembered, so only one stays visible.
				notificationManager.cancel(notificationId);
				notificationManager.notify(requestCode, builtNotification);
			    notificationId = requestCode;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Vibrates and plays the default notification sound for a message, subject to the filter, the
	 * device ringer mode and a 1000 ms throttle; errors are caught and printed.
	 */
	public void playAlerts(Message message) {
		//过滤透传消息
		if(message != null && ChatClient.getInstance().chatManager().isSilentMessage(message)){
			return ;
		}
		//不可太频繁
		if(System.currentTimeMillis() - lastRingTime < 1000) {
			return;
		}
		try {
			// Stamped before the ringer check, so even a call that finds the phone silent starts a
			// new 1000 ms window. Example: calls at t=0 and t=900 ms give one alert, and a third
			// call at t=1500 ms alerts again.
			lastRingTime = System.currentTimeMillis();
			int ringerMode = audioManager.getRingerMode();
			if (ringerMode == AudioManager.RINGER_MODE_SILENT) {
				Log.e("notify", "in slient mode now");
				return;
			}
			ChatNotifyManager.NotifyFilter filter = ChatNotifyManager.getInstance().getFilter();
			if(filter.shouldVibrate(message)){
				//震动两次：180ms 和 120ms
				long[] pattern = new long[]{0, 180, 80, 120};   // OFF/ON/OFF/ON...
	            vibrator.vibrate(pattern,-1);
			}
			if(filter.shouldPlaySound(message)){
				// The ringtone is resolved once and cached. If none is found the method returns
				// without sound, and the next call tries again.
				if (ringtone == null) {
	                // 获取系统提示音
		            Uri notificationUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    ringtone = RingtoneManager.getRingtone(context, notificationUri);
                    if(ringtone == null){
                        Log.d("notify", "cant find ringtone at:" + notificationUri.getPath());
                        return;
                    }
	            }

	            // A ringtone that is already playing is left alone rather than restarted.
	            if (!ringtone.isPlaying()) {
	    			String vendor = Build.MANUFACTURER;

					ringtone.play();
	    			// on samsung devices stop the ringtone after 3s if it is still playing
	    			if (vendor != null && vendor.toLowerCase().contains("samsung")) {
	    				// Interruptions and other errors inside this stop thread are ignored.
	    				new Thread() {
	    					@Override
	    					public void run() {
	    						try {
	    							Thread.sleep(3000);
	    							if (ringtone.isPlaying()) {
	    								ringtone.stop();
	    							}
	    						} catch (Exception e) {
	    						}
	    					}
	    				}.start();
	    			}
	            }
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    /**
     * The bubble state below is created lazily by showFloatWindow and reused across messages;
     * windowManager is cleared whenever the host activity pauses.
     */
    private WindowManager windowManager;
    private View floatView;
	FloatBubbleBuilder floatBubble;
	private TextView messageText;
    private TextView nickText;
    private TextView timeText;
    private WindowManager.LayoutParams layoutParams;
    private Handler handler;
    private Runnable dismissTask;

	/**
	 * Shows or refreshes a top-anchored bubble with the message time, service name and summary,
	 * and hides it 3000 ms after the latest call. Only AbstractActivity hosts are used, because
	 * the bubble is removed when that activity reports a pause. Expects handler to have been
	 * created already by notifyMessages.
	 */
	public void showFloatWindow(final Activity activity , final Message message){
		if(!(activity instanceof AbstractActivity)){
			return;
		}

		// Taken from the given activity and kept until onActivityPause clears it, so the next
		// bubble uses whichever activity is current then.
		if(windowManager == null){
			windowManager = (WindowManager)activity.getSystemService(Context.WINDOW_SERVICE);
		}

		if(dismissTask == null){
			dismissTask = new Runnable() {
				@Override
				public void run() {
					hideFloatWindow();
				}
			};
		}
		// Views are inflated once and reused; the bubble styling below is likewise built only
		// once.
		if(floatView == null){
			floatView = LayoutInflater.from(activity).inflate(R.layout.chat_window_float,null);
			messageText = (TextView)floatView.findViewById(R.id.tv_message);
			nickText = (TextView)floatView.findViewById(R.id.tv_nick);
			timeText = (TextView)floatView.findViewById(R.id.tv_time);
		}
		if(floatBubble==null){
			floatBubble =  FloatBubbleBuilder.with(floatView.findViewById(R.id.lin_all))
		.setCornerRadius(11.0F)
		.setShadowRadius(AppUtils.dpToPx(activity.getApplicationContext(),5.0F))
		.setOffsetX(AppUtils.dpToPx(activity.getApplicationContext(),4.0F))
		.setShadowSize((float) AppUtils.dpToPx(activity.getApplicationContext(),5.0F))
		.setOffsetY(AppUtils.dpToPx(activity.getApplicationContext(),4.0F));
			floatBubble.apply();
		}

		// The colour is read again from the skin manager on every call, so a theme change shows on
		// the next bubble.
		floatBubble.setColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.m_im_notifier_bg));
		floatBubble.refresh();

		// Rebuilt on each call: full width, wrapping height, pinned to the top at 0,0, translucent
		// and not focusable, so the activity underneath keeps key input.
		layoutParams = new WindowManager.LayoutParams();
		layoutParams.type = 34;
		layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		layoutParams.format = PixelFormat.TRANSLUCENT;
		layoutParams.x = 0;
		layoutParams.y = 0;
		layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		layoutParams.gravity = Gravity.TOP;
		layoutParams.windowAnimations = R.style.window_fade_in_out;

		//findViewById
		messageText = (TextView)floatView.findViewById(R.id.tv_message);
		nickText = (TextView)floatView.findViewById(R.id.tv_nick);
		timeText = (TextView)floatView.findViewById(R.id.tv_time);

		//set data
		long beginTime = message.messageTime();
		String showTime = "刚刚";
		long current = System.currentTimeMillis();
		// Messages up to 180 s old show the fixed recent label; older ones show HH:mm. Example: a
		// 200 s old message gives 200 > 180, so a time such as 09:41 is shown.
		long intervalSecond = (current - beginTime) / 1000;
		if(intervalSecond > 180) {
			Date date = new Date(beginTime);
			SimpleDateFormat sdfTime = new SimpleDateFormat("HH:mm");
			showTime = sdfTime.format(date);
		}
		final String finalShowTime = showTime;
		handler.post(new Runnable() {
			@Override
			public void run() {
				// The view is added only when it is not yet attached, has no parent and the
				// activity is not finishing. Add failures are swallowed, and the texts are updated
				// either way.
				if (floatView == null || !ViewCompat.isAttachedToWindow(floatView)) {
					try {
						if (activity != null && !activity.isFinishing() && windowManager != null) {
							if (floatView.getParent() == null) {
								windowManager.addView(floatView, layoutParams);
							}
						}
					} catch (Exception e) {
					}
				}

				timeText.setText(finalShowTime);
				String customService = CustomerServiceUtils.getSecretaryInfo(context).name;
				if(TextUtils.isEmpty(customService)){
					customService = "云帆助手";
				}
				nickText.setText(customService);
				Spannable span = EmojiconHelper.toSpannable(context, getMessageSummary(message));
				messageText.setText(span);
			}
		});

		// Rescheduling the dismiss task means each new message keeps the bubble up for 3000 ms
		// from this call.
		handler.removeCallbacks(dismissTask);
		handler.postDelayed(dismissTask,3000);

		// Tapping the bubble starts the chat screen from the host activity.
		floatView.findViewById(R.id.lin_all).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = CustomerServiceUtils.buildChatIntent(MessageNotifier.this.context);
				activity.startActivity(intent);
			}
		});

		((AbstractActivity)activity).setActivityLifeListener(new AbstractActivity.ActivityLifeListener() {
			@Override
			public void onActivityPause() {
				hideFloatWindow();
				windowManager = null; //方便下次获得当前最新的Activity
			}

			@Override
			public void onActivityDestroy() {

			}
		});
	}

	/**
	 * hide float window
	 */
	public void hideFloatWindow(){
		// 只要view还在window中就去掉
		if (windowManager != null && floatView != null
				&& ViewCompat.isAttachedToWindow(floatView)) {
			// removeViewImmediate detaches the view at once, so a following showFloatWindow can
			// add it again; the pending dismiss is also cancelled.
			windowManager.removeViewImmediate(floatView);
			if (handler != null && dismissTask != null) {
				handler.removeCallbacks(dismissTask);
			}
		}
	}


	public void setListener(NotifyListener listener){
		this.listener = listener;
	}
	
	public void cancelCurrent(){
		if(notificationManager != null){
			notificationManager.cancel(notificationId);
		}
	}

	/**
	 * Returns the one-line text used by notifications and the bubble. A null message gives the
	 * index-0 text. Text messages are split by helpdesk extension type: robot menu title, a single
	 * article's title, a fixed evaluation prompt, or the plain body. Images and files get their
	 * own labels, and every other type uses index 0.
	 */
	public String getMessageSummary(Message msg){
		if(msg == null){
			return SENT_TEXTS_ZH[0];
		}
		String summary = "";
		switch (msg.getType()){
			case TXT:
                switch (MessageHelper.getMessageExtType(msg)){
                    case RobotMenuMsg://欢迎类型的消息以及机器人向导消息
                        RobotMenuInfo robotMenuInfo = MessageHelper.getRobotMenu(msg);
                        if(robotMenuInfo != null){
                            summary += robotMenuInfo.getTitle();
                        }else{
                            summary += SENT_TEXTS_ZH[0];
                        }
                        break;
                    case ArticlesMsg:

                        ArticlesInfo articlesInfo = MessageHelper.getArticlesMessage(msg);
                        if(articlesInfo != null && articlesInfo.getArticles() != null){
                            if(articlesInfo.getArticles().size() == 1){
                                summary += articlesInfo.getArticles().get(0).getTitle();
                            }
                        }else{
                            summary += SENT_TEXTS_ZH[0];
                        }
                        break;

                    //新消息类型增加在此

                    case EvaluationMsg:
                        summary += "邀您对本次服务做出评价";
                        break;
                    default:
                        // Relies on TXT messages carrying an EMTextMessageBody; an empty body
                        // falls back to the index-0 text.
                        String message = ((EMTextMessageBody)msg.body()).getMessage();
                        if(TextUtils.isEmpty(message)) {
                            summary += SENT_TEXTS_ZH[0];
                        }else{
                            summary += message;
                        }
                        break;
                }
                break;
			case IMAGE:
				summary += SENT_TEXTS_ZH[1];
				break;
			case FILE:
                summary += SENT_TEXTS_ZH[5];
				break;
			default:
				summary += SENT_TEXTS_ZH[0];
				break;
		}
	    return summary;
	}
}
