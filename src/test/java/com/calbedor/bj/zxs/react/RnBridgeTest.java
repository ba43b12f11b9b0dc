/*
 * Runs the native side of the React Native package without a JS runtime. A ReactApplicationContext
 * is initialised with a reflective proxy CatalystInstance that runs queued work at once and drops
 * calls toward JS. NativeReactPackage then builds its modules and view managers against it.
 * RNModules is called with Promise proxies that record what resolve or reject receive. The data it
 * reads comes from the app's history store, collection store and preferences, and its jump methods
 * are checked through the intents Robolectric records. Each test restarts the database and resumes
 * the context on a blank activity. The second test launches the app and opens the collection and
 * history hosts from the mine tab.
 */
package com.calbedor.bj.zxs.react;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.api.entity.Collect4Show;
import com.api.entity.Collect4Upload;
import com.api.entity.HistoryReadEntity;
import com.calbedor.bj.zxs.AppTestSupport;
import com.calbedor.bj.zxs.activity.LiveActivity;
import com.calbedor.bj.zxs.activity.news.NewsZTWebActivity;
import com.calbedor.bj.zxs.activity.news.NewsZwDetailsActivity;
import com.calbedor.bj.zxs.activity.user.UserPushActivity;
import com.calbedor.bj.zxs.app.AppApplication;
import com.calbedor.bj.zxs.db.CollectDataManager;
import com.calbedor.bj.zxs.db.HistoryReadManager;
import com.calbedor.bj.zxs.db.StorageTestSupport;
import com.calbedor.bj.zxs.react.refresh.ReactSmartRefreshLayout;
import com.calbedor.bj.zxs.utils.SPUtil;
import com.calbedor.bj.zxs.utils.TimeUtil;
import com.cns.mc.activity.R;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.BaseJavaModule;
import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableNativeMap;
import com.facebook.react.bridge.queue.MessageQueueThread;
import com.facebook.react.bridge.queue.ReactQueueConfiguration;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;
import com.facebook.soloader.SoLoader;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The React Native parts (M47–M49) as far as they run here: React Native's JavaScript runtime and
 * native libraries can't run under Robolectric, so this test does the host's part, as the
 * README's example: it builds NativeReactPackage's modules and views with a
 * ReactApplicationContext, with a small proxy standing in for the JS side, calls the bridge
 * methods the JS pages call with the data the app stores, and opens the two hosts from the mine tab.
 */
@RunWith(RobolectricTestRunner.class)
public class RnBridgeTest {

    /** A map as JS passes it; RNModules reads it through toHashMap(). */
    static class JsMap extends ReadableNativeMap {
        /**
         * The only data this map holds; toHashMap hands it out as is.
         */
        private final HashMap<String, Object> values = new HashMap<>();

        JsMap(String... keysAndValues) {
            super(null);
            // Arguments are taken as key, value pairs; an odd count throws
            // ArrayIndexOutOfBoundsException at the last key.
            for (int i = 0; i < keysAndValues.length; i += 2) {
                values.put(keysAndValues[i], keysAndValues[i + 1]);
            }
        }

        @Override
        public HashMap<String, Object> toHashMap() {
            return values;
        }
    }

    /** A Promise that keeps the first argument of resolve or reject under that method's name. */
    static Promise promise(final Map<String, Object> settled) {
        // Every Promise call lands here, so resolve and reject store args[0] under their own name;
        // a later call of the same method overwrites, and a call without arguments would throw on
        // args[0].
        return (Promise) Proxy.newProxyInstance(Promise.class.getClassLoader(), new Class[]{Promise.class},
                (proxy, method, args) -> settled.put(method.getName(), args[0]));
    }

    /** Stands in for the JS side: runs queued work at once and drops what native code sends to JS. */
    static Object jsSide(Class<?> type) {
        // Each interface asked for is answered by another proxy: the queue configuration gives
        // queue threads, runOnQueue runs the Runnable on the calling thread, isOnThread answers
        // true, and getJSModule gives a proxy of the requested interface. Any other method returns
        // null, which throws for methods with a primitive return type.
        return Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, (proxy, method, args) -> {
            switch (method.getName()) {
                case "getReactQueueConfiguration":
                    return jsSide(ReactQueueConfiguration.class);
                case "getUIQueueThread":
                case "getNativeModulesQueueThread":
                case "getJSQueueThread":
                    return jsSide(MessageQueueThread.class);
                case "runOnQueue":
                    ((Runnable) args[0]).run();
                    return null;
                case "isOnThread":
                    return true;
                case "getJSModule":
                    return jsSide((Class<?>) args[0]);
                default:
                    return null;
            }
        });
    }

    /**
     * Expects a JSON array string under resolve; a rejected or unsettled promise leaves it null
     * and parsing fails.
     */
    private static JsonArray json(Map<String, Object> settled) {
        return new JsonParser().parse((String) settled.get("resolve")).getAsJsonArray();
    }

    /**
     * Fields rebuilt in setUp before each test.
     */
    private AppApplication app;
    private ReactApplicationContext context;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        SoLoader.setInTestMode(); // loads no native library: React Native's JS runtime is not here
        // A fresh database for each test keeps earlier history rows and collections out of the
        // counts below.
        StorageTestSupport.restartDatabase();
        app = AppApplication.getInstance();
        context = new ReactApplicationContext(app);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Later module calls that queue work or send to JS reach this proxy.
        context.initializeWithInstance((CatalystInstance) jsSide(CatalystInstance.class));
        context.onHostResume(activity); // what ReactInstanceManager.onHostResume hands on
    }

    /**
     * Builds a new set of modules on every call and keeps the last RNModules found; returns null
     * if the package makes none.
     */
    private RNModules bridge() {
        RNModules bridge = null;
        for (NativeModule module : new NativeReactPackage().createNativeModules(context)) {
            if (module instanceof RNModules) {
                bridge = (RNModules) module;
            }
        }
        return bridge;
    }

    @Test
    public void bridgeMethodsReachTheAppsHistoryCollectionsPushSettingsAndScreens() throws Exception {
        NativeReactPackage nativePackage = new NativeReactPackage();
        Map<String, Object> spinner = null;
        for (NativeModule module : nativePackage.createNativeModules(context)) {
            // The module is found by the name JS uses; its Translate constant is the string
            // Translate.
            if ("SpinnerStyle".equals(module.getName())) {
                spinner = ((BaseJavaModule) module).getConstants();
            }
        }
        assertEquals("Translate", spinner.get("Translate"));
        Map<String, View> views = new HashMap<>();
        for (ViewManager manager : nativePackage.createViewManagers(context)) {
            // Each manager creates its view in a themed context over the blank activity, keyed by
            // the name JS uses for it.
            views.put(manager.getName(), manager.createView(new ThemedReactContext(context, activity), null));
        }
        assertTrue(views.get("SmartRefreshLayout") instanceof ReactSmartRefreshLayout);
        assertTrue(views.keySet().containsAll(Arrays.asList("CnsBulletView", "RCTDefaultHeader")));
        RNModules bridge = bridge();

        // History: what the app stored, read back by JS page by page, then cleared through the dialog.
        long now = System.currentTimeMillis();
        // 25 rows one second apart: h24 was clicked 1 s ago and is the newest, while h0, at 25 s
        // ago, is the oldest.
        for (int i = 0; i < 25; i++) {
            HistoryReadEntity read = new HistoryReadEntity();
            read.setNewsId("h" + i);
            read.setTitle("新闻" + i);
            read.setType("zw");
            read.setDate(TimeUtil.formatDate(now));
            read.setClickTime(now - 1000 * (25 - i));
            HistoryReadManager.getInstance().saveRead(read);
        }
        Map<String, Object> history = new HashMap<>();
        bridge.getHistory("zw", promise(history));
        // The first page holds 20 rows, newest first, from h24 down to h5.
        assertEquals(20, json(history).size());
        assertEquals("h24", json(history).get(0).getAsJsonObject().get("newsId").getAsString());
        Map<String, Object> more = new HashMap<>();
        // Page 2 holds the remaining 5, starting at h4, so pages have 20 rows and are numbered
        // from 1.
        bridge.getMoreHistory(2, "zw", promise(more));
        assertEquals(5, json(more).size());
        assertEquals("h4", json(more).get(0).getAsJsonObject().get("newsId").getAsString());
        Map<String, Object> cleared = new HashMap<>();
        bridge.clearHistoryData(promise(cleared));
        // The history is cleared only after the dialog's btn_cancel is clicked; the promise then
        // resolves true.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        assertEquals(true, cleared.get("resolve"));
        assertTrue(HistoryReadManager.getInstance().queryRecent("zw", 1).isEmpty());

        // Collections: one stored by the app, listed, then deleted by its id as JS sends it (docid).
        Collect4Show show = new Collect4Show();
        show.setId("20002");
        show.setTitle("收藏的新闻");
        show.setClassify("zw");
        show.setLanguage(AppApplication.textFont);
        show.setCurtime(String.valueOf(now));
        Collect4Upload upload = new Collect4Upload();
        upload.setId("20002");
        // Both the display form and the upload form are saved under the same id.
        CollectDataManager.getInstance().saveCollect(show, upload);
        Map<String, Object> page = new HashMap<>();
        bridge.getCollectList(1, promise(page));
        // The list resolves later, so the wait polls until the promise map is filled.
        assertTrue(AppTestSupport.waitFor(() -> !page.isEmpty(), 5_000));
        assertEquals("收藏的新闻", json(page).get(0).getAsJsonObject().get("title").getAsString());
        Map<String, Object> deleted = new HashMap<>();
        // JS sends the ids to delete as a JSON array string, each under docid.
        bridge.deleteCollectList("[{\"docid\":\"20002\"}]", promise(deleted));
        assertTrue(AppTestSupport.waitFor(() -> !deleted.isEmpty(), 5_000));
        assertFalse(CollectDataManager.getInstance().isCollected("20002"));

        // Push switches: the tags and area subscriptions the app stores.
        SPUtil.putStringList(app, "all_jpush_tags", Arrays.asList("beijing"));
        SPUtil.putString(app, "areas_push_list", "[{\"cname\":\"beijing\",\"name\":\"北京\"}]");
        Map<String, Object> tags = new HashMap<>();
        bridge.getAllTags(promise(tags));
        // Spaces are dropped so the check does not depend on how the resolved value prints.
        assertEquals("[\"beijing\"]", tags.get("resolve").toString().replace(" ", ""));
        // With one stored area, isOpenAreasPush must report true.
        assertTrue(bridge.isOpenAreasPush());
        bridge.jumpToPushSetting();
        // The jumps start activities from the application, so the recorded intent is read from its
        // shadow.
        assertEquals(UserPushActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // Jumps to the detail screens.
        bridge.jumpFromHistoryPush(new JsMap("classify", "zw", "id", "10001", "title", "示例新闻"));
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(NewsZwDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("10001", detail.getStringExtra("id"));
        bridge.jumpFromCollect(new JsMap("classify", "zw", "id", "20002", "title", "收藏的新闻"));
        assertEquals("20002", shadowOf(app).getNextStartedActivity().getStringExtra("id"));
        // a collected web topic without a link opens the topic page
        bridge.jumpFromCollect(new JsMap("classify", "zt", "id", "30001", "title", "专题"));
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(NewsZTWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("30001", web.getStringExtra("id"));
        // jumpToPage takes the type under classfy and the id under newsId, unlike the jumpFrom
        // methods, which use classify and id; zb opens the live screen.
        bridge.jumpToPage(new JsMap("classfy", "zb", "newsId", "50001", "title", "直播"));
        Intent live = shadowOf(app).getNextStartedActivity();
        assertEquals(LiveActivity.class.getName(), live.getComponent().getClassName());
        assertEquals("50001", live.getStringExtra("id"));
        String link = "http://www.news-site.example/zt/30001.html";
        // With an isLinked value, the topic page receives the link and the picture unchanged.
        bridge.jumpToPage(new JsMap("classfy", "zt", "newsId", "30001", "title", "专题", "isLinked", link, "picture", "http://img.news.example/zt.png"));
        Intent topic = shadowOf(app).getNextStartedActivity();
        assertEquals(NewsZTWebActivity.class.getName(), topic.getComponent().getClassName());
        assertEquals(link, topic.getStringExtra("isLinked"));
        assertEquals("http://img.news.example/zt.png", topic.getStringExtra("picture"));
    }

    @Test
    public void collectionAndHistoryHostsOpenFromTheMineTab() throws Exception {
        // This test needs the app's server, which setUp does not start.
        AppTestSupport.startServer();
        Activity home = AppTestSupport.launchApp().get();
        RadioGroup tabs = (RadioGroup) home.findViewById(R.id.main_tabs);
        tabs.getChildAt(tabs.getChildCount() - 1).performClick();
        // Idling the main looper finishes the tab switch before the entries are clicked.
        shadowOf(Looper.getMainLooper()).idle();
        // hosts and entries are parallel arrays: clicking entry i must open host i.
        List<Class<?>> hosts = Arrays.asList(CollectActivity.class, ReactHistoryReadActivity.class);
        int[] entries = {R.id.tv_collection, R.id.tv_history};
        for (int i = 0; i < entries.length; i++) {
            home.findViewById(entries[i]).performClick();
            // The recorded intent is launched as a real activity, whose content_contain holds the
            // ReactRootView as its first child.
            Activity host = AppTestSupport.launch(shadowOf(app).getNextStartedActivity()).get();
            ReactRootView root = (ReactRootView) ((ViewGroup) host.findViewById(R.id.content_contain)).getChildAt(0);
            assertEquals(hosts.get(i), host.getClass());
            // The root's launch properties carry simOrTrad, expected here as sim.
            assertEquals("sim", root.getAppProperties().getString("simOrTrad"));
            // Each host is finished before the next entry is clicked.
            host.finish();
        }
    }
}
