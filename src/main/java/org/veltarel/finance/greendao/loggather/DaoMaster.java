/*
 * Sets up the greenDAO schema at version 1 for the two log tables, NetErrLog and AppErrLog. The
 * static methods create or drop both tables. OpenHelper creates them on first open, and
 * DevOpenHelper handles any version change by dropping and recreating them. The constructor
 * registers both DAO classes; this fills daoConfigMap, which each new DaoSession then clones.
 */
package org.veltarel.finance.greendao.loggather;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {

    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        // Each table is created independently, so the order of these two calls does not matter for
        // correctness.
        NetErrLogDao.createTable(db, ifNotExists);
        AppErrLogDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        NetErrLogDao.dropTable(db, ifExists);
        AppErrLogDao.dropTable(db, ifExists);
    }

    /**
     * Passes SCHEMA_VERSION to SQLiteOpenHelper. Subclasses must supply onUpgrade, which the
     * platform calls when a stored database has an older version.
     */
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Every stored log row is lost here, because both tables are dropped before onCreate
            // rebuilds them empty.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        // Both DAO classes must be registered here; DaoSession looks up each one's config in
        // daoConfigMap and would get null for a class missing from it.
        registerDaoClass(NetErrLogDao.class);
        registerDaoClass(AppErrLogDao.class);
    }

    public DaoSession newSession() {
        // Uses a session-wide identity scope, so repeated loads of the same row in one session
        // share an object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

}
