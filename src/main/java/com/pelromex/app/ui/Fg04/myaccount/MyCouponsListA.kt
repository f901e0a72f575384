/*
 * Shows the user's cash coupons in a pull-to-refresh list, loading them from the server by the
 * type passed in the launching Intent. onCreate reads that type before initView first touches the
 * lazy adapter, then getData fills list_data and judgeEmpty ends any refresh and switches between
 * content and empty views. Adapter item actions call back here to go home, cash a coupon or delete
 * it; cashing triggers a full reload, deleting removes one row locally. Type 3 hides the bottom
 * bar, and the title-bar right button opens another copy of this screen with type 3.
 */
package com.pelromex.app.ui.Fg04.myaccount

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView

import com.leifu.mvpkotlin.net.rx.RetrofitManager
import com.luck.picture.lib.decoration.WrapContentLinearLayoutManager
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.pelromex.app.Beans.HttpResult
import com.pelromex.app.Beans.VouchersListM
import com.pelromex.app.R
import com.pelromex.app.adapter.Adapter_CouponsList
import com.pelromex.app.base.BaseA
import com.pelromex.app.callBack.OnCommonMoreCallBack
import com.pelromex.app.utils.ToastUtils
import com.pelromex.app.utils.retorfitUtil.BaseResourceObserver
import com.pelromex.app.utils.retorfitUtil.RxManage
import com.pelromex.app.widget.MultipleStatusView
import com.pelromex.thelifeorder.share.MessageEvent
import com.tamsiree.rxkit.TLog

import java.util.ArrayList

import org.greenrobot.eventbus.EventBus

class MyCouponsListA : BaseA() {
    /**
     * Defaults to 2 when no Type extra is given; it is sent as the request's type field and passed
     * to the adapter, and a value of 3 hides the bottom bar.
     */
    private var enterType: Int = 2
    private var list_data: MutableList<VouchersListM.ListsBean> = ArrayList()
    /**
     * Lazy so it is built on first use in initView, after onCreate has read enterType; building it
     * earlier would fix the default 2 into the adapter.
     */
    private val mAdapter: Adapter_CouponsList by lazy {
        Adapter_CouponsList(baseContext, R.layout.item_couponslist, list_data, enterType)

    }

    companion object {
        /**
         * Both parameters are optional, so EnterThis(ctx) opens type 2; the strInfo extra is put
         * on the Intent but not read in this class.
         */
        fun EnterThis(context: Context, string: String = "", i: Int = 2) {
            val intet = Intent(context, MyCouponsListA().javaClass)
            intet.putExtra("strInfo", string)
            intet.putExtra("Type", i)
            context.startActivity(intet)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_coupons_list)
        // Must run before initView, since that reads enterType for the adapter and the bottom bar.
        intent?.run {
            enterType = getIntExtra("Type", 2)
        }
        initView()
        initData()
        getData()
    }


    private fun initView() {
        initTitle("我的现金券")
        findViewById<SmartRefreshLayout>(R.id.refresh_mcl)?.run {
            mClassicsHeader?.run {
                setRefreshHeader(this)
            }
            mClassicsFooter?.run {
                setRefreshFooter(this)
            }
            // Only pull-to-refresh is active; onLoadMore stays wired, but the layout does not fire
            // it while load more is disabled.
            setEnableLoadMore(false)
            setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    pageNum++
                    getData(false)
                }

                // Resetting pageNum to 1 makes getData's onNext clear the old rows before adding
                // the reply; false skips the loading dialog.
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    pageNum = 1
                    getData(false)
                }
            })
        }
        findViewById<RecyclerView>(R.id.rlv_mcl)?.run {
            layoutManager = WrapContentLinearLayoutManager(baseContext)
            itemAnimator = DefaultItemAnimator()
            mAdapter.onSelectCallback = object : OnCommonMoreCallBack {
                override fun onAchieve(
                    strValue1: String,
                    strValue2: String,
                    strValue3: String,
                    index: Int
                ) {
                    // strValue2 picks the action and strValue1 carries the coupon id; any other
                    // value is ignored.
                    when (strValue2) {
                        "1" -> {//跳到首页
                            EventBus.getDefault().post(MessageEvent("EB_BackHome", type = 2))
                        }
                        "2" -> {//兑现，传优惠券id
                            Ex2Money(strValue1)
                        }
                        "3" -> {
                            DelVoucher(strValue1, index)
                        }
                    }
                }
            }
            adapter = mAdapter
        }
        // Type 3 is the screen opened from the title-bar right button, shown without the bottom
        // bar.
        if (enterType == 3) {
            findViewById<LinearLayout>(R.id.lay_bottom_mcl).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.lay_bottom_mcl).visibility = View.VISIBLE
        }

    }

    override fun DoClick(v: View) {
        super.DoClick(v)
        when (v.id) {
            R.id.img_item_right -> {
                EnterThis(baseContext, "", 3)
            }
        }
    }

    /**
     * 兑现---换现金
     */
    private fun Ex2Money(strValue1: String) {
        show_Loading()
        val map = mutableMapOf<String, String>()
        map["voucher_id"] = strValue1
        RetrofitManager.getApiService().API_Voucher2Money(map)
            .compose(RxManage.rxSchedulerObservableHelper())
            .subscribeWith(object : BaseResourceObserver<HttpResult<Any>>() {
                override fun onNext(t: HttpResult<Any>) {
                    hide_Loading()
                    ToastUtils.showExitToask(baseContext, t.msg)
                    EventBus.getDefault().post(MessageEvent("EB_RefreshAccount"))
                    // autoRefresh goes through onRefresh, so pageNum becomes 1 and the whole list
                    // is reloaded after cashing.
                    findViewById<SmartRefreshLayout>(R.id.refresh_mcl)?.run {
                        autoRefresh()
                    }
                }

                override fun onMyError(throwable: Throwable?, strmsg: String?) {
                    hide_Loading()
                    showToast(this@MyCouponsListA, strmsg)
                }
            })
    }

    /**
     * 删除优惠券
     */
    private fun DelVoucher(strValue1: String, index: Int) {
        show_Loading()
        val map = mutableMapOf<String, String>()
        map["voucher_id"] = strValue1
        RetrofitManager.getApiService().API_VoucherDel(map)
            .compose(RxManage.rxSchedulerObservableHelper())
            .subscribeWith(object : BaseResourceObserver<HttpResult<Any>>() {
                override fun onNext(t: HttpResult<Any>) {
                    hide_Loading()
                    ToastUtils.showExitToask(baseContext, t.msg)
                    // The row is removed locally instead of reloading; index must still be the
                    // row's position in list_data, or a different item is removed.
                    list_data.removeAt(index)
                    mAdapter.notifyItemRemoved(index)
                    // Needed only when the last row went, to swap in the empty view and stop any
                    // refresh state.
                    if (list_data.isEmpty()) judgeEmpty()
                }

                override fun onMyError(throwable: Throwable?, strmsg: String?) {
                    hide_Loading()
                    showToast(this@MyCouponsListA, strmsg)
                }
            })
    }

    /**
     * 查询优惠券列表
     */
    private fun getData(isload: Boolean = true) {
        // isload is true only for the first load from onCreate; refreshes pass false because the
        // refresh header already shows progress.
        if (isload) show_Loading()
        val map = mutableMapOf<String, String>()
        // Only the type is sent; pageNum only decides whether old rows are cleared.
        map["type"] = "$enterType"
        RetrofitManager.getApiService().API_MallVouchers(map)
            .compose(RxManage.rxSchedulerObservableHelper())
            .subscribeWith(object : BaseResourceObserver<HttpResult<VouchersListM>>() {
                override fun onNext(t: HttpResult<VouchersListM>) {
                    if (isload) hide_Loading()
                    // With pageNum above 1 the reply is appended, e.g. 10 new items after 10
                    // existing gives 20 rows.
                    if (pageNum == 1) list_data.clear()
                    list_data.addAll(t.data.lists)
                    judgeEmpty()
                }

                override fun onMyError(throwable: Throwable?, strmsg: String?) {
                    TLog.d("--lfc", strmsg)
                    if (isload) hide_Loading()
                    // Still called on failure so the refresh spinner stops; rows already loaded
                    // stay shown.
                    judgeEmpty()
                }
            })
    }

    private fun judgeEmpty() {
        findViewById<SmartRefreshLayout>(R.id.refresh_mcl)?.run {
            finishLoadMore()
        }
        findViewById<SmartRefreshLayout>(R.id.refresh_mcl)?.run {
            finishRefresh()
        }
        if (list_data.size > 0) {
            findViewById<MultipleStatusView>(R.id.lay_mult_mcl).showContent()
            // The adapter is notified only when there are rows; otherwise the empty view is shown
            // instead of the list.
            mAdapter?.notifyDataSetChanged()
        } else {
            findViewById<MultipleStatusView>(R.id.lay_mult_mcl).showEmpty()
        }
    }

    private fun initData() {

    }

}
