/*
 * Fetches video channels from the server and stores them in VideoChannelManager, or reads that
 * stored list back off the main thread. loadVideoChannels saves the fetched list before calling
 * back, so a later loadCachedVideoChannels sees it. The cached path runs the lookup on the io
 * scheduler and delivers the result on the main thread. A missing or empty list becomes an
 * ApiException with code 6.
 */
package com.api.service;

import android.annotation.SuppressLint;
import android.content.Context;

import com.api.CallBack;
import com.api.entity.BaseEntity;
import com.api.entity.VideoChannelEntity;
import com.api.exception.ApiException;
import com.api.exception.HttpTimeException;
import com.calbedor.bj.zxs.db.VideoChannelManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class GetVideoListApi extends BaseApi {
    public GetVideoListApi(Context context) {
        super(context);
    }
    public void loadVideoChannels(final CallBack<List<VideoChannelEntity>> callBack){
        setCacheEnabled(false);
        final Observable<BaseEntity<List<VideoChannelEntity>>> observable = apiService.fetchVideoChannelList();
        request(observable, new CallBack<List<VideoChannelEntity>>() {
            @Override
            public void onSuccess(List<VideoChannelEntity> videoChannelEntities) {
                VideoChannelManager.getInstance().saveChannels(videoChannelEntities);
                // A null callBack is allowed: the channels are still saved and nothing is
                // reported.
                if (null != callBack) callBack.onSuccess(videoChannelEntities);
            }

            @Override
            public void onError(ApiException e) {
                if (null != callBack) callBack.onError(e);
            }
        });
    }

    @SuppressLint("CheckResult")
    public void loadCachedVideoChannels(final CallBack<ArrayList<VideoChannelEntity>> callBack) {
        // just(0) only starts the chain; queryCachedChannels ignores the value.
        Observable.just(0).observeOn(Schedulers.io())
                .map(GetVideoListApi::queryCachedChannels)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<ArrayList>) callBack::onSuccess, (Consumer<Throwable>) e -> dispatchError(callBack, e));
    }

    private static ArrayList queryCachedChannels(Integer integer) throws Exception {
        ArrayList<VideoChannelEntity> ret = (ArrayList<VideoChannelEntity>) VideoChannelManager.getInstance().getChannels();
        // Throwing here, instead of returning an empty list, sends the subscriber to dispatchError
        // with NO_DATA.
        if(ret == null || ret.size() <= 0){
            throw new HttpTimeException(HttpTimeException.NO_DATA);
        }
        return ret;
    }

    private static void dispatchError(CallBack<ArrayList<VideoChannelEntity>> callBack, Throwable e) throws Exception {
        callBack.onError(new ApiException(e,6,""));
    }
}
