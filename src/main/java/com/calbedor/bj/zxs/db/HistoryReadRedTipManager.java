/*
 * Inserts a HistoryReadRedTipEntity only when no row yet carries today's TimeUtil date string, and
 * looks rows up by date.
 */
package com.calbedor.bj.zxs.db;

import com.api.entity.HistoryReadRedTipEntity;
import com.calbedor.bj.zxs.dao.HistoryReadRedTipEntityDao;
import com.calbedor.bj.zxs.utils.TimeUtil;

import java.util.List;

import javax.annotation.Nullable;

/**
 * 新闻阅读历史记录
 */
public class HistoryReadRedTipManager extends BaseDao<HistoryReadRedTipEntity> {

    private static class Holder {
        private static HistoryReadRedTipManager instance = new HistoryReadRedTipManager();
    }

    private HistoryReadRedTipManager() {
    }

    public static HistoryReadRedTipManager getInstance() {
        return Holder.instance;
    }

    public void saveIfAbsentToday(HistoryReadRedTipEntity entity) {
        // Checks today's date rather than any date held by the entity, so a row already present
        // for today blocks the insert whatever the entity contains.
        List<HistoryReadRedTipEntity> entityList = queryByDate(TimeUtil.formatDate(System.currentTimeMillis()));
        if (entityList == null || entityList.size() == 0) {
            daoSession.getHistoryReadRedTipEntityDao().insert(entity);
        }
    }

    @Nullable
    public List<HistoryReadRedTipEntity> queryByDate(String date) {
        return daoSession.getHistoryReadRedTipEntityDao().queryBuilder()
                .where(HistoryReadRedTipEntityDao.Properties.Date.eq(date))
                .list();
    }

    public List<HistoryReadRedTipEntity> queryToday() {
        // Returns the same rows as queryByDate called with today's formatted date.
        return daoSession.getHistoryReadRedTipEntityDao().queryBuilder()
                .where(HistoryReadRedTipEntityDao.Properties.Date.eq(
                        TimeUtil.formatDate(System.currentTimeMillis())
                )).list();
    }

    public void clearAll() {
        // The flag from deleteAll is dropped, so a failed delete shows up only in the log.
        deleteAll(HistoryReadRedTipEntity.class);
    }
}
