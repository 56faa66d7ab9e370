package org.veltarel.finance.common;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.veltarel.finance.bean.KnownChatBean;

/**
 * The analyst Q&A (问答) store on this device: every message of every session ("message" table,
 * drafts with sendStatus 4 among them) and the session list ("session" table), each row kept for
 * the user (currentUserUid) who saw it. Every value goes into the SQL as a parameter.
 *
 * sendStatus: 0 sending, 1 sent, 2 failed, 4 draft.
 */
public class KnownDatabase extends SQLiteOpenHelper {

    private static final String DB_NAME = "known.db";
    private static final int DB_VERSION = 1;

    private static final String MESSAGE = "message";
    private static final String SESSION = "session";

    /** A page of messages, as the chat shows them at once and per pull. */
    private static final int PAGE_SIZE = 20;

    public static final int SEND_SENDING = 0;
    public static final int SEND_SENT = 1;
    public static final int SEND_FAILED = 2;
    public static final int SEND_DRAFT = 4;

    private static final String COLUMNS = "talk_id TEXT, session_id INTEGER, uid TEXT, user_name TEXT, avatar TEXT, "
            + "authenticate INTEGER, type TEXT, from_uid TEXT, from_name TEXT, from_avatar TEXT, current_user_uid TEXT, "
            + "content TEXT, content_type TEXT, file_path TEXT, file_size TEXT, time INTEGER, update_time INTEGER, "
            + "status INTEGER, send_status INTEGER, is_read INTEGER";

    private static KnownDatabase instance;

    public static synchronized KnownDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new KnownDatabase(context.getApplicationContext());
        }
        return instance;
    }

    private KnownDatabase(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + MESSAGE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, " + COLUMNS + ")");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + SESSION + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, " + COLUMNS + ")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + MESSAGE);
        db.execSQL("DROP TABLE IF EXISTS " + SESSION);
        onCreate(db);
    }

    // ---- messages ----

    /**
     * Stores one message (or draft) and gives the bean its row id.
     */
    public synchronized void insert(KnownChatBean bean) {
        long id = getWritableDatabase().insert(MESSAGE, null, toValues(bean));
        bean.setId(id);
    }

    /**
     * Stores messages from the server; one already stored (same talk id, session and user) is
     * replaced.
     */
    public synchronized void insertAll(List<KnownChatBean> beans) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            for (KnownChatBean bean : beans) {
                db.delete(MESSAGE, "talk_id = ? AND session_id = ? AND current_user_uid = ? AND send_status = ?",
                        new String[]{nullToEmpty(bean.getTalkId()), String.valueOf(bean.getSessionId()), nullToEmpty(bean.getCurrentUserUid()),
                                String.valueOf(SEND_SENT)});
                bean.setId(db.insert(MESSAGE, null, toValues(bean)));
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * The newest page of a session (drafts left out), oldest first.
     */
    public synchronized ArrayList<KnownChatBean> queryMessages(String sessionId, String uid) {
        Cursor cursor = getReadableDatabase().query(MESSAGE, null,
                "session_id = ? AND current_user_uid = ? AND send_status != ?",
                new String[]{nullToEmpty(sessionId), nullToEmpty(uid), String.valueOf(SEND_DRAFT)}, null, null, "time DESC",
                String.valueOf(PAGE_SIZE));
        ArrayList<KnownChatBean> list = readAll(cursor);
        Collections.reverse(list);
        return list;
    }

    /**
     * The page of a session just older than time, oldest first.
     */
    public synchronized ArrayList<KnownChatBean> queryMessagesBefore(String sessionId, String uid, long time) {
        Cursor cursor = getReadableDatabase().query(MESSAGE, null,
                "session_id = ? AND current_user_uid = ? AND send_status != ? AND time < ?",
                new String[]{nullToEmpty(sessionId), nullToEmpty(uid), String.valueOf(SEND_DRAFT), String.valueOf(time)}, null, null,
                "time DESC", String.valueOf(PAGE_SIZE));
        ArrayList<KnownChatBean> list = readAll(cursor);
        Collections.reverse(list);
        return list;
    }

    /**
     * The talk id the server's newer messages follow: the newest sent message stored for the
     * session, "0" when none is.
     */
    public synchronized String queryUnreadTalkId(String sessionId, String uid) {
        Cursor cursor = getReadableDatabase().rawQuery("SELECT talk_id FROM " + MESSAGE
                        + " WHERE session_id = ? AND current_user_uid = ? AND send_status = ? ORDER BY CAST(talk_id AS INTEGER) DESC LIMIT 1",
                new String[]{nullToEmpty(sessionId), nullToEmpty(uid), String.valueOf(SEND_SENT)});
        try {
            return cursor.moveToFirst() && cursor.getString(0) != null ? cursor.getString(0) : "0";
        } finally {
            cursor.close();
        }
    }

    /**
     * The session of a private chat with otherUid, 0 when there is none yet.
     */
    public synchronized int querySessionId(String otherUid, String uid) {
        String[] args = {nullToEmpty(otherUid), nullToEmpty(uid), "group"};
        for (String table : new String[]{SESSION, MESSAGE}) {
            Cursor cursor = getReadableDatabase().rawQuery("SELECT session_id FROM " + table
                    + " WHERE uid = ? AND current_user_uid = ? AND (type IS NULL OR type != ?) AND session_id != 0 LIMIT 1", args);
            try {
                if (cursor.moveToFirst()) {
                    return cursor.getInt(0);
                }
            } finally {
                cursor.close();
            }
        }
        return 0;
    }

    /**
     * The stored session of the group groupUid (its session id and name), null when there is none.
     */
    public synchronized KnownChatBean queryGroupSession(String groupUid, String uid) {
        Cursor cursor = getReadableDatabase().query(SESSION, null, "uid = ? AND current_user_uid = ? AND type = ?",
                new String[]{nullToEmpty(groupUid), nullToEmpty(uid), "group"}, null, null, null, "1");
        ArrayList<KnownChatBean> list = readAll(cursor);
        return list.isEmpty() ? null : list.get(0);
    }

    public synchronized KnownChatBean queryDraft(String sessionId, String uid) {
        Cursor cursor = getReadableDatabase().query(MESSAGE, null, "session_id = ? AND current_user_uid = ? AND send_status = ?",
                new String[]{nullToEmpty(sessionId), nullToEmpty(uid), String.valueOf(SEND_DRAFT)}, null, null, "time DESC", "1");
        ArrayList<KnownChatBean> list = readAll(cursor);
        return list.isEmpty() ? null : list.get(0);
    }

    public synchronized void deleteById(long id) {
        getWritableDatabase().delete(MESSAGE, "_id = ?", new String[]{String.valueOf(id)});
    }

    /**
     * @return how many rows were deleted
     */
    public synchronized int deleteMessage(String talkId, String uid) {
        return getWritableDatabase().delete(MESSAGE, "talk_id = ? AND current_user_uid = ?", new String[]{nullToEmpty(talkId), nullToEmpty(uid)});
    }

    /**
     * A message is sent again: the row sent at time (the local send time) is sending once more.
     */
    public synchronized void markResending(long time, String uid) {
        updateSendStatus(time, uid, SEND_SENDING);
    }

    public synchronized void markSendFailed(long time, String uid) {
        updateSendStatus(time, uid, SEND_FAILED);
    }

    private void updateSendStatus(long time, String uid, int sendStatus) {
        ContentValues values = new ContentValues();
        values.put("send_status", sendStatus);
        getWritableDatabase().update(MESSAGE, values, "time = ? AND current_user_uid = ?", new String[]{String.valueOf(time), nullToEmpty(uid)});
    }

    /**
     * The server took a message: the row sent locally at sent.getUpdateTime() gets the server's
     * talk id, session and time.
     */
    public synchronized void markSent(KnownChatBean sent) {
        ContentValues values = new ContentValues();
        values.put("talk_id", sent.getTalkId());
        values.put("session_id", sent.getSessionId());
        values.put("time", sent.getTime());
        values.put("send_status", SEND_SENT);
        getWritableDatabase().update(MESSAGE, values, "update_time = ? AND send_status != ?",
                new String[]{String.valueOf(sent.getUpdateTime()), String.valueOf(SEND_SENT)});
    }

    /**
     * A file message was uploaded: the row sent at time now holds the file's address.
     */
    public synchronized void updateContent(long time, String uid, String content) {
        ContentValues values = new ContentValues();
        values.put("content", content);
        getWritableDatabase().update(MESSAGE, values, "time = ? AND current_user_uid = ?", new String[]{String.valueOf(time), nullToEmpty(uid)});
    }

    public synchronized void markSessionRead(int sessionId, String uid) {
        ContentValues values = new ContentValues();
        values.put("is_read", 1);
        getWritableDatabase().update(MESSAGE, values, "session_id = ? AND current_user_uid = ?",
                new String[]{String.valueOf(sessionId), nullToEmpty(uid)});
    }

    // ---- sessions ----

    /**
     * Stores the session list from the server; a session already stored is replaced.
     */
    public synchronized void saveSessions(List<KnownChatBean> sessions) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            for (KnownChatBean bean : sessions) {
                db.delete(SESSION, "session_id = ? AND current_user_uid = ?",
                        new String[]{String.valueOf(bean.getSessionId()), nullToEmpty(bean.getCurrentUserUid())});
                bean.setId(db.insert(SESSION, null, toValues(bean)));
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * The user's sessions, the latest first.
     */
    public synchronized ArrayList<KnownChatBean> querySessions(String uid) {
        Cursor cursor = getReadableDatabase().query(SESSION, null, "current_user_uid = ?", new String[]{nullToEmpty(uid)},
                null, null, "time DESC");
        return readAll(cursor);
    }

    public synchronized void updateSessionName(int sessionId, String uid, String name) {
        ContentValues values = new ContentValues();
        values.put("user_name", name);
        getWritableDatabase().update(SESSION, values, "session_id = ? AND current_user_uid = ?",
                new String[]{String.valueOf(sessionId), nullToEmpty(uid)});
    }

    /**
     * Deletes a session and its messages.
     *
     * @return how many rows were deleted
     */
    public synchronized int deleteSession(String sessionId, String uid) {
        String[] args = {nullToEmpty(sessionId), nullToEmpty(uid)};
        return getWritableDatabase().delete(SESSION, "session_id = ? AND current_user_uid = ?", args)
                + getWritableDatabase().delete(MESSAGE, "session_id = ? AND current_user_uid = ?", args);
    }

    // ---- rows ----

    private static String nullToEmpty(String value) {
        return value == null ? "" : value;
    }

    private static ContentValues toValues(KnownChatBean bean) {
        ContentValues values = new ContentValues();
        values.put("talk_id", bean.getTalkId());
        values.put("session_id", bean.getSessionId());
        values.put("uid", bean.getUid());
        values.put("user_name", bean.getUserName());
        values.put("avatar", bean.getAvatar());
        values.put("authenticate", bean.getAuthenticate());
        values.put("type", bean.getType());
        values.put("from_uid", bean.getFromUid());
        values.put("from_name", bean.getFromName());
        values.put("from_avatar", bean.getFromAvatar());
        values.put("current_user_uid", bean.getCurrentUserUid());
        values.put("content", bean.getContent());
        values.put("content_type", bean.getContentType());
        values.put("file_path", bean.getFilePath());
        values.put("file_size", bean.getFileSize());
        values.put("time", bean.getTime());
        values.put("update_time", bean.getUpdateTime());
        values.put("status", bean.getStatus());
        values.put("send_status", bean.getSendStatus());
        values.put("is_read", bean.getIsRead());
        return values;
    }

    private static ArrayList<KnownChatBean> readAll(Cursor cursor) {
        ArrayList<KnownChatBean> list = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                KnownChatBean bean = new KnownChatBean();
                bean.setId(cursor.getLong(cursor.getColumnIndex("_id")));
                bean.setTalkId(cursor.getString(cursor.getColumnIndex("talk_id")));
                bean.setSessionId(cursor.getInt(cursor.getColumnIndex("session_id")));
                bean.setUid(cursor.getString(cursor.getColumnIndex("uid")));
                bean.setUserName(cursor.getString(cursor.getColumnIndex("user_name")));
                bean.setAvatar(cursor.getString(cursor.getColumnIndex("avatar")));
                bean.setAuthenticate(cursor.getInt(cursor.getColumnIndex("authenticate")));
                bean.setType(cursor.getString(cursor.getColumnIndex("type")));
                bean.setFromUid(cursor.getString(cursor.getColumnIndex("from_uid")));
                bean.setFromName(cursor.getString(cursor.getColumnIndex("from_name")));
                bean.setFromAvatar(cursor.getString(cursor.getColumnIndex("from_avatar")));
                bean.setCurrentUserUid(cursor.getString(cursor.getColumnIndex("current_user_uid")));
                bean.setContent(cursor.getString(cursor.getColumnIndex("content")));
                bean.setContentType(cursor.getString(cursor.getColumnIndex("content_type")));
                bean.setFilePath(cursor.getString(cursor.getColumnIndex("file_path")));
                bean.setFileSize(cursor.getString(cursor.getColumnIndex("file_size")));
                bean.setTime(cursor.getLong(cursor.getColumnIndex("time")));
                bean.setUpdateTime(cursor.getLong(cursor.getColumnIndex("update_time")));
                bean.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
                bean.setSendStatus(cursor.getInt(cursor.getColumnIndex("send_status")));
                bean.setIsRead(cursor.getInt(cursor.getColumnIndex("is_read")));
                list.add(bean);
            }
        } finally {
            cursor.close();
        }
        return list;
    }
}
