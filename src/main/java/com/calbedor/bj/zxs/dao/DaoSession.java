/*
 * Builds one session over a database and gives it a DAO for each of nine entity types. The
 * constructor takes the shared per-DAO configs and handles each one the same way. It copies the
 * config, attaches an identity cache of the requested type to the copy, builds the DAO from that
 * copy with this session, and registers the DAO under its entity class. The copies and DAOs are
 * kept for the session's lifetime. clear() empties the nine caches, and the getters hand out the
 * DAOs.
 */
package com.calbedor.bj.zxs.dao;

import com.api.entity.ChannelEntity;
import com.api.entity.Collect4Show;
import com.api.entity.Collect4Upload;
import com.api.entity.HistoryReadEntity;
import com.api.entity.HistoryReadRedTipEntity;
import com.api.entity.LiveListEntity;
import com.api.entity.MyLoadEntity;
import com.api.entity.PointsEnableEntity;
import com.api.entity.ScrollRecordEntity;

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
     * Per-session copies of the shared configs. Each copy carries the identity cache that
     * initIdentityScope gave it in the constructor, so entities cached here are not mixed with
     * those of another session built from the same map.
     */
    private final DaoConfig channelEntityDaoConfig;
    private final DaoConfig collect4ShowDaoConfig;
    private final DaoConfig collect4UploadDaoConfig;
    private final DaoConfig historyReadEntityDaoConfig;
    private final DaoConfig historyReadRedTipEntityDaoConfig;
    private final DaoConfig liveListEntityDaoConfig;
    private final DaoConfig myLoadEntityDaoConfig;
    private final DaoConfig pointsEnableEntityDaoConfig;
    private final DaoConfig scrollRecordEntityDaoConfig;

    /**
     * One DAO per entity type, built once in the constructor and returned unchanged by the
     * getters.
     */
    private final ChannelEntityDao channelEntityDao;
    private final Collect4ShowDao collect4ShowDao;
    private final Collect4UploadDao collect4UploadDao;
    private final HistoryReadEntityDao historyReadEntityDao;
    private final HistoryReadRedTipEntityDao historyReadRedTipEntityDao;
    private final LiveListEntityDao liveListEntityDao;
    private final MyLoadEntityDao myLoadEntityDao;
    private final PointsEnableEntityDao pointsEnableEntityDao;
    private final ScrollRecordEntityDao scrollRecordEntityDao;

    /**
     * daoConfigMap must hold an entry for each of the nine DAO classes; a missing one makes get
     * return null and the clone call throw. Each config is cloned and given its identity scope
     * before its DAO is built, because the DAO takes its cache from the config when it is
     * constructed. type decides whether that cache keeps loaded entities by key or keeps none.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning leaves the map's own entry untouched, so the same map can back further sessions,
        // each with its own cache.
        channelEntityDaoConfig = daoConfigMap.get(ChannelEntityDao.class).clone();
        channelEntityDaoConfig.initIdentityScope(type);

        collect4ShowDaoConfig = daoConfigMap.get(Collect4ShowDao.class).clone();
        collect4ShowDaoConfig.initIdentityScope(type);

        collect4UploadDaoConfig = daoConfigMap.get(Collect4UploadDao.class).clone();
        collect4UploadDaoConfig.initIdentityScope(type);

        historyReadEntityDaoConfig = daoConfigMap.get(HistoryReadEntityDao.class).clone();
        historyReadEntityDaoConfig.initIdentityScope(type);

        historyReadRedTipEntityDaoConfig = daoConfigMap.get(HistoryReadRedTipEntityDao.class).clone();
        historyReadRedTipEntityDaoConfig.initIdentityScope(type);

        liveListEntityDaoConfig = daoConfigMap.get(LiveListEntityDao.class).clone();
        liveListEntityDaoConfig.initIdentityScope(type);

        myLoadEntityDaoConfig = daoConfigMap.get(MyLoadEntityDao.class).clone();
        myLoadEntityDaoConfig.initIdentityScope(type);

        pointsEnableEntityDaoConfig = daoConfigMap.get(PointsEnableEntityDao.class).clone();
        pointsEnableEntityDaoConfig.initIdentityScope(type);

        scrollRecordEntityDaoConfig = daoConfigMap.get(ScrollRecordEntityDao.class).clone();
        scrollRecordEntityDaoConfig.initIdentityScope(type);

        channelEntityDao = new ChannelEntityDao(channelEntityDaoConfig, this);
        collect4ShowDao = new Collect4ShowDao(collect4ShowDaoConfig, this);
        collect4UploadDao = new Collect4UploadDao(collect4UploadDaoConfig, this);
        historyReadEntityDao = new HistoryReadEntityDao(historyReadEntityDaoConfig, this);
        historyReadRedTipEntityDao = new HistoryReadRedTipEntityDao(historyReadRedTipEntityDaoConfig, this);
        liveListEntityDao = new LiveListEntityDao(liveListEntityDaoConfig, this);
        myLoadEntityDao = new MyLoadEntityDao(myLoadEntityDaoConfig, this);
        pointsEnableEntityDao = new PointsEnableEntityDao(pointsEnableEntityDaoConfig, this);
        scrollRecordEntityDao = new ScrollRecordEntityDao(scrollRecordEntityDaoConfig, this);

        // Registration maps an entity class to its DAO. The session's generic entity methods, such
        // as insert(entity), look the DAO up this way, so an entity class left out here could not
        // be handled through them.
        registerDao(ChannelEntity.class, channelEntityDao);
        registerDao(Collect4Show.class, collect4ShowDao);
        registerDao(Collect4Upload.class, collect4UploadDao);
        registerDao(HistoryReadEntity.class, historyReadEntityDao);
        registerDao(HistoryReadRedTipEntity.class, historyReadRedTipEntityDao);
        registerDao(LiveListEntity.class, liveListEntityDao);
        registerDao(MyLoadEntity.class, myLoadEntityDao);
        registerDao(PointsEnableEntity.class, pointsEnableEntityDao);
        registerDao(ScrollRecordEntity.class, scrollRecordEntityDao);
    }

    /**
     * Empties only the in-memory identity caches of all nine DAOs; the database rows stay as they
     * are. The next load builds fresh entity objects instead of returning cached ones. Instances
     * handed out earlier stay usable but are no longer the ones the session returns for their
     * keys.
     */
    public void clear() {
        channelEntityDaoConfig.clearIdentityScope();
        collect4ShowDaoConfig.clearIdentityScope();
        collect4UploadDaoConfig.clearIdentityScope();
        historyReadEntityDaoConfig.clearIdentityScope();
        historyReadRedTipEntityDaoConfig.clearIdentityScope();
        liveListEntityDaoConfig.clearIdentityScope();
        myLoadEntityDaoConfig.clearIdentityScope();
        pointsEnableEntityDaoConfig.clearIdentityScope();
        scrollRecordEntityDaoConfig.clearIdentityScope();
    }

    /**
     * The getters return the instances made in the constructor, so repeated calls give the same
     * DAO.
     */
    public ChannelEntityDao getChannelEntityDao() {
        return channelEntityDao;
    }

    public Collect4ShowDao getCollect4ShowDao() {
        return collect4ShowDao;
    }

    public Collect4UploadDao getCollect4UploadDao() {
        return collect4UploadDao;
    }

    public HistoryReadEntityDao getHistoryReadEntityDao() {
        return historyReadEntityDao;
    }

    public HistoryReadRedTipEntityDao getHistoryReadRedTipEntityDao() {
        return historyReadRedTipEntityDao;
    }

    public LiveListEntityDao getLiveListEntityDao() {
        return liveListEntityDao;
    }

    public MyLoadEntityDao getMyLoadEntityDao() {
        return myLoadEntityDao;
    }

    public PointsEnableEntityDao getPointsEnableEntityDao() {
        return pointsEnableEntityDao;
    }

    public ScrollRecordEntityDao getScrollRecordEntityDao() {
        return scrollRecordEntityDao;
    }
}
