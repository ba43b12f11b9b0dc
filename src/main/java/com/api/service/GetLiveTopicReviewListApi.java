/*
 * Fetches one page of live topic reviews in simplified or traditional script, following the app's
 * text font setting. It drops the entry whose id equals the current post id and retags the rest as
 * "zbzt" rows. On the first page only, a "zbreviewtitle" row is placed in front.
 */
package com.api.service;

import android.content.Context;

import com.api.CallBack;
import com.api.entity.LiveListEntity;
import com.api.exception.ApiException;
import com.calbedor.bj.zxs.app.AppApplication;
import com.calbedor.bj.zxs.app.AppConstant;

import java.util.ArrayList;
import java.util.List;

/**
 * 获得zb关联专题列表
 */

public class GetLiveTopicReviewListApi extends BaseApi{


    public GetLiveTopicReviewListApi(Context context) {
        super(context);
    }

    public void fetchLiveTopicReviews(final int pageno, final int pageSize, final String flgIds,
                                      final String currentPostId, final CallBack<List<LiveListEntity>> callback){
        // The language is "chs" when the app's textFont equals jianLanguage, and "cht" otherwise.
        request(apiService.fetchLiveTopicReviewList(pageno, pageSize, AppConstant.jianLanguage.equals(AppApplication.textFont) ? "chs" : "cht"),new CallBack<List<LiveListEntity>>() {

            @Override
            public void onSuccess(List<LiveListEntity> list) {
                List<LiveListEntity> newList = new ArrayList<LiveListEntity>();

                // The title row is added only for page 1, so later pages appended below do not
                // repeat it. Example: page 1 with five entries, one matching currentPostId, gives
                // five rows (title plus four).
                if(pageno == 1){//add title
                    newList.clear();
                    LiveListEntity liveListEntity = new LiveListEntity();
                    liveListEntity.setClassify("zbreviewtitle");
                    newList.add(liveListEntity);
                }
                for(LiveListEntity listEntity : list){
                    // equals is called on the entry's id, so each entry needs a non-null id. A
                    // null currentPostId excludes nothing.
                    if(!listEntity.id.equals(currentPostId)){
                        listEntity.setClassify("zbzt");
                        // The entry's own id is copied into liveTopicId, the same field the zbdlf
                        // header rows fill.
                        listEntity.liveTopicId = listEntity.id;
                        newList.add(listEntity);
                    }
                }
                callback.onSuccess(newList);
            }

            @Override
            public void onError(ApiException exception) {
                callback.onError(exception);
            }
        });
    }

}
