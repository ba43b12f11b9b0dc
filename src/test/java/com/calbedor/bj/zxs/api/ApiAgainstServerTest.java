/*
 * Tests the app's API classes end to end against StubServer under Robolectric. Each request goes
 * through call, whose callback files the entity or ApiException in the answers map under a name.
 * answer then waits until that name appears, running the main looper while it waits.
 * assertAllParsed and code read the filed answers to check for success or for a given error code.
 * Other tests call private list builders by reflection, and feed hand-built envelopes to
 * ResultFilter and FactoryException to check error mapping without the network.
 */
package com.calbedor.bj.zxs.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.api.CallBack;
import com.api.ResultFilter;
import com.api.entity.BaseEntity;
import com.api.exception.FactoryException;
import com.api.entity.IntegralCenterAllInfoEntity;
import com.api.entity.LoginEntity;
import com.api.entity.NewsListEntity;
import com.api.entity.SearchListEntity;
import com.api.exception.ApiException;
import com.api.service.GetActivityEntranceApi;
import com.api.service.GetAreaNamesApi;
import com.api.service.GetAreaNewListApi;
import com.api.service.GetAreasPushListApi;
import com.api.service.GetChannelListApi;
import com.api.service.GetCnsProductNames;
import com.api.service.GetCnsProductPastNewListApi;
import com.api.service.GetDyListApi;
import com.api.service.GetHotWordsApi;
import com.api.service.GetLiveListApi;
import com.api.service.GetLiveTopicReviewListApi;
import com.api.service.GetNewsListApi;
import com.api.service.GetNewsLiveApi;
import com.api.service.GetNewsLiveRoomApi;
import com.api.service.GetNewsTopApi;
import com.api.service.GetOsMdchannelList;
import com.api.service.GetPhoneAttributionApi;
import com.api.service.GetPicListApi;
import com.api.service.GetQiaoxNames;
import com.api.service.GetSearchListApi;
import com.api.service.GetSkinApi;
import com.api.service.GetSpeakListApi;
import com.api.service.GetTopOfZbApi;
import com.api.service.GetVidListApi;
import com.api.service.GetVideoListApi;
import com.api.service.GetYXImgListApi;
import com.api.service.GetYXLiveListApi;
import com.api.service.GetYxVideoListApi;
import com.api.stringservice.GetHmNewsListApi;
import com.api.stringservice.GetZtDetailNewsListApi;
import com.api.stringservice.GetZtSingleListApi;
import com.api.stringservice.SetCollectApi;
import com.api.usercenter.GetAutoLoginUrlApi;
import com.api.usercenter.GetPonitsCenterInfoApi;
import com.api.usercenter.GetUserApi;
import com.api.usercenter.LoginApi;
import com.api.usercenter.UserSettingApi;
import com.calbedor.bj.zxs.AppTestSupport;
import com.google.gson.JsonSyntaxException;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.ConnectException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import okhttp3.ResponseBody;
import retrofit2.HttpException;
import retrofit2.Response;
import stubserver.StubServer;

/**
 * Issues 6 and 7 through the app's own data layer: each Get*Api, string and user-centre class,
 * run against the stand-in server, hands its callback the parsed entity; requests that differ in
 * page, channel or keyword get different answers from the data; a failure reaches the callback
 * as an ApiException with its code (no data 6, refused 9, relogin 8, unreachable 3).
 */
@RunWith(RobolectricTestRunner.class)
public class ApiAgainstServerTest {

    /**
     * The wait limit in ms for each answer. Each answer(name) call gets the full 30 s on its own.
     */
    private static final long WAIT = 30_000;
    /**
     * Filled by the callbacks and read by answer. JUnit creates a new test instance for each test
     * method, so names don't carry over between tests.
     */
    private final Map<String, Object> answers = new LinkedHashMap<>();
    private Context app;

    @Before
    public void startServer() throws Exception {
        // AppTestSupport.startServer only starts the server once per JVM, so calling it before
        // every test repeats no work.
        AppTestSupport.startServer();
        app = RuntimeEnvironment.getApplication();
    }

    /** Runs {@code call} with a callback that files its answer (entity or ApiException) under {@code name}. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private void call(String name, Consumer<CallBack> call) {
        call.accept(new CallBack() {
            @Override
            public void onSuccess(Object data) {
                // A null success is filed as the string "null", so assertAllParsed can still find
                // an answer and report it as wrong.
                answers.put(name, data == null ? "null" : data);
            }

            @Override
            public void onError(ApiException e) {
                // An error is filed as the exception itself, so code can read its code.
                answers.put(name, e);
            }
        });
    }

    private Object answer(String name) throws InterruptedException {
        // Fails with the name if no answer arrives within WAIT. waitFor keeps running the main
        // looper while it waits, so callbacks posted there can run.
        assertTrue(name + " got no answer", AppTestSupport.waitFor(() -> answers.containsKey(name), WAIT));
        return answers.get(name);
    }

    private void assertAllParsed(String... names) throws InterruptedException {
        List<String> wrong = new ArrayList<>();
        for (String name : names) {
            Object data = answer(name);
            // An answer counts as wrong if it is an error, a null success or an empty collection.
            // Any other object passes. Since && binds tighter than ||, the isEmpty check applies
            // only to collections.
            if (data instanceof ApiException || "null".equals(data) || data instanceof Collection && ((Collection<?>) data).isEmpty()) {
                // Each wrong answer is reported with its code and message, so one assertion lists
                // every broken call at once.
                wrong.add(name + " -> " + (data instanceof ApiException ? "error " + ((ApiException) data).getCode() + " " + ((ApiException) data).getMessage() : data));
            }
        }
        assertTrue(wrong.toString(), wrong.isEmpty());
    }

    private int code(String name) throws InterruptedException {
        Object data = answer(name);
        // Fails if the call succeeded, and shows the data it got.
        assertTrue(name + " succeeded: " + data, data instanceof ApiException);
        return ((ApiException) data).getCode();
    }

    @Test
    public void newsAndStringApisHandTheirCallbacksTheParsedData() throws Exception {
        // These API classes take the launched activity as their Context, so the app is started
        // first.
        Context activity = AppTestSupport.launchApp().get();
        // All requests are issued before any waiting. Each answer is filed by name, so they may
        // arrive in any order.
        call("entrance", cb -> new GetActivityEntranceApi(activity).load(cb));
        call("areaNames", cb -> new GetAreaNamesApi(activity).loadAreaNames(cb));
        call("qiaoxNames", cb -> new GetQiaoxNames(activity).loadQiaoxNames(cb));
        call("cnsNames", cb -> new GetCnsProductNames(activity).getCnsProductNames(cb));
        call("osMedia", cb -> new GetOsMdchannelList(activity).loadSubscribeList(cb));
        call("areaNews", cb -> new GetAreaNewListApi(activity).fetchAreaNewList(1, "bj", "chs", "difang", null, cb));
        call("areasPush", cb -> new GetAreasPushListApi(activity).getAreasPushList(cb));
        call("channels", cb -> new GetChannelListApi(activity).getChannelList(cb));
        call("pastIssues", cb -> new GetCnsProductPastNewListApi(activity).getPastNewsList(1, 15, "zgxwzk", "chs", cb));
        call("dlf", cb -> new GetDyListApi(activity).fetchDlfEntity("chs", cb));
        call("dyList", cb -> new GetDyListApi(activity).fetchDyList(new String[]{"bj"}, new String[]{"difang"}, null, null, cb));
        call("hotWords", cb -> new GetHotWordsApi(activity).fetchHotWords("chs", cb));
        call("lives", cb -> new GetLiveListApi(activity).fetchLiveList(1, 15, "", "", "", "chs", cb));
        call("liveReviews", cb -> new GetLiveTopicReviewListApi(activity).fetchLiveTopicReviews(1, 15, "", "", cb));
        call("newsList", cb -> new GetNewsListApi(activity).loadNewsList(1, "国内", "chs", "gn", null, cb));
        call("digest", cb -> new GetNewsListApi(activity).loadDigest(1, "chs", null, cb));
        call("zone", cb -> new GetNewsListApi(activity).loadTopicNews(1, "要闻", "chs", "bj_yw", "bj", "difang", null, cb));
        call("live", cb -> new GetNewsLiveApi(activity).loadNewsLive("50001", "chs", "", cb));
        call("liveRoom", cb -> new GetNewsLiveRoomApi(activity).loadNewsLiveRoom("chs", "50001", 1, cb));
        call("turns", cb -> new GetNewsTopApi(activity).loadNewsTop("头条", "home", "chs", cb));
        call("phoneArea", cb -> new GetPhoneAttributionApi(activity).loadPhoneAttribution(cb));
        call("pictures", cb -> new GetPicListApi(activity).loadPicList("chs", 1, cb));
        call("search", cb -> new GetSearchListApi(activity).loadSearchList(1, 0, "chs", "北京", null, cb));
        call("liveSearch", cb -> new GetSearchListApi(activity).loadLiveSearchList(1, "12", "龙舟", null, cb));
        call("dlfSearch", cb -> new GetSearchListApi(activity).loadDlfSearch("北京", cb));
        call("speak", cb -> new GetSpeakListApi(activity).loadSpeakList(1, "", "gn", "gn", "", "", 1, cb));
        call("liveTop", cb -> new GetTopOfZbApi(activity).loadTopOfZb("chs", cb));
        call("videos", cb -> new GetVidListApi(activity).loadVidListExcluding(1, "sp", "chs", null, cb));
        call("videoChannels", cb -> new GetVideoListApi(activity).loadVideoChannels(cb));
        call("siteVideos", cb -> new GetYxVideoListApi(activity).loadYxVideoList(1, "chs", "", "影像", "", null, cb));
        call("siteLives", cb -> new GetYXLiveListApi(activity).loadYxLiveList(1, "", "", "chs", cb));
        call("sitePictures", cb -> new GetYXImgListApi(activity).loadYxImgList(1, "", "", "chs", cb));
        call("skins", cb -> new GetSkinApi(activity).loadSkinShopList(cb));
        call("topic", cb -> new GetZtDetailNewsListApi(activity).loadDetail("zt100", "", "chs", cb));
        // This API uses its own two-argument callback, so its answer is filed by hand. Only the
        // list is kept and the top entity is ignored.
        new GetHmNewsListApi(activity).loadNewsList(1, "hm_om", "chs", null, new GetHmNewsListApi.GetHmNewsListCallBack() {
            @Override
            public void onError(ApiException error) {
                answers.put("hmNews", error);
            }

            @Override
            public void onSuccess(List<NewsListEntity> newsList, com.api.entity.HmNewListTopEntity topEntity) {
                answers.put("hmNews", newsList);
            }
        });
        call("collectStatus", cb -> new SetCollectApi(activity).queryCollectStatus("u1", "10002", "zw", cb));
        // Every name issued above must also appear here, or its result goes unchecked.
        assertAllParsed("entrance", "areaNames", "qiaoxNames", "cnsNames", "osMedia", "areaNews", "areasPush", "channels",
                "pastIssues", "dlf", "dyList", "hotWords", "lives", "liveReviews", "newsList", "digest", "zone", "live",
                "liveRoom", "turns", "phoneArea", "pictures", "search", "liveSearch", "dlfSearch", "speak", "liveTop",
                "videos", "videoChannels", "siteVideos", "siteLives", "sitePictures", "skins", "topic", "hmNews", "collectStatus");
    }

    @Test
    @SuppressWarnings("unchecked")
    public void differentRequestsGetDifferentAnswersFromTheData() throws Exception {
        // Pairs that differ only in channel, page or keyword. For each pair the id lists must
        // differ, and each list must first pass assertAllParsed.
        call("gn", cb -> new GetNewsListApi(app).loadNewsList(1, "国内", "chs", "gn", null, cb));
        call("gj", cb -> new GetNewsListApi(app).loadNewsList(1, "国际", "chs", "gj", null, cb));
        call("page1", cb -> new GetLiveListApi(app).fetchLiveList(1, 2, "", "", "", "chs", cb));
        call("page2", cb -> new GetLiveListApi(app).fetchLiveList(2, 2, "", "", "", "chs", cb));
        call("beijing", cb -> new GetSearchListApi(app).loadSearchList(1, 0, "chs", "北京", null, cb));
        call("europe", cb -> new GetSearchListApi(app).loadSearchList(1, 0, "chs", "欧洲", null, cb));
        assertAllParsed("gn", "gj", "page1", "page2", "beijing", "europe");
        assertNotEquals(ids((List<?>) answer("gn")), ids((List<?>) answer("gj")));
        assertNotEquals(ids((List<?>) answer("page1")), ids((List<?>) answer("page2")));
        assertNotEquals(ids(((SearchListEntity<NewsListEntity>) answer("beijing")).getList()),
                ids(((SearchListEntity<NewsListEntity>) answer("europe")).getList()));
    }

    /**
     * Reads getId by reflection from each item, so one helper serves several entity types. An item
     * without a public getId throws NoSuchMethodException.
     */
    private static List<String> ids(List<?> list) throws Exception {
        List<String> ids = new ArrayList<>();
        for (Object item : list) {
            ids.add(String.valueOf(item.getClass().getMethod("getId").invoke(item)));
        }
        return ids;
    }

    @Test
    public void failuresReachTheCallbackWithTheirCodes() throws Exception {
        // Each request asks for something the server data should not hold or should refuse, as the
        // names say. The assertions below expect code 6 for missing data, 9 for the refused login
        // and 8 for the unknown token.
        call("unknownLive", cb -> new GetNewsLiveApi(app).loadNewsLive("no-such-live", "chs", "", cb));
        call("pastTheEnd", cb -> new GetCnsProductPastNewListApi(app).getPastNewsList(9, 15, "zgxwzk", "chs", cb));
        call("nothingFound", cb -> new GetSearchListApi(app).loadSearchList(1, 0, "chs", "火星基地", null, cb));
        call("wrongPassword", cb -> new LoginApi().loginByAccount("13800138000", "wrong", false, cb));
        call("unknownToken", cb -> new GetUserApi().getUserInfo("no-such-token", cb));
        assertEquals(6, code("unknownLive"));
        assertEquals(6, code("pastTheEnd"));
        assertEquals(6, code("nothingFound"));
        assertEquals(9, code("wrongPassword"));
        assertEquals(8, code("unknownToken"));

        // While the server is stopped, requests can't connect and must map to code 3. The finally
        // block restarts the server so later tests in the same JVM still reach it.
        StubServer.stop();
        try {
            call("unreachable", cb -> new GetChannelListApi(app).getChannelList(cb));
            call("unreachableUser", cb -> new GetUserApi().getUserInfo("t", cb));
            assertEquals(3, code("unreachable"));
            assertEquals(3, code("unreachableUser"));
        } finally {
            StubServer.start();
        }
    }

    /** A transverse block (zydlf, rddlf) with show-more and no child list still becomes its header and row, in each list builder. */
    @Test
    public void transverseBlocksWithoutChildListBecomeRows() throws Exception {
        // Each row pairs a builder object with the name of its private method that edits a list of
        // rows.
        Object[][] builders = {{new GetNewsListApi(app), "processEntities"}, {new GetAreaNewListApi(app), "mergeNewsList"},
                {new GetDyListApi(app), "refilterEntities"}, {new GetSearchListApi(app), "processResults"}};
        for (Object[] builder : builders) {
            List<NewsListEntity> rows = new ArrayList<>();
            // Two blocks, one for each classify, each with the transverse type, show-more on and
            // no child list set.
            for (String classify : new String[]{"zydlf", "rddlf"}) {
                NewsListEntity block = new NewsListEntity();
                block.setClassify(classify);
                block.setDlfType("transverse");
                block.setDlfShowMore("yes");
                rows.add(block);
            }
            // Methods are matched by name, so every overload with that name runs on the same list.
            // A three-parameter overload also gets a keyword as its third argument.
            for (Method build : builder[0].getClass().getDeclaredMethods()) {
                if (build.getName().equals(builder[1])) {
                    build.setAccessible(true);
                    try {
                        build.invoke(builder[0], build.getParameterCount() == 3 ? new Object[]{rows, null, "北京"} : new Object[]{rows, null});
                    } catch (InvocationTargetException e) {
                        throw new AssertionError(builder[1] + " threw", e.getCause());
                    }
                }
            }
            List<String> classifies = new ArrayList<>();
            for (NewsListEntity row : rows) {
                classifies.add(row.getClassify());
            }
            // The builders edit rows in place. Each block must become a dlfheader row followed by
            // a horizontalList row, so the 2 blocks give 4 rows.
            assertEquals((String) builder[1], Arrays.asList("dlfheader", "horizontalList", "dlfheader", "horizontalList"), classifies);
        }
    }

    /** With caching on, a page past the end of a media's list keeps page 1 for the offline load. */
    @Test
    public void aPagePastTheEndKeepsTheCachedMediaList() throws Exception {
        // true turns caching on. Page 1 is loaded first so that there is a cached list to keep.
        new GetHmNewsListApi(app, true).loadNewsList(1, "hm_om", "chs", null, filed("page1"));
        List<?> page1 = (List<?>) answer("page1");
        new GetHmNewsListApi(app, true).loadNewsList(99, "hm_om", "chs", null, filed("pastTheEnd"));
        // Only checks that the far page fails. Its code is not compared.
        code("pastTheEnd");
        // fetchNewsList returns the cached list, which must still hold page 1's ids after the
        // failed request for the far page.
        new GetHmNewsListApi(app, true).fetchNewsList("hm_om", "chs", filed("offline"));
        Object offline = answer("offline");
        assertTrue("offline: " + offline, offline instanceof List);
        assertEquals(ids(page1), ids((List<?>) offline));
    }

    /** A media-list callback that files its answer (items or ApiException) under {@code name}. */
    private GetHmNewsListApi.GetHmNewsListCallBack filed(String name) {
        return new GetHmNewsListApi.GetHmNewsListCallBack() {
            @Override
            public void onError(ApiException error) {
                answers.put(name, error);
            }

            @Override
            public void onSuccess(List<NewsListEntity> newsList, com.api.entity.HmNewListTopEntity topEntity) {
                answers.put(name, newsList);
            }
        };
    }

    /** What BaseApi hands the callback: the envelope's data, or the code of what went wrong. */
    private static Object filtered(int msgcode, String message, Object data) {
        // Builds by hand the envelope that BaseApi would parse, with msgcode, message and data set
        // directly.
        BaseEntity<Object> entity = new BaseEntity<>();
        entity.msgcode = msgcode;
        entity.message = message;
        entity.data = data;
        try {
            // ResultFilter returns the data or throws. FactoryException maps whatever it throws to
            // an ApiException, which is returned as "code message" so tests can compare plain
            // strings.
            return new ResultFilter<Object>().apply(entity);
        } catch (Throwable e) {
            ApiException failure = FactoryException.fromThrowable(e);
            return failure.getCode() + " " + failure.getMessage();
        }
    }

    @Test
    public void errorCodesFollowWhatWentWrong() {
        // msgcode 0 with data passes the data through. msgcode 0 with null data becomes code 6
        // with a fixed message. msgcode 1 also becomes 6 but keeps the server's message, and
        // msgcode 2 keeps both its code and its message.
        assertEquals("data", filtered(0, "", "data"));
        assertEquals("6 没有更多数据", filtered(0, "", null));
        assertEquals("6 内容不存在", filtered(1, "内容不存在", null));
        assertEquals("2 参数错误", filtered(2, "参数错误", null));
        // Transport errors map by exception type: an HTTP error keeps its status (404 here), bad
        // JSON gives 4, a refused connection 3, and any other exception 1.
        assertEquals(404, FactoryException.fromThrowable(new HttpException(Response.error(404,
                ResponseBody.create(null, "")))).getCode());
        assertEquals(4, FactoryException.fromThrowable(new JsonSyntaxException("bad")).getCode());
        assertEquals(3, FactoryException.fromThrowable(new ConnectException()).getCode());
        assertEquals(1, FactoryException.fromThrowable(new IllegalStateException()).getCode());
    }

    @Test
    public void userCentreSignsInAndServesTheAccount() throws Exception {
        RxAppCompatActivity activity = (RxAppCompatActivity) AppTestSupport.launchApp().get();
        // Login is awaited on the next line before the other calls are issued, because they need
        // its token.
        call("login", cb -> new LoginApi().loginByAccount("13800138000", "zxs123456", false, cb));
        String token = ((LoginEntity.DataBean) answer("login")).getToken();
        call("user", cb -> new GetUserApi().getUserInfo(token, cb));
        // updateNickname takes the launched activity, which is why it was cast to
        // RxAppCompatActivity above.
        call("nick", cb -> new UserSettingApi().updateNickname(activity, token, "新的昵称", cb));
        call("code", cb -> new LoginApi().sendMsgCode("13800138000", cb));
        call("points", cb -> new GetPonitsCenterInfoApi().getIntegralCenterInfo(activity, cb));
        call("autoLogin", cb -> new GetAutoLoginUrlApi().getAutoLoginUrl(app, token, "http://event.example/shop", cb));
        assertAllParsed("login", "user", "nick", "code", "points", "autoLogin");
        // The nickname call answers with a whole LoginEntity, and its user data must carry the new
        // name.
        assertEquals("新的昵称", ((LoginEntity) answer("nick")).getData().getNickName());
        assertTrue(((IntegralCenterAllInfoEntity) answer("points")) != null);
    }
}
