/*
 * Keeps the device's push tags in static sets and sends alias and tag requests through
 * MessageDispatcher. The groups are user topics loaded from SettingData, the live, room and extra
 * groups filled by classifyTags or setRoomTags, and the boot tags. After a change, setWholeTags
 * merges them into one set and passes it to setTags. init must receive the Application,
 * removeAlias clears the cached groups, and the silence, stop and resume calls go straight to
 * JPushInterface.
 */
package org.veltarel.finance.push;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.HashSet;
import java.util.Set;

import org.ellalix.log.Logger;
import org.veltarel.finance.active.message.MessageDispatcher;
import org.veltarel.finance.common.GloableData;
import org.veltarel.finance.common.data.SettingData;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.util.RequestSigner;

public class PushTagManager {
    /**
     * Loaded lazily from SettingData by getUserTags, and reloaded on every classifyTags call.
     */
    private static Set<String> userTags;
    /**
     * The combined tag set, rebuilt from empty by setWholeTags and then passed to setTags.
     */
    private static Set<String> wholeTags = new HashSet<>();
    private static Set<String> liveTags = new HashSet<>();
    private static Set<String> roomTags = new HashSet<>();
    private static Set<String> bootTags = new HashSet<>();
    private static Set<String> extraTags = new HashSet<>();


    public static void init(Context context) {


        // Any other context throws. On success the user topics are loaded once and cached.
        if (context instanceof Application) {
            getUserTags(context);
        } else {
            throw new RuntimeException("context must be ApplicationContext");
        }
    }


    public static void setAlias(Context context, String alias) {
        //增加小米推送
        if (GloableData.pushPlatform == 1) {
            MiPushClient.setAlias(context, UserData.getInstance(context).getUid(), null);
        }

        MessageDispatcher.MessageRequest request = new MessageDispatcher.MessageRequest();
        request.action = 2;
        // The shared sequence is incremented before each request so that every request goes out
        // with a new number. The same pattern repeats in each request below.
        MessageDispatcher.sequence++;
        request.alias = alias;
        request.isAliasAction = true;
        MessageDispatcher.getInstance().handleAction(context, MessageDispatcher.sequence, request);
    }

    public static void removeAlias(Context context, String alias) {

        MessageDispatcher.MessageRequest request = new MessageDispatcher.MessageRequest();
        request.action = 3;
        MessageDispatcher.sequence++;
        request.alias = alias;
        request.isAliasAction = true;
        MessageDispatcher.getInstance().handleAction(context, MessageDispatcher.sequence, request);

        // Runs after the request. userTags is emptied rather than set to null, so getUserTags
        // keeps returning the empty set until classifyTags reloads it.
        clearCache();
    }

    public static void setTags(Context context, Set<String> tags) {
        if (tags != null) {
            int size = tags.size();
            // A set of up to 150 tags goes out as a single request.
            if (size <= 150) {
                setTagsBatch(context, tags);
            } else {
                int mid = size / 2;
                int i = 1;
                Set<String> set1 = new HashSet<>();
                Set<String> set2 = new HashSet<>();
                for (String item : tags) {
                    if (i <= mid) {
                        set1.add(item);
                    } else {
                        set2.add(item);
                    }
                    i++;
                }
                deleteTagsBatch(context, set1);
                deleteTagsBatch(context, set2);
            }
        }
    }

    private static void setTagsBatch(Context context, Set<String> tags) {
        MessageDispatcher.MessageRequest request = new MessageDispatcher.MessageRequest();
        request.action = 2;
        MessageDispatcher.sequence++;
        request.tags = tags;
        request.isAliasAction = false;
        MessageDispatcher.getInstance().handleAction(context, MessageDispatcher.sequence, request);
    }

    private static void deleteTagsBatch(Context context, Set<String> tags) {
        MessageDispatcher.MessageRequest request = new MessageDispatcher.MessageRequest();
        request.action = 1;
        MessageDispatcher.sequence++;
        request.tags = tags;
        request.isAliasAction = false;
        MessageDispatcher.getInstance().handleAction(context, MessageDispatcher.sequence, request);
    }

    /**
     * Tags are sorted by prefix: welnolin_room_ goes to room, live_ goes to live, and all others go
     * to extra. Tags are added to the groups, so earlier ones stay. A null set throws.
     */
    public static void classifyTags(Context context, Set<String> serverTags) {
        for (String tag : serverTags) {
            if (tag.startsWith("welnolin_room_")) {
                getRoomTags().add(tag);
//            room分组
            } else if (tag.startsWith("live_")) {
                getLiveTags().add(tag);
//         直播标签分组
            } else {
                getExtraTags().add(tag);
            }
//            额外的分组
        }
        // User topics are reloaded on each call, which drops expired entries, before the whole set
        // is rebuilt and sent.
        userTags = loadUserTags(context);
        setWholeTags(context);
    }

    private static void clearCache() {
        roomTags.clear();
        if (userTags != null) {
            userTags.clear();
        }
        liveTags.clear();
        extraTags.clear();
        bootTags.clear();
    }

    public static void refreshTags(Context context) {
        setWholeTags(context);
    }

    private static void setWholeTags(Context context) {
        // Because the set is rebuilt from empty each time, a tag that is dropped from every group
        // is absent from the next request.
        getWholeTags().clear();
        boolean isOpen = SettingData.getInstance(context.getApplicationContext()).isCalNotify();
        // The calendar tag depends only on the stored setting. disableImportCalendar and
        // enableImportCalendar change it by saving the flag and rebuilding.
        if (isOpen) {

            wholeTags.add("importCalendar");
        } else {
            wholeTags.remove("importCalendar");
        }
        wholeTags.addAll(getUserTags(context));
        wholeTags.addAll(getLiveTags());
        wholeTags.addAll(getRoomTags());
        wholeTags.addAll(getExtraTags());
        wholeTags.addAll(getBootTags());

        // An empty string from any group is dropped before sending.
        wholeTags.remove("");

        Logger.logDebug("JPush setWholeTags---->" + wholeTags);
        setTags(context, wholeTags);
    }

    public static void clearTags(Context context) {
        // Empties only the cached whole set. The groups remain, so the next rebuild restores every
        // tag.
        if (wholeTags != null) {
            wholeTags.clear();
        }

        MessageDispatcher.MessageRequest request = new MessageDispatcher.MessageRequest();
        request.action = 4;
        MessageDispatcher.sequence++;
        request.isAliasAction = false;
        MessageDispatcher.getInstance().handleAction(context, MessageDispatcher.sequence, request);
    }


    public static void setSilenceTime(Context context, int startHour, int startMinute, int endHour, int endMinute) {
        JPushInterface.setSilenceTime(context, startHour, startMinute, endHour, endMinute);
    }


    public static void resumePush(Context context) {
        // Resumes only when push is currently stopped.
        if (JPushInterface.isPushStopped(context)) {
            JPushInterface.resumePush(context);
        }
    }


    public static void stopPush(Context context) {
        JPushInterface.stopPush(context);
    }


    private static Set<String> getWholeTags() {
        if (wholeTags == null) {
            wholeTags = new HashSet<>();
        }
        return wholeTags;
    }


    private static Set<String> getRoomTags() {
        if (roomTags == null) {
            roomTags = new HashSet<>();
        }
        return roomTags;
    }


    public static void setRoomTags(Context context, Set<String> roomTags) {
        // Replaces the room group outright instead of merging, then resends. A null argument
        // becomes an empty group through getRoomTags during the rebuild.
        PushTagManager.roomTags = roomTags;
        setWholeTags(context);
    }


    public static Set<String> getLiveTags() {
        if (liveTags == null) {
            liveTags = new HashSet<>();
        }
        return liveTags;
    }


    public static Set<String> getExtraTags() {
        if (extraTags == null) {
            extraTags = new HashSet<>();
        }
        return extraTags;
    }


    private static Set<String> getUserTags(Context context) {
        if (userTags == null) {
            userTags = loadUserTags(context);
        }
        return userTags;
    }


    /**
     * Stored entries have the form "topic,time". A topic is returned only while its time, as
     * converted by RequestSigner.parseLongSafe, is later than the current time in milliseconds.
     * Entries that do not split into exactly two parts are ignored and kept.
     */
    private static Set<String> loadUserTags(Context context) {
        SettingData settingData = SettingData.getInstance(context.getApplicationContext());
        String uid = UserData.getInstance(context.getApplicationContext()).getUserBean().uid;
        // A user without a uid has no topics, and the stored topics are left untouched.
        if (TextUtils.isEmpty(uid)) {
            return new HashSet<>();
        } else {
            Set<String> commentaryTopics = settingData.getCommentaryTopics(uid);
            long currentTime = System.currentTimeMillis();
            Set<String> topics = new HashSet<>();
            Set<String> needRemoveSet = new HashSet<>();
            for (String commentaryTopic : commentaryTopics) {
                // For example, an entry "a,5000" yields topic a while the clock reads below 5000
                // ms. Once the clock reaches 5000 it is removed from storage instead.
                String topicAndTime[] = commentaryTopic.split(",");
                if (topicAndTime.length == 2) {
                    if (RequestSigner.parseLongSafe(topicAndTime[1]) > currentTime) {
                        topics.add(topicAndTime[0]);
                    } else {
                        //已过期
                        needRemoveSet.add(commentaryTopic);
                    }
                }
            }
            // The pruned set is saved on every load, even when no entry has expired.
            commentaryTopics.removeAll(needRemoveSet);
            settingData.saveCommentaryTopics(commentaryTopics, uid);
            return topics;
        }
    }

    public static void disableImportCalendar(Context context) {
        SettingData.getInstance(context).setCalNotify(false);
        setWholeTags(context);
    }

    public static void enableImportCalendar(Context context) {
        SettingData.getInstance(context).setCalNotify(true);
        setWholeTags(context);
    }

    public static void addBootTags(Context ctx, Set<String> tags) {
        Logger.logDebug("BootTags:", "tags:\t" + tags);
        // Boot tags accumulate across calls, and only clearCache removes them.
        bootTags.addAll(tags);
        setWholeTags(ctx);

    }

    private static Set<String> getBootTags() {
        if (bootTags == null)
            return new HashSet<>();
        return bootTags;
    }
}
