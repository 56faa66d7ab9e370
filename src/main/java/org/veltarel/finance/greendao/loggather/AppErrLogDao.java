/*
 * Maps AppErrLog objects to the APP_ERR_LOG SQLite table through greenDAO's AbstractDao. Column
 * positions are fixed in four places that must agree: the Properties ordinals, the column order in
 * createTable, the 1-based bind indexes in bindValues, and the cursor offsets in both readEntity
 * methods. After an insert, updateKeyAfterInsert writes the generated row id back into the entity.
 * The three query helpers build fresh greenDAO queries and return null, not an empty list, when
 * the query throws.
 */
package org.veltarel.finance.greendao.loggather;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.List;

public class AppErrLogDao extends AbstractDao<AppErrLog, Long> {

    public static final String TABLENAME = "APP_ERR_LOG";
    /**
     * Properties of entity AppErrLog.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 to 6 is the column position; bindValues binds ordinal plus one, and readEntity
         * reads offset plus ordinal, so adding a column means updating all of these together.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Base_info = new Property(1, String.class, "base_info", false, "BASE_INFO");
        public final static Property Key = new Property(2, String.class, "key", false, "KEY");
        public final static Property Level = new Property(3, Integer.class, "level", false, "LEVEL");
        public final static Property Begin = new Property(4, Long.class, "begin", false, "BEGIN");
        public final static Property End = new Property(5, Long.class, "end", false, "END");
        public final static Property Exdata = new Property(6, String.class, "exdata", false, "EXDATA");
    }

    public AppErrLogDao(DaoConfig config) {
        super(config);
    }

    public AppErrLogDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is kept and its rows survive.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"APP_ERR_LOG\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"BASE_INFO\" TEXT," + // 1: base_info
                "\"KEY\" TEXT," + // 2: key
                "\"LEVEL\" INTEGER," + // 3: level
                "\"BEGIN\" INTEGER," + // 4: begin
                "\"END\" INTEGER," + // 5: end
                "\"EXDATA\" TEXT);"); // 6: exdata
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"APP_ERR_LOG\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, AppErrLog entity) {
        // Clearing first matters because the statement is reused: a null field is simply not
        // bound, so it must be left as SQL NULL rather than keep the previous entity's value.
        stmt.clearBindings();

        Long id = entity.id;
        // A null id leaves _id unbound, and because _id is INTEGER PRIMARY KEY, SQLite then
        // assigns the next row id.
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

        Integer level = entity.level;
        if (level != null) {
            stmt.bindLong(4, level);
        }

        Long begin = entity.begin;
        if (begin != null) {
            stmt.bindLong(5, begin);
        }

        Long end = entity.end;
        if (end != null) {
            stmt.bindLong(6, end);
        }

        String exdata = entity.exdata;
        if (exdata != null) {
            stmt.bindString(7, exdata);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Column 0 is _id; a NULL there yields a null key rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public AppErrLog readEntity(Cursor cursor, int offset) {
        // Builds a new entity with the seven-argument constructor; className is not a column, so
        // it stays null.
        AppErrLog entity = new AppErrLog( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // base_info
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // key
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // level
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // begin
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // end
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // exdata
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AppErrLog entity, int offset) {
        // Refills an existing entity in place, using the same offsets as the constructor path
        // above.
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.base_info = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.key = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.level = cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3);
        entity.begin = cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4);
        entity.end = cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5);
        entity.exdata = cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6);
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(AppErrLog entity, long rowId) {
        // Stores the SQLite row id on the entity, so a later update or delete by key finds this
        // row.
        entity.id = rowId;
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(AppErrLog entity) {
        // A null entity gives a null key instead of throwing.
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
    
    /**
     * Loads every row without ordering or limit; any exception is printed and turns into a null
     * result.
     */
    public List<AppErrLog> queryAppErrLogs(){
        try {
            return queryBuilder().build().forCurrentThread().list();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public List<AppErrLog> queryAppErrByLevel(int level){
        try {
            // Matches only rows whose LEVEL equals the argument; rows with a NULL level never
            // match.
            return queryBuilder()
                    .where(Properties.Level.eq(level))
                    .build().forCurrentThread().list();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * 按级别查询 GreenDao条目
     * @param maxSize 大小
     * @param level 级别
     * @return 列表
     */
    public List<AppErrLog> queryAppErrByLevel(int level,int maxSize){
        // Sorts by id descending and then limits, so it returns the newest rows. For example, with
        // 120 rows at level 2 and maxSize 50, only the 50 highest ids come back, and the other 70
        // wait for a later call. Returns null on any exception.
        try {
            return queryBuilder().
                            where(Properties.Level.eq(level))
                            .orderDesc(Properties.Id)
                            .limit(maxSize)
                            .build()
                            .forCurrentThread()
                            .list();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
