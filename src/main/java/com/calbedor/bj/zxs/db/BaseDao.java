/*
 * Wraps a greenDAO DaoSession with generic insert, delete, update and query helpers, and each
 * subclass reuses them for one entity type. The constructor takes the session from the DaoManager
 * singleton, so every subclass instance works on the same session and database. Most helpers catch
 * any exception, log it under TAG and report failure through a false or null return instead of
 * throwing. insertList is the exception: it hands its work to an async session and returns before
 * the rows are written.
 */
package com.calbedor.bj.zxs.db;

import android.util.Log;

import com.calbedor.bj.zxs.dao.DaoSession;

import java.util.List;

/**
 * 基本数据库操作功能
 *
 * @param <T> 实体类型
 */
public class BaseDao<T> {
    /////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////属性////////////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////
    public DaoManager daoManager = DaoManager.getInstance();
    /**
     * Package-private so the managers in this package can call generated DAOs on it directly; it
     * is set once in the constructor and never reassigned afterwards.
     */
    DaoSession daoSession;
    private static final String TAG = BaseDao.class.getSimpleName();

    /////////////////////////////////////////////////////////////////////////////
    ///////////////////////////构造函数//////////////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////

    BaseDao() {
        // The first call to DaoManager.getInstance builds the manager, which opens the writable
        // database, so constructing any subclass opens the database if it is not open yet.
        daoSession = daoManager.getSession();
    }


    /**
     * 获取表名
     *
     * @param bean
     * @return
     */
    public String getTableName(Class bean) {
        // getDao looks up the DAO registered for this entity class in the session; greenDAO throws
        // for a class it does not know.
        return daoSession.getDao(bean).getTablename();
    }

    //////////////////////////////////增删改/////////////////////////////////////////

    /**
     * 插入一条记录
     *
     * @param entity T
     * @return boolean
     */
    public boolean insert(T entity) {
        boolean flag = false;
        try {
            // greenDAO returns the new row id, and -1 counts as failure; an exception such as a
            // constraint violation also leaves flag false.
            if (daoSession.insert(entity) != -1) {
                flag = true;
            }
        } catch (Exception e) {
            Log.e(TAG,e.toString());
        }
        return flag;

    }

    /**
     * 插入多条记录
     *
     * @param entities List<T>
     * @return boolean
     */
    public boolean insertAll(final List<T> entities) {
        // A null or empty list reports false without opening a transaction.
        if (entities == null || entities.isEmpty()) {
            return false;
        }
        boolean flag = false;
        try {
            // All rows go through one transaction: if any insertOrReplace throws, runInTx rolls
            // back and rethrows, so flag stays false and none of the batch is kept.
            // insertOrReplace overwrites a row with the same key instead of failing on the
            // duplicate.
            daoSession.runInTx(new Runnable() {
                @SuppressWarnings({"unchecked"})
                @Override
                public void run() {
                    for (T entity : entities) {
                        daoSession.insertOrReplace(entity);
                    }
                }
            });
            flag = true;
        } catch (Exception e) {
            Log.e(TAG,e.toString());
        }
        return flag;

    }

    /**
     * 插入多条记录
     *
     * @param entities
     * @param bean
     */
    public void insertList(final List<T> entities, final Class bean) {
        if (entities == null || entities.isEmpty()) {
            return;
        }
        try {
            // Queues the batch on a new AsyncSession and returns at once; the try only covers the
            // queuing, so a failure during the background insert is neither logged here nor
            // reported to the caller.
            daoSession.startAsyncSession().insertInTx(bean, entities);
        } catch (Exception e) {
            Log.e(TAG,e.toString());
        }
    }

    /**
     * 删除表下的所有数据
     *
     * @param bean Class
     * @return
     */
    public boolean deleteAll(Class bean) {
        boolean flag = false;
        try {
            // Removes every row of the table mapped to bean; flag turns true only if this returns
            // without throwing.
            daoSession.deleteAll(bean);
            flag = true;
        } catch (Exception e) {
            Log.e(TAG,e.toString());
        }
        return flag;
    }

    /**
     * 删除一条记录
     *
     * @param entity 实体类
     */
    public void delete(T entity) {
        if (entity == null) {
            return;
        }
        try {
            daoSession.delete(entity);
        } catch (Exception e) {
            Log.e(TAG,e.toString());
        }
    }

    /**
     * 修改一条记录
     *
     * @param entity 实体类
     */
    public void update(T entity) {
        try {
            // update matches the stored row by the entity's key; any exception is only logged.
            daoSession.update(entity);
        } catch (Exception e) {
            Log.e(TAG,e.toString());
        }
    }

    /**
     * 修改多条记录
     *
     * @param entity List<T>
     * @return boolean
     */
    public boolean updateList(final List<T> entity, final Class bean) {
        boolean flag = false;

        if (entity == null || entity.isEmpty()) {
            return false;
        }
        try {
            // Same transaction pattern as insertAll: one failing update rolls back the whole batch
            // and the method returns false.
            daoSession.runInTx(new Runnable() {
                @Override
                public void run() {
                    for (T item : entity) {
                        daoSession.update(item);
                    }
                }
            });
            flag = true;
        } catch (Exception e) {
            Log.e(TAG,e.toString());
        }
        return flag;

    }



    ///////////////////////////////////查询//////////////////////////////////////////

    /**
     * 查询表中的所有数据
     *
     * @param bean Class
     * @return List<T>
     */
    public List<T> queryAll(Class bean) {
        List<T> entity = null;
        try {
            // Returns null, not an empty list, when loading fails, so callers have to check for
            // null.
            entity = (List<T>) daoSession.getDao(bean).loadAll();

        } catch (Exception e) {

            Log.e(TAG,e.toString());
        }
        return entity;
    }

    /**
     * 按条件查询
     *
     * @param bean  一张表
     * @param where 条件
     * @param selectionArsg 查询匹配字符串域
     * @return
     */
    public List<T> queryWhere(Class bean, String where, String... selectionArsg) {

        List<T> entity = null;

        try {
            if (daoSession.getDao(bean) == null){
                return entity;
            }
            // queryRaw appends where to the DAO's SELECT statement, so it must carry its own WHERE
            // keyword; each ? in it is bound to the next selectionArsg value. Null comes back when
            // the query throws.
            entity = (List<T>) daoSession.getDao(bean).queryRaw(where, selectionArsg);

        } catch (Exception e) {

            Log.e(TAG,e.toString());

        }

        return entity;
    }

    /**
     * 关闭数据库
     */
    public void close(){
        // Closes the helper and clears the session held by the DaoManager singleton, which every
        // manager built on BaseDao shares.
        daoManager.release();
    }




}
