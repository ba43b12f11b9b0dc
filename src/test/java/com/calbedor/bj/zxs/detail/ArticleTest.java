/*
 * Tests the article detail screen against the stub server: opening from the home list, the page
 * content, read count, ad, event module, recommendations, reading aloud and history, then the
 * event's long-picture poster, the offline copy when the server is stopped, the read counter and
 * posting a comment. Screens open through DetailTestSupport.open, started(...) returns the intent
 * of the activity launched next, and shows, tap and toasted find views or toasts by their text.
 * The shown helper counts visible views with a given id, descending only through visible parents.
 */
package com.calbedor.bj.zxs.detail;

import static com.calbedor.bj.zxs.detail.DetailTestSupport.WAIT;
import static com.calbedor.bj.zxs.detail.DetailTestSupport.open;
import static com.calbedor.bj.zxs.detail.DetailTestSupport.shows;
import static com.calbedor.bj.zxs.detail.DetailTestSupport.started;
import static com.calbedor.bj.zxs.detail.DetailTestSupport.tap;
import static com.calbedor.bj.zxs.detail.DetailTestSupport.toasted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.api.entity.AdEntity;
import com.api.entity.NewsEventEntity;
import com.api.entity.NewsListEntity;
import com.calbedor.bj.zxs.AppTestSupport;
import com.calbedor.bj.zxs.activity.MoreNewsListActivity;
import com.calbedor.bj.zxs.activity.news.NewsZTWebActivity;
import com.calbedor.bj.zxs.activity.news.NewsZwDetailsActivity;
import com.calbedor.bj.zxs.db.HistoryReadManager;
import com.calbedor.bj.zxs.presenter.TextSpeechManager;
import com.calbedor.bj.zxs.utils.RouterUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cns.mc.activity.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import stubserver.StubServer;

/**
 * F24 the article: what the server holds for the id (content, read count, ad, event module, editor
 * picks, recommendations), the offline copy, reading aloud and the history; F26 the event poster.
 */
@RunWith(RobolectricTestRunner.class)
public class ArticleTest {

    @Test
    public void anArticleOpenedFromTheHomeListShowsTheServersContentAndBackReturns() throws Exception {
        AppTestSupport.startServer();
        Activity main = AppTestSupport.launchApp().get();
        // Waits up to 60 seconds for the home screen to show its news list.
        RecyclerView list = AppTestSupport.runUntil(() -> AppTestSupport.shownList(main.getWindow().getDecorView()), 60_000);
        BaseQuickAdapter<?, ?> home = (BaseQuickAdapter<?, ?>) list.getAdapter();
        int row = 0;
        // Scans the home data for the first row of classify zw, the kind this screen opens.
        while (!"zw".equals(((NewsListEntity) home.getData().get(row)).getClassify())) {
            row++;
        }
        NewsListEntity item = (NewsListEntity) home.getData().get(row);
        // Adapter positions include the header rows, so the data index is shifted by the header
        // count.
        list.scrollToPosition(row + home.getHeaderLayoutCount());
        // Runs the main looper for 300 ms so the scrolled row is laid out and its view holder
        // exists.
        AppTestSupport.runUntil(() -> null, 300);
        list.findViewHolderForAdapterPosition(row + home.getHeaderLayoutCount()).itemView.performClick();

        Intent intent = started(NewsZwDetailsActivity.class);
        assertEquals(item.getId(), intent.getStringExtra("id"));
        NewsZwDetailsActivity article = open(intent, NewsZwDetailsActivity.class);
        // The message adds every text on screen, so a failure shows what was displayed instead.
        assertTrue(item.getTitle() + AppTestSupport.texts(article.getWindow().getDecorView()), shows(article, item.getTitle()));
        assertTrue(shows(article, "编辑精选"));
        List<String> texts = AppTestSupport.texts(article.getWindow().getDecorView());
        // The read count shows as "阅读" followed by a number.
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.matches("阅读 \\d+")));
        // The article body is the HTML last handed to the WebView, read through its Robolectric
        // shadow.
        String page = shadowOf((android.webkit.WebView) article.findViewById(R.id.zw_web)).getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.contains("<p>"));
        assertTrue(article.findViewById(R.id.zw_ad).isShown());
        // an ad that is a web topic, routed as a tap on the ad routes it, opens its link
        RouterUtils.routeEntity(new Gson().fromJson("{id:'ad2',classify:'zt',isLink:'http://www.news-site.example/m/ad2.html'}", AdEntity.class));
        assertEquals("http://www.news-site.example/m/ad2.html", started(NewsZTWebActivity.class).getStringExtra("isLinked"));
        // no event for this article: the module stays hidden
        assertFalse(article.findViewById(R.id.zw_events).isShown());
        // recommendations: header, five rows, then the row that opens the editor's picks
        BaseQuickAdapter<?, ?> rows = (BaseQuickAdapter<?, ?>) ((RecyclerView) article.findViewById(R.id.zw_list)).getAdapter();
        // Waits for the recommendations request before checking the rows.
        assertTrue(AppTestSupport.waitFor(() -> rows.getData().size() == 7, WAIT));
        RecyclerView zwList = article.findViewById(R.id.zw_list);
        // Scrolling to the last item lays out the row that opens the editor's picks, so it can be
        // found by text.
        zwList.scrollToPosition(rows.getItemCount() - 1);
        assertTrue(shows(article, "查看时政看点更多新闻"));
        tap(article.getWindow().getDecorView(), "查看时政看点更多新闻");
        assertEquals("editor", started(MoreNewsListActivity.class).getStringExtra("cname"));

        // read in the history, read aloud from the bottom bar
        assertFalse(HistoryReadManager.getInstance().queryToday(item.getId()).isEmpty());
        // Tapping speak must make this article the one being read aloud.
        article.findViewById(R.id.zw_speak).performClick();
        assertEquals(item.getId(), TextSpeechManager.INSTANCE.getCurrentId());

        // Back closes only the article; the main screen stays.
        article.onBackPressed();
        assertTrue(article.isFinishing());
        assertFalse(main.isFinishing());
    }

    @Test
    public void theEventModuleShowsAndItsPosterCarriesAQrCode() throws Exception {
        // Article 10003 has an event module on the server.
        NewsZwDetailsActivity article = open(NewsZwDetailsActivity.class, "id", "10003", "classify", "zw");
        View events = article.findViewById(R.id.zw_events);
        assertTrue(shows(events, "事件进展"));
        assertTrue(shows(events, "更新中"));
        // The trailing spaces are part of the text the entry shows.
        assertTrue(shows(events, "全国铁路暑运将于7月1日启动   "));
        // an ordinary entry ("normal") is not painted red
        TextView entry = (TextView) DetailTestSupport.find(events, "全国铁路暑运将于7月1日启动   ");
        assertNotEquals(article.getResources().getColor(R.color.color_e10000), entry.getCurrentTextColor());

        // each entry has one picture, shown in the strip: no empty 180dp slots
        assertEquals(0, shown(events, R.id.imgVFirst) + shown(events, R.id.imgVSecond) + shown(events, R.id.imgVThird));

        tap(events, "分享长图");
        // Tapping 分享长图 opens the poster as a dialog.
        Dialog poster = ShadowDialog.getLatestDialog();
        assertTrue(poster.isShowing());
        View sheet = poster.getWindow().getDecorView();
        assertTrue(shows(sheet, "暑运出行全攻略"));
        // the long picture shows each entry's picture in its first slot, and no empty slots
        assertEquals(3, shown(sheet, R.id.imgVFirst));
        assertEquals(0, shown(sheet, R.id.imgVSecond) + shown(sheet, R.id.imgVThird));
        BitmapDrawable qr = (BitmapDrawable) ((ImageView) sheet.findViewById(R.id.shareCode)).getDrawable();
        assertNotNull(qr);
        // The QR code bitmap is drawn 151 pixels wide.
        assertEquals(151, qr.getBitmap().getWidth());
        // the share platforms can't be reached from here: the sheet says so
        tap(sheet, "新浪微博");
        assertTrue(toasted("分享失败"));
        // the picture shared is the whole long content, not the frame it scrolls in
        File[] shared = new File(Environment.getExternalStorageDirectory(), "zxs/share").listFiles();
        byte[] jpeg = Files.readAllBytes(shared[0].toPath());
        assertTrue(BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length).getHeight() > sheet.findViewById(R.id.showEventPic).getHeight());

        // a row bound to an entry with details and a video, then reused for a plain one
        RecyclerView rows = events.findViewById(R.id.mRecyclerView);
        BaseQuickAdapter<Object, ?> adapter = (BaseQuickAdapter<Object, ?>) rows.getAdapter();
        String entries = "[{id:'10001',classify:'zw',showTitle:'详情',showDate:'2024-06-12 08:00:00',isContent:'yes',important:'normal',"
                + "picDatas:[{showPic:'http://img.news.example/news/x.png',showVideo:'http://video.news.example/20001.mp4'}]},"
                + "{id:'10002',showTitle:'简讯',showDate:'2024-06-12 09:00:00',important:'normal'}]";
        List<Object> items = new Gson().fromJson(entries, new TypeToken<List<NewsEventEntity.NewsEventModuleEntity.NewsEventItemEntity>>() {
        }.getType());
        // Binds the row to the entry with content and a video first, so its view state is set by
        // that entry.
        adapter.setNewData(items.subList(0, 1));
        assertTrue(shows(events, "详情   "));
        View row = rows.getChildAt(0);
        adapter.setNewData(items.subList(1, 2));
        assertTrue(shows(events, "简讯"));
        // RecyclerView must reuse the same row view for the second entry.
        assertEquals(row, rows.getChildAt(0));
        row.findViewById(R.id.summary).performClick();
        // The plain entry has no isContent, so tapping its summary must start nothing within one
        // second.
        assertNull(AppTestSupport.nextStarted(1_000));
        // The play icon set by the video entry must be hidden after rebinding.
        assertEquals(0, shown(row, R.id.imgLeftPlay));
    }

    /** How many views with the id are shown under the view. */
    private static int shown(View view, int id) {
        // A view counts only if visible with the id, and children of a hidden group are not
        // visited: a visible imgVFirst inside a gone parent adds 0.
        int count = view.getVisibility() == View.VISIBLE && view.getId() == id ? 1 : 0;
        if (view.getVisibility() == View.VISIBLE && view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                count += shown(((ViewGroup) view).getChildAt(i), id);
            }
        }
        return count;
    }

    @Test
    public void theSavedCopyShowsWhenTheServerFailsUntilTheListNamesANewerVersion() throws Exception {
        String title = "夏粮收购陆续展开 各地保障农民顺畅售粮";
        // Opening with freshTime v1 while the server runs stores a copy of the article.
        assertTrue(shows(open(NewsZwDetailsActivity.class, "id", "10002", "classify", "zw", "freshTime", "v1"), title));
        StubServer.stop();
        try {
            // With the server stopped, the same version shows from the stored copy.
            assertTrue(shows(open(NewsZwDetailsActivity.class, "id", "10002", "classify", "zw", "freshTime", "v1"), title));
            // The list names v2, newer than the copy, so the copy is not shown and the request
            // fails.
            NewsZwDetailsActivity newer = open(NewsZwDetailsActivity.class, "id", "10002", "classify", "zw", "freshTime", "v2");
            assertTrue(toasted("网络连接失败"));
            assertEquals("", ((TextView) newer.findViewById(R.id.zw_head_info)).getText().toString());
            // Lets pending work run for one second, then checks no crash was recorded.
            AppTestSupport.runUntil(() -> null, 1_000);
            assertEquals("[]", DetailTestSupport.CRASHES.toString());
        } finally {
            // The server is restarted even if an assertion fails, so the last step still reaches
            // it.
            StubServer.start();
        }
        // an id the server does not have: the server's own message
        open(NewsZwDetailsActivity.class, "id", "19999", "classify", "zw");
        // The toast carries the message the server returns for an unknown id.
        assertTrue(toasted("内容不存在"));
    }

    @Test
    public void openingAnArticleCountsARead() throws Exception {
        String[] read = new String[3];
        for (int i = 0; i < read.length; i++) {
            // Each pass opens a new instance of the same article, and each opening sends one read.
            TextView view = open(NewsZwDetailsActivity.class, "id", "10004", "classify", "zw").findViewById(R.id.zw_head_read);
            assertTrue(AppTestSupport.waitFor(() -> view.getText().toString().startsWith("阅读"), WAIT));
            // the read sent on opening reaches the server before the next opening
            AppTestSupport.runUntil(() -> null, 500);
            read[i] = view.getText().toString();
        }
        // The first and third counts must differ, showing the reads were counted.
        assertNotEquals(read[0], read[2]);
    }

    @Test
    public void aCommentWrittenUnderTheArticleIsPosted() throws Exception {
        NewsZwDetailsActivity article = open(NewsZwDetailsActivity.class, "id", "10008", "classify", "zw");
        assertTrue(shows(article, "今年汛期防汛准备工作基本就绪"));
        article.findViewById(R.id.zw_comment).performClick();
        Dialog box = ShadowDialog.getLatestDialog();
        View bar = box.getWindow().getDecorView();
        // Sending with an empty box must be refused with its own toast.
        tap(bar, article.getString(R.string.pinglun_send));
        assertTrue(toasted(article.getString(R.string.pinglun_empty)));
        // The input is the first child of the send button's parent.
        EditText input = (EditText) ((ViewGroup) ((TextView) DetailTestSupport.find(bar, article.getString(R.string.pinglun_send)))
                .getParent()).getChildAt(0);
        input.setText("防汛准备要做细");
        tap(bar, article.getString(R.string.pinglun_send));
        assertTrue(toasted(article.getString(R.string.pinglun_success)));
        // A successful post closes the comment dialog.
        assertFalse(box.isShowing());
    }
}
