package com.lordavia.dogwhistle.javabean;

import java.util.Map;

import org.a.a.c_2;

/**
 * Session holding the DAO instances.
 */
public class DaoSession extends c_2 {

    private final org.a.a.c.a_2 raterDaoConfig;

    private final RaterDao raterDao;

    public DaoSession(org.a.a.a.a_2 db, org.a.a.b.d type, Map<Class<? extends org.a.a.a_2<?, ?>>, org.a.a.c.a_2>
            daoConfigMap) {
        super(db);

        // The map must contain RaterDao.class, which the DaoMaster constructor registers.
        // Otherwise get returns null and this throws.
        raterDaoConfig = daoConfigMap.get(RaterDao.class).a();
        raterDaoConfig.a(type);

        raterDao = new RaterDao(raterDaoConfig, this);

        a(Rater.class, raterDao);
    }

    public RaterDao getRaterDao() {
        return raterDao;
    }

}
