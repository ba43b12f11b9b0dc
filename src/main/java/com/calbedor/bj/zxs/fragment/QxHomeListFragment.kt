/*
 * Fills a news list for one channel and adds a swiping header of top items above it. readArguments
 * runs on attach and stores the channel fields that every request later passes to
 * GetAreaNewListApi and GetNewsTopApi. requestData loads the first list page together with the
 * header items, and headerLoaded makes sure the header view is added at most once and is dropped
 * when the header request fails. The fragment is on EventBus from attach until destroy, and shows
 * or hides a floating entrance image on the main thread.
 */
package com.calbedor.bj.zxs.fragment

import android.app.Activity
import android.view.LayoutInflater
import android.view.View

import com.api.CallBack
import com.api.entity.NewsListEntity
import com.api.entity.XinWenTopsLunBoBean
import com.api.exception.ApiException
import com.api.service.GetAreaNewListApi
import com.api.service.GetNewsTopApi
import com.cns.mc.activity.R
import com.calbedor.bj.zxs.adapter.SiteHomeHeaderAdapter
import com.calbedor.bj.zxs.app.AppConstant
import com.calbedor.bj.zxs.base.BaseListFragment
import com.calbedor.bj.zxs.event.NotifyActivityEntranceEvent
import com.calbedor.bj.zxs.glide.GlideHelper
import com.calbedor.bj.zxs.view.LoopViewPager
import com.calbedor.bj.zxs.view.ScaleTransformer

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class QxHomeListFragment : BaseListFragment() {

    private var pageName: String? = null

    override fun getSpeechSource(): Int {
        return 3
    }

    

    /**
     * Later pages skip the cache and send historyList, so the API knows what is already shown;
     * results pass to callBack unchanged.
     */
    override fun requestMoreData(callBack: BaseListFragment.GetDataCallBack, nextPage: Int, historyList: List<NewsListEntity>) {
        val api = GetAreaNewListApi(activity)
        api.setCacheEnabled(false)
        api.fetchAreaNewList(nextPage, channelName, languageCode, sourceTag, historyList, object : CallBack<List<NewsListEntity>> {
            override fun onSuccess(result: List<NewsListEntity>) {
                callBack.onSuccess(result)
            }

            override fun onError(e: ApiException) {
                callBack.onError(e)
            }
        })
    }

    override fun requestData(callBack: BaseListFragment.GetDataCallBack) {
        val api = GetAreaNewListApi(activity)
        api.setCacheEnabled(true)
        // The first page is always page 1, with no history, and unlike later pages it may come
        // from the cache.
        api.fetchAreaNewList(1, channelName, languageCode, sourceTag, null, object : CallBack<List<NewsListEntity>> {
            override fun onSuccess(result: List<NewsListEntity>) {
                callBack.onSuccess(result)
            }

            override fun onError(e: ApiException) {
                callBack.onError(e)
            }
        })

        val headerApi = GetNewsTopApi(activity)
        // The header callback uses headerPager with !!, so it must arrive after onViewsInitialized
        // has built the header views.
        headerApi.loadNewsTop(channelId, channelName, languageCode, object : CallBack<List<XinWenTopsLunBoBean>> {
            override fun onSuccess(result: List<XinWenTopsLunBoBean>) {
                // Zero or one item turns off boundary looping; for example, 1 item gives false and
                // 3 items give true.
                if (result.size <= 1) headerPager!!.setBoundaryLooping(false)
                else headerPager!!.setBoundaryLooping(true)
                headerPager!!.setAdapter(SiteHomeHeaderAdapter(result, activity, pageName, columnType))
                // Later refreshes only swap in a new adapter, because the same header view is
                // already in the list.
                if (!headerLoaded) {
                    addHeaderView(headerView)
                    headerLoaded = true
                }
            }

            override fun onError(e: ApiException) {
                // The flag is reset so that the next successful header load adds the view again.
                if (headerLoaded) {
                    removeAllHeaders()
                    headerLoaded = false
                }
            }
        })
    }

    override fun requestNewData(callBack: BaseListFragment.GetDataCallBack) {
        val api = GetAreaNewListApi(activity)
        // Loads new items through a separate call that takes no page number or history.
        api.loadAreaNewList(channelName, languageCode, sourceTag, object : CallBack<List<NewsListEntity>> {
            override fun onSuccess(result: List<NewsListEntity>) {
                callBack.onSuccess(result)
            }

            override fun onError(e: ApiException) {
                callBack.onError(e)
            }
        })
    }

    override fun onAttach(activity: Activity?) {
        super.onAttach(activity)
        // Registration here is matched by unregister in onDestroy.
        EventBus.getDefault().register(this)
        readArguments()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    private var headerView: View? = null

    private var headerLoaded = false

    private var headerPager: LoopViewPager? = null

    override fun onViewsInitialized() {
        // Inflated with no parent so it can be added to the list as a header later.
        headerView = LayoutInflater.from(activity).inflate(R.layout.layout_header_site, null)
        headerPager = headerView!!.findViewById<LoopViewPager>(R.id.viewpager)
        // Keeps up to three pages on each side built, so they are ready when ScaleTransformer
        // animates them.
        headerPager!!.setOffscreenPageLimit(3)
        headerPager!!.setPageTransformer(true, ScaleTransformer())
        loadFloatingEntrance()
    }

    private fun readArguments() {
        // Missing arguments fall back to an empty string for the id, name and code fields, and to
        // "main" for the rest; pageName and columnId both read "name".
        channelId = arguments?.getString("channel") ?: ""
        channelName = arguments?.getString("channel_cname") ?: ""
        pageName = arguments?.getString("name") ?: "main"
        columnType = arguments?.getString("titleFname") ?: "main"
        columnId = arguments?.getString("name") ?: "main"
        sourceTag = arguments?.getString("code") ?: ""
    }

    /**
     * 悬浮入口变动时更新显示
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNotifyActivityEntrance(event: NotifyActivityEntranceEvent) {
        val mEntity = event.entranceEntity
        // The entrance is hidden when the event has no entity or no floating data, or when
        // AppConstant.floatingClosed is set.
        if (mEntity == null || mEntity.floating == null || AppConstant.floatingClosed) {
            //隐藏悬浮入口
            floatingInfo = null
            luckyLayout.setVisibility(View.GONE)
        } else {
            GlideHelper.loadImage(activity,
                mEntity.floating!!.picture,
                R.drawable.placeholder_default_float,
                luckyDrawButton)
            luckyLayout.setVisibility(View.VISIBLE)
            // floatingInfo is stored only when the entrance is visible, so it always matches what
            // is shown.
            floatingInfo = mEntity.floating
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
