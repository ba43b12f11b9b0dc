/*
 * Fetches the area list for the current language, flattens it into one list of CityEntity rows and
 * hands it to the callback on the main thread. The request and both map steps run on the io
 * scheduler. The stream is bound to the hosting activity's DESTROY event, so the context passed to
 * the constructor must be an RxAppCompatActivity, or the cast throws ClassCastException when this
 * method runs. Rows from the response's common entries come first, followed by every country of
 * every initials group in server order. Failures reach the callback's onError as an ApiException.
 */
package com.api.service;

import android.annotation.SuppressLint;
import android.content.Context;

import com.api.CallBack;
import com.api.ResultFilter;
import com.api.entity.CityEntity;
import com.api.entity.PhoneAttrEntity;
import com.api.entity.UserAreaEntity;
import com.api.exception.ApiException;
import com.api.exception.FactoryException;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.calbedor.bj.zxs.app.AppApplication;
import com.calbedor.bj.zxs.app.AppConstant;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class GetPhoneAttributionApi extends BaseApi {

    public GetPhoneAttributionApi(Context context) {
        super(context);
    }

    /**
     * 获取国家列表数据
     */
    @SuppressLint("CheckResult")
    public void loadPhoneAttribution(final CallBack<UserAreaEntity> callBack) {

        // Any text font other than jianLanguage, null included, selects "cht".
        String language = "";
        if (AppConstant.jianLanguage.equals(AppApplication.textFont)) {
            language = "chs";
        } else {
            language = "cht";
        }

        // subscribeOn applies to the whole upstream, so the fetch and both maps run on io;
        // observeOn further down moves only the final delivery to the main thread.
        apiService.fetchPhoneAttribution(language)
                .compose(((RxAppCompatActivity) context)
                        .bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .map(new ResultFilter())
                .map(new Function() {
                    // Example: two common entries plus one group with initials "A" holding three
                    // countries give five rows. The first two are indexed "#" under the "常用"
                    // header, and the last three are indexed and headed "A". Null common entries
                    // are skipped, and the response title is passed through unchanged.
                    @Override
                    public Object apply(Object o) throws Exception {
                        PhoneAttrEntity phoneAttrEntity = (PhoneAttrEntity) o;
                        List<CityEntity> cityList = new ArrayList<>();
                        if (phoneAttrEntity.getCommon().size() > 0) {
                            for (PhoneAttrEntity.AllEntity.CountriesEntity commonItem : phoneAttrEntity.getCommon()) {
                                if (commonItem == null) {
                                    continue;
                                }
                                CityEntity cityEntity = new CityEntity();
                                cityEntity.setBaseIndexTag("#");
                                cityEntity.setSuspensionTag("常用");
                                cityEntity.setCode(commonItem.getCode());
                                cityEntity.setCountry(commonItem.getCountry());
                                cityList.add(cityEntity);
                            }

                        }
                        if (phoneAttrEntity.getAll().size() > 0) {
                            for (PhoneAttrEntity.AllEntity allItem : phoneAttrEntity.getAll()) {
                                for (PhoneAttrEntity.AllEntity.CountriesEntity country : allItem.getCountries()) {
                                    CityEntity cityEntity = new CityEntity();
                                    cityEntity.setBaseIndexTag(allItem.getInitials());
                                    cityEntity.setCode(country.getCode());
                                    cityEntity.setSuspensionTag(allItem.getInitials());
                                    cityEntity.setCountry(country.getCountry());
                                    cityList.add(cityEntity);
                                }

                            }
                        }
                        return new UserAreaEntity(phoneAttrEntity.getTitle(), cityList);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<UserAreaEntity>() {
                    @Override
                    public void accept(UserAreaEntity listEntity) throws Exception {
                        callBack.onSuccess(listEntity);
                    }
                }, new Consumer<Throwable>() {
                    // A ResultFilter failure arrives here as an ApiException and is passed on as
                    // is. Anything else, such as a network error or a failed cast in the mapping,
                    // is converted by FactoryException.fromThrowable. If callBack is null, the
                    // error is dropped.
                    @Override
                    public void accept(Throwable throwable) {
                        if (callBack == null)
                            return;
                        if (throwable instanceof ApiException) {
                            callBack.onError((ApiException) throwable);
                        } else {
                            callBack.onError(FactoryException.fromThrowable(throwable));
                        }
                    }
                });
    }

}
