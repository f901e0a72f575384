/*
 * Shows a paged two-column grid of class entries fetched from the training index list API, with
 * pull-to-refresh and load-more. newInstance packs the arguments, and onCreate reads the category
 * back out. The inherited lazyLoad starts the first fetch with the loading dialog, refresh resets
 * pageNum to 1, and load-more advances it. Every response goes into listClass, which the adapter
 * shares, so mutating it and notifying redraws the grid. Failures undo the page advance, and the
 * status view switches between empty and content based on the list size after each result.
 */
package com.pelromex.app.ui.Fg01.child

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.leifu.mvpkotlin.net.rx.RetrofitManager
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.pelromex.app.Beans.ClassChildM
import com.pelromex.app.Beans.ClassListMoreM
import com.pelromex.app.Beans.HttpResult
import com.pelromex.app.R
import com.pelromex.app.adapter.Adapter_SchoolClass
import com.pelromex.app.base.BaseFg
import com.pelromex.app.utils.retorfitUtil.BaseResourceObserver
import com.pelromex.app.utils.retorfitUtil.RxManage
import com.pelromex.app.widget.GridItemDecoration
import com.pelromex.app.widget.MultipleStatusView
import com.tamsiree.rxkit.RxImageTool
import com.tamsiree.rxkit.TLog

/**
 *  学校班级列表
 *
 */


class FgShoolClass : BaseFg() {
    /**
     * Sent as the "cate" request value; if the argument was absent, toString() turns null into the
     * text "null".
     */
    private var strType: String? = null
    private var param2: String? = null
    /**
     * Passed by reference to the adapter and never reassigned, so in-place clear and addAll plus
     * notifyDataSetChanged is how the grid updates.
     */
    private var listClass = mutableListOf<ClassChildM>()

    /**
     * Built on first use in initView or a network callback, so baseContext must already be
     * available by then.
     */
    private val adapterClass: Adapter_SchoolClass by lazy {
        Adapter_SchoolClass(baseContext, R.layout.item_class_list, listClass)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            strType = it.getString("param1")
            param2 = it.getString("param2")
        }
    }

    override fun initView(view: View) {
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_sc)?.let {
            mClassicsHeader?.let {
                requireView().findViewById<SmartRefreshLayout>(R.id.refresh_sc).setRefreshHeader(it)
            }
            mClassicsFooter?.let {
                requireView().findViewById<SmartRefreshLayout>(R.id.refresh_sc).setRefreshFooter(it)
            }
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh_sc).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    // Incremented before the request; onMyError decrements it on failure so the
                    // next load-more asks for the same page again.
                    pageNum += 1
                    getData(false)
                }

                override fun onRefresh(refreshLayout: RefreshLayout) {
                    // Resetting to 1 makes onNext clear the list before adding, so a refresh
                    // replaces the data instead of appending duplicates.
                    pageNum = 1
                    getData(false)
                }
            })
        }
        requireView().findViewById<RecyclerView>(R.id.rlv_sc)?.let {
            it.layoutManager = GridLayoutManager(baseContext, 2)

            // Grid spacing is added only when the RecyclerView has no decoration yet, so running
            // initView again on the same view does not stack extra 10dp gaps.
            if (it.itemDecorationCount>0){
                val itemDecorationAt: RecyclerView.ItemDecoration? = it.getItemDecorationAt(0)
                if (itemDecorationAt==null){
                    it.addItemDecoration(GridItemDecoration(RxImageTool.dp2px(baseContext, 10F), false))
                }
            }else{
                it.addItemDecoration(GridItemDecoration(RxImageTool.dp2px(baseContext, 10F), false))

            }
            adapterClass?.let {
                it.isBottom = true
                requireView().findViewById<RecyclerView>(R.id.rlv_sc).adapter = it
            }
        }

    }


    override fun lazyLoad() {
        getData(true)
    }


    override fun getData(isLoad: Boolean) {
        super.getData(isLoad)
        // Only lazyLoad passes true; refresh and load-more pass false and rely on the refresh
        // layout's own header or footer instead of the dialog.
        if (isLoad) {
            show_Loading()
        }
        val map = mutableMapOf<String, String>()
        map["cate"] = strType.toString()
        map["page"] = pageNum.toString()
        RetrofitManager.getApiService().API_TrainIndexList(map)
                .compose(RxManage.rxSchedulerObservableHelper())
                .subscribeWith(object : BaseResourceObserver<HttpResult<ClassListMoreM>>() {
                    override fun onMyError(throwable: Throwable?, strmsg: String?) {
                        TLog.d("--lfc", strmsg)
                        if (isLoad) {
                            hide_Loading()
                        }
                        showToast(baseContext, strmsg)
                        // A failed first page empties the grid, while a failed later page rolls
                        // back, e.g. a failed page 3 leaves pageNum at 2 so retrying requests page
                        // 3.
                        if (pageNum == 1) {
                            listClass.clear()
                            adapterClass.notifyDataSetChanged()
                        } else {
                            pageNum -= 1
                        }
                        // Callbacks can arrive after the fragment's view is gone, and requireView
                        // would then throw; the list is still updated above this check.
                        if (view == null) {
                            return
                        }
                        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_sc).finishLoadMore()
                        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_sc).finishRefresh()
                        if (listClass.size == 0) {
                            requireView().findViewById<MultipleStatusView>(R.id.lay_mult_sc).showEmpty()
                        } else {
                            requireView().findViewById<MultipleStatusView>(R.id.lay_mult_sc).showContent()
                        }
                    }

                    override fun onNext(t: HttpResult<ClassListMoreM>) {
                        if (isLoad) {
                            hide_Loading()
                        }
                        if (view == null) {
                            return
                        }
                        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_sc).finishRefresh()
                        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_sc).finishLoadMore()


                        // Page 1 replaces the list; any later page appends to what is already
                        // shown.
                        if (pageNum == 1) {
                            listClass.clear()
                        }

                        t?.let {
                            listClass.addAll(it.data.lists)
                            adapterClass.notifyDataSetChanged()

                            // Page numbers arrive as strings; compare them numerically when possible
                            val currentPage = it.data.current_page
                            val pageTotal = it.data.page_total
                            val current = currentPage.toIntOrNull()
                            val total = pageTotal.toIntOrNull()
                            // Numerically "9" is below "10", so load-more stays enabled; plain
                            // string comparison would rank "9" after "10" and stop paging too
                            // early, so it is used only when either value is not a whole number.
                            val noMore = if (current != null && total != null) current >= total else currentPage >= pageTotal
                            requireView().findViewById<SmartRefreshLayout>(R.id.refresh_sc).setEnableLoadMore(!noMore)
                        }
                        if (listClass.size == 0) {
                            requireView().findViewById<MultipleStatusView>(R.id.lay_mult_sc).showEmpty()
                        } else {
                            requireView().findViewById<MultipleStatusView>(R.id.lay_mult_sc).showContent()
                        }


                    }

                })
    }

    override fun ReGetData() {
    }


    companion object {

        /**
         * The bundle keys must match the ones onCreate reads; param2 is stored but not used
         * elsewhere in this class.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
                FgShoolClass().apply {
                    arguments = Bundle().apply {
                        putString("param1", param1)
                        putString("param2", param2)
                    }
                }
    }

    /**
     * This layout must contain refresh_sc, rlv_sc and lay_mult_sc, because the callbacks look them
     * up without null checks.
     */
    override fun provideLayoutId(): Int {
        return R.layout.fg_shool_class
    }




}
