/*
 * Builds one DAO per entity for a single session from the configs that DaoMaster registered. Each
 * config is cloned before its identity scope is set, so the scope chosen for this session stays
 * out of the shared map that later sessions read. Each DAO is then built with its cloned config
 * and registered under its entity class, and the getters return those same instances.
 */
package com.selviro.yssound.other.bean;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * {@inheritDoc}
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Clones owned by this session; their identity scopes hold the objects cached for it.
     */
    private final DaoConfig deviceInfoDaoConfig;
    private final DaoConfig deviceProductInfoDaoConfig;
    private final DaoConfig eqInfoDaoConfig;

    /**
     * Created once per session, so every caller of a getter shares one DAO.
     */
    private final DeviceInfoDao deviceInfoDao;
    private final DeviceProductInfoDao deviceProductInfoDao;
    private final EqInfoDao eqInfoDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The class must have been registered in DaoMaster, or get returns null here.
        deviceInfoDaoConfig = daoConfigMap.get(DeviceInfoDao.class).clone();
        // The scope type decides whether loaded entities are cached per session or not.
        deviceInfoDaoConfig.initIdentityScope(type);

        deviceProductInfoDaoConfig = daoConfigMap.get(DeviceProductInfoDao.class).clone();
        deviceProductInfoDaoConfig.initIdentityScope(type);

        eqInfoDaoConfig = daoConfigMap.get(EqInfoDao.class).clone();
        eqInfoDaoConfig.initIdentityScope(type);

        // DAOs are built only after every config has its scope.
        deviceInfoDao = new DeviceInfoDao(deviceInfoDaoConfig, this);
        deviceProductInfoDao = new DeviceProductInfoDao(deviceProductInfoDaoConfig, this);
        eqInfoDao = new EqInfoDao(eqInfoDaoConfig, this);

        // Registering by entity class lets the session's generic insert, load and delete calls
        // reach the right DAO.
        registerDao(DeviceInfo.class, deviceInfoDao);
        registerDao(DeviceProductInfo.class, deviceProductInfoDao);
        registerDao(EqInfo.class, eqInfoDao);
    }

    public DeviceInfoDao getDeviceInfoDao() {
        return deviceInfoDao;
    }

    public DeviceProductInfoDao getDeviceProductInfoDao() {
        return deviceProductInfoDao;
    }

    public EqInfoDao getEqInfoDao() {
        return eqInfoDao;
    }

}
