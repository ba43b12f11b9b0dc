/*
 * Tests the app's local storage under Robolectric: read history, favourites, downloads, channels,
 * scroll positions, red-dot tips and the upgrade of a database written in the older schema. Before
 * each test the DaoManager and every manager singleton are rebuilt, so each test works through
 * fresh instances. Two tests use the stub server started by AppTestSupport; the rest write through
 * the managers and read the rows back. An app restart is simulated by closing the database and
 * then rebuilding the singletons over the same database file.
 */
package com.calbedor.bj.zxs.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import com.api.CallBack;
import com.api.entity.ChannelEntity;
import com.api.entity.Collect4Show;
import com.api.entity.Collect4Upload;
import com.api.entity.HistoryReadEntity;
import com.api.entity.HistoryReadRedTipEntity;
import com.api.entity.MyLoadEntity;
import com.api.entity.ScrollRecordEntity;
import com.api.exception.ApiException;
import com.api.service.GetChannelListApi;
import com.calbedor.bj.zxs.AppTestSupport;
import com.calbedor.bj.zxs.activity.news.NewsZwDetailsActivity;
import com.calbedor.bj.zxs.utils.TimeUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The database (issue 8) and read history, red-dot tips and scroll positions (K42).
 */
@RunWith(RobolectricTestRunner.class)
public class StorageTest {

    /**
     * Milliseconds in a day, 86,400,000; the long literal makes the final product a long.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Context for the intents, the channel API and SQLHelper, and for deleting the database
        // file.
        app = RuntimeEnvironment.getApplication();
        // Replaces DaoManager and the manager singletons so no instance carries over from an
        // earlier test in this class.
        StorageTestSupport.restartDatabase();
    }

    /**
     * The date column is clickTime formatted as a day, so two reads on the same day share a date;
     * the title is built from the id so rows can be told apart.
     */
    private static HistoryReadEntity read(String newsId, String type, long clickTime) {
        HistoryReadEntity entity = new HistoryReadEntity();
        entity.setNewsId(newsId);
        entity.setTitle("新闻" + newsId);
        entity.setType(type);
        entity.setDate(TimeUtil.formatDate(clickTime));
        entity.setClickTime(clickTime);
        return entity;
    }

    /**
     * Keeps the rows' order, so callers can check ordering and count duplicates.
     */
    private static List<String> ids(List<HistoryReadEntity> rows) {
        List<String> ids = new ArrayList<>();
        for (HistoryReadEntity row : rows) {
            ids.add(row.getNewsId());
        }
        return ids;
    }

    @Test
    public void openedArticleIsKeptInTheReadHistory() throws Exception {
        AppTestSupport.startServer();
        // The intent carries a short title, but the stored title is the server's longer one, so
        // the history row takes its title from the loaded content.
        AppTestSupport.launch(new Intent(app, NewsZwDetailsActivity.class).putExtra("id", "10001")
                .putExtra("classify", "zw").putExtra("title", "多地推进老旧小区改造"));
        // Polls for up to 30 seconds because the article loads from the stub server
        // asynchronously.
        assertTrue(AppTestSupport.waitFor(() -> !HistoryReadManager.getInstance().queryRecent("zw", 1).isEmpty(), 30_000));
        HistoryReadEntity row = HistoryReadManager.getInstance().queryRecent("zw", 1).get(0);
        assertEquals("10001", row.getNewsId());
        assertEquals("多地推进老旧小区改造 加装电梯惠及居民", row.getTitle());
        assertEquals(TimeUtil.formatDate(System.currentTimeMillis()), row.getDate());
    }

    @Test
    public void storedDataIsReadBackAfterTheAppRestarts() throws Exception {
        AppTestSupport.startServer();
        List<ChannelEntity> loaded = new ArrayList<>();
        // onError is left empty, so a failed request shows up as the wait below timing out.
        new GetChannelListApi(app).getChannelList(new CallBack<List<ChannelEntity>>() {
            @Override
            public void onSuccess(List<ChannelEntity> channels) {
                loaded.addAll(channels);
            }

            @Override
            public void onError(ApiException e) {
            }
        });
        // The channel list must be stored before the restart for the comparison at the end to mean
        // anything.
        assertTrue(AppTestSupport.waitFor(() -> !loaded.isEmpty(), 30_000));
        long now = System.currentTimeMillis();
        HistoryReadManager.getInstance().saveRead(read("10001", "zw", now));
        Collect4Show show = new Collect4Show();
        show.setId("10002");
        show.setTitle("收藏");
        show.setLanguage("jian");
        Collect4Upload upload = new Collect4Upload();
        upload.setId("10002");
        CollectDataManager.getInstance().saveCollect(show, upload);
        MyLoadEntity video = new MyLoadEntity();
        video.setVideoUrl("http://video.news.example/30001.mp4");
        video.setDownloadStatus(0);
        DownloadManager.getInstance().save(video);

        // Closing and then rebuilding drops every in-memory manager while the file on disk stays,
        // as a new start of the app would.
        StorageTestSupport.closeDatabase();
        StorageTestSupport.restartDatabase();

        List<String> names = new ArrayList<>();
        for (ChannelEntity channel : ChannelManager.getInstance().loadAll()) {
            names.add(channel.cname);
        }
        List<String> expected = new ArrayList<>();
        for (ChannelEntity channel : loaded) {
            expected.add(channel.cname);
        }
        // Channels must come back in the order the server delivered them.
        assertEquals(expected, names);
        assertEquals("10001", HistoryReadManager.getInstance().queryRecent("zw", 1).get(0).getNewsId());
        assertTrue(CollectDataManager.getInstance().isCollected("10002"));
        // saveCollect stores the upload entry as well as the one shown, so one upload row comes
        // back.
        assertEquals(1, CollectDataManager.getInstance().getUploadList().size());
        assertEquals("http://video.news.example/30001.mp4", DownloadManager.getInstance().loadAll().get(0).getVideoUrl());
    }

    @Test
    public void databaseOfTheOldSchemaIsUpgradedKeepingItsRows() throws Exception {
        StorageTestSupport.closeDatabase();
        // Removing the file makes SQLHelper create its own schema from scratch; the rows below are
        // written in that schema as raw ContentValues.
        app.deleteDatabase("database.db");
        SQLiteDatabase old = new SQLHelper(app).getWritableDatabase();
        ContentValues channel = new ContentValues();
        channel.put(SQLHelper.nameColumn, "要闻");
        channel.put(SQLHelper.channelCnameColumn, "yw");
        channel.put(SQLHelper.channelFnameColumn, "要聞");
        channel.put(SQLHelper.channelTypeColumn, "Y");
        old.insert(SQLHelper.channelTable, null, channel);
        ContentValues preview = new ContentValues();
        preview.put("news_id", "50003");
        preview.put("title", "预告：非遗手艺现场展示");
        // The hashcode is written as the string "77" and must read back as the int 77.
        preview.put("hashcode", "77");
        old.insert(SQLHelper.zbPreviewTable, null, preview);
        old.close();

        // DaoManager now opens the file SQLHelper wrote, so the rows below must survive its
        // upgrade.
        StorageTestSupport.restartDatabase();
        ChannelEntity kept = ChannelManager.getInstance().loadAll().get(0);
        assertEquals("要闻", kept.name);
        assertEquals("yw", kept.cname);
        assertEquals("要聞", kept.fname);
        assertEquals("Y", kept.isShow);
        assertEquals("预告：非遗手艺现场展示", ZbPreviewManager.getInstance().findByKey("50003").title);
        assertEquals(77, ZbPreviewManager.getInstance().findHashCode("50003"));
        // A table used after the upgrade must also accept writes.
        HistoryReadManager.getInstance().saveRead(read("10001", "zw", System.currentTimeMillis()));
        assertEquals(1, HistoryReadManager.getInstance().queryRecent("zw", 1).size());
    }

    @Test
    public void historyKeepsOneRowPerArticleADayOfItsTypeNewestFirst() {
        long now = System.currentTimeMillis();
        HistoryReadManager history = HistoryReadManager.getInstance();
        // This read of "a" is three days old, so it is a separate day from the read of "a" below.
        history.saveRead(read("a", "zw", now - 3 * DAY));
        for (int i = 0; i < 22; i++) {
            // n0..n21 are read one second apart, from now-22000 ms up to now-1000 ms, so n21 is
            // the newest of them.
            history.saveRead(read("n" + i, "zw", now - 1000 * (22 - i)));
        }
        // n0 is read again the same day with a new title; it must replace the earlier row, not add
        // one.
        HistoryReadEntity again = read("n0", "zw", now - 10);
        again.setTitle("再读");
        history.saveRead(again);
        history.saveRead(read("a", "zw", now - 5));
        history.saveRead(read("v", "sp", now - 1));
        // Neither the empty id nor the read a day in the future may reach the page: either would
        // sort above "a" at now-5 if it were kept.
        history.saveRead(read("", "zw", now - 1));
        history.saveRead(read("later", "zw", now + DAY));

        List<HistoryReadEntity> page = history.queryRecent("zw", 1);
        // Today's zw rows sorted newest first: a (now-5), n0 (now-10), then n21 down to n4, 20
        // rows in page 1.
        assertEquals(20, page.size());
        assertEquals("a", page.get(0).getNewsId());
        assertEquals("n0", page.get(1).getNewsId());
        assertEquals("再读", page.get(1).getTitle());
        assertEquals("n21", page.get(2).getNewsId());
        assertEquals("read twice today, kept once", 1, Collections.frequency(ids(page), "n0"));
        // Only the read of "a" three days ago lies before this bound; today's read of "a" is a
        // separate row.
        List<String> older = ids(history.queryBefore("zw", now - 3 * DAY + 1));
        assertEquals("the read of three days ago is its own row", 1, older.size());
        assertEquals("a", older.get(0));
        // The sp read is kept apart from the zw history.
        assertEquals(1, history.queryRecent("sp", 1).size());
    }

    @Test
    public void scrollPositionAndRedTipKeepOneRecordEach() {
        ScrollRecordEntity first = new ScrollRecordEntity();
        first.setKey("yw");
        first.setPosition(3);
        ScrollRecordManager.getInstance().save(first);
        ScrollRecordEntity later = new ScrollRecordEntity();
        later.setKey("yw");
        later.setPosition(12);
        later.setOffset(40);
        // A second save under "yw" replaces the first record's position and offset.
        ScrollRecordManager.getInstance().save(later);
        ScrollRecordEntity other = new ScrollRecordEntity();
        other.setKey("gn");
        other.setPosition(1);
        ScrollRecordManager.getInstance().save(other);
        assertEquals(12, ScrollRecordManager.getInstance().findRecord("yw").getPosition());
        assertEquals(40, ScrollRecordManager.getInstance().findRecord("yw").getOffset());
        assertEquals(1, ScrollRecordManager.getInstance().findRecord("gn").getPosition());

        String today = TimeUtil.formatDate(System.currentTimeMillis());
        // Saving a tip for the same date twice must keep a single row.
        for (int i = 0; i < 2; i++) {
            HistoryReadRedTipEntity tip = new HistoryReadRedTipEntity();
            tip.setDate(today);
            HistoryReadRedTipManager.getInstance().saveIfAbsentToday(tip);
        }
        assertEquals(1, HistoryReadRedTipManager.getInstance().queryByDate(today).size());
    }
}
