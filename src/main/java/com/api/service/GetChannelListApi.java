/*
 * Downloads the channel list, merges it with the channels stored through ChannelManager and saves
 * the merged list back. getChannelList merges by cname and delivers the result on the main thread.
 * refreshChannels merges by entity equality, places new channels at their network index and
 * reports nothing. Both use buildChannelObservable for the request.
 */
package com.api.service;

import android.annotation.SuppressLint;
import android.content.Context;

import com.api.CallBack;
import com.api.ResultFilter;
import com.api.entity.ChannelEntity;
import com.api.exception.ApiException;
import com.api.exception.FactoryException;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.calbedor.bj.zxs.db.ChannelManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GetChannelListApi extends BaseApi {

    public GetChannelListApi(Context context) {
        super(context);
    }

    @SuppressLint("CheckResult")
    public void getChannelList(CallBack<List<ChannelEntity>> callBack) {
        // The merge runs on the IO thread set in buildChannelObservable, because it reads and
        // writes ChannelManager; only the callback moves to the main thread.
        buildChannelObservable()
                .map(GetChannelListApi::syncChannelsWithCache)
                .observeOn(AndroidSchedulers
                        .mainThread())
                .subscribe((Consumer<ArrayList>) callBack::onSuccess
                        , throwable -> reportChannelError(callBack, throwable));
    }

    /**
     * Keeps the cached order. Cached channels whose cname is missing from the network list are
     * removed, then network channels whose cname was not cached are appended. Example: cache A,B,C
     * with network B,C,D gives B,C,D, and cache C,A with network A,B gives A,B. An empty cache
     * takes the network list whole.
     */
    private static ArrayList syncChannelsWithCache(List networkChannels) throws Exception {
        //先从缓存里面获取cname等数据
        ArrayList cacheChannels = ChannelManager.getInstance().loadAll();

        List<String> postChannelNames = new ArrayList<>();
        for (ChannelEntity channelEntity : (ArrayList<ChannelEntity>) cacheChannels) {
            postChannelNames.add(channelEntity.cname);
        }
        List<String> preChannelNames = new ArrayList<>();
        for (ChannelEntity channelEntity : (List<ChannelEntity>) networkChannels) {
            preChannelNames.add(channelEntity.cname);
        }
        if (cacheChannels.size() > 0) {

            //先移除，倒序遍历保证索引与缓存列表对应
            for (int i = postChannelNames.size() - 1; i >= 0; i--) {
                String cacheCname = postChannelNames.get(i);
                if (!preChannelNames.contains(cacheCname)) {
                    cacheChannels.remove(i);
                }
            }

            //再添加
            for (int i = 0; i < networkChannels.size(); i++) {
                ChannelEntity newsList = (ChannelEntity) networkChannels.get(i);
                if (!postChannelNames.contains(newsList.getCname())) {
                    cacheChannels.add(networkChannels.get(i));
                }
            }
        } else {
            cacheChannels.addAll(networkChannels);
        }

        //再覆盖保存缓存
        ChannelManager.getInstance()
                .replaceAll(cacheChannels);

        return cacheChannels;
    }

    /**
     * ApiException passes through as is, and any other throwable is converted by
     * FactoryException.fromThrowable, so the callback always receives an ApiException.
     */
    private static void reportChannelError(CallBack callBack, Throwable throwable) throws Exception {
        if (throwable instanceof ApiException) {
            callBack.onError((ApiException) throwable);
        } else {
            callBack.onError(FactoryException.fromThrowable(throwable));
        }
    }


    /**
     * 刷新栏目
     */
    @SuppressLint("CheckResult")
    public void refreshChannels() {
        // There is no switch to the main thread and errors go to ignoreError. The stored list is
        // updated on the IO thread, and the caller never hears the outcome.
        buildChannelObservable()
                .subscribe(GetChannelListApi::saveChannelList,
                        GetChannelListApi::ignoreError);
    }

    private static void saveChannelList(List dataList) throws Exception {
        //先从缓存里面获取cname等数据
        ArrayList cashList = ChannelManager.getInstance().loadAll();

        // Matching here uses ChannelEntity equality rather than cname, and removal goes through
        // the iterator so the list can shrink while it is walked. Example: cache A,B with network
        // B,X,A keeps A and B, then inserts X at index 1, giving A,X,B.
        if (cashList.size() > 0) {

            //先移除
            Iterator<ChannelEntity> cashforIterator = cashList.iterator();
            while (cashforIterator.hasNext()) {
                ChannelEntity next = cashforIterator.next();
                if (!dataList.contains(next)) {
                    cashforIterator.remove();
                }
            }

            //再添加
            for (int i = 0; i < dataList.size(); i++) {
                if (!cashList.contains(dataList.get(i))) {
                    if (cashList.size() > i)
                        cashList.add(i, dataList.get(i));
                    else
                        cashList.add(dataList.get(i));
                } else {
                    //找出已修改的cname名字和索引相同处
                    int indexOfChannel = cashList.indexOf(dataList.get(i));
                    ChannelEntity changedChannel = (ChannelEntity) cashList.get(indexOfChannel);
                    changedChannel.setCname(((ChannelEntity) dataList.get(i)).getCname());
                }
            }
        } else {
            cashList.addAll(dataList);
        }
        //再覆盖保存缓存
        ChannelManager.getInstance().replaceAll(cashList);
    }

    private static void ignoreError(Throwable throwable) throws Exception {
    }

    /**
     * The request is subscribed on an IO thread, and ResultFilter also runs on IO. When context is
     * an RxAppCompatActivity the stream ends on its DESTROY event; otherwise it is tied to no
     * lifecycle.
     */
    private Observable<List<ChannelEntity>> buildChannelObservable() {
        Observable post = apiService
                .fetchChannelList("7")
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers
                        .io())
                .map(new ResultFilter());

        if (context instanceof RxAppCompatActivity) {
            return post.compose(((RxAppCompatActivity) context)
                    .bindUntilEvent(ActivityEvent.DESTROY));
        }

        return post;
    }


}
