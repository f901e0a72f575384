/*
 * Shows the user's withdrawal history as a paged list with pull-to-refresh and load-more. onCreate
 * builds the views and then asks for page pageNum. Each server page is merged into list_data,
 * which the adapter also holds, so the list shows new rows only after notifyDataSetChanged.
 * Refresh resets pageNum to 1 and load-more raises it by one before asking again. Whether the call
 * succeeds or fails, judgeEmpty ends the refresh and load-more animations and picks content or
 * empty state.
 */
package com.pelromex.app.ui.Fg04.withdraw

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import com.leifu.mvpkotlin.net.rx.RetrofitManager
import com.luck.picture.lib.decoration.WrapContentLinearLayoutManager
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.pelromex.app.Beans.HttpResult
import com.pelromex.app.Beans.WithDrawList
import com.pelromex.app.R
import com.pelromex.app.adapter.Adapter_WithDraw
import com.pelromex.app.base.BaseA
import com.pelromex.app.utils.retorfitUtil.BaseResourceObserver
import com.pelromex.app.utils.retorfitUtil.RxManage
import com.pelromex.app.widget.MultipleStatusView
import com.tamsiree.rxkit.TLog

class WithDrawHis : BaseA() {

    companion object {
        /**
         * Starts this screen, putting the given string and number into the intent under "strInfo"
         * and "Type".
         */
        fun EnterThis(context: Context, string: String = "", i: Int = 0) {
            val intent = Intent(context, WithDrawHis::class.java)
            intent.putExtra("strInfo", string)
            intent.putExtra("Type", i)
            context.startActivity(intent)

        }
    }

    /**
     * 列表的数据源
     */
    private var list_data: MutableList<WithDrawList.ListsBean> = mutableListOf()

    /**
     * The adapter is built on first use, in initView's setAdapter. It gets the same list_data
     * instance, so later clear and addAll calls on that list change what it shows.
     */
    private val mAdapter by lazy {
        Adapter_WithDraw(baseContext_2, R.layout.item_withdraw_list, list_data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_with_draw_his)

        //先执行initVIew()
        initView()
        //再执行initData()
        initData()
        //请求数据
        getData()
    }


    private fun initView() {
        initTitle("提现记录")
        val cLayout: SmartRefreshLayout? = findViewById(R.id.refresh_wdh)
        if (cLayout != null) {
            //使用自定义的
            mClassicsHeader?.let { cLayout.setRefreshHeader(it) }
            mClassicsFooter?.let { cLayout.setRefreshFooter(it) }
            // Both gestures call getData(false), which skips the loading dialog, since the refresh
            // header or footer already shows progress.
            cLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    // The page number is raised before the request, so getData asks for the next
                    // page. For example, after page 1 it asks for page 2.
                    pageNum++
                    getData(false)
                }

                override fun onRefresh(refreshLayout: RefreshLayout) {
                    pageNum = 1
                    getData(false)
                }
            })
        }
        //RecyclerView项目
        val mRecyclerView: RecyclerView? = findViewById(R.id.rlv_wdh)
        if (mRecyclerView != null) {
            mRecyclerView.setLayoutManager(WrapContentLinearLayoutManager(baseContext_2))
            mRecyclerView.setItemAnimator(DefaultItemAnimator())
            mRecyclerView.setAdapter(mAdapter)
        }
    }


    private fun initData() {


    }


    /**
     * 请求数据
     */
    private fun getData(isload: Boolean = true) {
        //是否显示loading
        if (isload)
            // The loading dialog is only shown for the first request from onCreate. The same flag
            // decides whether the callbacks hide it again.
            show_Loading()

        // 创建对象
        var map = mutableMapOf<String, String>()
        // The server gets the page number as a string in the "page" field, for example "2".
        map["page"] = pageNum.toString()
        RetrofitManager.getApiService().API_WithDrawList(map)
                //线程切换
                .compose(RxManage.rxSchedulerObservableHelper())
                .subscribeWith(object : BaseResourceObserver<HttpResult<WithDrawList>>() {
                    // On failure, load-more is switched off so the user cannot keep paging past an
                    // error. Refresh still works and resets the page to 1.
                    override fun onMyError(throwable: Throwable?, msg: String?) {
                        TLog.d("--lfc", msg)
                        //隐藏loading
                        if (isload)
                            hide_Loading()

                        judgeEmpty()
                        findViewById<SmartRefreshLayout>(R.id.refresh_wdh)
                                .setEnableLoadMore(false)
                    }

                    override fun onNext(it: HttpResult<WithDrawList>) {
                        //隐藏loading
                        if (isload)
                            hide_Loading()
                        // Page 1 replaces the list, and any later page is added to the end. For
                        // example, 10 rows plus a second page of 10 gives 20.
                        if (pageNum == 1) {
                            list_data.clear()
                        }
                        list_data.addAll(it.data.lists)

                        var cLayout1: SmartRefreshLayout? = findViewById(R.id.refresh_wdh)

                        if (cLayout1 != null) {
                            // 页码按数值比较
                            cLayout1.setEnableLoadMore((it.data.current_page.toIntOrNull() ?: 0) < (it.data.page_total.toIntOrNull() ?: 0))
                        }
                        judgeEmpty()
                    }

                })

    }

    /**
     * Both success and failure call this, so it ends the refresh and load-more animations
     * whichever one started the request. The adapter is only told to redraw when the list has
     * rows. Otherwise the status view shows the empty state.
     */
    private fun judgeEmpty() {
        findViewById<SmartRefreshLayout>(R.id.refresh_wdh)?.finishLoadMore()
        findViewById<SmartRefreshLayout>(R.id.refresh_wdh)?.finishRefresh()

        if (list_data.size > 0) {
            findViewById<MultipleStatusView>(R.id.lay_mult_wdh).showContent()
            mAdapter.notifyDataSetChanged()
        } else {
            findViewById<MultipleStatusView>(R.id.lay_mult_wdh).showEmpty()
        }

    }

}
