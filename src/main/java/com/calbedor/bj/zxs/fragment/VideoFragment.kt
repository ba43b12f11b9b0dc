/*
 * Hosts a video tab that shows a row of channel titles above a ViewPager of per-channel list
 * fragments, with a search icon next to the titles. onCreateView builds the title navigator and
 * the pager, then loads channels from the cache. If that load fails, tapping the error view loads
 * them from the network instead. Both paths go through updateChannels, which fills channelList and
 * fragmentList together so that index i in each refers to the same channel. The title click
 * handler, the page-change listener, selectChannelByCname and onFragmentShown all read those lists
 * and the shared selectedIndex.
 */
package com.calbedor.bj.zxs.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout

import cn.jzvd.JZVideoPlayer

import com.api.CallBack
import com.api.entity.VideoChannelEntity
import com.api.exception.ApiException
import com.api.service.GetVideoListApi
import com.bilibili.magicasakura.manage.SkinCompatResources
import com.cns.mc.activity.R
import com.gyf.barlibrary.ImmersionBar
import com.calbedor.bj.zxs.activity.news.NewsSearchActivity
import com.calbedor.bj.zxs.adapter.XinWenViewPagerAdapter
import com.calbedor.bj.zxs.app.AppApplication
import com.calbedor.bj.zxs.app.AppConstant
import com.calbedor.bj.zxs.base.BaseFragment
import com.calbedor.bj.zxs.base.BaseLazyFragment
import com.calbedor.bj.zxs.event.ChangeTextFont
import com.calbedor.bj.zxs.fragment.news.NewsLiveListFragment
import com.calbedor.bj.zxs.fragment.news.NewsVideoListFragment
import com.calbedor.bj.zxs.utils.OperationUtil
import com.calbedor.bj.zxs.utils.StringUtil
import com.calbedor.bj.zxs.view.LoadDefaultView
import com.calbedor.bj.zxs.view.ScaleTransitionPagerTitleView

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class VideoFragment: BaseFragment(){
    // 栏目导航适配器
    private var navigatorAdapter: CommonNavigatorAdapter? = null
    // ViewPager适配器
    private lateinit var pagerAdapter: XinWenViewPagerAdapter
    // 当前ViewPager选中的页面
    private var selectedIndex = 0
    // 栏目名称
    private var columnName: String? = null

    /**
     * 频道数据列表
     */
    private val channelList = ArrayList<VideoChannelEntity>()
    /**
     * Fragment列表
     */
    private val fragmentList = ArrayList<BaseFragment>()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registering here and unregistering in onDestroy keeps onChangeTextFont receiving
        // ChangeTextFont events for the fragment's whole life, not just while its view exists.
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val rootView = inflater.inflate(R.layout.fragment_video, container, false)
        // MagicIndicator
        applyStatusBarMargin2(rootView.findViewById<MagicIndicator>(R.id.magic_indicator))
        // 搜索图标
        applyStatusBarMargin2(rootView.findViewById<ImageView>(R.id.ivSearch))
        // ViewPager
        val mViewPager = rootView.findViewById(R.id.mViewPager) as ViewPager
        mViewPager.offscreenPageLimit = 0
        // 初始化Indicator
        initIndicator(rootView)
        // 初始化ViewPager
        initViewPager(rootView)
        // 装载频道数据
        loadChannels()
        // 加载失败后点击重新请求频道数据
        val loadDefaultView = rootView.findViewById<LoadDefaultView>(R.id.loadDefaultView)
        // The retry path calls loadVideoChannels rather than the cached load. updateChannels
        // ignores the result once channelList has entries, so repeated taps cannot add duplicate
        // pages.
        loadDefaultView.setRefreshListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                GetVideoListApi(activity).loadVideoChannels(object : CallBack<List<VideoChannelEntity>> {
                    override fun onSuccess(t: List<VideoChannelEntity>?) {
                        //load成功显示
                        updateChannels(t)
                    }
                    override fun onError(e: ApiException?) {
                        //load错误显示
                        loadDefaultView.showError()
                    }
                })
            }
        })
        //图标搜索
        rootView.findViewById<ImageView>(R.id.ivSearch).setOnClickListener (object :View.OnClickListener {
            override fun onClick(v: View?) {
                // Opens the news search screen.
                startActivity(Intent(context, NewsSearchActivity::class.java))
            }
        })
        return rootView
    }

    /**
     * Moves the view below the status bar by setting its top margin to the status bar height. The
     * view's layout params must be RelativeLayout params, or the cast throws. Any left, right or
     * bottom margins are replaced with 0.
     */
    private fun applyStatusBarMargin2(view:View){
        val lp = view.getLayoutParams() as RelativeLayout.LayoutParams
        lp.setMargins(0, ImmersionBar.getStatusBarHeight(activity), 0, 0);
        view.setLayoutParams(lp);
    }

    private fun initIndicator(rootView:View) {
        // 导航栏控制器
        val mCommonNavigator = CommonNavigator(activity)
        // 导航栏适配器
        navigatorAdapter = object : CommonNavigatorAdapter() {
            // The title count follows channelList, so the row shows one title per channel that
            // updateChannels kept.
            override fun getCount(): Int {
                return channelList.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                 val simplePagerTitleView = ScaleTransitionPagerTitleView(context)
                // 设置间距
                val padding = UIUtil.dip2px(context, 6.0)
                simplePagerTitleView.setPadding(padding, 0, padding, 0)
                // 设置缩放比例
                simplePagerTitleView.setMinScale(0.85f)
                simplePagerTitleView.setTextSize(21.0f)
                simplePagerTitleView.setNormalColor(SkinCompatResources.a(activity, R.color.channel_unselected_title_color))
                simplePagerTitleView.setSelectedColor(SkinCompatResources.a(activity, R.color.channel_selected_title_color))
                // 栏目标题
                var title: CharSequence?
                if (AppConstant.jianLanguage == AppApplication.textFont) {
                    // The title is name when AppApplication.textFont equals
                    // AppConstant.jianLanguage, otherwise fname. After a font change, titles only
                    // switch once the navigator rebuilds them.
                    title = channelList.get(index).name
                } else {
                    title = channelList.get(index).fname
                }
                simplePagerTitleView.setText(title)
                // 栏目标题的点击事件
                simplePagerTitleView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // Tapping the title that is already selected calls onFragmentShown on that
                        // page again, since the pager reports no page change in that case. The
                        // size check skips this when no fragment exists yet at that index.
                        if (index == selectedIndex) {
                            if (fragmentList.size > index) {
                                fragmentList.get(index).onFragmentShown()
                            }
                        }
                        // Passing false jumps straight to the page with no smooth scroll.
                        rootView.findViewById<ViewPager>(R.id.mViewPager).setCurrentItem(index, false)
                    }
                })
                return simplePagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator? {
                // Returning null means no indicator is drawn under the titles.
                return null
            }

        }
        // 设置导航适配器
        mCommonNavigator.setAdapter(navigatorAdapter)
        // 关联
        rootView.findViewById<MagicIndicator>(R.id.magic_indicator).setNavigator(mCommonNavigator)
        // 将MagicIndicator和ViewPager绑定
        ViewPagerHelper.bind(rootView.findViewById<MagicIndicator>(R.id.magic_indicator), rootView.findViewById<ViewPager>(R.id.mViewPager))
    }

    private fun initViewPager(rootView:View) {
        // ViewPager
        val mViewPager = rootView.findViewById<ViewPager>(R.id.mViewPager)
        // 适配器
        pagerAdapter = XinWenViewPagerAdapter(childFragmentManager, fragmentList)
        // The adapter gets the same fragmentList instance, so fragments that updateChannels adds
        // later appear after notifyDataSetChanged.
        mViewPager.adapter = pagerAdapter
        // 监听MagicIndicator选中的项
        rootView.findViewById<ViewPager>(R.id.mViewPager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(p0: Int) {
                rootView.findViewById<MagicIndicator>(R.id.magic_indicator).onPageScrollStateChanged(p0)
            }

            override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {
                rootView.findViewById<MagicIndicator>(R.id.magic_indicator).onPageScrolled(p0, p1, p2)
            }

            override fun onPageSelected(p0: Int) {
                // Scroll and selection events are forwarded so the title row follows swipes.
                rootView.findViewById<MagicIndicator>(R.id.magic_indicator).onPageSelected(p0)
                // 上报日志
                if (selectedIndex != p0) { // 切换选中的频道栏目
                    // 上报上次浏览的频道
                    if (columnName == null || "" == columnName) {
                        // The page-end report for the channel being left falls back to a name
                        // built from channelList[selectedIndex] when no name is held yet. For
                        // example, moving from page 0 to page 2 first ends "视频-" plus channel 0's
                        // name, then starts "视频-" plus channel 2's name. The next switch then ends
                        // with channel 2's name.
                        columnName = "视频-" + channelList[selectedIndex].name
                    }
                    OperationUtil.onPageEnd("1", columnName)
                    // 上报新选中的频道
                    if (p0 < channelList.size) {
                        // If p0 is past the end of channelList, columnName keeps the previous
                        // channel's name, and that name is reported as started.
                        columnName = "视频-" + channelList[p0].name
                    }
                    OperationUtil.onPageStart("1", columnName)
                }
                selectedIndex = p0
                // Runs on every page selection, including a reselection of the same index, so any
                // playing video is stopped when the page changes.
                JZVideoPlayer.releaseAllVideos()
            }
        })
    }

    /**
     * 装载栏目及Fragment列表数据
     */
    private fun loadChannels() {
        // The cached channel list goes through the same updateChannels path as the network retry.
        GetVideoListApi(activity).loadCachedVideoChannels(object : CallBack<ArrayList<VideoChannelEntity>> {
            override fun onSuccess(result: ArrayList<VideoChannelEntity>) {
                //load成功显示
                updateChannels(result)
                // With no arguments, or no "cname" entry, cname is null and the current page is
                // kept.
                val cname: String? = arguments?.getString("cname")
                if(!StringUtil.isEmptyOrNull(cname)){
                    selectChannelByCname(cname)
                }
            }
            override fun onError(e: ApiException?) {
                //load错误显示
                view!!.findViewById<LoadDefaultView>(R.id.loadDefaultView).showError()
            }
        })
    }


    @Subscribe
    fun onChangeTextFont(event: ChangeTextFont) {
        // The navigator is refreshed so it can rebuild its titles under the new setting. Then
        // every child fragment, not only the visible one, gets onFragmentHidden.
        navigatorAdapter?.b()
        for (fragment in fragmentList) {
            fragment.onFragmentHidden()
        }
    }

    // 更新页面数据
    private fun updateChannels(list:List<VideoChannelEntity>?) {
        // Locks on the fragment itself, and the filling only happens while channelList is empty,
        // so the lists are filled at most once. If every entry has isShow other than "Y", the
        // error view is hidden but channelList stays empty, so a later call can still fill it.
        synchronized(this) {
            if (channelList.isEmpty()) {
                if (list == null || list.isEmpty()) {
                    // A null or empty result shows the error view, which then offers the network
                    // retry.
                    view!!.findViewById<LoadDefaultView>(R.id.loadDefaultView).showError()
                    return
                }
                view!!.findViewById<LoadDefaultView>(R.id.loadDefaultView).hide()
                // 遍历栏目数据
                for (entity in list) {
                    // 只添加需要显示的频道
                    if ("Y" == entity.isShow) {
                        // Only entries with isShow "Y" get a channel slot and a fragment, added
                        // together to keep the indices aligned. For example, entries A(Y), B(N)
                        // and C(Y) give channelList [A, C] and two pages, and B has no page.
                        channelList.add(entity)
                        val bundle = Bundle()
                        // Each child fragment receives its channel's name under "channel" and its
                        // cname under "cname".
                        bundle.putString("channel", entity.name)
                        bundle.putString("cname", entity.cname)
                        val fragment: BaseLazyFragment
                        // The channel whose cname is "zb" gets the live list fragment, and every
                        // other channel gets the video list fragment.
                        if ("zb" == entity.cname) { // 直播频道
                            fragment = NewsLiveListFragment()
                        } else { // 其他频道是新闻列表
                            fragment = NewsVideoListFragment()
                        }
                        fragment.arguments = bundle
                        fragmentList.add(fragment)
                    }
                }
                // 设置初始位置
                selectedIndex = 0
                // 刷新导航栏
                navigatorAdapter?.b()
                // 刷新ViewPager
                pagerAdapter.notifyDataSetChanged()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Fragment被选中
     */
    override fun onFragmentShown() {
        // 调用被选中Fragment的onFragmentShown方法
        if (fragmentList.size > selectedIndex) {
            // Forwards the shown event to the current page only, and does nothing before any
            // fragments exist.
            fragmentList.get(selectedIndex).onFragmentShown()
        }
    }


    override fun onFragmentLoaded() {
        super.onFragmentLoaded()
        // Refreshes the navigator each time this fragment reports it has loaded.
        navigatorAdapter?.b()
    }

    fun selectChannelByCname(cname:String?) {
        val size = channelList.size
        // A linear scan that acts on the first channel whose cname matches. When nothing matches,
        // the page and selectedIndex stay unchanged.
        for (i in 0 until size) {
            if (channelList[i].cname == cname) {
                // Requires the fragment's view to exist, since it is dereferenced with !!.
                val mViewPager = view!!.findViewById(R.id.mViewPager) as ViewPager
                mViewPager.setCurrentItem(i, false)
                // Assigned explicitly so selectedIndex equals i even if the pager reports no page
                // change, for example when i is already the current item.
                selectedIndex = i
                return
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
