/*
 * Requests one page of live listings and flattens it into display rows before handing it to the
 * caller. Each item classified "zbdlf" expands into a synthetic header row, then its nested dlf
 * items, then a synthetic footer row. All other items pass through unchanged and in order. Errors
 * go to the caller unchanged.
 */
package com.api.service;

import android.content.Context;

import com.api.CallBack;
import com.api.entity.LiveListEntity;
import com.api.exception.ApiException;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取zb列表
 */

public class GetLiveListApi extends BaseApi{

    /**
     * %1$s takes the language and %2$d the integer dtp. It is filled with 3 to match the "3"
     * passed to the request, and is used only as the cache key when caching is on.
     */
    private String liveListUrlTemplate = "getLiveList?language=%1$s&dtp=%2$d";

    public GetLiveListApi(Context context) {
        super(context);
    }

    public void fetchLiveList(final int pageno, final int pageSize, final String flgIds,
                              final String status, final String columnId,
                              final String language, final CallBack<List<LiveListEntity>> callback){
        if(isCache()) {
            setCacheUrl(String.format(liveListUrlTemplate, language, 3));
        }
        request(apiService.fetchLiveList(pageno,pageSize,flgIds,status,columnId,language,"3"),new CallBack<List<LiveListEntity>>() {

            @Override
            public void onSuccess(List<LiveListEntity> list) {
                List<LiveListEntity> newList = new ArrayList<LiveListEntity>();
                // An empty page still reaches onSuccess, as an empty list.
                if(list.size() > 0){
                    for(LiveListEntity listEntity : list){
                        String classify = listEntity.getClassify();
                        if("zbdlf".equals(classify)){
                            //add head
                            LiveListEntity zbdlfheadEntity = new LiveListEntity();
                            zbdlfheadEntity.classify = "zbdlfhead";
                            zbdlfheadEntity.title = listEntity.dlfTitle;
                            zbdlfheadEntity.totalNum = listEntity.totalNum;
                            zbdlfheadEntity.liveTopicId = listEntity.liveTopicId;
                            zbdlfheadEntity.id = listEntity.id;
                            zbdlfheadEntity.shareTitle= listEntity.shareTitle;
                            zbdlfheadEntity.shareUrl = listEntity.shareUrl;
                            zbdlfheadEntity.shrPic = listEntity.shrPic;
                            newList.add(zbdlfheadEntity);

                            //add zbdlf
                            List<LiveListEntity> dlflist = listEntity.getDlfList();
                            // Example: one zbdlf item with three nested entries becomes five rows:
                            // header, the three entries, then footer.
                            for(LiveListEntity entity : dlflist){
                                // Nested entries take the parent's "zbdlf" classify, so they are
                                // laid out as members of that block.
                                entity.classify = classify;
                                newList.add(entity);
                            }
                            //add footer

                            LiveListEntity zbdlffooterEntity = new LiveListEntity();
                            zbdlffooterEntity.classify = "zbdlffooter";
                            newList.add(zbdlffooterEntity);
                        }else{
                            newList.add(listEntity);
                        }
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
