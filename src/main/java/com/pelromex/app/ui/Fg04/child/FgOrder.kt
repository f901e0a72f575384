/*
 * Shows a paged, pull-to-refresh list of orders filtered by a type passed at creation, and lets a
 * row cancel its order. onCreate reads the type from the arguments, initView wires the refresh
 * layout and the list, and getData requests one page using the type and pageNum. Refresh sets
 * pageNum to 1 so the response replaces list_data, while load-more increments it so the response
 * is appended. Loads, errors and successful cancellations all end in judgeEmpty, which stops the
 * refresh animations and switches between the content and empty views; payment and refresh events
 * start a new refresh.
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
import com.pelromex.app.Beans.HttpResult
import com.pelromex.app.Beans.OrderListM
import com.pelromex.app.R
import com.pelromex.app.adapter.Adapter_MyOrder
import com.pelromex.app.api.common.OrderDealRequest
import com.pelromex.app.base.BaseFg
import com.pelromex.app.callBack.MvpCallBack
import com.pelromex.app.callBack.OnCommonMoreCallBack
import com.pelromex.app.utils.retorfitUtil.BaseResourceObserver
import com.pelromex.app.utils.retorfitUtil.RxManage
import com.pelromex.app.widget.MultipleStatusView
import com.pelromex.thelifeorder.share.MessageEvent
import com.tamsiree.rxkit.TLog
import com.tamsiree.rxkit.view.RxToast

/**
 * 我的订单
 */


class FgOrder : BaseFg(){
    private var param2: String? = null
    /**
     * Order type from the "param1" argument, sent as the "type" request field and handed to the
     * adapter; a missing argument becomes the text "null" through toString.
     */
    private var strType = ""

    private var list_data = mutableListOf<OrderListM.ListsBean>()
    /**
     * Built lazily on first use and given list_data itself, which getData and CancelOrder change
     * before notifying the adapter.
     */
    private val mAdapter: Adapter_MyOrder by lazy {
        Adapter_MyOrder(baseContext, R.layout.item_myorder, list_data)
    }

    companion object {
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            FgOrder().apply {
                arguments = Bundle().apply {
                    putString("param1", param1)
                    putString("param2", param2)
                }
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            strType = it.getString("param1").toString()
            param2 = it.getString("param2")
        }
    }

    override fun provideLayoutId(): Int {
        return R.layout.fg_order
    }

    override fun initView(view: View) {

        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_fgorder)?.apply {
            mClassicsHeader?.let { setRefreshHeader(it) }
            mClassicsFooter?.let { setRefreshFooter(it) }
            setOnRefreshLoadMoreListener(object: OnRefreshLoadMoreListener{
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    // Requests the next page; because pageNum is then above 1, onNext appends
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
        requireView().findViewById<RecyclerView>(R.id.rlv_fgorder)?.apply {
            layoutManager = WrapContentLinearLayoutManager(baseContext)
            itemAnimator = DefaultItemAnimator()
            mAdapter?.strFromType = strType
            mAdapter?.callBack = object: OnCommonMoreCallBack{
                override fun onAchieve(
                    strValue1: String,
                    strValue2: String,
                    strValue3: String,
                    position: Int
                ) {
                    // Only action code "1" cancels, using strValue1 as the order id and the
                    // reported position; every other code is ignored here.
                    when(strValue2){
                        "1" ->{
                            CancelOrder(strValue1, position)
                        }
                        else ->{

                        }
                    }

                }
            }
            adapter = mAdapter


        }

    }

    /**
     * Shows the loading indicator, asks the server to cancel the order, and on success removes the
     * row at position from both list_data and the adapter. removeAt uses position directly, so it
     * must still match list_data when the reply arrives; if that was the last order, judgeEmpty
     * switches to the empty view.
     */
    private fun CancelOrder(strOrderId:String, position:Int){
        show_Loading()

        val cancelOrderRequest = OrderDealRequest(baseContext)
        cancelOrderRequest.CalcelOrder(strOrderId, object :MvpCallBack<Any>{
            override fun onSuccess(t: Any?, strMsg: String?) {
                list_data.removeAt(position)
                mAdapter?.notifyItemRemoved(position)
                judgeEmpty()
            }

            override fun onFilure(code: String?, fail: String?) { }

            // Hides the indicator and shows the server message; onFilure does nothing, so a failed
            // cancel gets no other handling.
            override fun onFinaly(isSuccess: Boolean, result: String?) {
                hide_Loading()
                RxToast.showToast(result)
            }

        })
    }

    override fun lazyLoad() {
        getData(false)
    }

    /**
     * isLoad only decides whether the blocking loading indicator is shown and hidden; refresh,
     * load-more and lazyLoad all pass false.
     */
    override fun getData(isLoad:Boolean) {
        super.getData(isLoad)
        if (isLoad){
            show_Loading()
        }
        // For example, type "2" after two load-mores gives {type=2, page=3}.
        var req_map = mutableMapOf<String, String>().apply {
            put("type", strType)
            put("page", pageNum.toString())
        }
        RetrofitManager.getApiService()
            .API_OrderList(req_map)
            .compose(RxManage.rxSchedulerObservableHelper())
            .subscribeWith(object : BaseResourceObserver<HttpResult<OrderListM>>() {
                // The list keeps whatever it already held, judgeEmpty stops the animations, and
                // load-more stays off until a later successful page enables it again.
                override fun onMyError(throwable: Throwable?, strmsg: String?) {
                    TLog.d("--lfc", strmsg)
                    if (isLoad){
                        hide_Loading()
                    }
                    judgeEmpty()
                    requireView().findViewById<SmartRefreshLayout>(R.id.refresh_fgorder)
                        .setEnableLoadMore(false)
                }
                override fun onNext(t: HttpResult<OrderListM>) {
                    if (isLoad){
                        hide_Loading()
                    }
                    if(pageNum==1){
                        list_data.clear()
                    }
                    list_data.addAll(t.data.lists)

                    requireView().findViewById<SmartRefreshLayout>(R.id.refresh_fgorder)?.apply {
                        // page numbers arrive as strings; compare numerically when possible
                        val current = t.data.current_page.toIntOrNull()
                        val total = t.data.page_total.toIntOrNull()
                        // Example: current_page "3" with page_total "5" keeps load-more on; "5"
                        // and "5" turn it off.
                        setEnableLoadMore(if (current != null && total != null) current < total
                            else t.data.current_page < t.data.page_total)
                    }

                    judgeEmpty()
                }
            })
    }

    /**
     * Finishes both the refresh and the load-more animation, whichever one started the request,
     * then shows the list with a full data-set notification if it has items, or the empty view
     * otherwise.
     */
    private fun judgeEmpty(){
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_fgorder)?.finishLoadMore()
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_fgorder)?.finishRefresh()
        if(list_data.size > 0){
            requireView().findViewById<MultipleStatusView>(R.id.lay_mult_fgorder).showContent()
            mAdapter.notifyDataSetChanged()
        }else{
            requireView().findViewById<MultipleStatusView>(R.id.lay_mult_fgorder).showEmpty()
        }
    }

    override fun onEventBus(message: MessageEvent) {
        super.onEventBus(message)
        // autoRefresh fires onRefresh above, so both events reload from page 1.
        when(message.name){
            "EB_PaySuccess","EB_RefreshOrderList"->{
                requireView().findViewById<SmartRefreshLayout>(R.id.refresh_fgorder)?.autoRefresh()
            }
        }
    }

}
