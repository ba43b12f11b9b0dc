/*
 * Chooses one news-list request from the user id and entrance type, then passes the resulting list
 * or error to the caller's callback. With an empty uid, entranceType selects one of the
 * RetrofitService fetches, which is sent through BaseApi.request. Type 4 goes through
 * GetHmNewsListApi instead, and its extra top-item data is dropped. With a non-empty uid,
 * fetchInstantNews is used, and entranceType, pvc, cname and the dates are ignored.
 * setCacheEnabled(false) is called once at construction.
 */
package com.api.service;

import android.content.Context;
import android.text.TextUtils;

import com.api.CallBack;
import com.api.entity.BaseEntity;
import com.api.entity.HmNewListTopEntity;
import com.api.entity.NewsListEntity;
import com.api.exception.ApiException;
import com.api.stringservice.GetHmNewsListApi;
import com.calbedor.bj.zxs.app.AppApplication;
import com.calbedor.bj.zxs.db.MySubscribeDataManager;
import com.calbedor.bj.zxs.utils.SubscribeDataManager;

import io.reactivex.Observable;

import java.util.List;

public class GetSpeakListApi extends BaseApi {
    public GetSpeakListApi(Context context) {
        super(context);
        setCacheEnabled(false);
    }
    /**
     * Each case reads only some of the arguments: pvc matters only for types 1 and 5, and sdate
     * and edate only for type 5.
     */
    public void loadSpeakList(int pageNum, String uid, String pvc, String cname, String sdate, String edate, int entranceType, CallBack<List<NewsListEntity>> callBack){
        // This stays null for any entrance type without a case, which is how type 4 and unknown
        // types reach the else-if branch below.
        Observable<BaseEntity<List<NewsListEntity>>> observable = null;
        if (TextUtils.isEmpty(uid)){
            switch (entranceType){
                case 0:
                    observable = apiService.fetchDigest(pageNum, "chs","13");
                    break;
                case 1:
                    observable = apiService.postChannelNews(pageNum, pvc, cname, "chs");
                    break;
                case 2:
                    observable = apiService.fetchAreaNewsList(pageNum, cname, "chs");
                    break;
                case 3:
                    observable = apiService.fetchQiaoxNewsList(pageNum, cname, "chs");
                    break;
                case 5:
                    observable = apiService.fetchZqNewsList(pageNum, pvc, cname, "chs", sdate, edate);
                    break;
                case 6:
                    // Type 6 sends the subscribed names of four stored subscription types. Each is
                    // read from MySubscribeDataManager and converted to a name array, so the
                    // result depends on local subscription data.
                    observable = apiService.fetchSubscribeNewsList(pageNum, "20",
                            SubscribeDataManager.getInstance().toCnameArray(MySubscribeDataManager.getInstance().queryByType("huamei")),
                            SubscribeDataManager.getInstance().toCnameArray(MySubscribeDataManager.getInstance().queryByType("difang")),
                            SubscribeDataManager.getInstance().toCnameArray(MySubscribeDataManager.getInstance().queryByType("qiaox")),
                            SubscribeDataManager.getInstance().toCnameArray(MySubscribeDataManager.getInstance().queryByType("cnsproduct")),
                            "chs");
                    break;
                case 7:
                    observable = apiService.postCreativeNewsList(pageNum, cname, "chs");
                    break;
            }
            // An entranceType outside 0–7 leaves observable null and fails the check for 4, so
            // callBack is never called for it.
            if (null != observable) {
                request(observable, new CallBack<List<NewsListEntity>>() {
                    @Override
                    public void onSuccess(final List<NewsListEntity> newsListEntities) {
                        callBack.onSuccess(newsListEntities);
                    }

                    @Override
                    public void onError(ApiException e) {
                        callBack.onError(e);
                    }
                });
            } else if (4 == entranceType) {
                // entrance type 4 is served by a separate news list API
                new GetHmNewsListApi(AppApplication.getInstance()).loadNewsList(pageNum, cname, "cht", null, new GetHmNewsListApi.GetHmNewsListCallBack() {
                    @Override
                    public void onError(ApiException e) {
                        callBack.onError(e);
                    }

                    @Override
                    public void onSuccess(List<NewsListEntity> data, HmNewListTopEntity topData) {
                        callBack.onSuccess(data);
                    }
                });
            }

        } else {
            request(apiService.fetchInstantNews(uid, pageNum, 0), new CallBack<List<NewsListEntity>>() {
                @Override
                public void onSuccess(List<NewsListEntity> newsListEntities) {
                    callBack.onSuccess(newsListEntities);
                }

                @Override
                public void onError(ApiException e) {
                    callBack.onError(e);
                }
            });
        }
    }
}
