/*
 * Lists skins in sectioned rows: headers show a section title, view type 1 rows are default skins
 * that can be applied from the list, and view type 2 rows are shop skins that open a preview
 * screen when tapped. Applying a default skin goes through one OnDownloadListener. If no file is
 * needed or the file is already saved, its onComplete runs directly; otherwise a download saves
 * the bytes through onData and then calls onComplete. onComplete unzips on an io thread when
 * strategy is non-zero, then passes the skin to SkinCompatManager on the main thread and redraws
 * every row on success. All rows share one loading dialog and one CompositeDisposable, and
 * release() disposes pending work and dismisses the dialog.
 */
package com.calbedor.bj.zxs.adapter

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.api.downloadservice.DownloadApi
import com.api.downloadservice.OnDownloadListener
import com.api.entity.SkinInfoEntity
import com.api.entity.SkinShopSectionEntity
import com.bilibili.magicasakura.manage.SkinCompatManager
import com.bilibili.magicasakura.utils.SkinFileUtils
import com.chad.library.adapter.base.BaseSectionMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cns.mc.activity.R
import com.calbedor.bj.zxs.activity.SkinPreviewActivity
import com.calbedor.bj.zxs.app.AppApplication
import com.calbedor.bj.zxs.glide.GlideHelper
import com.calbedor.bj.zxs.utils.AnimationUtil
import com.calbedor.bj.zxs.utils.FileUtilCache
import com.calbedor.bj.zxs.utils.NetUtil
import com.calbedor.bj.zxs.utils.SkinZipUtils
import com.calbedor.bj.zxs.utils.ToastUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.io.File

class SkinShopAdapter(private val context: Activity, layoutResId: Int, data: List<SkinShopSectionEntity>?) : BaseSectionMultiItemQuickAdapter<SkinShopSectionEntity, BaseViewHolder>(layoutResId, data) {

    /**
     * Collects every unzip-and-apply chain started from a row, so release() can cancel any that
     * are still running.
     */
    private val disposables: CompositeDisposable = CompositeDisposable()
    /**
     * Built once in init and shared by all rows: it is shown in onStart and dismissed on download
     * error, unzip failure or chain completion.
     */
    private val dialog: Dialog           //下载时加载对话框

    init {
        // 1: 默认皮肤, 2: 商店皮肤
        addItemType(1, R.layout.item_skin_default)
        addItemType(2, R.layout.item_skin)
        dialog = AnimationUtil.createLoadingDialog(context, context.resources.getString(R.string.skin_state_downloading) + "..")
    }

    /**
     * The library calls this for content rows only; header rows go to convertHead instead.
     */
    override fun convert(holder: BaseViewHolder, item: SkinShopSectionEntity) {
        convertItem(holder, item)
    }

    override fun convertHead(holder: BaseViewHolder, item: SkinShopSectionEntity) {
        convertHeaderText(holder, item)
    }

    /**
     * 设置头部
     */
    protected fun convertHeaderText(helper: BaseViewHolder?, item: SkinShopSectionEntity?) {
        helper?.setText(R.id.tv_skin_type, item?.header)
    }

    /**
     * 设置条目
     */
    protected fun convertItem(helper: BaseViewHolder?, item: SkinShopSectionEntity?) {
        helper?.itemViewType
        // Branches on the view types registered in init; a row of any other type is left unbound.
        when (helper?.itemViewType) {
            1 -> {   //默认皮肤类型
                if (item != null) {
                    val skin = item.t
                    helper.setText(R.id.tv_default, skin.name + context.resources.getString(R.string.skin_default_name))
                    // The row shows as in use only when j() is true and cname equals h();
                    // otherwise the use button is shown and wired below.
                    if (SkinCompatManager.b().j() && skin.cname == SkinCompatManager.b().h()) {
                        helper.setGone(R.id.tv_default_used, true).setGone(R.id.bt_default_use, false)
                    } else {
                        helper.setGone(R.id.tv_default_used, false).setGone(R.id.bt_default_use, true)
                        helper.getView<View>(R.id.bt_default_use).setOnClickListener {
                            // The same listener serves both the download path and the direct path.
                            // On the direct path onComplete is called by hand, so onStart never
                            // runs and the dialog is not shown.
                            val callback = object : OnDownloadListener() {
                                override fun onData(data: ByteArray) {
                                    // Saves under saveName; the unzip step below reads from
                                    // getSkinDirectory() joined with that same saveName.
                                    SkinZipUtils.saveSkinFile(skin.saveName, data)
                                }

                                override fun onStart() {
                                    dialog.show()
                                }

                                override fun onError(throwable: Throwable) {
                                    dialog.dismiss()
                                    ToastUtils.show(context.resources.getString(R.string.skin_download_error))
                                }

                                override fun onComplete() {
                                    // just(0) only carries the map step onto an io thread; the
                                    // value it emits is ignored by the subscriber.
                                    disposables.add(Observable.just(0)
                                            .subscribeOn(Schedulers.io())
                                            .map {
                                                // For strategy 0 nothing is unzipped. For any other
                                                // value, the archive at skin directory/saveName is
                                                // extracted to the path built from
                                                // SkinFileUtils.a(...) and the same saveName.
                                                if (skin.strategy != 0) {//解压缩
                                                    val fromRealName = SkinZipUtils.getSkinDirectory() + File.separator + skin.saveName
                                                    val toRealName = SkinFileUtils.a(AppApplication.getInstance()) + File.separator + skin.saveName
                                                    FileUtilCache.unzipFile(fromRealName, toRealName)
                                                }
                                            }
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(
                                                    {
                                                        // The listener's b() shows the load-success toast
                                                        // and calls notifyDataSetChanged, so every row
                                                        // recomputes its used state; a(String) only toasts
                                                        // the message it receives.
                                                        SkinCompatManager.b().a(skin.saveName, skin.cname, true,
                                                                object : SkinCompatManager.SkinLoaderListener {
                                                                    override fun b() {
                                                                        ToastUtils.show(context.resources.getString(R.string.skin_load_success))
                                                                        notifyDataSetChanged()
                                                                    }

                                                                    override fun a(string: String?) {
                                                                        ToastUtils.show(string)
                                                                    }

                                                                    override fun a() {}
                                                                },
                                                                skin.strategy)
                                                    },
                                                    {//解压缩失败
                                                        dialog.dismiss()
                                                        ToastUtils.show(context.resources.getString(R.string.skin_download_error))
                                                    },
                                                    { //完成一系列操作
                                                        // Runs after onNext has returned, so the dialog
                                                        // closes without waiting for the SkinCompatManager
                                                        // listener to report.
                                                        dialog.dismiss()
                                                    }))

                                }
                            }

                            // Traced cases: strategy 0 applies directly whether or not a file
                            // exists. Strategy 1 with a saved file unzips and applies. Strategy 1
                            // with no file and no network only shows a toast, with no dialog.
                            if (skin.strategy == 0 || SkinZipUtils.hasSkinFile(skin.saveName)) {
                                callback.onComplete()
                            } else {
                                if (NetUtil.getNetworkType(context) == NetUtil.NETWORK_NONE) {//无网络
                                    ToastUtils.show(context.resources.getString(R.string.skin_download_error_no_net))
                                } else {
                                    // Downloads from skin.url; from here on, the listener
                                    // callbacks drive the rest of the flow.
                                    DownloadApi(skin.url, callback).download()
                                }
                            }
                        }
                    }
                }
            }

            2 -> {
                // Shop rows carry a SkinInfoEntity in t. Their used mark checks only whether h()
                // equals cname, without the j() check that default rows use.
                val skin = item?.t as SkinInfoEntity
                GlideHelper.loadImage(context, skin.picture, R.drawable.default_skin_shop, helper.itemView.findViewById<ImageView>(R.id.iv_skin_icon))
                helper.itemView.findViewById<TextView>(R.id.tv_skin_name).text = skin.name
                helper.itemView.findViewById<TextView>(R.id.tv_skin_used).visibility = if (SkinCompatManager.b().h() == skin.cname) View.VISIBLE else View.GONE

                //皮肤预览
                helper.itemView.setOnClickListener {
                    SkinPreviewActivity.start(context, skin)
                }
            }
        }

    }


    /**
     * Call this when the host is finished. After dispose(), any chain that a row adds to
     * disposables is disposed immediately.
     */
    fun release() {
        disposables.dispose()
        dialog.dismiss()
    }
}
