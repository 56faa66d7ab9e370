package org.veltarel.finance.greendao.circletrade;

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

    private final DaoConfig circleDaoConfig;
    private final DaoConfig circleOarDaoConfig;
    private final DaoConfig circleHotDaoConfig;
    private final DaoConfig circleFocusDaoConfig;
    private final DaoConfig circleArticleDaoConfig;
    private final DaoConfig circleTwitterDaoConfig;

    private final CircleDao circleDao;
    private final CircleOarDao circleOarDao;
    private final CircleHotDao circleHotDao;
    private final CircleFocusDao circleFocusDao;
    private final CircleArticleDao circleArticleDao;
    private final CircleTwitterDao circleTwitterDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        circleDaoConfig = daoConfigMap.get(CircleDao.class).clone();
        circleDaoConfig.initIdentityScope(type);

        circleOarDaoConfig = daoConfigMap.get(CircleOarDao.class).clone();
        circleOarDaoConfig.initIdentityScope(type);

        circleHotDaoConfig = daoConfigMap.get(CircleHotDao.class).clone();
        circleHotDaoConfig.initIdentityScope(type);

        circleFocusDaoConfig = daoConfigMap.get(CircleFocusDao.class).clone();
        circleFocusDaoConfig.initIdentityScope(type);

        circleArticleDaoConfig = daoConfigMap.get(CircleArticleDao.class).clone();
        circleArticleDaoConfig.initIdentityScope(type);

        circleTwitterDaoConfig = daoConfigMap.get(CircleTwitterDao.class).clone();
        circleTwitterDaoConfig.initIdentityScope(type);

        circleDao = new CircleDao(circleDaoConfig, this);
        circleOarDao = new CircleOarDao(circleOarDaoConfig, this);
        circleHotDao = new CircleHotDao(circleHotDaoConfig, this);
        circleFocusDao = new CircleFocusDao(circleFocusDaoConfig, this);
        circleArticleDao = new CircleArticleDao(circleArticleDaoConfig, this);
        circleTwitterDao = new CircleTwitterDao(circleTwitterDaoConfig, this);

        registerDao(TradeCircleModule.class, circleDao);
    }

    public void clear() {
        circleDaoConfig.getIdentityScope().clear();
        circleOarDaoConfig.getIdentityScope().clear();
        circleHotDaoConfig.getIdentityScope().clear();
        circleFocusDaoConfig.getIdentityScope().clear();
        circleArticleDaoConfig.getIdentityScope().clear();
        circleTwitterDaoConfig.getIdentityScope().clear();
    }

    public CircleDao getCircleDao() {
        return circleDao;
    }

    public CircleOarDao getCircleOarDao() {
        return circleOarDao;
    }

    public CircleHotDao getCircleHotDao() {
        return circleHotDao;
    }

    public CircleFocusDao getCircleFocusDao() {
        return circleFocusDao;
    }

    public CircleArticleDao getCircleArticleDao() {
        return circleArticleDao;
    }

    public CircleTwitterDao getCircleTwitterDao() {
        return circleTwitterDao;
    }

}
