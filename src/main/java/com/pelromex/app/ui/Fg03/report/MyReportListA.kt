/*
 * Shows a paged list of device reports with pull-to-refresh and load-more. getData requests the
 * page held in pageNum. Its observer either appends the returned items to list_data, clearing the
 * list first for page 1, or on failure steps pageNum back. Both paths end in judgeEmpty, which
 * stops the refresh animations and switches the status view between content and empty. The refresh
 * listener resets pageNum to 1 and the load-more listener advances it before calling getData, so
 * each request asks for the page the listener just chose.
 */
package com.pelromex.app.ui.Fg03.report

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView

import com.leifu.mvpkotlin.net.rx.RetrofitManager
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.pelromex.app.Beans.HttpResult
import com.pelromex.app.Beans.ReportListM
import com.pelromex.app.R
import com.pelromex.app.adapter.Adapter_MyReportList
import com.pelromex.app.base.BaseA
import com.pelromex.app.utils.retorfitUtil.BaseResourceObserver
import com.pelromex.app.utils.retorfitUtil.RxManage
import com.pelromex.app.widget.MultipleStatusView
import com.pelromex.app.widget.WrapContentLinearLayoutManager
import com.tamsiree.rxkit.TLog

class MyReportListA : BaseA() {
    /**
     * Shared with mAdapter by reference. Pages are appended to it, and judgeEmpty notifies the
     * adapter after each response.
     */
    private var list_data = mutableListOf<ReportListM.ListsBean>()
    private val mAdapter: Adapter_MyReportList by lazy {
        Adapter_MyReportList(baseContext_2, R.layout.item_reportlist, list_data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_report_list)

        initView()
        initData()
        getData()
    }

    private fun initView() {
        initTitle("我的报告单")

        var layout = findViewById<SmartRefreshLayout>(R.id.refresh_mrl)
        layout?.let {
            val header = mClassicsHeader
            if (null != header) {
                it.setRefreshHeader(header)
            }
            val footer = mClassicsFooter
            if (null != footer) {
                it.setRefreshFooter(footer)
            }
            it.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    // Both listeners pass false, so show_Loading is skipped for these
                    // pull-triggered loads.
                    pageNum = 1
                    getData(false)
                }

                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    pageNum++
                    getData(false)
                }
            })
        }

        var layout2 = findViewById<RecyclerView>(R.id.rlv_mrl)
        layout2?.let {
            it.layoutManager = WrapContentLinearLayoutManager(baseContext_2)
            it.itemAnimator = DefaultItemAnimator()
            it.adapter = mAdapter
        }
    }

    private fun initData() {}

    private fun getData(isload: Boolean = true) {
        // isload shows the loading view, and both onNext and onMyError hide it again.
        if (isload) show_Loading()

        var params = mutableMapOf<String, String>()
        // The page number is the only parameter, sent as text; for example, page 3 becomes "3".
        params["page"] = pageNum.toString()

        RetrofitManager.getApiService().API_DeviceReportList(params)
                .compose(RxManage.rxSchedulerObservableHelper())
                .subscribeWith(object : BaseResourceObserver<HttpResult<ReportListM>>() {
                    override fun onNext(data: HttpResult<ReportListM>) {
                        hide_Loading()

                        // Page 1 replaces the list, so a refresh drops the earlier pages, while
                        // later pages are appended.
                        if (pageNum == 1) list_data.clear()
                        list_data.addAll(data.data.lists)
                        findViewById<SmartRefreshLayout>(R.id.refresh_mrl)?.let {
                            var current_page = data.data.current_page
                            var page_total = data.data.page_total
                            // Page numbers arrive as strings; compare them numerically when possible
                            val current = current_page.toIntOrNull()
                            val total = page_total.toIntOrNull()
                            // Numeric comparison matters once the page count reaches two digits.
                            // With current "9" and total "10", the numbers compare as 9 < 10 and
                            // load-more stays on, whereas comparing the strings finds "9" after
                            // "10" and would turn it off. The string comparison is used only when
                            // either value does not parse as an integer.
                            it.setEnableLoadMore(if (current != null && total != null) current < total else current_page < page_total)
                        }

                        judgeEmpty()
                    }

                    override fun onMyError(e: Throwable?, errorMsg: String?) {
                        TLog.d("--lfc", errorMsg);run {
                            hide_Loading()

                            // A failed first page turns load-more off. A failed later page steps
                            // pageNum back, so the next load-more asks for that same page again.
                            if (pageNum == 1) {
                                findViewById<SmartRefreshLayout>(R.id.refresh_mrl)?.setEnableLoadMore(false)
                            } else {
                                pageNum--
                            }

                            judgeEmpty()
                        }

                    }
                })
    }

    private fun judgeEmpty() {
        // Both finish calls run on every response, because this is reached after either a refresh
        // or a load-more and nothing records which one started the request.
        findViewById<SmartRefreshLayout>(R.id.refresh_mrl).finishRefresh()
        findViewById<SmartRefreshLayout>(R.id.refresh_mrl).finishLoadMore()

        // The adapter is notified only when the list has items; otherwise the empty view is shown
        // instead.
        if (list_data.size > 0) {
            findViewById<MultipleStatusView>(R.id.lay_mult_mrl).showContent()
            mAdapter.notifyDataSetChanged()
        } else {
            findViewById<MultipleStatusView>(R.id.lay_mult_mrl).showEmpty()
        }
    }


    companion object {
        fun EnterThis(context: Context, string: String = "", Type: Int = 0) {
            var intent = Intent(context, MyReportListA().javaClass)
            intent.putExtra("strInfo", string)
            intent.putExtra("Type", Type)
            context.startActivity(intent)
        }
    }
}
