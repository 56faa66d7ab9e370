/*
 * Maps NetErrLog entities to rows of the NET_ERR_LOG SQLite table through AbstractDao. AbstractDao
 * calls bindValues to write an entity into an insert or update statement, and calls readEntity or
 * readKey to rebuild one from a cursor row. Both directions depend on one fixed column order:
 * index 0 is the _id key, then base_info through exdata. The Properties indices, the CREATE TABLE
 * column list, the bind positions (index plus one) and the cursor offsets must all stay in step.
 * After an insert the generated row id is copied back into the entity, and the query helpers
 * filter by net/rtp/error code or by level, with a paged newest-id-first variant.
 */
package org.veltarel.finance.greendao.loggather;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.List;

/**
 * 网络错误日志表
 *
 */

public class NetErrLogDao extends AbstractDao<NetErrLog, Long> {

    /**
     * Table name as created by createTable; createTable and dropTable spell it out again in their
     * SQL, so a rename must change all three.
     */
    public static final String TABLENAME = "NET_ERR_LOG";

    /**
     * Properties of entity NetErrLog.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only Id is flagged as primary key (fourth argument true). It maps to _id, while every
         * other column is its field name in upper case, e.g. base_info to BASE_INFO.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Base_info = new Property(1, String.class, "base_info", false, "BASE_INFO");
        public final static Property Key = new Property(2, String.class, "key", false, "KEY");
        public final static Property Net = new Property(3, String.class, "net", false, "NET");
        public final static Property Rtp = new Property(4, String.class, "rtp", false, "RTP");
        public final static Property Err_code = new Property(5, Integer.class, "err_code", false, "ERR_CODE");
        public final static Property Level = new Property(6, Integer.class, "level", false, "LEVEL");
        public final static Property Begin = new Property(7, Long.class, "begin", false, "BEGIN");
        public final static Property End = new Property(8, Long.class, "end", false, "END");
        public final static Property Count = new Property(9, Integer.class, "count", false, "COUNT");
        public final static Property Exdata = new Property(10, String.class, "exdata", false, "EXDATA");
    }

    public NetErrLogDao(DaoConfig config) {
        super(config);
    }

    @SuppressWarnings("unused")
    public NetErrLogDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    @SuppressWarnings("SameParameterValue")
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "NET_ERR_LOG"
        // (...), so calling it when the table already exists does nothing instead of throwing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is INTEGER PRIMARY KEY, so SQLite assigns the row id when an insert leaves it
        // unbound; updateKeyAfterInsert later writes that id back.
        db.execSQL("CREATE TABLE " + constraint + "\"NET_ERR_LOG\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"BASE_INFO\" TEXT," + // 1: base_info
                "\"KEY\" TEXT," + // 2: key
                "\"NET\" TEXT," + // 3: net
                "\"RTP\" TEXT," + // 4: rtp
                "\"ERR_CODE\" INTEGER," + // 5: err_code
                "\"LEVEL\" INTEGER," + // 6: level
                "\"BEGIN\" INTEGER," + // 7: begin
                "\"END\" INTEGER," + // 8: end
                "\"COUNT\" INTEGER," + // 9: count
                "\"EXDATA\" TEXT);");
    }

    /** Drops the underlying database table. */
    @SuppressWarnings("SameParameterValue")
    public static void dropTable(SQLiteDatabase db, boolean mIfExists) {
        // With mIfExists false, dropping a table that does not exist makes execSQL throw; true
        // turns that case into a no-op.
        String sql = "DROP TABLE " + (mIfExists ? "IF EXISTS " : "") + "\"NET_ERR_LOG\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, NetErrLog entity) {
        // A null field is skipped rather than bound. Clearing first makes every skipped parameter
        // NULL instead of keeping a value from an earlier use of the same statement.
        stmt.clearBindings();

        // A null id leaves parameter 1 as NULL, which lets SQLite choose the row id on insert.
        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String base_info = entity.base_info;
        if (base_info != null) {
            stmt.bindString(2, base_info);
        }

        String key = entity.key;
        if (key != null) {
            stmt.bindString(3, key);
        }

        String net = entity.net;
        if (net != null) {
            stmt.bindString(4, net);
        }

        String rtp = entity.rtp;
        if (rtp != null) {
            stmt.bindString(5, rtp);
        }

        // Integer fields are widened to long for bindLong; err_code 404, for example, is bound as
        // 404L at position 6.
        Integer err_code = entity.err_code;
        if (err_code != null) {
            stmt.bindLong(6, err_code);
        }

        Integer level = entity.level;
        if (level != null) {
            stmt.bindLong(7, level);
        }

        Long begin = entity.begin;
        if (begin != null) {
            stmt.bindLong(8, begin);
        }

        Long end = entity.end;
        if (end != null) {
            stmt.bindLong(9, end);
        }

        Integer count = entity.count;
        if (count != null) {
            stmt.bindLong(10, count);
        }

        String exdata = entity.exdata;
        if (exdata != null) {
            stmt.bindString(11, exdata);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits at offset + 0, and offset lets this read a row whose entity columns start
        // partway along; with offset 3 it reads _id from column 3.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public NetErrLog readEntity(Cursor cursor, int offset) {
        // Each column is tested with isNull first so SQL NULL becomes a Java null instead of the 0
        // that getLong or getInt would return.
        NetErrLog entity = new NetErrLog( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // base_info
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // key
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // net
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // rtp
                cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // err_code
                cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // level
                cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // begin
                cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // end
                cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // count
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // exdata
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, NetErrLog entity, int offset) {
        // Refills an existing entity in place with the same offsets as the constructing variant,
        // so every field is overwritten, with null for NULL columns.
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.base_info = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.key = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.net = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.rtp = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        entity.err_code = cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5);
        entity.level = cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6);
        entity.begin = cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7);
        entity.end = cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8);
        entity.count = cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9);
        entity.exdata = cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected Long updateKeyAfterInsert(NetErrLog entity, long rowId) {
        // rowId is the id the insert produced; storing it gives the entity its primary key, so
        // getKey finds the same row for later updates or deletes.
        entity.id = rowId;
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(NetErrLog entity) {
        // A null entity yields a null key rather than a NullPointerException.
        if (entity != null) {
            return entity.id;
        } else {
            return null;
        }
    }

    /**
     * 查询已有的日志
     *
     * @param net
     * @param rtp
     * @param err_code
     * @return
     */
    public List<NetErrLog> queryNetErrLogs(String net, String rtp, int err_code) {
        // If net or rtp is null or empty the method returns null, not an empty list, so callers
        // must check for null. Otherwise the three conditions are ANDed and only rows matching all
        // of net, rtp and err_code come back.
        if (!TextUtils.isEmpty(net) && !TextUtils.isEmpty(rtp)) {//只关注接口错误意外的网络错误
            return queryBuilder().where(Properties.Net.eq(net), Properties.Rtp.eq(rtp), Properties.Err_code.eq(err_code)).build().forCurrentThread().forCurrentThread().list();
        } else {
            return null;
        }
    }

    /**
     * 查询所有
     *
     * @return
     */
    public List<NetErrLog> queryAll() {
        // No filter or ordering, so every row is loaded and the cost grows with the table.
        return queryBuilder().list();
    }

    /**
     * 根据日志级别查询日志
     *
     * @param level
     * @return
     */
    public List<NetErrLog> queryNetErrByLevel(int level) {
        // Rows at the given level in no set order; the paged overload below instead sorts by Id
        // descending and limits, so pageSize 20 returns the 20 rows with the highest ids.
        return queryBuilder().where(Properties.Level.eq(level)).list();
    }

    /**
     * 根据日志级别查询日志
     *
     * @param level
     * @return
     */
    public List<NetErrLog> queryNetErrByLevel(int level, int pageSize) {
        //limit支持分页,排序降序
        return queryBuilder().where(Properties.Level.eq(level)).orderDesc(Properties.Id).limit(pageSize).list();

    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true allows AbstractDao updates on these entities, keyed by the mutable id
        // field.
        return true;
    }

}
