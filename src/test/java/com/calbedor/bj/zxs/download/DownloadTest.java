/*
 * Exercises MyDownloadService and MyDownloadActivity end to end under Robolectric. Service intents
 * are built the way the video screen's download button builds them and fed to the service through
 * a ServiceController. The outcome is read back from DownloadManager's rows and from the files on
 * disk. Each test starts from a restarted database and a running server, and polls with
 * AppTestSupport.waitFor or runUntil because downloads end on other threads. One test follows a
 * live message's video to a finished file, one drives the downloads screen, and one checks
 * queueing, one row per URL and the service stopping itself.
 */
package com.calbedor.bj.zxs.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.api.entity.MyLoadEntity;
import com.calbedor.bj.zxs.AppTestSupport;
import com.calbedor.bj.zxs.activity.LiveActivity;
import com.calbedor.bj.zxs.activity.MyDownloadActivity;
import com.calbedor.bj.zxs.activity.ZBJListVideoActivity;
import com.calbedor.bj.zxs.db.DownloadManager;
import com.calbedor.bj.zxs.db.StorageTestSupport;
import com.cns.mc.activity.R;
import com.liulishuo.okdownload.OkDownloadProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/**
 * The video download service (K40) and the downloads screen (K41), against the stand-in server,
 * which serves the videos the data names (any bytes stand for a video) and answers 404 for others.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    /**
     * VIDEO is expected to complete and MISSING to fail, so the tests get one row in each end
     * state.
     */
    private static final String VIDEO = "http://video.news.example/50001-1.mp4";
    private static final String MISSING = "http://video.news.example/none.mp4";
    /**
     * Used as the context for intents, to read strings and to pick up the activities and services
     * the app starts.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startServer();
        app = RuntimeEnvironment.getApplication();
        // Every test starts with an empty download table, which the empty-screen and
        // loadAll().isEmpty() assertions rely on.
        StorageTestSupport.restartDatabase();
        // Android installs the manifest's providers when the process starts; Robolectric on first use.
        Robolectric.setupContentProvider(OkDownloadProvider.class);
    }

    /** What ZBJListVideoActivity's download button hands the service. */
    private Intent download(String url) {
        // The URL's last segment, for example "50001-1.mp4" for VIDEO, becomes newsId, mId and
        // title, so the two URLs never share ids.
        String name = Uri.parse(url).getLastPathSegment();
        return new Intent(app, MyDownloadService.class).putExtra("url", url).putExtra("newsId", name).putExtra("mId", name)
                .putExtra("title", name).putExtra("pubtime", "2024-06-12 09:00:00").putExtra("source", "");
    }

    /**
     * Each call queries the database again and returns the first row for the URL, or null before
     * the service has stored one.
     */
    private static MyLoadEntity row(String url) {
        List<MyLoadEntity> rows = DownloadManager.getInstance().queryByUrl(url);
        return rows.isEmpty() ? null : rows.get(0);
    }

    private static boolean ended(String url) throws InterruptedException {
        // A row counts as ended once its status is not above STATUS_ERROR. The result is false if
        // 30 seconds pass first, and callers assert on it.
        return AppTestSupport.waitFor(() -> row(url) != null && row(url).getDownloadStatus() <= MyDownloadService.STATUS_ERROR, 30_000);
    }

    /**
     * Returns the drawable resource the status icon was created from, read through its shadow, so
     * tests compare R.drawable ids rather than images.
     */
    private static int statusIcon(View row) {
        return shadowOf(((ImageView) row.findViewById(R.id.downloadStatus)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void videoOfALiveMessageDownloadsIntoTheVideoFolder() throws Exception {
        // The live id matches the start of VIDEO's file name, and that video is the one the
        // message row must lead to.
        Activity live = AppTestSupport.launch(new Intent(app, LiveActivity.class).putExtra("id", "50001")
                .putExtra("title", "直播：城市防汛应急演练").putExtra("live_status", "zb")).get();
        // Waits up to 30 seconds for the message list to be shown.
        RecyclerView messages = AppTestSupport.runUntil(() -> AppTestSupport.shownList(live.getWindow().getDecorView()), 30_000);
        // Scrolls to the last message so that its row is laid out; the search below only looks at
        // attached children.
        messages.scrollToPosition(messages.getAdapter().getItemCount() - 1);
        // Returns the image of the first attached row whose play button is shown; returning null
        // keeps runUntil polling for up to 5 seconds.
        View video = AppTestSupport.runUntil(() -> {
            for (int i = 0; i < messages.getChildCount(); i++) {
                View play = messages.getChildAt(i).findViewById(R.id.bt_play);
                if (play != null && play.isShown()) {
                    return messages.getChildAt(i).findViewById(R.id.image_one);
                }
            }
            return null;
        }, 5_000);
        video.performClick();
        // Robolectric records the started activity instead of running it, so the intent is checked
        // and then launched by hand.
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(ZBJListVideoActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(VIDEO, open.getStringExtra("videoUrl"));

        // The download button only records a service start, so the next line creates the service
        // and delivers that recorded intent with start id 1.
        AppTestSupport.launch(open).get().findViewById(R.id.tv_video_download).performClick();
        Intent start = shadowOf(app).getNextStartedService();
        Robolectric.buildService(MyDownloadService.class, start).create().startCommand(0, 1);
        assertTrue(ended(VIDEO));
        MyLoadEntity saved = row(VIDEO);
        assertEquals(MyDownloadService.STATUS_COMPLETED, saved.getDownloadStatus());
        // The stored videoUri is a URI; its path is the local file.
        File file = new File(Uri.parse(saved.getVideoUri()).getPath());
        // The file lands in the videoDownload folder under FileUtil.getZxsDir and keeps the URL's
        // last segment as its name.
        assertEquals(new File(FileUtil.getZxsDir(app), "videoDownload/50001-1.mp4"), file);
        byte[] bytes = Files.readAllBytes(file.toPath());
        // The length and the leading text check that the whole body the server sent for this video
        // was written, not a partial or error body.
        assertEquals(64 * 1024, bytes.length);
        assertTrue(new String(bytes, "UTF-8").startsWith("直播：城市防汛应急演练 演练现场"));
    }

    @Test
    public void downloadsScreenFollowsTheStatesPlaysAFinishedVideoAndDeletes() throws Exception {
        Activity screen = AppTestSupport.launch(new Intent(app, MyDownloadActivity.class)).get();
        // Opened before any download, the screen shows its empty view.
        assertTrue(screen.findViewById(R.id.tv_download_empty).isShown());
        // One controller and two start ids act like two taps on the same running service.
        ServiceController<MyDownloadService> service = Robolectric.buildService(MyDownloadService.class).create();
        service.withIntent(download(VIDEO)).startCommand(0, 1);
        service.withIntent(download(MISSING)).startCommand(0, 2);
        assertTrue(ended(VIDEO) && ended(MISSING));
        RecyclerView rows = (RecyclerView) screen.findViewById(R.id.rv_download);
        // The screen was opened before the downloads and is not reopened, so it must update itself
        // to show both rows.
        assertTrue(AppTestSupport.waitFor(() -> rows.getChildCount() == 2, 5_000));
        // newest first: the failed one was added last
        assertEquals(R.drawable.user_download_failed, statusIcon(rows.getChildAt(0)));
        assertEquals(R.drawable.user_download_success, statusIcon(rows.getChildAt(1)));

        // Tapping a failed row only shows a toast; idling the main looper lets the toast be posted
        // before it is read.
        rows.getChildAt(0).findViewById(R.id.downloadToDetail).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.my_download_failed), ShadowToast.getTextOfLatestToast());
        // Tapping the finished row starts the player with the local file URI instead of the remote
        // URL.
        rows.getChildAt(1).findViewById(R.id.downloadToDetail).performClick();
        Intent play = shadowOf(app).getNextStartedActivity();
        assertEquals(row(VIDEO).getVideoUri(), play.getStringExtra("videoUrl"));
        File file = new File(Uri.parse(row(VIDEO).getVideoUri()).getPath());
        assertTrue(file.exists());

        // Edit mode is entered first, then all rows are selected, then deleted; the final checks
        // expect both rows and the file to be gone.
        screen.findViewById(R.id.tv_download_edit).performClick();
        screen.findViewById(R.id.tv_download_select_all).performClick();
        screen.findViewById(R.id.tv_download_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(DownloadManager.getInstance().loadAll().isEmpty());
        assertFalse(file.exists());
        assertTrue(screen.findViewById(R.id.tv_download_empty).isShown());
    }

    @Test
    public void queueFetchesOneAfterAnotherKeepsOneRowPerVideoAndStopsWhenEmpty() throws Exception {
        ServiceController<MyDownloadService> service = Robolectric.buildService(MyDownloadService.class).create();
        // a sticky restart hands no intent: nothing is added
        service.get().onStartCommand(null, 0, 0);
        // The null-intent call just above must add nothing.
        assertTrue(DownloadManager.getInstance().loadAll().isEmpty());
        // MISSING is queued first and VIDEO twice; the repeated VIDEO must not add a row.
        service.withIntent(download(MISSING)).startCommand(0, 1);
        service.withIntent(download(VIDEO)).startCommand(0, 2);
        service.withIntent(download(VIDEO)).startCommand(0, 3);
        assertEquals("one row per video", 2, DownloadManager.getInstance().loadAll().size());
        // The wait holds only once the service has stopped itself with VIDEO completed, so the
        // earlier failure of MISSING must not halt the queue.
        assertTrue(AppTestSupport.waitFor(() -> shadowOf(service.get()).isStoppedBySelf()
                && row(VIDEO).getDownloadStatus() == MyDownloadService.STATUS_COMPLETED, 30_000));
        assertEquals(MyDownloadService.STATUS_ERROR, row(MISSING).getDownloadStatus());
    }
}
