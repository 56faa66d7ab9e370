/*
 * Gives access to one DAO per log table, bound to a single greenDAO session. The constructor
 * clones each DAO config from DaoMaster's map before giving it this session's identity-scope type,
 * so sessions do not share entity caches. clear() empties those caches only and does not touch the
 * tables.
 */
package org.veltarel.finance.greendao.loggather;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * {@inheritDoc}
 * 
 * @see de.greenrobot.dao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig netErrLogDaoConfig;
    private final DaoConfig appErrLogDaoConfig;

    private final NetErrLogDao netErrLogDao;
    private final AppErrLogDao appErrLogDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps DaoMaster's shared config unchanged while this session sets up its own
        // identity scope on the copy.
        netErrLogDaoConfig = daoConfigMap.get(NetErrLogDao.class).clone();
        netErrLogDaoConfig.initIdentityScope(type);

        appErrLogDaoConfig = daoConfigMap.get(AppErrLogDao.class).clone();
        appErrLogDaoConfig.initIdentityScope(type);

        netErrLogDao = new NetErrLogDao(netErrLogDaoConfig, this);
        appErrLogDao = new AppErrLogDao(appErrLogDaoConfig, this);

        // Registering the entity classes lets AbstractDaoSession's generic insert, load and delete
        // calls find the right DAO.
        registerDao(NetErrLog.class, netErrLogDao);
        registerDao(AppErrLog.class, appErrLogDao);
    }
    
    /**
     * Drops cached entity objects only; the database rows remain.
     */
    public void clear() {
        netErrLogDaoConfig.getIdentityScope().clear();
        appErrLogDaoConfig.getIdentityScope().clear();
    }

    public NetErrLogDao getNetErrLogDao() {
        return netErrLogDao;
    }

    public AppErrLogDao getAppErrLogDao() {
        return appErrLogDao;
    }

}
