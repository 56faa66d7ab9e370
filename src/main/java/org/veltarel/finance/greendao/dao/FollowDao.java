package org.veltarel.finance.greendao.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import org.veltarel.finance.trade.modules.TradeCircleModule;

/**
 * greenDAO access for FOLLOW: the posts of the follow list. Each row is a TradeCircleModule keyed by its id; the module
 * is kept as json (its @Expose fields), with the author's uid and follow status in columns of
 * their own so they can be changed for every row of a user.
 */
public class FollowDao extends AbstractDao<TradeCircleModule, String> {

    public static final String TABLENAME = "FOLLOW";

    private static final Gson GSON = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

    /**
     * Properties of entity TradeCircleModule.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Uid = new Property(1, String.class, "uid", false, "UID");
        public final static Property Focus_status = new Property(2, int.class, "focus_status", false, "FOCUS_STATUS");
        public final static Property Json = new Property(3, String.class, "json", false, "JSON");
    }

    public FollowDao(DaoConfig config) {
        super(config);
    }

    public FollowDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"FOLLOW\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"UID\" TEXT," + // 1: uid
                "\"FOCUS_STATUS\" INTEGER NOT NULL ," + // 2: focus_status
                "\"JSON\" TEXT);"); // 3: json
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FOLLOW\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, TradeCircleModule entity) {
        stmt.clearBindings();

        String id = entity.id;
        if (id != null) {
            stmt.bindString(1, id);
        }

        String uid = entity.uid;
        if (uid != null) {
            stmt.bindString(2, uid);
        }
        stmt.bindLong(3, entity.focus_status);
        stmt.bindString(4, GSON.toJson(entity));
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public TradeCircleModule readEntity(Cursor cursor, int offset) {
        TradeCircleModule entity = cursor.isNull(offset + 3) ? null
                : GSON.fromJson(cursor.getString(offset + 3), TradeCircleModule.class);
        if (entity == null) {
            entity = new TradeCircleModule();
        }
        readEntity(cursor, entity, offset);
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TradeCircleModule entity, int offset) {
        // The columns win over the json: the follow status is changed in its column only.
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
        entity.uid = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.focus_status = cursor.getInt(offset + 2);
    }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(TradeCircleModule entity, long rowId) {
        return entity.id;
    }

    /** @inheritdoc */
    @Override
    public String getKey(TradeCircleModule entity) {
        if(entity != null) {
            return entity.id;
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    private static FollowDao instance;

    /**
     * The DAO of the follow cache database (tc_follow.db), opened on first use with the
     * application context.
     */
    public static synchronized FollowDao getInstance(Context context) {
        if (instance == null) {
            instance = DaoMaster.openSession(context).getFollowDao();
        }
        return instance;
    }

    /**
     * Sets the follow status of every cached post by this user.
     */
    public void updateFocusStatus(String uid, int focusStatus) {
        ContentValues values = new ContentValues();
        values.put(Properties.Focus_status.columnName, focusStatus);
        getDatabase().update(getTablename(), values, Properties.Uid.columnName + " = ?", new String[]{uid});
        if (identityScope != null) {
            identityScope.clear();
        }
    }

    /**
     * After a follow action on this user: action 1 or 4 was a cancel (0, not followed), any other
     * a follow (1).
     */
    public void updateFocus(String uid, int action) {
        updateFocusStatus(uid, (action == 1 || action == 4) ? 0 : 1);
    }

    /**
     * The cached post with this id, or null.
     */
    public TradeCircleModule queryById(String id) {
        return load(id);
    }

}
