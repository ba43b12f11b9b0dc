/*
 * Exercises the pre-cache SDK directly: a PrecacheRequest fetches a JSON listing, and the
 * listing's fields build a CacheItem. PrecacheTask.create keeps the pending URLs in a PrefStore
 * under the task id, and PrecacheDownloader.precacheFiles writes each file into a folder and drops
 * each written URL from the task. SdkProxy.init in setUp comes before every SDK call. The second
 * test checks that a failed URL stays in the stored task, that createFromJson rebuilds the task or
 * returns null for bad JSON, and that precacheFiles' first argument, a network mask, decides
 * whether anything is fetched.
 */
package com.calbedor.bj.zxs.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.albetor.sdk.precache.CacheItem;
import com.albetor.sdk.precache.PrecacheDownloader;
import com.albetor.sdk.precache.PrecacheRequest;
import com.albetor.sdk.precache.PrecacheRequestBuilder;
import com.albetor.sdk.precache.PrecacheTask;
import com.albetor.sdk.proxy.PrefStore;
import com.albetor.sdk.proxy.SdkProxy;
import com.albetor.sdk.util.JsonUtils;
import com.calbedor.bj.zxs.AppTestSupport;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The pre-cache SDK (N50), which no class of the app calls: the README's example run as its caller
 * would (a request built and sent, a task stored, the files the stand-in server lists downloaded
 * into the folder), and a stored task resumed.
 */
@RunWith(RobolectricTestRunner.class)
public class PrecacheTest {

    private static final String BASE = "http://dw.news.example";
    private Application app;
    private File dir;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startServer();
        app = RuntimeEnvironment.getApplication();
        SdkProxy.init(app);
        // The downloader writes into this folder, and the second test counts its entries.
        dir = new File(app.getCacheDir(), "precache");
        dir.mkdirs();
    }

    private static byte[] served(String url) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = new URL(url).openStream()) {
            byte[] buffer = new byte[4096];
            // The loop reads until read returns no more bytes, which gives the whole body the
            // server sends for the URL.
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
        }
        return bytes.toByteArray();
    }

    @Test
    public void listedFilesAreDownloadedIntoTheFolder() throws Exception {
        List<JSONObject> replies = new ArrayList<>();
        PrecacheRequest request = new PrecacheRequestBuilder()
                .setUrl(BASE + "/precache")
                .setNetworkType("1")
                .setResponseListener(replies::add)
                .build();
        request.execute();
        // The reply is read right after execute, which relies on the listener having run before
        // execute returned.
        JSONObject reply = replies.get(0);
        List<String> files = JsonUtils.toList(reply.getJSONArray("files"));
        assertEquals(Arrays.asList(BASE + "/precache/files/a.jpg", BASE + "/precache/files/b.jpg"), files);

        CacheItem item = new CacheItem(files, reply.getLong("size"), reply.getInt("count"), reply.getLong("createTime"), reply.getLong("expiry"));
        PrefStore store = new PrefStore(app, "precache");
        PrecacheTask task = PrecacheTask.create("task-1", item, store);
        // Mask 15 lets the download run on the test's default network, and the times passed must
        // match the item's so the file names carry them.
        List<String> written = PrecacheDownloader.precacheFiles(15, task, item.getCreateTime(), item.getExpiry(), dir.getAbsolutePath());

        assertEquals(2, written.size());
        // Each written name ends in ".createTime.expiry", and names are relative to dir.
        assertTrue(written.get(0).endsWith("." + item.getCreateTime() + "." + item.getExpiry()));
        byte[] saved = Files.readAllBytes(new File(dir, written.get(0)).toPath());
        // ISO_8859_1 maps each byte to one char, so the char index of the blank line is also a
        // byte index into saved.
        String text = new String(saved, StandardCharsets.ISO_8859_1);
        // The saved file is the whole HTTP response, so the body starts 4 bytes after the first
        // CRLF CRLF, the end of the headers.
        int body = text.indexOf("\r\n\r\n") + 4;
        assertTrue(text.startsWith("HTTP/1.1 200"));
        assertTrue(text.contains("WSPX-Precache:true"));
        assertTrue(Arrays.equals(served(files.get(0)), Arrays.copyOfRange(saved, body, saved.length)));
        // Both files were written, so the task keeps no URL and the store holds an empty JSON
        // array under "task-1".
        assertTrue(task.getFiles().isEmpty());
        assertEquals("[]", store.getString("task-1", null));
    }

    @Test
    public void storedTaskKeepsWhatIsLeftAndResumesOnAllowedNetworksOnly() {
        String missing = BASE + "/precache/files/missing.txt";
        String picture = BASE + "/precache/files/a.jpg";
        CacheItem item = new CacheItem(Arrays.asList(missing, picture), 0, 2, 1000L, 3600_000L);
        PrefStore store = new PrefStore(app, "precache");
        PrecacheTask task = PrecacheTask.create("task-2", item, store);
        // The missing file fails and a.jpg succeeds, so one name is returned.
        assertEquals(1, PrecacheDownloader.precacheFiles(15, task, 1000L, 3600_000L, dir.getAbsolutePath()).size());
        assertEquals("the failed file leaves nothing behind", 1, dir.list().length);

        // createFromJson rebuilds the task from what the store kept, which is only the URL that
        // failed.
        PrecacheTask resumed = PrecacheTask.createFromJson("task-2", store.getString("task-2", null), item, store);
        assertEquals(Collections.singletonList(missing), resumed.getFiles());
        assertNull(PrecacheTask.createFromJson("task-2", "not json", item, store));

        // on a 2G network a task that may only use Wi-Fi (mask 1) downloads nothing
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE, true, NetworkInfo.State.CONNECTED));
        PrecacheTask again = PrecacheTask.create("task-3", new CacheItem(Collections.singletonList(picture), 0, 1, 2000L, 1L), store);
        // With mask 1 on the EDGE network nothing is fetched, and the URL stays in the task.
        assertTrue(PrecacheDownloader.precacheFiles(1, again, 2000L, 1L, dir.getAbsolutePath()).isEmpty());
        assertEquals(Collections.singletonList(picture), again.getFiles());
        // The same task with mask 2 downloads on that network, so the mask alone decides it.
        assertEquals(1, PrecacheDownloader.precacheFiles(2, again, 2000L, 1L, dir.getAbsolutePath()).size());
    }
}
