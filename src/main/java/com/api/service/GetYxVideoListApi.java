/*
 * Requests a sublevel video list with the fixed channel value "sp", then drops any items the
 * caller already holds before handing the list on.
 */
package com.api.service;

import android.content.Context;

import com.api.CallBack;
import com.api.entity.BaseEntity;
import com.api.entity.VidListEntity;
import com.api.exception.ApiException;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class GetYxVideoListApi extends BaseApi {
    public GetYxVideoListApi(Context context) {
        super(context);
    }

    public void loadYxVideoList(int pageNum, String code,String cname,String imgArr,String language,final List<VidListEntity> exclusions, CallBack<List<VidListEntity>> callBack){
        // The arguments go to fetchSublevelVidList in the order page, "sp", cname, language, code.
        Observable<BaseEntity<List<VidListEntity>>> observable = apiService.fetchSublevelVidList(pageNum,"sp",cname, language,code);
        request(observable, new CallBack<List<VidListEntity>>() {
            @Override
            public void onSuccess(List<VidListEntity> vidListEntities) {
                // The response is copied, then the original list is cleared and refilled. callBack
                // therefore receives the same list object, in server order, minus entries equal to
                // any element of exclusions. A null exclusions list keeps every entry.
                List<VidListEntity> tmp = new ArrayList<>();
                tmp.addAll(vidListEntities);
                vidListEntities.clear();
                for (VidListEntity re : tmp) {
                    if (exclusions != null && exclusions.contains(re)) continue;
                    vidListEntities.add(re);
                }
                callBack.onSuccess(vidListEntities);
            }

            @Override
            public void onError(ApiException e) {
                callBack.onError(e);
            }
        });
    }
}
