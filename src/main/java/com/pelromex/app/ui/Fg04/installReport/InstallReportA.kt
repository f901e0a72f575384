/*
 * Shows a paged list of install reports fetched from the server, with pull-to-refresh and
 * load-more. onCreate sets up the title, the refresh layout and the list, then fetches the current
 * pageNum with a loading dialog. Refresh resets pageNum to 1 and load-more increments it; both
 * fetch without the dialog. Each response clears the list when on page 1, appends that page's
 * items, and enables load-more only while current_page is below page_total; judgeEmpty then stops
 * the refresh animations and switches between the content and empty views.
 */
package com.pelromex.app.ui.Fg04.installReport

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView

import com.leifu.mvpkotlin.net.rx.RetrofitManager
import com.luck.picture.lib.decoration.WrapContentLinearLayoutManager
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.pelromex.app.R
import com.pelromex.app.Beans.HttpResult
import com.pelromex.app.Beans.InstallReportListM
import com.pelromex.app.adapter.Adapter_InstallReport
import com.pelromex.app.base.BaseA
import com.pelromex.app.utils.LUtils
import com.pelromex.app.utils.retorfitUtil.BaseResourceObserver
import com.pelromex.app.utils.retorfitUtil.RxManage
import com.pelromex.app.widget.MultipleStatusView
import com.pelromex.thelifeorder.share.MessageEvent
import com.tamsiree.rxkit.TLog

class InstallReportA : BaseA() {
    /**
     * Backing list handed to the adapter; getData clears and appends to it in place, and
     * judgeEmpty decides content versus empty from its size.
     */
    private var list_data: MutableList<InstallReportListM.ListsBean> = mutableListOf()

    private val mAdapter: Adapter_InstallReport by lazy {
        Adapter_InstallReport(
            baseContext_,
            R.layout.item_install_report,
            list_data
        )
    }

    companion object {
        //控制 跳转进来的页面
        fun EnterThis(context: Context, string: String = "", type: Int = 0) {
            val intent = Intent(context, InstallReportA().javaClass)
            intent.putExtra("strInfo", string)
            intent.putExtra("Type", type)
            context.startActivity(intent)
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_install_report)
        initView()
        initData()
        getData()
    }

    private fun initView() {
        // Only role "5" gets the "新增报告" action, which opens AddNewReportA; if getUserInfo returns
        // null, no title is set at all.
        var userInfo = LUtils.getUserInfo()
        userInfo?.let {
            if (it.role == "5") {
                initTitle("安装报告", "新增报告")
                findViewById<TextView>(R.id.tv_base_right).setOnClickListener {

                    AddNewReportA.EnterThis(baseContext_)
                }
            } else {
                initTitle("安装报告")
            }
        }

        findViewById<SmartRefreshLayout>(R.id.refresh_ir)?.let { refreshlayout ->
            mClassicsHeader?.let { refreshlayout.setRefreshHeader(it) }
            mClassicsFooter?.let { refreshlayout.setRefreshFooter(it) }
            refreshlayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {

                override fun onLoadMore(refreshLayout: RefreshLayout) {

                    // Advances pageNum before fetching and passes false, so the footer animation
                    // shows progress instead of the loading dialog.
                    pageNum++
                    getData(false)
                }

                override fun onRefresh(refreshLayout: RefreshLayout) {

                    // Going back to page 1 makes onNext clear list_data before adding, so a
                    // refresh replaces the list rather than duplicating it.
                    pageNum = 1
                    getData(false)
                }


            })
            refreshlayout
        }



        findViewById<RecyclerView>(R.id.rlv_ir)?.run {
            setLayoutManager(WrapContentLinearLayoutManager(baseContext_))
            setItemAnimator(DefaultItemAnimator())
            adapter = mAdapter
        }


    }

    private fun initData() {

    }


    /**
     * isLoad is true only for the first call from onCreate; both callbacks check it so the loading
     * dialog is hidden only when it was shown.
     */
    private fun getData(isLoad: Boolean = true) {

        if (isLoad) {
            show_Loading()
        }

        var params = mutableMapOf<String, String>()
        // Only the page number is sent, as a string, e.g. "2" after one load-more.
        params["page"] = pageNum.toString()


        RetrofitManager.apiService.API_InstallList(params)
            .compose(RxManage.rxSchedulerObservableHelper())
            .subscribeWith(object : BaseResourceObserver<HttpResult<InstallReportListM>>() {
                // On failure the list keeps what was already loaded, and load-more stays off until
                // a successful response turns it back on.
                override fun onMyError(throwable: Throwable?, strmsg: String?) {
                    TLog.d("--lfc", strmsg)
                    if (isLoad) {
                        hide_Loading()
                    }

                    judgeEmpty()
                    findViewById<SmartRefreshLayout>(R.id.refresh_ir).setEnableLoadMore(false)
                }

                override fun onNext(t: HttpResult<InstallReportListM>) {

                    if (isLoad) {
                        hide_Loading()
                    }

                    // Page 1 means a first load or a refresh, so earlier rows are dropped before
                    // the new page is appended.
                    if (pageNum == 1) {
                        list_data.clear()
                    }

                    list_data.addAll(t.data.lists)

                    //判断是否是加载后一页的
                    findViewById<SmartRefreshLayout>(R.id.refresh_ir)?.run {
                        // E.g. current_page "2" with page_total "3" gives 2 < 3, so load-more
                        // stays on; on page 3 it turns off. A value that does not parse becomes 0,
                        // and 0 < 0 turns load-more off.
                        setEnableLoadMore(
                            (t.data.current_page.toIntOrNull() ?: 0) < (t.data.page_total.toIntOrNull() ?: 0)
                        )
                    }

                    judgeEmpty()
                }

            })

    }

    /**
     * Called after both success and error; finishing both the load-more and the refresh covers
     * whichever one started the request. The adapter is notified only when there are rows to show.
     */
    private fun judgeEmpty() {
        findViewById<SmartRefreshLayout>(R.id.refresh_ir)?.finishLoadMore()
        findViewById<SmartRefreshLayout>(R.id.refresh_ir)?.finishRefresh()

        if (list_data.size > 0) {
            findViewById<MultipleStatusView>(R.id.lay_mult_ir).showContent()
            mAdapter.notifyDataSetChanged()
        } else {
            findViewById<MultipleStatusView>(R.id.lay_mult_ir).showEmpty()
        }
    }

    /**
     * Only "EB_RefreshInstall" is handled here; autoRefresh runs the refresh listener, which
     * resets to page 1.
     */
    override fun onEventBus(message: MessageEvent) {
        super.onEventBus(message)

        when (message.name) {

            "EB_RefreshInstall" -> {

                findViewById<SmartRefreshLayout>(R.id.refresh_ir)?.autoRefresh()
            }
        }
    }

}
