/*
 * Process-wide holder for the greenDAO session over the tc_circle.db SQLite file and the six
 * circle-related DAOs it exposes. The first getInstance call opens the database with the
 * application context and builds every DAO. Later calls return the same object, whatever context
 * they pass. updateFocusStatus writes one focus value for a user across all six tables together.
 */
package org.veltarel.finance.greendao.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.veltarel.finance.greendao.circletrade.CircleArticleDao;
import org.veltarel.finance.greendao.circletrade.CircleDao;
import org.veltarel.finance.greendao.circletrade.CircleFocusDao;
import org.veltarel.finance.greendao.circletrade.CircleHotDao;
import org.veltarel.finance.greendao.circletrade.CircleOarDao;
import org.veltarel.finance.greendao.circletrade.CircleTwitterDao;
import org.veltarel.finance.greendao.circletrade.DaoMaster;
import org.veltarel.finance.greendao.circletrade.DaoSession;

public class CircleDbManager {

    private static CircleDbManager instance;
    private DaoMaster daoMaster;
    private DaoSession daoSession;
    private SQLiteDatabase database;

    private CircleDao circleDao;
    private CircleOarDao circleOarDao;
    private CircleHotDao circleHotDao;
    private CircleFocusDao circleFocusDao;
    private CircleArticleDao circleArticleDao;
    private CircleTwitterDao circleTwitterDao;

    private Gson gson;

    private CircleDbManager(Context context) {
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context.getApplicationContext(), "tc_circle.db", null);
        // 不加密
        database = helper.getWritableDatabase();
        daoMaster = new DaoMaster(database);
        daoSession = daoMaster.newSession();

        circleDao = daoSession.getCircleDao();
        circleOarDao = daoSession.getCircleOarDao();
        circleHotDao = daoSession.getCircleHotDao();
        circleFocusDao = daoSession.getCircleFocusDao();
        circleArticleDao = daoSession.getCircleArticleDao();
        circleTwitterDao = daoSession.getCircleTwitterDao();

        gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
    }

    public static synchronized CircleDbManager getInstance(Context context) {
        if (instance == null) {
            instance = new CircleDbManager(context);
        }
        return instance;
    }

    /**
     * 这里会修改多张表的数据
     */
    public void updateFocusStatus(final String uid, final int focusStatus) {
        // The same values and where clause serve all six tables, so each table must have
        // focus-status and uid columns named exactly as in CircleDao.
        final ContentValues values = new ContentValues();
        String colName = CircleDao.Properties.Focus_status.columnName;
        final String whereClause = CircleDao.Properties.Uid.columnName + " = ?";

        values.put(colName, focusStatus);

        // One transaction: either all six updates commit or, if one throws, none do. A uid that
        // matches no rows simply updates zero rows.
        daoSession.runInTx(new Runnable() {
            @Override
            public void run() {
                circleDao.getDatabase().update(circleDao.getTablename(), values, whereClause, new String[]{uid});
                circleOarDao.getDatabase().update(circleOarDao.getTablename(), values, whereClause, new String[]{uid});
                circleHotDao.getDatabase().update(circleHotDao.getTablename(), values, whereClause, new String[]{uid});
                circleFocusDao.getDatabase().update(circleFocusDao.getTablename(), values, whereClause, new String[]{uid});
                circleArticleDao.getDatabase().update(circleArticleDao.getTablename(), values, whereClause, new String[]{uid});
                circleTwitterDao.getDatabase().update(circleTwitterDao.getTablename(), values, whereClause, new String[]{uid});
            }
        });
        // The raw SQL updates bypass greenDAO's entity cache, so the session's identity scope is
        // cleared to keep later loads from returning objects with the old focus status.
        daoSession.clear();
    }

}
