package com.lordavia.dogwhistle.javabean;

import java.util.Map;

import org.greenrobot.greendao.AbstractDaoSession;

/**
 * Session holding the DAO instances.
 */
public class DaoSession extends AbstractDaoSession {

    private final org.greenrobot.greendao.internal.DaoConfig raterDaoConfig;

    private final RaterDao raterDao;

    public DaoSession(org.greenrobot.greendao.database.Database db, org.greenrobot.greendao.identityscope.IdentityScopeType type, Map<Class<? extends org.greenrobot.greendao.AbstractDao<?, ?>>, org.greenrobot.greendao.internal.DaoConfig>
            daoConfigMap) {
        super(db);

        // The map must contain RaterDao.class, which the DaoMaster constructor registers.
        // Otherwise get returns null and this throws.
        raterDaoConfig = daoConfigMap.get(RaterDao.class).clone();
        raterDaoConfig.initIdentityScope(type);

        raterDao = new RaterDao(raterDaoConfig, this);

        registerDao(Rater.class, raterDao);
    }

    public RaterDao getRaterDao() {
        return raterDao;
    }

}
