/*
 * Shows a paged, pull-to-refresh list of reports filtered by a type passed at creation. onCreate
 * reads the type from the "param1" argument, and getData sends it together with pageNum to the
 * report list API. Refresh sets pageNum to 1 so the next response replaces list_data, while
 * load-more increments it so pages are appended. Each response stamps the type onto every item,
 * decides whether more pages may load, and ends in judgeEmpty, which also runs on errors.
 */
package com.pelromex.app.ui.Fg04.child

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView

import com.leifu.mvpkotlin.net.rx.RetrofitManager
import com.luck.picture.lib.decoration.WrapContentLinearLayoutManager
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.pelromex.app.Beans.DeviceReportHomeM
import com.pelromex.app.Beans.HttpResult
import com.pelromex.app.R
import com.pelromex.app.adapter.Adapter_ReportList
import com.pelromex.app.base.BaseFg
import com.pelromex.app.utils.retorfitUtil.BaseResourceObserver
import com.pelromex.app.utils.retorfitUtil.RxManage
import com.pelromex.app.widget.MultipleStatusView
import com.tamsiree.rxkit.TLog

/**
 * 我的报告
 */

class FgReport : BaseFg() {

    private var list_data = mutableListOf<DeviceReportHomeM.ListsBean>()
    /**
     * Report type from "param1", sent as the "type" field and copied into each item's showType; a
     * missing argument becomes the text "null".
     */
    private var filtType = ""
    private var param2: String? = null

    /**
     * Lazily created around list_data itself, which onNext changes before judgeEmpty notifies the
     * adapter.
     */
    private val mAdapter: Adapter_ReportList by lazy {
        Adapter_ReportList(baseContext, R.layout.item_report, list_data)
    }
    companion object {
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            FgReport().apply {
                arguments = Bundle().apply {
                    putString("param1", param1)
                    putString("param2", param2)
                }
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            filtType = it.getString("param1").toString()
            param2 = it.getString("param2")
        }
    }

    override fun provideLayoutId(): Int {
        return R.layout.fg_report
    }

    override fun initView(view: View) {
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_fgr)?.apply {
            mClassicsHeader?.let { setRefreshHeader(it) }
            mClassicsFooter?.let { setRefreshFooter(it) }
            setOnRefreshLoadMoreListener(object: OnRefreshLoadMoreListener{
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    // Requests the next page; since pageNum is then above 1, onNext appends
                    // instead of clearing.
                    pageNum++
                    getData(false)
                }

                override fun onRefresh(refreshLayout: RefreshLayout) {
                    pageNum = 1
                    getData(false)
                }
            })
        }
        requireView().findViewById<RecyclerView>(R.id.rlv_fgr)?.apply {
            layoutManager = WrapContentLinearLayoutManager(baseContext)
            itemAnimator = DefaultItemAnimator()
            adapter = mAdapter
        }
    }

    override fun lazyLoad() {
        getData(false)
    }

    /**
     * isLoad only controls the blocking loading indicator; the refresh, load-more and lazyLoad
     * paths all pass false.
     */
    override fun getData(isLoad:Boolean) {
        super.getData(isLoad)
        if (isLoad){
            show_Loading()
        }
        var req_map = mutableMapOf<String, String>().apply {
            put("type", filtType)
            put("page", pageNum.toString())
        }
        RetrofitManager.getApiService()
            .API_ReportList(req_map)
            .compose(RxManage.rxSchedulerObservableHelper())
            .subscribeWith(object :BaseResourceObserver<HttpResult<DeviceReportHomeM>>(){
                // Existing items are kept, judgeEmpty stops the animations, and load-more is
                // disabled until a later successful page turns it back on.
                override fun onMyError(throwable: Throwable?, strmsg: String?) {
                    TLog.d("--lfc", strmsg)
                    if (isLoad){
                        hide_Loading()
                    }
                    judgeEmpty()
                    requireView().findViewById<SmartRefreshLayout>(R.id.refresh_fgr)
                        .setEnableLoadMore(false)
                }

                override fun onNext(t: HttpResult<DeviceReportHomeM>) {
                    if (isLoad){
                        hide_Loading()
                    }
                    // A first-page response replaces the whole list; load-more pages are appended
                    // to it.
                    if (pageNum == 1) {
                        list_data.clear()
                    }
                    list_data.addAll(t.data.lists)

                    // Walks the whole list, not just the new page, so earlier items are stamped
                    // again with the same filtType.
                    list_data.forEach { bean->
                        bean.showType = filtType
                    }

                    requireView().findViewById<SmartRefreshLayout>(R.id.refresh_fgr)?.apply {
                        // page numbers arrive as strings; compare numerically when possible
                        val current = t.data.current_page.toIntOrNull()
                        val total = t.data.page_total.toIntOrNull()
                        // Example: current_page "2" with page_total "4" leaves load-more enabled;
                        // "4" and "4" disable it.
                        setEnableLoadMore(if (current != null && total != null) current < total
                            else t.data.current_page < t.data.page_total)
                    }

                    judgeEmpty()
                }

            })
    }

    /**
     * Finishes both the refresh and the load-more animation, regardless of which one started the
     * request, then shows the content with a full notification when items exist, or the empty view
     * otherwise.
     */
    private fun judgeEmpty(){
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_fgr)?.finishLoadMore()
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_fgr)?.finishRefresh()
        if(list_data.size > 0){
            requireView().findViewById<MultipleStatusView>(R.id.lay_mult_fgr).showContent()
            mAdapter.notifyDataSetChanged()
        }else{
            requireView().findViewById<MultipleStatusView>(R.id.lay_mult_fgr).showEmpty()
        }
    }
}
