/*
 * Shows wallet entries in a pull-to-refresh list. onCreate builds the views and runs a first
 * getData. getData fetches the entries through the API service, and judgeEmpty then stops any
 * refresh animation and switches the multi-state layout between content and empty. list_data is
 * the same instance the adapter was built from, so each fetch changes it in place and then
 * notifies the adapter. Load-more is turned off, so pull-to-refresh is the only user path, and it
 * calls getData(false) to skip the blocking loading indicator.
 */
package com.pelromex.app.ui.Fg04.myaccount

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.recyclerview.widget.DefaultItemAnimator

import com.leifu.mvpkotlin.net.rx.RetrofitManager
import com.luck.picture.lib.decoration.WrapContentLinearLayoutManager
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.pelromex.app.Beans.HttpResult
import com.pelromex.app.Beans.WalletListM
import com.pelromex.app.R
import com.pelromex.app.adapter.Adapter_AccountList
import com.pelromex.app.base.BaseA
import com.pelromex.app.utils.retorfitUtil.BaseResourceObserver
import com.pelromex.app.utils.retorfitUtil.RxManage
import com.tamsiree.rxkit.TLog

import kotlinx.android.synthetic.main.activity_account_list.*

/**
 * 账户明细P
 */
class AccountListA : BaseA() {
    // The adapter is built from this instance, so getData clears and fills it in place rather than
    // assigning a new list.
    private var list_data: MutableList<WalletListM.ListsBean> = ArrayList()
    // Built on first access, which is in initView when the RecyclerView gets its adapter.
    private val mAdapter: Adapter_AccountList by lazy {
        Adapter_AccountList(baseContext, R.layout.item_accountlist,list_data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_account_list)
        initView()
        initData()
        getData()
    }

    private fun initView() {
        initTitle("账户明细")

        refresh_al?.let {
            mClassicsHeader?.let { it1 -> it.setRefreshHeader(it1) }
            mClassicsFooter?.let { it1 -> it.setRefreshFooter(it1) }
            // With load-more off, onLoadMore only fires if it is enabled later. onRefresh sets
            // pageNum to 1, so the next successful fetch clears the list before adding rows.
            it.setEnableLoadMore(false)
            it.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    pageNum += 1
                    getData(false)
                }

                override fun onRefresh(refreshLayout: RefreshLayout) {
                    pageNum = 1
                    getData(false)
                }
            })
        }


        rlv_al?.let {
            it.layoutManager = WrapContentLinearLayoutManager(baseContext)
            it.itemAnimator = DefaultItemAnimator()
            it.adapter = mAdapter
        }
    }


    // isLoad is true only for the call from onCreate. Refresh callbacks pass false because the
    // refresh header already shows progress. On success, page 1 replaces the list and any other
    // page appends; for example, with pageNum 2 the new lists go after the existing rows.
    private fun getData(isLoad:Boolean=true) {
        if (isLoad) {
            show_Loading()
        }
        val map = mutableMapOf<String, String>()
        RetrofitManager.getApiService().API_WalletList(map)
                .compose(RxManage.rxSchedulerObservableHelper())
                .subscribeWith(object : BaseResourceObserver<HttpResult<WalletListM>>() {
                    override fun onNext(t: HttpResult<WalletListM>) {
                        if (isLoad) {
                            hide_Loading()
                        }

                        if(pageNum==1){
                            list_data.clear()
                        }
                        list_data.addAll(t.data.lists)
                        judgeEmpty()
                    }
                    // The list is left as it was, but judgeEmpty still runs so the refresh
                    // animation stops.
                    override fun onMyError(throwable: Throwable?, strmsg: String) {
                        TLog.d("--lfc", strmsg)
                        if (isLoad) {
                            hide_Loading()
                        }
                        judgeEmpty()
                    }
                })
    }

    // Both outcomes of getData call this. It finishes load-more and refresh alike because it is
    // not told which one started the request. An empty list shows the empty state without
    // notifying the adapter.
    private fun judgeEmpty() {

        refresh_al?.finishLoadMore()
        refresh_al?.finishRefresh()
        if (list_data.size>0) {
            lay_mult_al.showContent()
            mAdapter.notifyDataSetChanged()
        } else {
            lay_mult_al.showEmpty()
        }
    }

    private fun initData() {

    }

    companion object {
        /**
         * Puts "strInfo" and "Type" extras on the intent; nothing in this class reads them.
         */
        fun EnterThis(context: Context, string: String = "", i: Int = 0) {
            val intent = Intent(context, AccountListA().javaClass)
            intent.putExtra("strInfo", string)
            intent.putExtra("Type", i)
            context.startActivity(intent)
        }
    }
}
