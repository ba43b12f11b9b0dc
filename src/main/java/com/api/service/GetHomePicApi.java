/*
 * Fetches the launch-screen ad description and, when its publish date differs from the one stored
 * in preferences, replaces the locally cached ad. It wipes the ad folder and stored ad fields,
 * downloads the first entry of the pic array, and writes it under a fixed file name chosen from
 * the URL's extension. The ad preferences are filled in only after that file is written, so the
 * stored publish date stays empty unless a file was saved. A failed request or a failed download
 * clears the folder and fields again.
 */
package com.api.service;

import android.content.Context;
import android.text.TextUtils;

import com.api.CallBack;
import com.api.downloadservice.DownloadApi;
import com.api.downloadservice.OnDownloadListener;
import com.api.entity.HomePicEntity;
import com.api.exception.ApiException;
import com.calbedor.bj.zxs.app.AppApplication;
import com.calbedor.bj.zxs.utils.FileUtilCache;
import com.calbedor.bj.zxs.utils.SharePreferences;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 获取首页广告图
 */

public class GetHomePicApi extends BaseApi{

    public GetHomePicApi(Context context) {
        super(context);
        setShowLoading(false);
    }

    public void fetchHomePic(){
        request(apiService.fetchHomePic(),new CallBack<HomePicEntity>() {

            @Override
            public void onSuccess(final HomePicEntity homePicEntity) {
                final String pubdate = homePicEntity.getPubdate();
                // The default "0" is returned when nothing is stored, so on first run any server
                // date other than "0" differs and triggers a download.
                String sharedPubdate = (String) SharePreferences.getAdPubDate(AppApplication.getInstance(),"0");
                //如果返回的时间为空或者与缓存的时间不匹配，则重新存
                if("".equals(pubdate) || !sharedPubdate.equals(pubdate)){
                    //先清空广告文件夹以及广告数据
                    FileUtilCache.deleteFolder("adFiles");
                    // Clearing before the download means a failed, skipped or unrecognised
                    // download leaves an empty stored publish date, so the next fetch tries again.
                    saveHomePicInfo(null);
                    //下载资源
                    final List<String> picArray = homePicEntity.getPicArray();
                    // At least two entries are needed: index 0 is the file to download and index 1
                    // is what saveHomePicInfo stores as the ad URL. A shorter list leaves the
                    // cleared state in place.
                    if(picArray.size() >= 2){
                        final String picUrl = picArray.get(0);
                        if(!TextUtils.isEmpty(picUrl)){
                            DownloadApi downloadApi = new DownloadApi(picUrl, new OnDownloadListener() {
                                @Override
                                public void onData(@NotNull byte[] bytes) {
                                    String fileName = null;
                                    // The extension is matched as a substring anywhere in the URL,
                                    // tested in this order. A ".jpg" URL is also saved as
                                    // adPic.png. A URL matching none leaves fileName null, so
                                    // nothing is written and the preferences stay cleared.
                                    if(picUrl.contains(".png") || picUrl.contains(".PNG") || picUrl.contains(".JPG") || picUrl.contains(".jpg")){
                                        fileName = "adPic.png";
                                    }else if(picUrl.contains(".mp4") || picUrl.contains(".MP4")){
                                        fileName = "adVideo.mp4";
                                    }else if(picUrl.contains(".gif") || picUrl.contains(".GIF")){
                                        fileName = "adGif.gif";
                                    }
                                    boolean aBoolean = false;
                                    if(!TextUtils.isEmpty(fileName)){
                                        aBoolean = saveAdFile(fileName,bytes);
                                        if(aBoolean){
                                            // Preferences are written only after a successful
                                            // write. If the write fails, the publish date stays ""
                                            // and the next fetch downloads again.
                                            saveHomePicInfo(homePicEntity);
                                        }
                                    }

                                }

                                // A download failure is handled like a request failure: no file
                                // and no stored ad fields.
                                @Override
                                public void onError(@NotNull Throwable throwable) {
                                    //清空广告文件夹以及广告数据
                                    FileUtilCache.deleteFolder("adFiles");
                                    saveHomePicInfo(null);
                                }
                            });
                            downloadApi.download();
                        }
                    }

                }
            }

                @Override
                public void onError (ApiException exception){
                    //清空广告文件夹以及广告数据
                    FileUtilCache.deleteFolder("adFiles");
                    saveHomePicInfo(null);
                }
            });
    }

    /**
     * 保存广告文件
     */
    private boolean saveAdFile(String alias, @NotNull byte[] bytes){
        boolean flag = true;
        try {

            // The folder sits under the app's internal files directory and uses the same "adFiles"
            // name that is passed to deleteFolder.
            String fileDir = AppApplication.getInstance().getFilesDir() + File.separator +"adFiles/";

            File file = new File(fileDir);
            if(!file.exists()){
                // mkdir creates only this last directory level and its result is not checked. If
                // it fails, the FileOutputStream below throws and the method returns false.
                file.mkdir();
            }
            String filePath = fileDir + alias;
            File fileSavePath = new File(filePath);
            if(fileSavePath.exists()){
                // An existing file with the same alias is removed before the new bytes are
                // written.
                fileSavePath.delete();
            }
            OutputStream outputStream = new FileOutputStream(filePath);
            try {
                outputStream.write(bytes);
            } finally {
                // The stream is closed in finally, so it is released even when write throws; the
                // exception then reaches the outer catch.
                outputStream.close();
            }
            flag = true;
        } catch (Exception e) {
            // Any exception, from creating the stream, writing or closing, makes the method report
            // failure.
            flag = false;
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 保存启动页广告信息
     */
    private void saveHomePicInfo(HomePicEntity homePicEntity){
        // A null entity clears all five ad fields to "", including the publish date that
        // fetchHomePic compares against.
        if(homePicEntity == null){
            SharePreferences.setAdUrl(AppApplication.getInstance(),"");
            SharePreferences.setAdClassify(AppApplication.getInstance(),"");
            SharePreferences.setAdTitle(AppApplication.getInstance(),"");
            SharePreferences.setAdZtLink(AppApplication.getInstance(),"");
            SharePreferences.setAdPubDate(AppApplication.getInstance(),"");
        }else {
            SharePreferences.setAdPubDate(AppApplication.getInstance(),homePicEntity.getPubdate());
            // The stored ad URL is the second array entry, not the first entry that was
            // downloaded. The caller has already checked that the list holds at least two entries.
            SharePreferences.setAdUrl(AppApplication.getInstance(),homePicEntity.getPicArray().get(1));
            SharePreferences.setAdClassify(AppApplication.getInstance(),homePicEntity.getClassify());
            SharePreferences.setAdTitle(AppApplication.getInstance(),homePicEntity.getTitle());
            SharePreferences.setAdZtLink(AppApplication.getInstance(),homePicEntity.getIsLink());
        }

    }
}
