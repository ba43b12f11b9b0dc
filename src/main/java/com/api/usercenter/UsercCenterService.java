/*
 * Declares the user-center HTTP endpoints as a Retrofit interface. Each method maps to one
 * relative path, sends its arguments as form fields (query parameters for getAutoLoginUrl) and
 * returns an RxJava Observable of the parsed response entity. The interface is package-private, so
 * only code in com.api.usercenter, such as UserSettingApi through its userCenterService, can
 * reference it. No request is sent until the returned Observable is subscribed.
 */
package com.api.usercenter;

import com.api.entity.AutoLoginUrlEntity;
import com.api.entity.BaseUserEntity;
import com.api.entity.CheckBeforeBindEntity;
import com.api.entity.CreditsStatisticsEntity;
import com.api.entity.CreditsTaskEntity;
import com.api.entity.IntegralCenterHeadEntity;
import com.api.entity.IntegralCenterListEntity;
import com.api.entity.IntegralDetailsListEntity;
import com.api.entity.LoginEntity;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

interface UsercCenterService {
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded;charset=UTF-8")
    @POST("login")
    Observable<LoginEntity> login(@Field("userName") String username, @Field("password") String pwd);

    @FormUrlEncoded
    @POST("checkuser")
    Observable<BaseUserEntity> checkUser(@Field("userName") String username);

    /**
     * UserSettingApi.verifyAccountBinding calls this only after checkBinding passes, and its
     * response type is shared with the credits task endpoint.
     */
    @FormUrlEncoded
    @POST("checkcode")
    Observable<CreditsTaskEntity> sendCheckCode(@Field("userName") String username);

    @FormUrlEncoded
    @POST("verifycheckcode")
    Observable<BaseUserEntity> verifyCheckCode(@Field("userName") String username, @Field("checkCode") String checkCode);

    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded;charset=UTF-8")
    @POST("checkcodelogin")
    Observable<LoginEntity> loginWithCheckCode(@Field("userName") String username, @Field("checkCode") String checkCode);


    @FormUrlEncoded
    @POST("getuser")
    Observable<LoginEntity> getUserInfo(@Field("token") String token);


    @FormUrlEncoded
    @POST("logout")
    Observable<BaseUserEntity> logout(@Field("token") String token);

    @FormUrlEncoded
    @POST("changepwd")
    Observable<BaseUserEntity> changePassword(@Field("token") String token, @Field("oldPassword") String oldPassword, @Field("password") String newPassword, @Field("password2") String password2);

    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded;charset=UTF-8")
    @POST("thirdlogin")
    Observable<LoginEntity> thirdLogin(@Field("thirdLoginType") String type, @Field("thirdLoginCode") String openId, @Field("nickName") String nickName, @Field("headImg") String headImg);


    /**
     * account and accountType are free strings, and UserSettingApi sends isReverse as "yes" or
     * "no".
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded;charset=UTF-8")
    @POST("userbinding")
    Observable<LoginEntity> bindAccount(@Field("token") String token, @Field("account") String usernameOrOpenid, @Field("accountType") String usernameOrQQOrWeixin, @Field("accountName") String nickName, @Field("isReverse") String yesOrNo);

    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded;charset=UTF-8")
    @POST("userUnbind")
    Observable<LoginEntity> unbindAccount(@Field("token") String token, @Field("account") String usernameOrOpenid, @Field("accountType") String usernameOrQQOrWeixin);

    @FormUrlEncoded
    @POST("checkbind")
    Observable<BaseUserEntity> checkBinding(@Field("userName") String username, @Field("token") String token);

    /**
     * All three fields are always posted, so callers that change one field pass empty strings for
     * the other two.
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded;charset=UTF-8")
    @POST("changenick")
    Observable<LoginEntity> changeNickInfo(@Field("token") String token, @Field("nickName") String nickName, @Field("sex") String sex, @Field("birthday") String birthday);

    /**
     * This is the only GET here. dbredirect is marked encoded, so Retrofit inserts the redirect
     * value without escaping it, and the caller must pass it already URL-encoded.
     */
    @GET("getAutoLoginUrl")
    Observable<AutoLoginUrlEntity> getAutoLoginUrl(@Query("token") String token, @Query(value = "dbredirect", encoded = true) String redirectUrl);

    /*-----------------------------------------头像设置相关api---------------------------------------------*/
    @FormUrlEncoded
    @POST("changeheadimg")
    Observable<LoginEntity> changeHeadImage(@Field("token") String token, @Field("headImg") String headImg, @Field("fileName") String fileName);
    /*-----------------------------------------头像设置相关api结束---------------------------------------------*/

    /*-----------------------------------------积分相关api---------------------------------------------*/

    @FormUrlEncoded
    @POST("getCreditsTaskList")
    Observable<IntegralCenterListEntity> getCreditsTaskList(@Field("token") String token);

    @FormUrlEncoded
    @POST("getCredits")
    Observable<IntegralCenterHeadEntity> getCredits(@Field("token") String token);

    @FormUrlEncoded
    @POST("creditsTask")
    Observable<CreditsTaskEntity> completeCreditsTask(@Field("token") String token, @Field("task") String type);

    /**
     * pageIndex is sent as a string while pageSize is an int. Both go as form fields alongside the
     * start and end day strings.
     */
    @FormUrlEncoded
    @POST("getCreditsDetail")
    Observable<IntegralDetailsListEntity> getCreditsDetail(@Field("token") String token, @Field("pageIndex") String nextPageParam, @Field("pageSize") int pageSize, @Field("startday") String startDate, @Field("endday") String endDate);


    /**
     * The type string chooses which statistics the server returns for the given day range, and it
     * is sent unchanged.
     */
    @FormUrlEncoded
    @POST("getCreditsStatistics")
    Observable<CreditsStatisticsEntity> getCreditsStatistics(@Field("token") String token, @Field("type") String type, @Field("startday") String startDate, @Field("endday") String endDate);

    /**
     * 检测更换绑定前的操作是否允许
     */
    @FormUrlEncoded
    @POST("checkBeforeBinding")
    Observable<CheckBeforeBindEntity> checkBeforeBind(@Field("token") String token, @Field("account") String account, @Field("accountType") String accountType);
}
