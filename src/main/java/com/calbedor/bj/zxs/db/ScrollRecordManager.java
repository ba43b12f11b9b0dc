/*
 * Reads and writes scroll records through the greenDAO session inherited from BaseDao and looks
 * each record up by its key property. One shared instance is created when getInstance first loads
 * the nested Holder class.
 */
package com.calbedor.bj.zxs.db;

import android.support.annotation.Nullable;

import com.api.entity.ScrollRecordEntity;
import com.calbedor.bj.zxs.dao.ScrollRecordEntityDao;

import java.util.List;

public class ScrollRecordManager extends BaseDao<ScrollRecordEntity> {
    private ScrollRecordManager() {
    }

    public static ScrollRecordManager getInstance() {
        return Holder.instance;
    }


    /**
     * Returns the first row whose key matches, or null when none does; any further matches are
     * ignored.
     */
    @Nullable
    public ScrollRecordEntity findRecord(String key) {
        List<ScrollRecordEntity> list = daoSession.getScrollRecordEntityDao()
                .queryBuilder()
                .where(ScrollRecordEntityDao.Properties.key.eq(key))
                .list();
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    /**
     * insertOrReplace overwrites the row that has the same primary key instead of adding a second
     * one.
     */
    public void save(ScrollRecordEntity entity) {
        daoSession.getScrollRecordEntityDao().insertOrReplace(entity);
    }


    private static class Holder {
        private static ScrollRecordManager instance = new ScrollRecordManager();
    }
}
