package org.veltarel.finance.greendao.dao;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

import org.veltarel.finance.trade.modules.TradeCircleModule;

/**
 * {@inheritDoc}
 *
 * Every table here holds TradeCircleModule rows, so only the first DAO is registered for the
 * entity class; use the DAOs themselves.
 *
 * @see de.greenrobot.dao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig followDaoConfig;
    private final DaoConfig clusterSearchDaoConfig;

    private final FollowDao followDao;
    private final ClusterSearchDao clusterSearchDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        followDaoConfig = daoConfigMap.get(FollowDao.class).clone();
        followDaoConfig.initIdentityScope(type);

        clusterSearchDaoConfig = daoConfigMap.get(ClusterSearchDao.class).clone();
        clusterSearchDaoConfig.initIdentityScope(type);

        followDao = new FollowDao(followDaoConfig, this);
        clusterSearchDao = new ClusterSearchDao(clusterSearchDaoConfig, this);

        registerDao(TradeCircleModule.class, followDao);
    }

    public void clear() {
        followDaoConfig.getIdentityScope().clear();
        clusterSearchDaoConfig.getIdentityScope().clear();
    }

    public FollowDao getFollowDao() {
        return followDao;
    }

    public ClusterSearchDao getClusterSearchDao() {
        return clusterSearchDao;
    }

}
