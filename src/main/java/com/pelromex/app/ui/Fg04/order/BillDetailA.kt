/*
 * Shows the installment bill for one order, reading the order ID from the "strInfo" extra and
 * loading its period list page by page through OrderDealRequest.OrderPeriodRequest. Each
 * successful response fills the header text views and adds its rows to list_data, which is the
 * list backing mAdapter. Pull-to-refresh and payment-success events reset pageNum to 1 so the list
 * is cleared before refilling, and pull-up raises pageNum so rows are appended. Load-more stays
 * enabled only while the response reports more pages.
 */
package com.pelromex.app.ui.Fg04.order

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView

import com.luck.picture.lib.decoration.WrapContentLinearLayoutManager
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.pelromex.app.Beans.OrderPeriodListM
import com.pelromex.app.R
import com.pelromex.app.adapter.Adapter_BillStage
import com.pelromex.app.api.common.OrderDealRequest
import com.pelromex.app.base.BaseA
import com.pelromex.app.callBack.MvpCallBack
import com.pelromex.app.widget.MultipleStatusView
import com.pelromex.thelifeorder.share.MessageEvent
import kotlinx.android.synthetic.main.activity_bill_detail.*

/*
 * 账单详情
 */
class BillDetailA : BaseA() {

    companion object {
        /**
         * @param string=String类型字符串，intValue=整数值（类型：int long float enum 等）
         */
        fun EnterThis(context: Context, string: String = "", intValue: Int = 0) {
            // Only "strInfo" is read back here, where onCreate stores it as the order ID sent with
            // every request.
            var intent = Intent(context, BillDetailA()::class.java)
            intent.putExtra("strInfo", string)
            intent.putExtra("Type", intValue)
            context.startActivity(intent)
        }
    }

    private var strOrderID: String = ""//订单ID
    // The adapter is built once over this exact list object, so rows must be changed in place;
    // assigning a new list would leave mAdapter showing the old one.
    private var list_data = ArrayList<OrderPeriodListM.ListsBean>()
    // Lazy, so baseContext_2 is first read when initView attaches the adapter.
    private val mAdapter: Adapter_BillStage by lazy {
        Adapter_BillStage(baseContext_2, R.layout.item_billstage, list_data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bill_detail)
        intent?.let {
            strOrderID = it.getStringExtra("strInfo")
        }
        // The list and refresh listeners are wired before the first request, so the callback
        // always finds an attached adapter.
        initView()
        initData()
        getData()
    }

    private fun initView() {
        initTitle("账单详情")
        mClassicsHeader?.let { refresh_bd?.setRefreshHeader(it) }
        mClassicsFooter?.let { refresh_bd?.setRefreshFooter(it) }
        refresh_bd?.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The next page number is set before the request, e.g. 1 becomes 2, and
                // showOrderInfo then appends instead of clearing.
                pageNum++
                getData(false)//上拉加载，不显示loading
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Resetting to 1 makes showOrderInfo clear the old rows before adding the fresh
                // first page.
                pageNum = 1
                getData(false)//下拉刷新，不显示loading
            }
        })
        rlv_bd?.layoutManager = WrapContentLinearLayoutManager(baseContext_2)
        rlv_bd?.itemAnimator = DefaultItemAnimator()
        rlv_bd?.adapter = mAdapter
    }

    private fun initData() {
    }

    // 获取数据
    private fun getData(isload: Boolean = true) {
        // Only the first load from onCreate uses the default true; refresh, load-more and events
        // pass false.
        if (isload) show_Loading()
        OrderDealRequest(baseContext_2).OrderPeriodRequest(
            pageNum,
            strOrderID,
            object : MvpCallBack<OrderPeriodListM> {
                override fun onSuccess(obj: OrderPeriodListM?, strMsg: String?) {
                    obj?.let {
                        showOrderInfo(it)//显示订单信息
                        //更新加载状态
                        refresh_bd?.setEnableLoadMore(it.current_page < it.page_total)//启用上拉加载功能
                    }
                }

                override fun onFilure(code: String?, fail: String?) {
                }

                // Runs after success and failure alike, so both spinners stop whichever gesture
                // started the request.
                override fun onFinaly(isSuccess: Boolean, result: String?) {
                    if (isload) hide_Loading()
                    refresh_bd.finishLoadMore()
                    refresh_bd.finishRefresh(isSuccess)//刷新完毕    通过结果来停止刷新
                    // On failure the result text is shown as a toast, and the rows already loaded
                    // stay.
                    if (!isSuccess) showToast(context = this@BillDetailA, result)
                }
            })
    }

    //显示订单信息
    private fun showOrderInfo(orderPeriodListM: OrderPeriodListM?) {
        orderPeriodListM?.let {
            tv_name_bd.text = it.name  //类型
            tv_money_bd.text = "￥${it.amount}"  //金额
            tv_allCounts_bd.text = "${it.periods}期"  //总期数
            tv_needCounts_bd.text = "${it.remain}期"  //需还期数
            tv_note_bd.text = "当前应还总期数：${it.total}期"
            //账单列表
            if (pageNum == 1) list_data.clear()
            list_data.addAll(it.lists)
            judgeEmpty() //判断列表是否为空
        }
    }

    //判断列表是否为空
    private fun judgeEmpty() {
        // With rows the adapter is redrawn and content shown; with none the empty view is shown.
        if (list_data.size > 0) {
            mAdapter.notifyDataSetChanged()
            lay_mult_bd.showContent()//显示正常内容
        } else {
            lay_mult_bd.showEmpty()//显示空界面
        }
    }

    //接收eventBus消息
    override fun onEventBus(message: MessageEvent) {
        super.onEventBus(message)
        when (message.name) {
            "EB_PaySuccess" -> {
                // After a payment succeeds, reload the first page without the loading dialog so the
                // remaining periods update.
                pageNum = 1
                getData(false)//支付成功，刷新列表
            }
        }

    }
}
