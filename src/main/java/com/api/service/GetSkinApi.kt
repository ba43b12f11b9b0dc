/*
 * Requests the skin list and skin state from the API service, using skin type "3" and a language
 * code taken from the app's text setting. refreshSkinState compares the server's cname with
 * SkinCompatManager's value. When they differ, it writes the server's values into SkinPreference.
 * For a nonzero strategy it first checks that the skin is already unpacked on disk; if not, it
 * downloads the url, saves and unzips it, and only then writes. refreshSkinFilter requests the
 * same state but reads only useFilter, and both callbacks ignore errors.
 */
package com.api.service

import android.content.Context
import com.api.CallBack
import com.api.downloadservice.DownloadApi
import com.api.downloadservice.OnDownloadListener
import com.api.entity.SkinShopEntity
import com.api.entity.SkinStateEntity
import com.api.exception.ApiException
import com.bilibili.magicasakura.manage.SkinCompatManager
import com.bilibili.magicasakura.utils.SkinFileUtils
import com.bilibili.magicasakura.utils.SkinPreference
import com.calbedor.bj.zxs.app.AppApplication
import com.calbedor.bj.zxs.app.AppConstant
import com.calbedor.bj.zxs.utils.FileUtilCache
import com.calbedor.bj.zxs.utils.SkinZipUtils
import java.io.File

class GetSkinApi (context: Context) : BaseApi(context) {
    /**
     * Set once at construction, so a later change to textFont does not affect this instance.
     */
    val language = if (AppConstant.jianLanguage == AppApplication.textFont) "chs" else "cht"

    companion object {
        const val skinType = "3"
    }

    public fun loadSkinShopList(callBack: CallBack<List<SkinShopEntity>>) {
        request(apiService.fetchSkinList(skinType, language), callBack)
    }

    public fun refreshSkinState() {
        request(apiService.fetchSkinState(skinType, language), object : CallBack<SkinStateEntity> {
            override fun onSuccess(entity: SkinStateEntity?) {
                    if (entity == null) return
                    if (SkinCompatManager.b().j()) {
                    // An equal cname returns without writing anything.
                    if (SkinCompatManager.b().h() == entity.cname) return else {
                        // Strategy 0 saves the preference at once, with no file check or download.
                        if (entity.strategy == 0) {
                                SkinPreference.a().b(entity.cname).a(entity.strategy).a(entity.saveName).a(true).k()
                        } else {
                                // saveName is the url's last segment, so it has no "/" but could
                                // be "..". Both base folders must contain it directly, or nothing
                                // is written.
                                if (!isDirectChild(SkinFileUtils.a(AppApplication.getInstance()), entity.saveName)
                                        || !isDirectChild(SkinZipUtils.getSkinDirectory(), entity.saveName)) return
                                // If this "skin" file exists, the skin counts as already unpacked.
                                val path = SkinFileUtils.a(AppApplication.getInstance()) + File.separator + entity.saveName + File.separator + "skin"
                                val file = File(path)
                                if (file.exists()) {
                                        SkinPreference.a().b(entity.cname).a(entity.strategy).a(entity.saveName).a(true).k()
                                } else {
                                        DownloadApi(entity.url, object : OnDownloadListener() {
                                                override fun onData(data: ByteArray) {
                                                        // Write, then unzip, then save the preference, so the
                                                        // preference is only saved once both steps have
                                                        // finished.
                                                        SkinZipUtils.saveSkinFile(entity.saveName, data)
                                                        // Unzips into the same folder whose "skin" file the
                                                        // existence check above looks for.
                                                        FileUtilCache.unzipFile(SkinZipUtils.getSkinDirectory() + File.separator + entity.saveName, SkinFileUtils.a(AppApplication.getInstance()) + File.separator + entity.saveName)
                                                        SkinPreference.a().b(entity.cname).a(entity.strategy).a(entity.saveName).a(true).k()
                                                }
                                        }).download()
                                }

                        }

                    }
                }
            }

            // Failures are dropped, so the saved preference stays as it was.
            override fun onError(e: ApiException?) {}
        })
    }

    /**
     * Canonical paths resolve ".." and links. For example, base "/x/skins" with name "../y" gives
     * "/x/y", whose parent "/x" is not the base, so the result is false.
     */
    private fun isDirectChild(base: String, name: String): Boolean {
        val dir = File(base).canonicalFile
        val target = File(dir, name).canonicalFile
        return target.parentFile == dir
    }

    public fun refreshSkinFilter() {
        // Same endpoint as refreshSkinState, but a separate request.
        request(apiService.fetchSkinState(skinType, language), object : CallBack<SkinStateEntity> {
            override fun onSuccess(entity: SkinStateEntity?) {
                if (entity == null) return
                // Passes true only for exactly "yes"; null or any other value passes false.
                SkinCompatManager.b().c(entity.useFilter == "yes")
            }

            override fun onError(e: ApiException?) {}
        })
    }
}
