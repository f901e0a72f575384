/*
 * Shows a list of advisers fetched from the API in a pull-to-refresh RecyclerView, with an
 * empty-state layout when nothing comes back. The adapter is bound to the same list_data instance
 * that getData fills. Each response clears that list and refills it, then judgeEmpty ends the
 * refresh animations and picks between the content view and the empty view.
 */
package com.pelromex.app.ui.Fg04

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.DefaultItemAnimator

import com.leifu.mvpkotlin.net.rx.RetrofitManager
import com.luck.picture.lib.decoration.WrapContentLinearLayoutManager
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.pelromex.app.Beans.AdvisersListM
import com.pelromex.app.Beans.HttpResult
import com.pelromex.app.R
import com.pelromex.app.adapter.Adapter_MyGuWen
import com.pelromex.app.base.BaseA
import com.pelromex.app.utils.retorfitUtil.BaseResourceObserver
import com.pelromex.app.utils.retorfitUtil.RxManage
import com.tamsiree.rxkit.TLog

import kotlinx.android.synthetic.main.activity_my_gu_wen_list.*

//我的顾问
class MyGuWenListA : BaseA() {




    // Lazy, so it is created on first use in initView, after list_data is initialised, and it
    // holds that list by reference.
    private val mAdapter by lazy { Adapter_MyGuWen(baseContext_2 as FragmentActivity, R.layout.item_myguwen, list_data) }
    private var list_data: MutableList<AdvisersListM.ListsBean> = mutableListOf()




    companion object {
        fun EnterThis(context: Context, string: String = "", Type: Int = 0) {
            val intent = Intent(context, MyGuWenListA().javaClass)
            intent.putExtra("strInfo", string)
            intent.putExtra("Type", Type)
            context.startActivity(intent)
        }

    }


   override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_my_gu_wen_list)

        //初始化View
        initView()
        //初始化数据
        initData()
        //获取数据
        getData()
    }

    //region init
    private fun initView() {

        initTitle("超级龙顾问")

       refresh_mgwl?.run {
            mClassicsHeader?.let { setRefreshHeader(it) }
            mClassicsFooter?.let { setRefreshFooter(it) }
            // Only pull-to-refresh is active; the load-more branch still advances pageNum, but the
            // request below sends an empty parameter map.
            setEnableLoadMore(false)
            setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    pageNum += 1
                    getData(false)
                }

                override fun onRefresh(refreshLayout: RefreshLayout) {
                    // Passing false skips the loading dialog, because the refresh header already
                    // shows progress.
                    pageNum = 1
                    getData(false)
                }
            })
        }

       rlv_mgwl?.run {
            layoutManager = WrapContentLinearLayoutManager(baseContext_2)
            itemAnimator = DefaultItemAnimator()
            adapter = mAdapter
        }

    }

    private fun initData() {

    }


    private fun getData(isload: Boolean = true) {
        if (isload) {
            show_Loading()
        }
        val sMap: MutableMap<String, String> = mutableMapOf()
        RetrofitManager.getApiService().API_AdvisersListM(sMap).compose(RxManage.rxSchedulerObservableHelper())
                .subscribeWith(object : BaseResourceObserver<HttpResult<AdvisersListM>>() {
                    override fun onMyError(throwable: Throwable?, strmsg: String?) {
                        TLog.d("--lfc", strmsg)
                        if (isload) {
                            hide_Loading()
                        }
                        // On failure the old list is kept; judgeEmpty still stops the refresh
                        // animation and shows the empty view if nothing was loaded before.
                        judgeEmpty()
                    }

                    override fun onNext(t: HttpResult<AdvisersListM>) {
                        if (isload) {
                            hide_Loading()
                        }
                        // Replaces rather than appends, so every successful response shows exactly
                        // the latest list.
                        list_data.clear()
                        list_data.addAll(t.data.lists)

                        judgeEmpty()
                    }
                })
    }

    //判断是否有数据,查看是否显示暂无数据页面
    private fun judgeEmpty() {
        // Both finish calls run after every request, whichever gesture started it, so neither
        // indicator stays spinning.
        refresh_mgwl.finishRefresh()
        refresh_mgwl.finishLoadMore()
        if (list_data.size > 0) {
            lay_mult_mgwl.showContent()
            // The adapter is only notified when there are rows; in the empty case the multi-state
            // layout hides the list instead.
            mAdapter.notifyDataSetChanged()
        } else {
            lay_mult_mgwl.showEmpty()
        }
    }



}
