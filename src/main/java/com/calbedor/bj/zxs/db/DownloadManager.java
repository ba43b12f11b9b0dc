/*
 * Keeps download records in a singleton over the generated MyLoadEntityDao and identifies each
 * record by its video URL. save and deleteByUrl both look rows up by URL first, then work on the
 * DbId of the first match.
 */
package com.calbedor.bj.zxs.db;

import com.api.entity.MyLoadEntity;
import com.calbedor.bj.zxs.dao.MyLoadEntityDao;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class DownloadManager extends BaseDao<MyLoadEntity> {

    private static class Holder {
        private static DownloadManager instance = new DownloadManager();
    }

    private DownloadManager() {
    }

    public static DownloadManager getInstance() {
        return Holder.instance;
    }

    /**
     * Acts as an upsert by URL: when a row exists, the entity takes over its DbId so update
     * rewrites that row; otherwise a new row is inserted. Unlike BaseDao.insert, exceptions here
     * reach the caller.
     */
    public void save(MyLoadEntity entity) {
        List<MyLoadEntity> entityList = queryByUrl(entity.getVideoUrl());
        if (entityList != null && entityList.size() > 0) {
            entity.setDbId(entityList.get(0).getDbId());
            updateEntity(entity);
        } else {
            daoSession.getMyLoadEntityDao().insert(entity);
        }
    }

    public void updateEntity(MyLoadEntity entity) {
        daoSession.getMyLoadEntityDao().update(entity);
    }

    public void deleteByUrl(String videoUrl) {
        List<MyLoadEntity> entityList = queryByUrl(videoUrl);
        if (entityList != null && entityList.size() > 0) {
            // If several rows share the URL, only the first one returned is deleted.
            Long id = entityList.get(0).getDbId();
            daoSession.getMyLoadEntityDao().deleteByKey(id);
        }
    }

    public List<MyLoadEntity> loadAll() {
        // Orders by DbId descending, so the highest key comes first.
        QueryBuilder<MyLoadEntity> qb = daoSession.getMyLoadEntityDao().queryBuilder()
                .orderDesc(MyLoadEntityDao.Properties.DbId);
        return qb.list();
    }

    public List<MyLoadEntity> queryByUrl(String videoUrl) {
        return daoSession.getMyLoadEntityDao().queryBuilder()
                .where(MyLoadEntityDao.Properties.VideoUrl.eq(videoUrl))
                .list();
    }

    public List<MyLoadEntity> queryByStatus(int status) {
        return daoSession.getMyLoadEntityDao().queryBuilder()
                .where(MyLoadEntityDao.Properties.DownloadStatus.eq(status))
                .list();
    }

    /**
     * Passes on BaseDao.deleteAll's flag, which is false when the delete threw.
     */
    public boolean clearAll() {
        return deleteAll(MyLoadEntity.class);
    }
}
