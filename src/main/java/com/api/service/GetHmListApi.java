/*
 * Returns search suggestions for a keyword in the current language. Each suggestion is tagged with
 * the keyword that produced it. The result is returned as a cold Observable that the caller
 * subscribes to.
 */
package com.api.service;

import android.content.Context;

import com.api.ResultFilter;
import com.api.entity.HmSearchRelatedEntity;
import com.calbedor.bj.zxs.app.AppApplication;
import com.calbedor.bj.zxs.app.AppConstant;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class GetHmListApi extends BaseApi {
    public GetHmListApi(Context context) {
        super(context);
        // Loading indicators are turned off for every request this instance makes.
        setShowLoading(false);
    }

    public Observable<List<HmSearchRelatedEntity>> searchRelated(final String keyword) {
        // An empty keyword completes at once without a request. A null keyword throws at length().
        if (keyword.length() <= 0) {
            return Observable.empty();
        }
        final String languageCode = AppConstant.jianLanguage.equals(AppApplication.textFont) ? "chs" : "cht";
        Observable<List<HmSearchRelatedEntity>> result = apiService.fetchHmSearchRelated(keyword, languageCode)
                .subscribeOn(Schedulers.io())
                .map(new ResultFilter())
                .map(new Function<List<HmSearchRelatedEntity>, List<HmSearchRelatedEntity>>() {
                    @Override
                    public List<HmSearchRelatedEntity> apply(List<HmSearchRelatedEntity> entityList) throws Exception {
                        // Stores the keyword on each result. The stream has no observeOn, so
                        // results arrive on an io thread.
                        for (int i = 0; i < entityList.size(); i++) {
                            entityList.get(i).setSearchTxt(keyword);
                        }
                        return entityList;
                    }
                });
        return result;
    }
}
