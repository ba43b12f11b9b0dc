/*
 * Wraps a pull-to-refresh layout, a RecyclerView, an empty-state view and a skeleton placeholder
 * into one paged list widget. The constructor inflates the layout and configures the refresh
 * layout; bindAdapter must then be called before any method that touches the adapter or skeleton.
 * Callers build request parameters with buildPageParams, load data, and pass the result to
 * handleData in the same mode. The shared pageNumber links these two calls, so the page sent and
 * the page counted stay in step. The remaining methods forward load-more, click and refresh events
 * between the caller and the adapter or refresh layout.
 */
package com.calbedor.bj.zxs.view

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.loadmore.LoadMoreView
import com.cns.mc.activity.R
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.calbedor.bj.zxs.view.skeleton.Skeleton
import com.calbedor.bj.zxs.view.skeleton.SkeletonScreen

/**
 * 集成smartRefreshLayout、loadingMore、骨架屏和各种UI提示的组件
 *
 * 返回统一构建的分页请求所需参数，包括pageIndex
 *
 * 处理刷新、加载更多等情况下的数据处理
 *
 * 绑定adapter，处理骨架屏
 */
class SmartRecyclerView<T : Any> @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * 下拉刷新
     */
    interface OnRefreshListener {
        /**
         * Receives whatever RefreshLayout the wrapper in setOnSmartRefreshListener is given.
         */
        fun onRefresh(refreshLayout: RefreshLayout?)
    }

    /**
     * 上拉加载
     */
    interface OnLoadMoreListener {
        fun onLoadMore()
    }

    /**
     * 列表项目点击
     */
    interface OnItemClickListener {
        fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int)
    }

    /**
     * 空视图点击事件
     */
    interface OnEmptyViewClickListener {
        /**
         * Called with this view's own refresh layout, so the handler can act on it directly.
         */
        fun onClick(refreshLayout: RefreshLayout)
    }

    /**
     * 数据加载类型
     */
    companion object {
        /**
         * 默认类型（无其他需求的调用）
         */
        const val modeDefault = 0

        /**
         * 刷新
         */
        const val modeRefresh = 1

        /**
         * 加载更多
         */
        const val modeLoadMore = 2
    }


    /** 属性 **/
    private val refreshLayout by lazy { findViewById<com.scwang.smartrefresh.layout.SmartRefreshLayout>(R.id.refreshLayout)!! }
    private val recyclerView by lazy { findViewById<RecyclerView>(R.id.recyclerView)!! }
    private val cl_empty_view by lazy { findViewById<View>(R.id.cl_empty_view)!! }
    /**
     * The image and text here are only filled in by showEmptyView.
     */
    private val ivAnomaly by lazy { findViewById<android.widget.ImageView>(R.id.ivAnomaly)!! }
    private val tvAnomaly by lazy { findViewById<android.widget.TextView>(R.id.tvAnomaly)!! }
    /**
     * 空视图点击
     */
    lateinit var onEmptyViewClickListener: OnEmptyViewClickListener

    /**
     * 适配器
     */
    lateinit var adapter: BaseQuickAdapter<T, BaseViewHolder>

    /**
     * 骨架屏
     */
    lateinit var skeletonScreen: SkeletonScreen

    /**
     * 页码请求字符串
     */
    private val pageIndexKey = "pageIndex"

    /**
     * 页码大小请求字符串
     */
    private val pageSizeKey = "pageSize"

    /**
     * 分页大小，默认10
     */
    private val defaultPageSize = 10

    /**
     * 当前加载页码
     */
    var pageNumber = 1


    /** 方法 **/
    init {
        // Runs during construction, so the lazy view lookups can resolve as soon as the
        // constructor returns.
        initView()
    }

    /**
     * 初始化view
     */
    private fun initView() {
        // With attachToRoot set to true, the layout's children are added to this FrameLayout. The
        // looked-up view properties below can only be used after this inflate.
        LayoutInflater.from(context).inflate(R.layout.layout_refresh_recyclerview, this, true)

        refreshLayout.g(0.5f)

        // 关闭下拉加载
        refreshLayout.b(false)

        // 设置刷新头
        refreshLayout.a(RefreshHeader(context))

        // A vertical linear list is the default; setRecyclerViewLayoutManager can replace it
        // later.
        val linearLayoutManager = LinearLayoutManager(context)
        recyclerView.layoutManager = linearLayoutManager

        cl_empty_view.setOnClickListener {
            // onEmptyViewClickListener is lateinit, so a click before it is assigned is ignored.
            if (::onEmptyViewClickListener.isInitialized) onEmptyViewClickListener.onClick(refreshLayout)
        }
    }

    /**
     * 切换骨架展示
     */
    fun setSkeletonVisible(visible: Boolean) {
        if (visible) skeletonScreen.show() else skeletonScreen.hide()
    }

    /**
     * 设置下拉加载是否可用
     */
    fun setLayoutEnableLoadMore(enabled: Boolean) {
        refreshLayout!!.b(enabled)
    }

    /**
     * 配置recyclerview的layoutManager
     */
    fun setRecyclerViewLayoutManager(layoutManager: RecyclerView.LayoutManager?) {
        recyclerView!!.layoutManager = layoutManager
    }

    /**
     * 设置RefreshHeader
     */
    fun setRefreshHeader(refreshHeader: com.scwang.smartrefresh.layout.api.RefreshHeader) {
        refreshLayout.a(refreshHeader)
    }

    /**
     * 为空视图设置可见性
     */
    fun setEmptyViewVisible(visible: Boolean) {
        cl_empty_view.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * 展示空视图
     */
    fun showEmptyView(visible: Boolean, textInfoRes: String = context.resources.getString(R.string.no_search_result), imageRes: Int = R.drawable.no_search) {
        // The image and text are rewritten even when hiding, falling back to the no-search-result
        // string and drawable when not given; setEmptyViewVisible changes only visibility.
        cl_empty_view.visibility = if (visible) View.VISIBLE else View.GONE
        ivAnomaly.setImageResource(imageRes)
        tvAnomaly.text = textInfoRes
    }

    /**
     * 构建分页请求参数
     */
    fun buildPageParams(mode: Int, paramsMap: MutableMap<String, Any>): MutableMap<String, Any> {
        // Refresh and default requests always restart at page 1. Load-more sends the page after the
        // current pageNumber, which handleData raises after each load-more result. For example, after a
        // refresh pageNumber is 1, and after two load-more results it is 3.
        if (mode != modeLoadMore) {
            pageNumber = 1
        }
        paramsMap[pageIndexKey] = if (mode == modeLoadMore) pageNumber + 1 else pageNumber

        // The caller's map is changed in place and the same instance is returned.
        return paramsMap
    }

    /**
     * 处理界面
     */
    fun handleData(requestType: Int, mode: Int, dataList: List<T>) {
        // The skeleton is hidden for every mode, including a mode value outside the three
        // constants, which then changes nothing else.
        setSkeletonVisible(false)
        when (mode) {
            modeLoadMore -> {
                // The page advances only when a load-more result arrives. For example, with
                // pageNumber 2, buildPageParams sends 3, and this line makes it 3. If the request
                // fails, pageNumber stays at 2, so a retry asks for page 3 again.
                pageNumber += 1
                adapter.addData(dataList)
                adapter.loadMoreComplete()
            }
            modeRefresh -> {
                refreshLayout.t(false)
                // The whole list is replaced. The disable call that follows keeps a short first
                // page from immediately triggering load-more.
                adapter.setNewData(dataList)
                adapter.disableLoadMoreIfNotFullPage()
            }
            modeDefault -> {
                adapter.setNewData(dataList)
                adapter.disableLoadMoreIfNotFullPage()
            }
        }
    }

    /**
     * 绑定适配器
     */
    fun bindAdapter(bAdapter: BaseQuickAdapter<T, BaseViewHolder>) {
        // Assigned first because setLoadMoreView and the skeleton below both read this adapter.
        adapter = bAdapter

        setLoadMoreView(LoadMoreFooter())

        // 绑定rv
        bAdapter.bindToRecyclerView(recyclerView)

        // 骨架屏
        skeletonScreen = Skeleton.bind(recyclerView)
                .adapter(bAdapter)
                .shimmer(false)
                .angle(20)
                .frozen(false)
                .duration(2 * 1000)
                .count(10)
                .load(R.layout.item_skeleton_news)    //加载布局
                .show()
        // The skeleton is shown by the builder and hidden at once, so it stays available for later
        // setSkeletonVisible(true) calls without appearing on bind.
        setSkeletonVisible(false)
    }

    /**
     * 设置loadMore的页面
     */
    fun setLoadMoreView(loadMoreView: LoadMoreView) {
        adapter ?: throw Exception("adapter未绑定，请先调用initAdapter方法完成初始化")
        adapter.setLoadMoreView(loadMoreView)
    }

    /**
     * 设置adapter的数据并刷新
     */
    fun setNewData(dataList: List<T>) {
        adapter ?: throw Exception("adapter未绑定，请先调用initAdapter方法完成初始化")
        // Unlike handleData, this and appendData leave pageNumber untouched, so paging must then
        // be tracked by the caller.
        setSkeletonVisible(false)
        adapter.setNewData(dataList)
    }

    /**
     * 设置更多数据到adapter并刷新
     */
    fun appendData(dataList: List<T>) {
        adapter ?: throw Exception("adapter未绑定，请先调用initAdapter方法完成初始化")
        setSkeletonVisible(false)
        adapter.addData(dataList)
    }

    /**
     * 当不满一页时上拉加载关闭
     */
    fun disableLoadMore() {
        adapter ?: throw Exception("adapter未绑定，请先调用initAdapter方法完成初始化")
        adapter.disableLoadMoreIfNotFullPage()
    }

    /**
     * 完成loadmore
     */
    fun finishLoadMore() {
        adapter ?: throw Exception("adapter未绑定，请先调用initAdapter方法完成初始化")
        adapter.loadMoreComplete()
    }

    /**
     * 完成失败
     */
    fun failLoadMore() {
        adapter ?: throw Exception("adapter未绑定，请先调用initAdapter方法完成初始化")
        // Only marks the adapter's load-more as failed; pageNumber is not rolled back because it
        // was never raised.
        adapter.loadMoreFail()
    }

    /**
     * 结束loadMore
     */
    fun setLoadMoreEnd() {
        adapter ?: throw Exception("adapter未绑定，请先调用initAdapter方法完成初始化")
        // Marks that no further pages exist, as opposed to finishLoadMore, which ends just the
        // current load.
        adapter.loadMoreEnd()
    }

    /**
     * 刷新item数据 - 相当于adapter直接调用notifyItem
     */
    fun notifyItemChanged(position: Int) {
        adapter ?: throw Exception("adapter未绑定，请先调用initAdapter方法完成初始化")
        adapter.notifyItemChanged(position)
    }

    /**
     * 设置loadmore监听
     */
    fun setOnLoadMoreListener(onLoadMoreListener: OnLoadMoreListener) {
        adapter ?: throw Exception("adapter未绑定，请先调用initAdapter方法完成初始化")
        // The caller's listener is wrapped and handed to the adapter together with this view's
        // RecyclerView.
        adapter.setOnLoadMoreListener({
            onLoadMoreListener?.onLoadMore()
        }, recyclerView)
    }

    /**
     * List项点击事件
     */
    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        adapter ?: throw Exception("adapter未绑定，请先调用initAdapter方法完成初始化")
        // Replaces any earlier item click listener and forwards the adapter, view and position
        // unchanged.
        adapter.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                onItemClickListener?.onItemClick(adapter, view, position)
            }
        }
    }

    /**
     * 绑定smartRefresh的监听
     */
    fun setOnSmartRefreshListener(onRefreshListener: OnRefreshListener?) {
        // A null argument still installs a wrapper, which then does nothing on refresh.
        refreshLayout!!.a(com.scwang.smartrefresh.layout.listener.OnRefreshListener {
            onRefreshListener?.onRefresh(it)
        })
    }

}
