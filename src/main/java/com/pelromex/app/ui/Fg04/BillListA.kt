/*
 * Shows a paged list of bills fetched from API_OrderPeriodList, with pull-to-refresh and
 * load-more. onCreate wires the refresh layout and RecyclerView, then getData requests the page
 * held in pageNum. Pull-to-refresh resets pageNum to 1 and load-more increments it, each then
 * calling getData(false). Responses go into list_data, which the adapter shares by reference, and
 * judgeEmpty then stops both refresh animations and switches the multi-state layout between
 * content and empty. Event-bus messages for payment success or order-list refresh trigger an
 * automatic refresh.
 */
package com.pelromex.app.ui.Fg04

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.recyclerview.widget.DefaultItemAnimator

import com.leifu.mvpkotlin.net.rx.RetrofitManager
import com.luck.picture.lib.decoration.WrapContentLinearLayoutManager
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.pelromex.app.Beans.BillListM
import com.pelromex.app.Beans.HttpResult
import com.pelromex.app.R
import com.pelromex.app.adapter.Adapter_BillList
import com.pelromex.app.base.BaseA
import com.pelromex.app.utils.retorfitUtil.BaseResourceObserver
import com.pelromex.app.utils.retorfitUtil.RxManage
import com.pelromex.thelifeorder.share.MessageEvent
import com.tamsiree.rxkit.TLog
import kotlinx.android.synthetic.main.activity_bill_list.*

/**
 * @Describe 账单列表
 **/
class BillListA : BaseA() {
    companion object {
        fun EnterThis(context: Context, string: String = "", type: Int = 0) {
            val intent_b = Intent(context, BillListA().javaClass)
            intent_b.putExtra("strInfo", string)
            intent_b.putExtra("Type", type)
            context.startActivity(intent_b)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bill_list)
        initView()
        initData()
        getData()
    }

    // The adapter is built over this same list object, so changes here reach it through
    // notifyDataSetChanged in judgeEmpty; the list must be changed in place, not reassigned.
    private var list_data = mutableListOf<BillListM.ListsBean>()
    private val mAdapter: Adapter_BillList by lazy {
        Adapter_BillList(baseContext, R.layout.item_billlist, list_data)
    }

    private fun initView() {
        initTitle("账单")

        // Header and footer are attached only when the shared instances are non-null.
        refresh_bl?.let {
            val mHeader = mClassicsHeader
            mHeader?.let { header ->
                it.setRefreshHeader(header)
            }
            val mFooter = mClassicsFooter
            mFooter?.let { footer ->
                it.setRefreshFooter(footer)
            }
            it.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    pageNum = 1
                    getData(false)
                }

                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    // The counter advances before the request, so getData sends the next page
                    // number, e.g. 2 after the first page has loaded.
                    pageNum = pageNum + 1
                    getData(false)
                }
            })
        }

        rlv_bl?.let {
            var layout = WrapContentLinearLayoutManager(baseContext)
            it.layoutManager = layout
            it.itemAnimator = DefaultItemAnimator()
            it.adapter = mAdapter
        }
    }

    private fun getData(is_load: Boolean = true) {
        // Only the call from onCreate uses the default true; refresh and load-more pass false
        // because the layout shows its own header or footer animation.
        if (is_load) {
            show_Loading()
        }
        val mParamsMap = mutableMapOf<String, String>()
        mParamsMap["page"] = pageNum.toString()
        RetrofitManager.apiService.API_OrderPeriodList(mParamsMap).compose(RxManage.rxSchedulerObservableHelper())
            .subscribeWith(object : BaseResourceObserver<HttpResult<BillListM>>() {
                override fun onNext(t: HttpResult<BillListM>) {
                    if (is_load) {
                        hide_Loading()
                    }
                    // Page 1 replaces the list, which covers both the first load and
                    // pull-to-refresh; later pages append.
                    if (pageNum == 1) {
                        list_data.clear()
                    }
                    list_data.addAll(t.data.lists)
                    // Example: current_page "2" and page_total "3" give 2 < 3, so load-more stays
                    // on; on page "3" it turns off, and unparseable values become 0, giving 0 < 0,
                    // which also turns it off.
                    refresh_bl?.let {
                        // page numbers arrive as strings; compare them numerically
                        it.setEnableLoadMore(
                            (t.data.current_page.toIntOrNull() ?: 0) < (t.data.page_total.toIntOrNull() ?: 0)
                        )
                    }
                    judgeEmpty()
                }

                override fun onMyError(throwable: Throwable, strmsg: String) {
                    TLog.d("--lfc", strmsg)
                    if (is_load) {
                        hide_Loading()
                    }
                    judgeEmpty()
                    // Load-more is turned off after an error; a later pull-to-refresh turns it
                    // back on when the reply reports more pages.
                    refresh_bl.setEnableLoadMore(false)
                }
            })
    }

    // Called from both onNext and onMyError, so the refresh header and footer stop animating
    // whichever way the request ends.
    private fun judgeEmpty() {
        refresh_bl?.let {
            it.finishLoadMore()
        }
        refresh_bl?.let {
            it.finishRefresh()
        }
        if (list_data.size > 0) {
            lay_mult_bl.showContent()
            mAdapter.notifyDataSetChanged()
        } else {
            lay_mult_bl.showEmpty()
        }
    }

    private fun initData() {

    }

    override fun onEventBus(message: MessageEvent) {
        super.onEventBus(message)
        when (message.name) {
            "EB_PaySuccess", "EB_RefreshOrderList" -> {
                // autoRefresh goes through the onRefresh listener set in initView, so the list
                // reloads from page 1.
                refresh_bl?.let { it.autoRefresh() }
            }
        }
    }
}
