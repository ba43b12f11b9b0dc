/*
 * Shows a horizontal strip of recommended items from one news-list entry and opens the matching
 * channel screen when an item is tapped. bindData refills the shared recomList, builds an adapter
 * whose layout depends on the entry's summary flag, and sends clicks to openEntity. openEntity
 * maps the item's type to a numeric type and a code string, then looks the item up in
 * SubscribeDataManager. On a hit it launches MainActivityZD at once; on a miss it shows a blocking
 * dialog, loads that type's list, caches it and matches again.
 */
package com.calbedor.bj.zxs.view

import android.content.Context
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.OrientationHelper
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.api.CallBack
import com.api.entity.NewsListEntity
import com.api.entity.SubscribeEntity
import com.api.entity.ZdRecomEntity
import com.api.exception.ApiException
import com.api.service.GetAreaNamesApi
import com.api.service.GetCnsProductNames
import com.api.service.GetOsMdchannelList
import com.api.service.GetQiaoxNames
import com.chad.library.adapter.base.BaseQuickAdapter
import com.cns.mc.activity.R
import com.calbedor.bj.zxs.activity.HMActivity
import com.calbedor.bj.zxs.activity.MainActivityZD
import com.calbedor.bj.zxs.activity.SubcribeActivity
import com.calbedor.bj.zxs.adapter.SiteRecomRvAdapter
import com.calbedor.bj.zxs.utils.SubscribeDataManager
import com.calbedor.bj.zxs.utils.UIUtils

class SubscribeCommondView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Backing list shared with the adapter; it is cleared and refilled on every bindData, so a
     * reused view never keeps old items.
     */
    private val recomList: MutableList<ZdRecomEntity> = ArrayList()
    private var rootView: View? = null
    private var adapter: SiteRecomRvAdapter? = null

    init {
        // Inflating with this as root attaches the layout to this view, so the lookups below
        // search the inflated children.
        rootView = LayoutInflater.from(context).inflate(R.layout.item_news_list_zddlf, this)
        val linearLayoutManager = LinearLayoutManager(context)
        linearLayoutManager.orientation = OrientationHelper.HORIZONTAL
        rootView?.findViewById<RecyclerView>(R.id.horizontal_recyclerView)?.layoutManager = linearLayoutManager
        rootView?.findViewById<View>(R.id.view_divider_bottom)?.visibility = View.GONE
        rootView?.findViewById<TextView>(R.id.tv_more)?.setOnClickListener(object : OnClickListener {
            override fun onClick(p0: View?) {
                context.startActivity(SubcribeActivity.newIntent(context, 2))
            }
        })
    }

    /**
     * Binds one news-list entry and may run many times on the same view, for example when it is
     * reused in a list.
     */
    fun bindData(newsListEntity: NewsListEntity) {
        recomList.clear()
        recomList.addAll(newsListEntity.zdDlfList)
        val recycle = rootView?.findViewById<RecyclerView>(R.id.horizontal_recyclerView)
        // The decoration is added only when none exists yet, because addItemDecoration stacks and
        // each rebind would otherwise widen the 12dp gap again.
        val itemDecorationCount = recycle!!.itemDecorationCount
        if (itemDecorationCount <= 0) {
            val mItemDecoration = DlfItemDecoration()
            mItemDecoration.setSpace(UIUtils.dip2px(context, 12f))
            recycle.addItemDecoration(mItemDecoration)
        }

        val layoutResId: Int
        //是否展示摘要
        val summaryHidden: Boolean
        // Only the exact string "yes" selects the layout with summary; any other value, null
        // included, selects the no-summary layout.
        if ("yes" == newsListEntity.dlfShowSummary) {
            summaryHidden = true
            layoutResId = R.layout.item_news_list_site_recom
        } else {
            summaryHidden = false
            layoutResId = R.layout.item_news_list_site_recom_nosummary
        }
        // A new adapter is built on each bind because the layout id is a constructor argument and
        // can differ between entries.
        adapter = SiteRecomRvAdapter(layoutResId, recomList, summaryHidden)
        rootView?.findViewById<TextView>(R.id.tv_dy_recom)?.text = newsListEntity.dlfTitle
        adapter?.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
            val recom = adapter.getItem(position) as ZdRecomEntity?
            if (recom != null) {
                openEntity(recom)
            }
        }
        recycle.adapter = adapter
        adapter?.setNewData(recomList)
    }


    private fun openEntity(recom: ZdRecomEntity) {
        // "hm" items open HMActivity with only the cname and skip the lookup below.
        if ("hm" == recom.type) {
            val intent = Intent(context, HMActivity::class.java)
            intent.putExtra("cname", recom.cname)
            context.startActivity(intent)
            return
        }

        // type picks both the cache bucket in SubscribeDataManager and the API call in the when
        // block; for example "qx" gives type 2, code "qiaox" and GetQiaoxNames. Unknown types
        // return without doing anything.
        var type: Int
        var shouye_code: String
        if ("df" == recom.type) {
            type = 0
            shouye_code = "difang"
        } else if ("qx" == recom.type) {
            type = 2
            shouye_code = "qiaox"
        } else if ("zxcp" == recom.type) {
            type = 3
            shouye_code = "cnsproduct"
        } else if ("hm" == recom.type) {
            type = 1
            shouye_code = "huamei"
        } else {
            return
        }

        // Null here means this type's list is not cached or does not contain this cname.
        var entity = SubscribeDataManager.getInstance().findEntity(recom.cname, type)
        if (entity == null) {
            var builder: LoadingDialog.Builder = LoadingDialog.Builder(context)
                    .setCancelable(false)
            var dialog = builder.create()
            dialog.show()

            val body: CallBack<List<SubscribeEntity>> = object : CallBack<List<SubscribeEntity>> {
                override fun onSuccess(result: List<SubscribeEntity>) {
                    dialog.cancel()
                    // The whole fetched list is cached before matching, so later taps on the same
                    // type are served from the cache.
                    SubscribeDataManager.getInstance().saveByType(result, type)
                    var entity: SubscribeEntity? = null
                    // Matches by cname and the first hit wins; if nothing matches, the dialog
                    // closes and no screen opens.
                    for (sub in result) {
                        if (recom.cname == sub.cname) {
                            entity = sub
                            break
                        }
                    }
                    if (entity != null) {
                        val inte = Intent(context, MainActivityZD::class.java)
                        inte.putExtra("shouye", entity.name)
                        inte.putExtra("shouye_picture", entity.logo)
                        inte.putExtra("shouye_cname", entity.cname)
                        inte.putExtra("shouye_fname", entity.fname)
                        // is_shouye is "yes" only when this entity's cname equals that of the
                        // current home entity.
                        if (SubscribeDataManager.getInstance().homeEntity.cname == entity.cname) {
                            inte.putExtra("is_shouye", "yes")
                        } else {
                            inte.putExtra("is_shouye", "no")
                        }
                        inte.putExtra("shouye_code", shouye_code)
                        context.startActivity(inte)
                    }
                }

                override fun onError(e: ApiException) {
                    // On failure the dialog is only closed; no screen opens and nothing is cached.
                    dialog.cancel()
                }
            }

            when (type) {
                0 -> GetAreaNamesApi(context).loadAreaNames(body)
                1 -> GetOsMdchannelList(context).loadSubscribeList(body)
                2 -> GetQiaoxNames(context).loadQiaoxNames(body)
                3 -> GetCnsProductNames(context).getCnsProductNames(body)
            }
        } else {
            // On a cache hit the same extras are sent as on the fetched path, so MainActivityZD
            // receives the same keys either way.
            val inte = Intent(context, MainActivityZD::class.java)
            inte.putExtra("shouye", entity.name)
            inte.putExtra("shouye_picture", entity.logo)
            inte.putExtra("shouye_cname", entity.cname)
            inte.putExtra("shouye_fname", entity.fname)
            if (SubscribeDataManager.getInstance().homeEntity.cname == recom.cname) {
                inte.putExtra("is_shouye", "yes")
            } else {
                inte.putExtra("is_shouye", "no")
            }
            inte.putExtra("shouye_code", shouye_code)
            context.startActivity(inte)
        }
    }
}
