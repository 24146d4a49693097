/*
 * Per-session holder of the RaterDao, built by DaoMaster.newSession and handed out through
 * BaseApplication.getRaterDao.
 */
package com.lordavia.dogwhistle.javabean;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Session holding the DAO instances.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig raterDaoConfig;

    private final RaterDao raterDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning gives each session its own identity scope of the requested type; the lookup
        // relies on DaoMaster having registered RaterDao, otherwise the clone call throws.
        raterDaoConfig = daoConfigMap.get(RaterDao.class).clone();
        raterDaoConfig.initIdentityScope(type);

        raterDao = new RaterDao(raterDaoConfig, this);

        registerDao(Rater.class, raterDao);
    }

    public RaterDao getRaterDao() {
        return raterDao;
    }

}
