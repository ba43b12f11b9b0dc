/*
 * Stores the channel list as a lazily created singleton DAO over ChannelEntity. It replaces the
 * whole table when a new list arrives and reads it back through the generated ChannelEntityDao.
 */
package com.calbedor.bj.zxs.db;

import com.api.entity.ChannelEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 频道信息
 */

public class ChannelManager extends BaseDao<ChannelEntity> {

    /**
     * Holder is initialised on the first getInstance call, and class initialisation creates the
     * single instance exactly once.
     */
    private static class Holder {
        private static ChannelManager instance = new ChannelManager();
    }

    private ChannelManager() {
    }

    public static ChannelManager getInstance() {
        return Holder.instance;
    }

    /**
     * 更新所有频道
     */
    public void replaceAll(List<ChannelEntity> channelList) {
        // Clears the table first, then inserts the new channels one row at a time without a shared
        // transaction; each insert failure is only logged inside insert.
        clearAll();
        for (int i = 0; i < channelList.size(); i++) {
            insertEntity(channelList.get(i));
        }
    }

    public void insertEntity(ChannelEntity entity) {
        insert(entity);
    }

    public void clearAll() {
        deleteAll(ChannelEntity.class);
    }

    /**
     * 加载所有频道实体
     */
    public ArrayList<ChannelEntity> loadAll() {
        List<ChannelEntity> entityList = daoSession.getChannelEntityDao().queryBuilder().list();
        return (ArrayList<ChannelEntity>) entityList;
    }
}
