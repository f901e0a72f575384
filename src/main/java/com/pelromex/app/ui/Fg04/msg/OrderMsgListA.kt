/*
 * Shows a paged list of order messages in a pull-to-refresh list, with a title-bar button that
 * asks for confirmation before sending a delete request. Pages come from getData, which pulls page
 * pageNum and adds its items to list_data. The adapter holds that same list, so each change is
 * followed by an adapter notify. A refresh resets pageNum to 1 and a load-more raises it by one.
 * Every request ends in judgeEmpty, which stops the refresh and load-more animations and picks the
 * content or empty state.
 */
package com.pelromex.app.ui.Fg04.msg

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import com.flyco.dialog.widget.NormalDialog
import com.leifu.mvpkotlin.net.rx.RetrofitManager
import com.luck.picture.lib.decoration.WrapContentLinearLayoutManager
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.pelromex.app.Beans.HttpResult
import com.pelromex.app.Beans.OrderMsgListM
import com.pelromex.app.R
import com.pelromex.app.adapter.Adapter_OrderMsg
import com.pelromex.app.base.BaseA
import com.pelromex.app.share.Const
import com.pelromex.app.utils.retorfitUtil.BaseResourceObserver
import com.pelromex.app.utils.retorfitUtil.RxManage
import com.pelromex.app.widget.MultipleStatusView
import com.tamsiree.rxkit.TLog

class OrderMsgListA : BaseA() {

    /**
     * Backing list shared by reference with mAdapter; page 1 replaces its contents and later pages
     * append to it.
     */
    var list_data = mutableListOf<OrderMsgListM.ListsBean>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initView, because every step after it looks up views by
        // id.
        setContentView(R.layout.activity_order_msg_list)

        initView()
        initData()
        // The first load uses the default isload = true, so the blocking loading indicator shows;
        // refresh and load-more pass false instead, since the refresh layout shows its own
        // progress.
        getData()
    }

    private fun initView() {

        initTitle("订单消息", "清空消息")
        findViewById<TextView>(R.id.tv_base_right).setTextColor(ContextCompat.getColor(getBaseContext_2(), R.color.white))
        findViewById<TextView>(R.id.tv_base_right).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                var dialog = NormalDialog(getBaseContext_2())
                        .content("是否确定清空订单消息?")
                dialog.style(1)
                        .title(getString(R.string.DialogTitle))
                        .titleTextColor(Color.parseColor("#1a88f7"))
                        .widthScale(0.8f)
                        .showAnim(Const.DialogIn)
                        .dismissAnim(Const.DialogOut)
                        .btnText(getString(R.string.ignoreNote), getString(R.string.sure))
                        .btnTextColor(ContextCompat.getColor(getBaseContext_2(), R.color.text3), ContextCompat.getColor(getBaseContext_2(), R.color.main))
                        .showAnim(Const.DialogIn)
                        .dismissAnim(Const.DialogOut)
                        .show()
                // The first button only closes the dialog; the second closes it and then sends the
                // delete request.
                dialog.setOnBtnClickL(
                        {
                            dialog.dismiss()
                        }, {
                    dialog.dismiss()

                    DelAllMsg()
                })
            }
        })

        findViewById<SmartRefreshLayout>(R.id.refresh_oml)?.let {
            mClassicsHeader?.let { it1 -> it.setRefreshHeader(it1) }
            mClassicsFooter?.let { it1 -> it.setRefreshFooter(it1) }

            //刷新
            it.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    // pageNum is raised before the request; if the request fails, getData's error
                    // path lowers it again so the same page is asked for next time.
                    pageNum = pageNum + 1
                    getData(false)
                    it.finishLoadMore()
                }

                override fun onRefresh(refreshLayout: RefreshLayout) {
                    pageNum = 1
                    // Clearing and notifying before the fetch removes the old rows at once, and it
                    // keeps onNext's page-1 clear from running on a list the adapter still shows.
                    list_data.clear()
                    mAdapter.notifyDataSetChanged()
                    getData(false)
                    it.finishRefresh()
                }
            })
        }

        findViewById<RecyclerView>(R.id.rlv_oml)?.let {
            it.layoutManager = WrapContentLinearLayoutManager(getBaseContext_2())
            it.itemAnimator = DefaultItemAnimator()
            it.adapter = mAdapter
        }
    }

    /**
     * Lazy, so the adapter is built on its first use in initView, after the activity has a
     * context, and it wraps list_data itself rather than a copy.
     */
    private val mAdapter: Adapter_OrderMsg by lazy {
        Adapter_OrderMsg(getBaseContext_2(), R.layout.item_order_msg, list_data)
    }

    /**
     * On success the local list is emptied and load-more is turned off, so the empty state shows
     * without reloading from the server.
     */
    fun DelAllMsg() {
        show_Loading()
        var map = mutableMapOf<String, String>()
        map["ids"] = ""

        RetrofitManager.getApiService()
                .API_MSGDel(map)
                .compose(RxManage.rxSchedulerObservableHelper())
                .subscribeWith(object : BaseResourceObserver<HttpResult<Any>>() {

                    override fun onMyError(throwable: Throwable, strmsg: String) {
                        hide_Loading()

                        showToast(this@OrderMsgListA, strmsg)

                    }

                    override fun onNext(t: HttpResult<Any>) {
                        hide_Loading()
                        showToast(this@OrderMsgListA, t.msg)

                        // The size is read before clear(), because afterwards it would be 0 and
                        // the removal range would be empty; for example, 12 rows give
                        // notifyItemRangeRemoved(0, 12).
                        val removedCount = list_data.size
                        list_data.clear()
                        mAdapter.notifyItemRangeRemoved(0, removedCount)
                        findViewById<SmartRefreshLayout>(R.id.refresh_oml)?.setEnableLoadMore(false)
                        judgeEmpty()
                    }
                })
    }

    /**
     * isload controls only the loading indicator; the page sent is always the current pageNum.
     */
    fun getData(isload: Boolean = true) {

        if (isload) {
            show_Loading()
        }

        var map = mutableMapOf<String, String>()
        map["page"] = "${pageNum}"

        RetrofitManager.getApiService()
                .API_OrderMsgList(map)
                .compose(RxManage.rxSchedulerObservableHelper())
                .subscribeWith(object : BaseResourceObserver<HttpResult<OrderMsgListM>>() {
                    override fun onMyError(throwable: Throwable, strmsg: String) {
                        TLog.d( "--lfc", strmsg)
                        if (isload) {
                            hide_Loading()
                        }

                        // A failure on page 1 turns off load-more. On a later page it rolls
                        // pageNum back, so with pageNum 3 failing it returns to 2 and the next
                        // load-more asks for 3 again.
                        if (pageNum == 1) {
                            findViewById<SmartRefreshLayout>(R.id.refresh_oml)?.setEnableLoadMore(false)
                        } else {
                            pageNum = pageNum - 1
                        }
                        judgeEmpty()

                    }

                    override fun onNext(t: HttpResult<OrderMsgListM>) {
                        if (isload) {
                            hide_Loading()
                        }
                        // Page 1 replaces the list, so a first load or a refresh never keeps
                        // duplicates of earlier rows.
                        if (pageNum == 1) list_data.clear()
                        list_data.addAll(t.data.lists)

                        findViewById<SmartRefreshLayout>(R.id.refresh_oml)?.let {
                            val currentPage = t.data.current_page
                            val pageTotal = t.data.page_total
                            val current = currentPage.toIntOrNull()
                            val total = pageTotal.toIntOrNull()
                            // page numbers arrive as strings; compare them as numbers when possible
                            it.setEnableLoadMore(if (current != null && total != null) current < total else currentPage < pageTotal)
                        }
                        judgeEmpty()
                    }
                })
    }

    private fun judgeEmpty() {
        // Both finishes are called on every outcome, so whichever gesture started the request has
        // its animation stopped.
        findViewById<SmartRefreshLayout>(R.id.refresh_oml).finishRefresh()
        findViewById<SmartRefreshLayout>(R.id.refresh_oml).finishLoadMore()

        if (list_data.size > 0) {
            findViewById<MultipleStatusView>(R.id.lay_mult_oml).showContent()
            // The empty branch does not notify the adapter; the callers that empty the list
            // (refresh and delete) have already notified it themselves.
            mAdapter?.notifyDataSetChanged()
        } else {
            findViewById<MultipleStatusView>(R.id.lay_mult_oml).showEmpty()
        }
    }

    private fun initData() {

    }

    companion object {

        /**
         * Starts this screen with the given text and number stored as the "strInfo" and "Type"
         * extras.
         */
        fun EnterThis(context: android.content.Context, string: String = "", Type: Int = 0) {
            var intent = android.content.Intent(context, OrderMsgListA().javaClass)
            intent.putExtra("strInfo", string)
            intent.putExtra("Type", Type)
            context?.startActivity(intent)
        }
    }


}
