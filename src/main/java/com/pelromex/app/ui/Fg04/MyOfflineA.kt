/*
 * Shows a paged list from the offline-list API in a pull-to-refresh RecyclerView. onCreate builds
 * the views, then getData asks for the page held in pageNum. Pull-to-refresh resets pageNum to 1
 * and load-more raises it by one. Each response is merged into list_data, which the adapter reads
 * directly. judgeEmpty then stops the refresh and load animations and picks the content or the
 * empty view.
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
import com.pelromex.app.Beans.HttpResult
import com.pelromex.app.Beans.MyOfflineM
import com.pelromex.app.R
import com.pelromex.app.adapter.Adapter_MyOffline
import com.pelromex.app.base.BaseA
import com.pelromex.app.utils.retorfitUtil.BaseResourceObserver
import com.pelromex.app.utils.retorfitUtil.RxManage
import com.tamsiree.rxkit.TLog
import kotlinx.android.synthetic.main.activity_my_offline.*

class MyOfflineA : BaseA() {
    // The adapter holds this same list, so it is changed in place with clear and addAll rather
    // than reassigned. Reassigning it would leave the adapter on the old list.
    private var list_data: MutableList<MyOfflineM.ListsBean> = ArrayList()

    // Lazy, so the adapter is built on first use in initView, once the activity has a base
    // context.
    private val mAdapter by lazy { Adapter_MyOffline(baseContext, R.layout.item_myoffline, list_data) }


    companion object {
        /**
         * Puts "strInfo" and "Type" extras on the intent, but this screen never reads them.
         */
        fun EnterThis(context: Context, string: String = "", i: Int = 0) {
            val intent = Intent(context, MyOfflineA().javaClass)
            intent.putExtra("strInfo", string)
            intent.putExtra("Type", i)
            context.startActivity(intent)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_offline)
        initView()
        initData()
        getData()
    }

    private fun initData() {
    }

    private fun initView() {
        initTitle("我的下线")
        refresh_mo?.let { refresh ->
            mClassicsHeader?.let { refresh.setRefreshHeader(it) }
            mClassicsFooter?.let { refresh.setRefreshFooter(it) }
            // Both callbacks pass false, so the blocking loading dialog shows only on the first
            // load. The refresh header and footer animate for user gestures.
            refresh.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    // pageNum is raised before the request, and onMyError lowers it again if the
                    // request fails.
                    pageNum += 1
                    getData(false)
                }

                override fun onRefresh(refreshLayout: RefreshLayout) {
                    pageNum = 1
                    getData(false)
                }
            })
        }

        rlv_mo?.let { recycleView ->
            recycleView.layoutManager = WrapContentLinearLayoutManager(baseContext)
            recycleView.itemAnimator = DefaultItemAnimator()
            recycleView.adapter = mAdapter
        }

    }

    private fun getData(isload: Boolean = true) {
        if (isload) show_Loading()
        val maps: MutableMap<String, String> = mutableMapOf()
        maps["page"] = pageNum.toString()

        RetrofitManager.getApiService().API_OfflineList(maps)
            .compose(RxManage.rxSchedulerObservableHelper())
            .subscribeWith(object : BaseResourceObserver<HttpResult<MyOfflineM>>() {
                override fun onMyError(throwable: Throwable?, strmsg: String?) {
                    TLog.d("--lfc", strmsg)
                    hide_Loading()

                    // A failure on page 1 turns off load-more, since there is nothing to page
                    // past. On later pages pageNum goes back by one, so the next load-more asks
                    // for the same page again.
                    if (pageNum == 1) {
                        refresh_mo?.setEnableLoadMore(false)
                    } else {
                        pageNum -= 1
                    }
                    judgeEmpty() //判断是否显示空页面
                }

                override fun onNext(t: HttpResult<MyOfflineM>) {
                    hide_Loading()

                    // Page 1 replaces the list, which covers both the first load and a refresh.
                    // Later pages are appended.
                    if (pageNum == 1) list_data.clear()
                    list_data.addAll(t.data.lists)
                    //-------------------------------------加载更多------------------------------
                    refresh_mo?.setEnableLoadMore(
                        (t.data.current_page?.toIntOrNull() ?: 0) < (t.data.page_total?.toIntOrNull() ?: 0)
                    ) //设置是否允许加载更多
                    judgeEmpty() //判断是否显示空页面

                }

            })

    }


    private fun judgeEmpty() {
        // Both finish calls run after every response, so whichever gesture started the request
        // stops spinning.
        refresh_mo.finishRefresh()
        refresh_mo.finishLoadMore()

        if (list_data.size > 0) {
            lay_mult_mo.showContent()
            // The adapter is told of changes only when there are rows to show. Otherwise the empty
            // view covers the list.
            mAdapter.notifyDataSetChanged()
        } else {
            lay_mult_mo.showEmpty()
        }

    }

}
