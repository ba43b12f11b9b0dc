/*
 * Manages saved favourites as two parallel greenDAO tables: Collect4Show rows for display and
 * Collect4Upload rows for sending to the server. The singleton forwards each call to one or both
 * private BaseDao subclasses. Deletes, saves and replacements touch both tables by collect id,
 * while each read goes to one table only. Display rows load asynchronously through an AsyncSession
 * and report back through a CallBack. Upload rows are read synchronously, serialised with
 * GsonUtils and posted in one request.
 */
package com.calbedor.bj.zxs.db;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.api.CallBack;
import com.api.entity.Collect4Show;
import com.api.entity.Collect4Upload;
import com.api.exception.ApiException;
import com.lidroid.xutils.http.RequestParams;
import com.calbedor.bj.zxs.app.AppApplication;
import com.calbedor.bj.zxs.app.AppConstant;
import com.calbedor.bj.zxs.dao.Collect4ShowDao;
import com.calbedor.bj.zxs.dao.Collect4UploadDao;
import com.calbedor.bj.zxs.listener.ResponseContentCallBack;
import com.calbedor.bj.zxs.utils.GsonUtils;
import com.calbedor.bj.zxs.utils.XutilsRequestUtil;

import java.util.List;

import org.greenrobot.greendao.async.AsyncOperation;
import org.greenrobot.greendao.async.AsyncOperationListener;
import org.greenrobot.greendao.async.AsyncSession;
import org.greenrobot.greendao.query.WhereCondition;

/**
 * 收藏管理类
 */

public class CollectDataManager {

    /**
     * Static, yet assigned in the private constructor, so both are null until getInstance has run
     * once.
     */
    private static Collect4ShowManager showManager;

    private static Collect4UploadManager uploadManager;

    private static class Holder {
        private static CollectDataManager instance = new CollectDataManager();
    }

    private CollectDataManager() {
        showManager = new Collect4ShowManager();
        uploadManager = new Collect4UploadManager();
    }

    public static CollectDataManager getInstance() {
        return Holder.instance;
    }

    /**
     * 同时删除show和upload的一条信息
     *
     * @param collectId
     */
    public void deleteByKey(String collectId) {
        // Deletes by Id from the display table and then from the upload table, as two separate
        // statements with no transaction around them.
        showManager.deleteByKey(collectId);
        uploadManager.deleteByKey(collectId);
    }

    /**
     * 保存一条收藏信息
     */
    public void saveCollect(Collect4Show show, Collect4Upload upload) {
        // Both helpers use insertOrReplace, so saving an id that already exists overwrites the
        // stored rows.
        showManager.saveShow(show);
        uploadManager.saveUpload(upload);
    }

    /**
     * 根据collectId判断是否已经收藏
     */
    public boolean isCollected(@NonNull String collectId) {
        // Consults only the display table; the upload table plays no part in this answer.
        return showManager.hasShow(collectId);
    }

    /**
     * 用新列表替换本地收藏信息
     */
    public void replaceCollects(List<Collect4Show> shows, List<Collect4Upload> uploads) {
        // Each table is cleared and then refilled through insertAll; a null or empty list makes
        // insertAll return false, which leaves that table empty.
        showManager.replaceShows(shows);
        uploadManager.replaceUploads(uploads);
    }

    /**
     * 从本地加载所有收藏信息
     */
    public void loadShows(CallBack<List<Collect4Show>> callBack) {
        showManager.loadShows(callBack);
    }

    /**
     * 根据页数加载收藏
     *
     * @param pageNo
     * @param callBack
     */
    public void loadShowPage(int pageNo, @NonNull CallBack<List<Collect4Show>> callBack) {
        showManager.loadShowPage(pageNo, callBack);
    }

    /**
     * 上传所有收藏信息
     */
    public void uploadPending() {
        // Nothing is sent when the upload table is empty, or when its query failed and returned
        // null.
        List<Collect4Upload> uploads = getUploadList();
        if (uploads != null && uploads.size() > 0) {
            String json = GsonUtils.toJson(uploads);
            uploadJson(json);
        }
    }

    /**
     * 上传多条收藏
     *
     * @param json
     */
    private void uploadJson(String json) {
        // Posts the user id and the whole JSON array as form parameters of a single request to
        // setCollectMultUrl.
        RequestParams params = new RequestParams();
        params.d("user", AppConstant.userId);
        params.d("json", json);
        XutilsRequestUtil.request(params, AppConstant.setCollectMultUrl, new ResponseContentCallBack() {
            @Override
            public void onSuccess(String json) throws Exception {
            }

            @Override
            public void onFailure(String errmsg) {

            }
        });
    }

    @Nullable
    public List<Collect4Upload> getUploadList() {
        return uploadManager.loadUploads();
    }

    /**
     * 收藏的显示列表管理
     */
    private class Collect4ShowManager extends BaseDao<Collect4Show> {

        public void deleteByKey(String collectId) {
            // Deletes in SQL without loading the rows first; executeDeleteWithoutDetachingEntities
            // leaves any cached entity objects in the session's identity scope.
            daoSession.getCollect4ShowDao().queryBuilder().where(Collect4ShowDao.Properties.Id.eq(collectId))
                    .buildDelete().executeDeleteWithoutDetachingEntities();
        }

        public void saveShow(Collect4Show show) {
            daoSession.getCollect4ShowDao().insertOrReplace(show);
        }

        public boolean hasShow(String collectId) {
            List<Collect4Show> entityList = daoSession.getCollect4ShowDao().queryBuilder()
                    .where(Collect4ShowDao.Properties.Id.eq(collectId))
                    .list();
            // Any row whose Id matches counts as collected.
            return entityList != null && entityList.size() > 0;
        }

        public void loadShows(final CallBack<List<Collect4Show>> callBack) {
            // Each call opens its own AsyncSession, so its listener receives only the loadAll
            // operation queued on it.
            AsyncSession asyncSession = daoSession.startAsyncSession();
            asyncSession.setListener(new AsyncOperationListener() {
                @Override
                public void onAsyncOperationCompleted(AsyncOperation operation) {
                    // When the load succeeds but callBack is null, control falls through to the
                    // isFailed check, which is then false, so nothing is called.
                    if (operation.isCompletedSucessfully()) {
                        if (callBack != null) {
                            callBack.onSuccess((List<Collect4Show>) operation.getResult());
                            return;
                        }
                    }
                    if (operation.isFailed() && callBack != null) {
                        callBack.onError(new ApiException(operation.getThrowable(), 6, ""));
                    }
                }
            });
            // Runs on greenDAO's background executor; with setListener the listener is invoked on
            // that thread, not on the main thread.
            asyncSession.loadAll(Collect4Show.class);
        }

        public void loadShowPage(int pageNo, @NonNull final CallBack<List<Collect4Show>> callBack) {
            AsyncSession asyncSession = daoSession.startAsyncSession();
            asyncSession.setListener(new AsyncOperationListener() {
                @Override
                public void onAsyncOperationCompleted(AsyncOperation operation) {
                    // callBack is declared NonNull here, so unlike loadShows it is not checked
                    // before use.
                    if (operation.isCompletedSucessfully()) {
                        callBack.onSuccess((List<Collect4Show>) operation.getResult());
                    } else if (operation.isFailed()) {
                        callBack.onError(new ApiException(operation.getThrowable(), 6, ""));
                    }
                }
            });
            WhereCondition tempCondition;
            // When textFont equals jianLanguage, rows whose id column contains "ft" are excluded
            // through a raw NOT LIKE condition. Otherwise the id column is tested against the same
            // pattern.
            if (AppConstant.jianLanguage.equals(AppApplication.textFont)) {
                tempCondition = new WhereCondition.PropertyCondition(
                        Collect4ShowDao.Properties.Id, "NOT LIKE ?", "%ft%");
            } else {
                tempCondition = Collect4ShowDao.Properties.Id.like("%ft%");
            }
            // Matches rows whose Language equals textFont, plus rows of another language that pass
            // tempCondition. Pages hold 20 rows ordered by DbId descending: pageNo 1 gives offset
            // 0, and pageNo 3 gives offset (3-1)*20 = 40, that is rows 41 to 60.
            asyncSession.queryList(
                    daoSession.queryBuilder(Collect4Show.class)
                            .whereOr(Collect4ShowDao.Properties.Language.eq(AppApplication.textFont),
                                    daoSession.queryBuilder(Collect4Show.class)
                                            .and(Collect4ShowDao.Properties.Language.notEq(AppApplication.textFont),
                                                    tempCondition))
                            .offset((pageNo - 1) * 20)
                            .limit(20)
                            .orderDesc(Collect4ShowDao.Properties.DbId)
                            .build()
            );
        }

        /**
         * Clears the display table, then insertAll adds the new list inside one transaction.
         */
        public void replaceShows(List<Collect4Show> list) {
            deleteAll(Collect4Show.class);
            insertAll(list);
        }
    }

    /**
     * 收藏的上传列表管理
     */
    private class Collect4UploadManager extends BaseDao<Collect4Upload> {

        /**
         * Same SQL-level delete by Id as in the display table, without detaching cached entities.
         */
        public void deleteByKey(String collectId) {
            daoSession.getCollect4UploadDao().queryBuilder()
                    .where(Collect4UploadDao.Properties.Id.eq(collectId))
                    .buildDelete().executeDeleteWithoutDetachingEntities();
        }

        public void saveUpload(Collect4Upload upload) {
            daoSession.getCollect4UploadDao().insertOrReplace(upload);
        }

        /**
         * May return null, as queryAll does on failure; uploadPending checks for that.
         */
        public List<Collect4Upload> loadUploads() {
            return queryAll(Collect4Upload.class);
        }

        public void replaceUploads(List<Collect4Upload> list) {
            deleteAll(Collect4Upload.class);
            insertAll(list);
        }
    }
}
