/*
 * Records which news items were read and pages back through that history. saveRead reuses an
 * existing row for the same news id and today's TimeUtil date string, and inserts otherwise.
 * queryRecent chooses a time bound, and queryBefore returns up to 20 rows of one type clicked
 * before it, newest first.
 */
package com.calbedor.bj.zxs.db;

import com.api.entity.HistoryReadEntity;
import com.calbedor.bj.zxs.app.AppApplication;
import com.calbedor.bj.zxs.dao.HistoryReadEntityDao;
import com.calbedor.bj.zxs.utils.SPUtil;
import com.calbedor.bj.zxs.utils.StringUtil;
import com.calbedor.bj.zxs.utils.TimeUtil;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.jetbrains.annotations.NotNull;

/**
 * 新闻阅读历史记录
 */

public class HistoryReadManager extends BaseDao<HistoryReadEntity> {

    private static class Holder {
        private static HistoryReadManager instance = new HistoryReadManager();
    }

    private HistoryReadManager() {
    }

    public static HistoryReadManager getInstance() {
        return Holder.instance;
    }

    public void saveRead(HistoryReadEntity entity) {
        // A null or empty newsId means nothing is written, since the lookup key is missing.
        if (StringUtil.isEmptyOrNull(entity.getNewsId())) {
            //没有id的情况
            return;
        }
        // Matches the news id and today's date only, so the same news read on an earlier day gets
        // a new row.
        List<HistoryReadEntity> entityList = queryToday(entity.getNewsId());
        if (entityList != null && entityList.size() > 0) {
            // Copies the first match's DbId so update overwrites that row with every field of the
            // new entity.
            entity.setDbId(entityList.get(0).getDbId());
            updateRead(entity);
        } else {
            daoSession.getHistoryReadEntityDao().insert(entity);
        }
    }

    public void updateRead(HistoryReadEntity entity) {
        daoSession.getHistoryReadEntityDao().update(entity);
    }

    public List<HistoryReadEntity> queryRecent(String resourceId, int pageNo) {
        long recentTime;
        // Page 1 starts from now; later pages use the value stored under long_time. If nothing is
        // stored, the bound is 0 and only rows with ClickTime below 0 can match.
        if (pageNo > 1) {
            recentTime = SPUtil.getLong(AppApplication.getInstance(), "long_time", 0L);
        } else {
            recentTime = System.currentTimeMillis();
        }
        return queryBefore(resourceId, recentTime);
    }

    public List<HistoryReadEntity> queryBefore(String resourceId, long timeStamp) {
        // Both conditions must hold; lt is strict, so a row whose ClickTime equals the bound is
        // left out.
        QueryBuilder<HistoryReadEntity> qb = daoSession.getHistoryReadEntityDao().queryBuilder()
                .where(HistoryReadEntityDao.Properties.Type.eq(resourceId),
                        HistoryReadEntityDao.Properties.ClickTime.lt(timeStamp))
                .orderDesc(HistoryReadEntityDao.Properties.ClickTime)
                .limit(20);
        return qb.list();
    }

    public List<HistoryReadEntity> queryToday(@NotNull String newsId) {
        return daoSession.getHistoryReadEntityDao().queryBuilder()
                .where(HistoryReadEntityDao.Properties.NewsId.eq(newsId),
                        HistoryReadEntityDao.Properties.Date.eq(TimeUtil.formatDate(System.currentTimeMillis()))
                ).list();
    }

    public boolean clearAll() {
        return deleteAll(HistoryReadEntity.class);
    }
}
