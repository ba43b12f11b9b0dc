/*
 * Caches live-list entries through the greenDAO session from BaseDao, addressed by their key
 * property. save adds a row, findByKey and findHashCode read the first row for a key, and
 * deleteByKey or clearAll remove rows. One instance is created lazily by the Holder class.
 */
package com.calbedor.bj.zxs.db;

import com.api.entity.LiveListEntity;
import com.calbedor.bj.zxs.dao.LiveListEntityDao;

import java.util.List;

import javax.annotation.Nullable;

/**
 * 直播预览操作管理类
 */

public class ZbPreviewManager extends BaseDao<LiveListEntity> {

    private ZbPreviewManager() {
    }

    public static ZbPreviewManager getInstance() {
        return Holder.instance;
    }


    /**
     * The bulk delete runs directly in SQL; entities already loaded stay in the session's identity
     * scope, so objects read earlier are not detached.
     */
    public void deleteByKey(String key) {
        daoSession.getLiveListEntityDao()
                .queryBuilder()
                .where(LiveListEntityDao.Properties.key.eq(key))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }

    public void clearAll() {
        deleteAll(LiveListEntity.class);
    }

    /**
     * A plain insert: an existing row for the same key is not replaced, so a key can end up with
     * several rows, of which the find methods return only the first.
     */
    public void save(LiveListEntity entity) {
        daoSession.getLiveListEntityDao().insert(entity);
    }

    @Nullable
    public LiveListEntity findByKey(String key) {
        List<LiveListEntity> list = daoSession.getLiveListEntityDao().queryBuilder().where(LiveListEntityDao.Properties.key.eq(key)).list();
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    /**
     * 获取当前数据库直播列表缓存的hashcode
     */
    public int findHashCode(String key) {
        // Parses the stored hash text as an int, e.g. "-1250" gives -1250. 0 is also the result
        // when no row matches, and a null or non-numeric value makes parseInt throw
        // NumberFormatException.
        List<LiveListEntity> list = daoSession.getLiveListEntityDao().queryBuilder().where(LiveListEntityDao.Properties.key.eq(key)).list();
        if (list != null && list.size() > 0) {
            return Integer.parseInt(list.get(0).getHashCode());
        }
        return 0;
    }

    private static class Holder {
        private static ZbPreviewManager instance = new ZbPreviewManager();
    }
}
