/*
 * Lists the user's bank cards, with a footer row that opens BindBankCardA to add a card, and lets
 * a tapped card be unbound. The adapter shares list_data and is wrapped in a
 * HeaderAndFooterWrapper that appends the footer. getData replaces the list's contents on each
 * fetch, and judgeEmpty notifies the wrapper, since that is what the RecyclerView holds. Unbinding
 * goes from a tap to an action sheet to DelMyBankCard. On success it posts "EB_RefreshBankList"
 * through EventBus, and onEventBus answers that event with autoRefresh, which reloads the list.
 */
package com.pelromex.app.ui.Fg04.myaccount

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView

import com.flyco.dialog.widget.ActionSheetDialog
import com.leifu.mvpkotlin.net.rx.RetrofitManager
import com.luck.picture.lib.decoration.WrapContentLinearLayoutManager
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.pelromex.app.Beans.HttpResult
import com.pelromex.app.Beans.MyBankListM
import com.pelromex.app.R
import com.pelromex.app.adapter.Adapter_BankList
import com.pelromex.app.base.BaseA
import com.pelromex.app.utils.ToastUtils
import com.pelromex.app.utils.retorfitUtil.BaseResourceObserver
import com.pelromex.app.utils.retorfitUtil.RxManage
import com.pelromex.thelifeorder.share.MessageEvent
import com.tamsiree.rxkit.TLog
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter
import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper

import kotlinx.android.synthetic.main.activity_bank_card_list.*

import org.greenrobot.eventbus.EventBus

/**
 * 银行卡列表P
 */
class BankCardListA : BaseA() {
    /**
     * Null until initView runs. It is the adapter attached to the RecyclerView, so change
     * notifications go to it and not to mAdapter.
     */
    private var wrapper: HeaderAndFooterWrapper<Adapter_BankList>? = null
    /**
     * Shared by reference with mAdapter, so it is always cleared and refilled in place.
     */
    internal var list_data: MutableList<MyBankListM.ListsBean> = ArrayList()
    private val mAdapter: Adapter_BankList by lazy {
        Adapter_BankList(baseContext, R.layout.item_bankcard_list, list_data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bank_card_list)
        initView()
        initData()
        getData()
    }

    private fun initView() {
        initTitle("银行卡管理")
        refresh_bcl?.let {
            mClassicsHeader?.let { it1 -> it.setRefreshHeader(it1) }
            mClassicsFooter?.let { it1 -> it.setRefreshFooter(it1) }
            it.setEnableLoadMore(false)
            it.setOnRefreshLoadMoreListener(object :OnRefreshLoadMoreListener{
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    pageNum +=1
                    getData(false)
                    it.finishLoadMore()
                }

                override fun onRefresh(refreshLayout: RefreshLayout) {
                    pageNum = 1
                    // Clearing and notifying first empties the visible rows while the request
                    // runs, and the footer stays. If the request fails, the list stays empty.
                    list_data.clear()
                    wrapper?.notifyDataSetChanged()
                    getData(false)
                    it.finishRefresh()
                }
            })
        }

        rlv_bcl?.let {
            it.layoutManager = WrapContentLinearLayoutManager(baseContext)
            it.itemAnimator = DefaultItemAnimator()
            // The listener goes on the inner adapter before it is wrapped. The click position is
            // used directly as an index into list_data to get the card id.
            mAdapter?.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
                override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
                    ActionSelectSexDialog(list_data[position].id, position)
                }

                override fun onItemLongClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int): Boolean {
                    return false
                }
            })
            // Wraps after the click listener is set, so the wrapper holds the configured adapter.
            wrapper = HeaderAndFooterWrapper<Adapter_BankList>(mAdapter)
            val footerView = View.inflate(baseContext, R.layout.lay_bankcard_foot_nd, null)
            initFootView(footerView)
            wrapper?.addFootView(footerView)
            it.adapter = wrapper
        }
    }

    /**
     * The view comes from View.inflate, and the layout must contain tv_add_footbc or the cast and
     * lookup fail.
     */
    private fun initFootView(footView: View?) {
        (footView!!.findViewById<View>(R.id.tv_add_footbc) as TextView).setOnClickListener {
            BindBankCardA.EnterThis(baseContext)
        }
    }

    /**
     * Shows a one-item action sheet. Choosing item 0 deletes the card identified by strBankID, and
     * the dialog is dismissed after any choice.
     */
    private fun ActionSelectSexDialog(strBankID: String, index: Int) {
        val mCategoryItems = arrayOf("解绑银行卡")
        val dialog = ActionSheetDialog(baseContext, mCategoryItems, null)
        dialog.title("")
                .isTitleShow(false)
                .titleTextSize_SP(14.5f)
                .itemTextSize(15f)
                .cancelText(this.resources.getColor(R.color.txtblue))
                .itemTextColor(this.resources.getColor(R.color.base_text))
                .show()
        dialog.setOnOperItemClickL { parent, view, position, id ->
            if (position == 0) {
                DelMyBankCard(strBankID, index)
            }
            dialog.dismiss()
        }

    }

    /**
     * Sends the card id as "account_id". On success it shows the server's message and posts the
     * refresh event instead of removing the row locally, so the list is rebuilt from a new fetch.
     * On error only the message is shown.
     */
    private fun DelMyBankCard(strBankid: String, index: Int) {
        show_Loading()
        val map = mutableMapOf<String, String>()
        map["account_id"] = strBankid
        RetrofitManager.getApiService().API_BankDel(map)
                .compose(RxManage.rxSchedulerObservableHelper())
                .subscribeWith(object : BaseResourceObserver<HttpResult<Any>>() {
                    override fun onNext(t: HttpResult<Any>) {
                        hide_Loading()
                        ToastUtils.showExitToask(baseContext, t.msg)
                        EventBus.getDefault().post(MessageEvent("EB_RefreshBankList"))
                    }
                    override fun onMyError(throwable: Throwable?, strmsg: String) {
                        hide_Loading()
                        showToast(this@BankCardListA,strmsg)
                    }
                })
    }

    /**
     * The request carries no page, so every successful response replaces the whole list. isload
     * shows the blocking loader only for the first call from onCreate.
     */
    internal fun getData(isload: Boolean = true) {
        if (isload) {
            show_Loading()
        }
        val map = mutableMapOf<String, String>()
        RetrofitManager.getApiService().API_MyBanktList(map)
                .compose(RxManage.rxSchedulerObservableHelper())
                .subscribeWith(object : BaseResourceObserver<HttpResult<MyBankListM>>() {
                    override fun onNext(t: HttpResult<MyBankListM>) {
                        if (isload) {
                            hide_Loading()
                        }

                        list_data.clear()
                        list_data.addAll(t.data.lists)
                        //设置Empty

                        judgeEmpty()
                    }
                    // judgeEmpty still runs so the refresh animations end. The list keeps what it
                    // had, which is nothing after a pull-to-refresh because onRefresh cleared it.
                    override fun onMyError(throwable: Throwable?, strmsg: String) {
                        TLog.d("--lfc", strmsg)
                        if (isload) {
                            hide_Loading()
                        }
                        judgeEmpty()

                    }
                })
    }

    /**
     * There is no empty state here. The footer always shows, so the add-card row stays reachable
     * with zero cards.
     */
    private fun judgeEmpty() {

        refresh_bcl?.finishLoadMore()
        refresh_bcl?.finishRefresh()
        wrapper?.notifyDataSetChanged()
    }



    /**
     * super runs first so the base class handles the event as well. autoRefresh goes through
     * onRefresh, which clears and refetches with the header animation rather than the loading
     * dialog.
     */
    override fun onEventBus(message: MessageEvent) {
        super.onEventBus(message)
        when (message.name) {
            "EB_RefreshBankList" -> {
                refresh_bcl?.autoRefresh()
            }
        }
    }
    private fun initData() {

    }

    companion object {
        /**
         * Puts the same two extras on the intent; this class does not read them.
         */
        fun EnterThis(context: Context, string: String = "", i: Int = 0) {
            val intent = Intent(context, BankCardListA().javaClass)
            intent.putExtra("strInfo", string)
            intent.putExtra("Type", i)
            context.startActivity(intent)
        }
    }
}
