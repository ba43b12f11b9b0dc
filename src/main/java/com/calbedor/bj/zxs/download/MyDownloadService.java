/*
 * Background service that downloads videos one after another and records each one in the local
 * download table. onCreate sets up the target folder and an OkDownload serial queue with a
 * listener. Each start intent carries a URL and item details; onStartCommand builds a task, saves
 * a row marked as downloading and enqueues the task. The listener then rewrites that row's status
 * when the task starts and ends, and it posts an UpdataDownloadStatus event on EventBus after each
 * end.
 */
package com.calbedor.bj.zxs.download;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.api.entity.MyLoadEntity;
import com.liulishuo.okdownload.DownloadSerialQueue;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.listener.DownloadListener2;
import com.calbedor.bj.zxs.app.AppApplication;
import com.calbedor.bj.zxs.db.DownloadManager;
import com.calbedor.bj.zxs.event.UpdataDownloadStatus;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MyDownloadService extends Service{

    /**
     * Set in onCreate to the zxs directory plus "videoDownload"; createTask writes every file
     * here.
     */
    private File downloadDir;

    private DownloadSerialQueue queue;

    /**
     * These are the codes stored as a row's download status. A saved row starts at 2, a task start
     * sets 3, a COMPLETED end sets 0 and any other end cause sets 1.
     */
    public static final int STATUS_COMPLETED = 0;

    public static final int STATUS_ERROR = 1;

    public static final int STATUS_DOWNLOADING = 2;

    public static final int STATUS_UNFINISHED = 3;


    @Override
    public void onCreate() {
        super.onCreate();
        downloadDir = new File(FileUtil.getZxsDir(this),"videoDownload");

        queue = new DownloadSerialQueue();
        queue.setListener(new DownloadListener2() {
            @Override
            public void taskStart(@NonNull DownloadTask task) {
                // A null cause marks the start, so the row reads STATUS_UNFINISHED while the
                // transfer runs.
                updateEntityStatus(task, null);
            }

            @Override
            public void taskEnd(@NonNull DownloadTask task, @NonNull EndCause cause, @Nullable Exception realCause) {
                updateEntityStatus(task,cause);

                // Posted after the row is updated, keyed by the task URL, which is also the key
                // updateEntityStatus uses to find rows.
                EventBus.getDefault().post(new UpdataDownloadStatus(task.getUrl(),cause));
                // 如果队列中没有其他的task了，直接停止service
                if (queue.getWaitingTaskCount() == 0){
                    stopSelf();
                }
            }
        });

        // Called after the listener is set, so the status callbacks are in place before any task
        // runs.
        queue.resume();
    }

    /**
     * Finds rows by the task URL and changes only the first match; a URL with no row is ignored.
     * Example: an end cause of CANCELED gives STATUS_ERROR, because only COMPLETED and null have
     * their own branches.
     */
    private void updateEntityStatus(@NonNull DownloadTask task,EndCause cause) {
        String taskKey = task.getUrl();
        List<MyLoadEntity> entities = DownloadManager.getInstance().queryByUrl(taskKey);
        if (entities != null && entities.size() > 0){
            MyLoadEntity entity = entities.get(0);
            if (cause == EndCause.COMPLETED){
                entity.setDownloadStatus(STATUS_COMPLETED);
            }else if (cause == null){
                entity.setDownloadStatus(STATUS_UNFINISHED);
            }else{
                entity.setDownloadStatus(STATUS_ERROR);
            }
            DownloadManager.getInstance().update(entity);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent enqueues nothing and only returns the default start mode.
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        String videoUrl = intent.getStringExtra("url");
        String newsId = intent.getStringExtra("newsId");
        String title = intent.getStringExtra("title");
        String picture = intent.getStringExtra("picture");
        String pubtime = intent.getStringExtra("pubtime");
        String source = intent.getStringExtra("source");
        // The mId extra is what saveDownloadEntity stores as the row's news id; the newsId extra
        // only names the downloaded file.
        String mId = intent.getStringExtra("mId");
        // 构造task
        DownloadTask task = createTask(videoUrl,newsId);
        // 存储下载任务信息
        saveDownloadEntity(videoUrl, title, picture, pubtime, source, mId, task);
        // 加入队列中
        queue.enqueue(task);
        return super.onStartCommand(intent, flags, startId);
    }




    /**
     * 保存对应下载视频的信息
     * @param newsId 新闻id
     */
    private void saveDownloadEntity(String videoUrl, String title, String picture, String pubtime, String source, String newsId, DownloadTask task) {
        MyLoadEntity entity = new MyLoadEntity();
        entity.setTitle(title);
        entity.setPicture(picture);
        entity.setPubtime(pubtime);
        entity.setSource(source);
        entity.setNewsId(newsId);
        // Joins the task's directory URI and file name, so the row points at where the finished
        // file will be.
        entity.setVideoUri(task.getUri().toString() + "/" + task.getFilename());
        entity.setLanguage(AppApplication.textFont);
        entity.setVideoUrl(videoUrl);
        entity.setDownloadStatus(STATUS_DOWNLOADING);
        DownloadManager.getInstance().save(entity);

    }


    /**
     * 创建下载视频的task
     * @param newsId 新闻id
     */
    private DownloadTask createTask(String url,String newsId){
        // With setPassIfAlreadyCompleted(false), a URL that was already finished in this file is
        // downloaded again instead of ending at once as completed. Progress callbacks come at
        // least 16 ms apart.
        DownloadTask task = new DownloadTask.Builder(url,downloadDir)
                .setFilename(newsId)
                .setMinIntervalMillisCallbackProcess(16)
                .setPassIfAlreadyCompleted(false)
                .build();
        return task;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
