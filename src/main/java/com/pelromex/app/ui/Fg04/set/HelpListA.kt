/*
 * Shows a paged help list in a RecyclerView wrapped by a pull-to-refresh layout. getData requests
 * page pageNum from API_HelpList and adds the returned lists to list_data, the list the adapter
 * was built over. judgeEmpty then switches lay_mult_help between its content and empty views and
 * notifies the adapter. Refresh resets pageNum to 1 and clears the rows, load-more increments
 * pageNum, and each response decides whether more pages may follow. Only the first call from
 * onCreate shows a loading dialog.
 */
package com.pelromex.app.ui.Fg04.set

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.recyclerview.widget.DefaultItemAnimator

import com.leifu.mvpkotlin.net.rx.RetrofitManager
import com.luck.picture.lib.decoration.WrapContentLinearLayoutManager
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.pelromex.app.R
import com.pelromex.app.Beans.HelpListM
import com.pelromex.app.Beans.HttpResult
import com.pelromex.app.adapter.Adapter_HelpCenter
import com.pelromex.app.base.BaseA
import com.pelromex.app.utils.retorfitUtil.BaseResourceObserver
import com.pelromex.app.utils.retorfitUtil.RxManage
import com.tamsiree.rxkit.TLog

import kotlinx.android.synthetic.main.activity_help_list.*

@SuppressLint("Registered")
class HelpListA:BaseA() {
    // The adapter is built over this same list, so rows must be changed by mutating it in place
    // and then notifying mAdapter; assigning a new list would leave the adapter showing the old
    // one.
    var list_data: MutableList<HelpListM.ListsBean> = ArrayList()
    private val mAdapter: Adapter_HelpCenter by lazy {
        Adapter_HelpCenter(
                baseContext_2, R.layout.item_helpcenter,list_data
        )
    }

    companion object {
        fun EnterThis(context: Context, string: String = "", type: Int = 0) {
            val mIntent = Intent(context, HelpListA().javaClass)
            mIntent.putExtra("strInfo", string)
            mIntent.putExtra("Type", type)
            context.startActivity(mIntent)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_help_list)
        initView()
        initData()
        getData(true);
    }

    private fun initView() {
        initTitle("帮助中心")

            // The header and footer are set only when mClassicsHeader and mClassicsFooter are
            // non-null.
            refresh_help?.apply {
                mClassicsHeader?.let { mClassicsHeader ->
                    setRefreshHeader(mClassicsHeader) }
                mClassicsFooter?.let { mClassicsFooter -> setRefreshFooter(mClassicsFooter) }
                setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                    override fun onLoadMore(refreshLayout: RefreshLayout) {
                        // The next page number is set before the request; onNext adds the
                        // fetched page to the rows shown.
                        pageNum += 1
                        getData(false)
                        finishLoadMore()
                    }

                    override fun onRefresh(refreshLayout: RefreshLayout) {
                        // The rows are cleared and the adapter notified at once, so the list is
                        // empty while the request runs; onNext clears again because the page is 1.
                        pageNum = 1
                        list_data.clear()
                        mAdapter.notifyDataSetChanged()
                        getData(false)
                        finishRefresh()
                    }

                })
            }

        rlv_help?.apply {
            layoutManager = WrapContentLinearLayoutManager(baseContext_2)
            itemAnimator = DefaultItemAnimator()
            adapter = mAdapter
        }
    }

    fun getData(isload: Boolean = true) {
        // isload only controls the loading dialog: true from onCreate, false from refresh and
        // load-more.
        if(isload)
        show_Loading()
        val map = mutableMapOf<String, String>()
        map["page"] = pageNum.toString()
        RetrofitManager.getApiService().API_HelpList(map)
                .compose(RxManage.rxSchedulerObservableHelper())
                .subscribeWith(object : BaseResourceObserver<HttpResult<HelpListM>>() {

                    override fun onNext(t: HttpResult<HelpListM>) {
                        if(isload)
                            hide_Loading()
                        // Page 1 replaces the rows and any later page appends; for example, after
                        // pages 1 and 2 of 10 rows each, list_data holds 20.
                        if (pageNum == 1) list_data.clear()
                        list_data.addAll(t.data.lists)
                        // Load-more stays on only while current_page is below page_total: "2" of
                        // "3" allows another page, while "3" of "3" turns it off. An unparsable
                        // value counts as 0, so an unparsable current_page with a valid total
                        // leaves load-more on.
                        refresh_help?.let {
                            // page numbers arrive as strings; compare them as numbers
                            it.setEnableLoadMore((t.data.current_page.toIntOrNull() ?: 0) < (t.data.page_total.toIntOrNull() ?: 0))
                        }

                        judgeEmpty();
                    }

                    // On error the rows already loaded are kept and load-more is turned off, so
                    // paging stops until the next refresh.
                    override fun onMyError(throwable: Throwable?, strmsg: String?) {
                        TLog.d("--lfc", strmsg)
                        if(isload)
                            hide_Loading()
                        judgeEmpty();
                        refresh_help.setEnableLoadMore(false)
                    }

                });
    }

    // Runs after both success and error; the adapter is notified only when rows exist, and the
    // empty view is shown otherwise.
    private fun judgeEmpty() {
        findViewById<SmartRefreshLayout>(R.id.refresh_fgorder)?.finishLoadMore()
        findViewById<SmartRefreshLayout>(R.id.refresh_fgorder)?.finishRefresh()

        if (list_data.size > 0) {
            lay_mult_help.showContent()
            mAdapter.notifyDataSetChanged()

        } else
            lay_mult_help.showEmpty()
    }

    private fun initData() {
    }
}
