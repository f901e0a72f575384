/*
 * Shows one news tab as a paged list. The tab index from the arguments goes with each request,
 * page 1 also fetches the top links, and each response either replaces or extends list_data, which
 * NewsAdapter reads directly. pageNum is the shared cursor: load-more raises it before a request,
 * refresh and ReGetData reset it to 1, and a failure steps it back. lazyLoad makes the first
 * request with the loading dialog, while later requests rely on the refresh header and footer.
 */
package com.pelromex.app.ui.Fg01.child

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import com.leifu.mvpkotlin.net.rx.RetrofitManager
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.pelromex.app.Beans.FastLinkM
import com.pelromex.app.Beans.HttpResult
import com.pelromex.app.Beans.NewsListM
import com.pelromex.app.Beans.NewsListsBean
import com.pelromex.app.R
import com.pelromex.app.adapter.ninelayout.BaseHomeNewsHeadViewHolder
import com.pelromex.app.adapter.ninelayout.HomeNewsNineViewHolder
import com.pelromex.app.adapter.ninelayout.HomeNewsVideoViewHolder
import com.pelromex.app.base.BaseFg
import com.pelromex.app.ui.Fg01.NewsDetailA
import com.pelromex.app.utils.retorfitUtil.BaseResourceObserver
import com.pelromex.app.utils.retorfitUtil.RxManage
import com.pelromex.app.widget.WrapContentLinearLayoutManager
import com.tamsiree.rxkit.TLog

/**
 * 首页资讯列表: the tabs 推荐(0), 资讯(1) and 活动(2) of HomeFG. The tab index ("ArgInt") is sent as
 * "type" to the news list and to the top links; pages load with pull-to-refresh and load-more.
 */
class FgHomeChild1 : BaseFg() {

    private var argInt = 0
    /**
     * Shared with NewsAdapter, which reads it for count, view type and binding; each change in
     * onNext is followed by notifyDataSetChanged so the adapter stays in step.
     */
    private var list_data: MutableList<NewsListsBean> = ArrayList()
    private val mAdapter = NewsAdapter()

    override fun provideLayoutId(): Int {
        return R.layout.fg_home_child1
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments can be absent, and argInt then stays 0, the first tab.
        arguments?.let { argInt = it.getInt("ArgInt", 0) }
    }

    override fun initView(root: View) {
        root.findViewById<SmartRefreshLayout>(R.id.refresh_fghc1)?.let {
            // Header and footer come from the base fragment and are set only when they are
            // non-null.
            mClassicsHeader?.let { header -> it.setRefreshHeader(header) }
            mClassicsFooter?.let { footer -> it.setRefreshFooter(footer) }
            it.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    // The page is advanced before the request, and onMyError steps it back if that
                    // page fails.
                    pageNum++
                    getData(false)
                }

                override fun onRefresh(refreshLayout: RefreshLayout) {
                    // Back to page 1, so onNext clears list_data before adding.
                    pageNum = 1
                    getData(false)
                }
            })
        }
        root.findViewById<RecyclerView>(R.id.rlv_fghc1)?.let {
            it.layoutManager = WrapContentLinearLayoutManager(baseContext)
            it.itemAnimator = DefaultItemAnimator()
            it.adapter = mAdapter
        }
    }

    override fun lazyLoad() {
        // Only this first load passes true, the one case that shows and hides the loading dialog.
        getData(true)
    }

    override fun ReGetData() {
        // Reloads from page 1 like a pull-to-refresh, without the loading dialog.
        pageNum = 1
        getData(false)
    }

    override fun getData(isLoad: Boolean) {
        super.getData(isLoad)
        if (isLoad) show_Loading()
        // The top links belong to the first page only.
        if (pageNum == 1) getTopLinks()
        val map = LinkedHashMap<String, String>()
        // Inserted in the order page then type, and both values are sent as strings.
        map["page"] = "$pageNum"
        map["type"] = "$argInt"
        RetrofitManager.apiService.API_NewsList(map)
            .compose(RxManage.rxSchedulerObservableHelper())
            .subscribeWith(object : BaseResourceObserver<HttpResult<NewsListM>>() {
                override fun onNext(t: HttpResult<NewsListM>) {
                    // Hidden only when getData showed it, which keeps show and hide paired.
                    if (isLoad) hide_Loading()
                    // Page 1 replaces the list, later pages append to it.
                    if (pageNum == 1) list_data.clear()
                    list_data.addAll(t.data.lists)
                    mAdapter.notifyDataSetChanged()
                    // Load-more stays on while pages remain, compared as numbers ("9" < "10").
                    val current = t.data.current_page.toIntOrNull() ?: 0
                    val total = t.data.page_total.toIntOrNull() ?: 0
                    // A value that does not parse becomes 0. With current "3" and total "5",
                    // load-more stays on; with "5" and "5" it turns off, and a blank total also
                    // turns it off.
                    finishRefresh(current < total)
                }

                override fun onMyError(throwable: Throwable?, strmsg: String?) {
                    TLog.d("--lfc", "" + strmsg)
                    if (isLoad) hide_Loading()
                    // A failed page is asked for again by the next load-more.
                    if (pageNum > 1) pageNum--
                    showToast(baseContext, strmsg)
                    // Load-more stays enabled after a failure so the user can try again.
                    finishRefresh(true)
                }
            })
    }

    private fun finishRefresh(enableLoadMore: Boolean) {
        // Ends both the refresh and the load-more animation, whichever was running; once the view
        // is gone this does nothing.
        view?.findViewById<SmartRefreshLayout>(R.id.refresh_fghc1)?.let {
            it.finishRefresh()
            it.finishLoadMore()
            it.setEnableLoadMore(enableLoadMore)
        }
    }

    /** 置顶快捷入口: each opens NewsDetailA with Type 0 and the bean under "ObjTop". */
    private fun getTopLinks() {
        val map = LinkedHashMap<String, String>()
        map["type"] = "$argInt"
        RetrofitManager.apiService.API_FastLink(map)
            .compose(RxManage.rxSchedulerObservableHelper())
            .subscribeWith(object : BaseResourceObserver<HttpResult<FastLinkM>>() {
                override fun onNext(t: HttpResult<FastLinkM>) {
                    // Missing data shows as an empty list, which hides the row.
                    showTopLinks(t.data?.top ?: listOf())
                }

                override fun onMyError(throwable: Throwable?, strmsg: String?) {
                    // A failure is only logged, and links already shown stay.
                    TLog.d("--lfc", "" + strmsg)
                }
            })
    }

    private fun showTopLinks(list: List<FastLinkM.TopBean>) {
        // Returns when the view no longer exists, for example when a response arrives after it was
        // destroyed.
        val lay = view?.findViewById<LinearLayout>(R.id.lay_top_fghc1) ?: return
        // Cleared first so that a second page-1 load does not add the links twice.
        lay.removeAllViews()
        for (top in list) {
            // Inflated against lay for its layout params without attaching it; the layout's root
            // must be a TextView for the cast.
            val tv = LayoutInflater.from(baseContext).inflate(R.layout.item_home_top_link, lay, false) as TextView
            tv.text = top.title
            tv.setOnClickListener { NewsDetailA.EnterThis(baseContext, top.id, 0, top) }
            lay.addView(tv)
        }
        lay.visibility = if (list.isEmpty()) View.GONE else View.VISIBLE
    }

    /**
     * Rows through the ninelayout holders: a news with a video gets the video row, any other the
     * image-grid row, which hides its grid when there are no images (a text row).
     */
    private inner class NewsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemViewType(position: Int): Int {
            // A null or blank video gives type 1, the image-grid row, and anything else gives type
            // 2, the video row.
            return if (list_data[position].video.isNullOrBlank()) 1 else 2
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val inflater = LayoutInflater.from(baseContext)
            return if (viewType == 2)
                HomeNewsVideoViewHolder(baseContext, inflater.inflate(R.layout.item_home_news_video, parent, false))
            else
                HomeNewsNineViewHolder(baseContext, inflater.inflate(R.layout.item_home_news_nine, parent, false))
        }

        override fun getItemCount(): Int = list_data.size

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val entity = list_data[position]
            (holder as BaseHomeNewsHeadViewHolder).render(entity, null)
            holder.itemView.setOnClickListener {
                // Rows open NewsDetailA with Type 1 and the row bean, while top links use Type 0.
                NewsDetailA.EnterThis(baseContext, entity.id, 1, null, entity)
            }
        }
    }
}
