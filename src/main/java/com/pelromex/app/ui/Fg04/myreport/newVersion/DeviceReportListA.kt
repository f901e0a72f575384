/*
 * Shows a paged list of device reports in a pull-to-refresh list, with a title-bar button that
 * opens the report application screen. Each fetch is a request sent through `RetrofitManager`
 * carrying the current `pageNum`. On a reply, the results replace or extend `list_data`, the list
 * the adapter renders. `judgeEmpty` then closes the refresh or load-more state and switches
 * between content and the empty view. Pull-down, load-more and an `EB_RefreshApply` event all feed
 * back into this same `getData` path.
 */
package com.pelromex.app.ui.Fg04.myreport.newVersion

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView

import androidx.recyclerview.widget.DefaultItemAnimator

import com.leifu.mvpkotlin.net.rx.RetrofitManager
import com.luck.picture.lib.decoration.WrapContentLinearLayoutManager
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.pelromex.app.Beans.DeviceReportListNewM
import com.pelromex.app.Beans.HttpResult
import com.pelromex.app.R
import com.pelromex.app.adapter.Adapter_ReportListNew
import com.pelromex.app.base.BaseA
import com.pelromex.app.utils.retorfitUtil.BaseResourceObserver
import com.pelromex.app.utils.retorfitUtil.RxManage
import com.pelromex.thelifeorder.share.MessageEvent
import com.tamsiree.rxkit.TLog
import kotlinx.android.synthetic.main.activity_device_report_list.*

class DeviceReportListA : BaseA() {

    companion object {
        /**
         * Starts this activity with `string` under "strInfo" and `i` under "Type" as intent
         * extras.
         */
        fun EnterThis(context: Context, string: String = "", i: Int = 0) {
            val intent = Intent(context, DeviceReportListA().javaClass)
                .putExtra("strInfo", string)
                .putExtra("Type", i)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before `initView`, because the synthetic view properties it uses
        // resolve against this layout.
        setContentView(R.layout.activity_device_report_list)
        initView()
        initData()
        // The first fetch uses the default `isload = false`, so no loading dialog is shown for it.
        getData()
    }

    // The adapter holds this same list instance, so it is only ever cleared and refilled in place;
    // assigning a new list here would leave the adapter showing the old one.
    private var list_data: MutableList<DeviceReportListNewM.ListsBean> = mutableListOf()

    private val mAdapter: Adapter_ReportListNew by lazy {
        Adapter_ReportListNew(baseContext, R.layout.item_report, list_data)
    }

    private fun initView() {
        initTitle("设备报表", "申请报表")
        findViewById<TextView>(R.id.tv_base_right).setOnClickListener {
            ApplyReportA.EnterThis(baseContext)
        }

        // Wires both gestures to `getData`: refresh restarts at page 1, and load-more asks for the
        // next page.
        refresh_reports?.let {
            mClassicsHeader?.let { header -> it.setRefreshHeader(header) }
            mClassicsFooter?.let { footer -> it.setRefreshFooter(footer) }
            it.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    // `pageNum` is advanced before the request, so the reply handler sees the page
                    // it asked for.
                    pageNum += 1
                    getData(false)
                }

                override fun onRefresh(refreshLayout: RefreshLayout) {
                    // Resetting to 1 makes the reply handler clear the list instead of appending
                    // to it.
                    pageNum = 1
                    getData(false)
                }
            })
        }

        rlv_reports?.let {
            it.layoutManager = WrapContentLinearLayoutManager(baseContext)
            it.itemAnimator = DefaultItemAnimator()
            it.adapter = mAdapter
        }

    }

    private fun initData() {

    }

    // `isload` only controls the loading dialog; which page is fetched, and whether results
    // replace or extend the list, depend entirely on `pageNum`.
    private fun getData(isload: Boolean = false) {
        if (isload)
            show_Loading()

        val params = mutableMapOf<String, String>()
        params["page"] = pageNum.toString()
        RetrofitManager.getApiService()
            .API_ReportListNew(params)
            .compose(RxManage.rxSchedulerObservableHelper())
            .subscribeWith(object : BaseResourceObserver<HttpResult<DeviceReportListNewM>>() {
                override fun onMyError(t: Throwable?, msg: String?) {
                    TLog.d("--lfc", msg)
                    if (isload)
                        hide_Loading()
                    judgeEmpty()
                    // After a failed request load-more stays off until a later successful reply
                    // turns it back on.
                    refresh_reports.setEnableLoadMore(false)
                }

                override fun onNext(t: HttpResult<DeviceReportListNewM>) {
                    if (isload)
                        hide_Loading()
                    // Page 1 replaces the list, while every later page is appended to what is
                    // already shown.
                    if (pageNum == 1) list_data.clear()
                    list_data.addAll(t.data.lists)
                    list_data.forEach {
                    }
                    refresh_reports?.let {
                        // Load-more stays on only while pages remain: current_page 2 of page_total
                        // 3 keeps it on, and 3 of 3 turns it off.
                        it.setEnableLoadMore(t.data.current_page < t.data.page_total)
                    }
                    judgeEmpty()
                }
            })
    }

    // Called after both success and failure, so the refresh and load-more spinners always stop
    // whichever gesture started the request. With one or more rows it shows the content and
    // redraws the adapter; otherwise it shows the empty view.
    private fun judgeEmpty() {
        refresh_reports?.finishLoadMore()

        refresh_reports?.finishRefresh()

        if (list_data.size > 0) {
            lay_mult_reports.showContent()
            mAdapter.notifyDataSetChanged()
        } else
            lay_mult_reports.showEmpty()
    }

    override fun onEventBus(message: MessageEvent) {
        super.onEventBus(message)
        when (message.name) {
            "EB_RefreshApply" -> {
                //更新列表
                refresh_reports?.autoRefresh()
            }
        }
    }
}
