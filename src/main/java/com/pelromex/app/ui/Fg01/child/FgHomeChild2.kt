/*
 * Shows three two-column grids of class items, all filled from one network call. The first load
 * goes through lazyLoad, and later loads come from pull-to-refresh; both call getData, which
 * requests API_TrainIndex. onNext puts sale_train, serve_train and docs into the three backing
 * lists. Each list's container is then hidden when the list is empty, or shown with its adapter
 * notified when it is not. Each adapter is built lazily around its own list instance, so the lists
 * are always changed in place and never reassigned. Tapping any of the three "more" labels opens
 * ShoolHomeA.
 */
package com.pelromex.app.ui.Fg01.child

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.leifu.mvpkotlin.net.rx.RetrofitManager
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.pelromex.app.Beans.ClassChildM
import com.pelromex.app.Beans.ClassListM
import com.pelromex.app.Beans.HttpResult
import com.pelromex.app.R
import com.pelromex.app.adapter.Adapter_SchoolClass
import com.pelromex.app.base.BaseFg
import com.pelromex.app.ui.Fg01.ShoolHomeA
import com.pelromex.app.utils.retorfitUtil.BaseResourceObserver
import com.pelromex.app.utils.retorfitUtil.RxManage
import com.pelromex.app.widget.GridItemDecoration
import com.tamsiree.rxkit.RxImageTool
import com.tamsiree.rxkit.TLog

import kotlin.jvm.JvmStatic

/**
 * Implements View.OnClickListener so initView can pass this fragment as the listener for the three
 * "more" labels.
 */
class FgHomeChild2 : BaseFg(), View.OnClickListener {
    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            // All three labels open the same screen, and no section-specific argument is passed.
            R.id.tv_more1_fghc2, R.id.tv_more2_fghc2, R.id.tv_more3_fghc2 -> {
                //更多
                ShoolHomeA.EnterThis(getBaseContext())
            }

        }
    }

    override fun provideLayoutId(): Int {
        return R.layout.fg_home_chind2
    }

    /**
     * Filled from arguments in onCreate; nothing else in this class reads either value.
     */
    private var param1: String? = null
    private var param2: String? = null
    /**
     * The adapter keeps this same list instance, so getData's clear and addAll reach it directly;
     * assigning a new list here would leave the adapter showing the old one.
     */
    private var listClass1: MutableList<ClassChildM> = mutableListOf<ClassChildM>()
    /**
     * by lazy defers construction until first access, which happens in initView when the adapter
     * is attached.
     */
    private val adapterClass1: Adapter_SchoolClass by lazy {
        Adapter_SchoolClass(
            getBaseContext(),
            R.layout.item_class_list,
            listClass1
        )
    }
    private var listClass2: MutableList<ClassChildM> = mutableListOf<ClassChildM>()
    private val adapterClass2: Adapter_SchoolClass by lazy {
        Adapter_SchoolClass(
            getBaseContext(),
            R.layout.item_class_list,
            listClass2
        )
    }
    private var listClass3: MutableList<ClassChildM> = mutableListOf<ClassChildM>()
    private val adapterClass3: Adapter_SchoolClass by lazy {
        Adapter_SchoolClass(
            getBaseContext(),
            R.layout.item_class_list,
            listClass3
        )
    }

    companion object {
        @JvmStatic
        fun newInstance(param1: String, param2: String): FgHomeChild2 {
            // Stores both strings under the keys "param1" and "param2", the same keys onCreate
            // reads back.
            val f = FgHomeChild2()
            val b = Bundle()
            b.putString("param1", param1)
            b.putString("param2", param2)
            f.setArguments(b)
            return f
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // arguments is null when the fragment was built without newInstance, which leaves both
        // params null.
        arguments?.let {
            param1 = it.getString("param1")
            param2 = it.getString("param2")
        }
    }


    override fun initView(view: View) {
        getView()!!.findViewById<TextView>(R.id.tv_more1_fghc2).setOnClickListener(this)
        getView()!!.findViewById<TextView>(R.id.tv_more2_fghc2).setOnClickListener(this)
        getView()!!.findViewById<TextView>(R.id.tv_more3_fghc2).setOnClickListener(this)

        // The null checks on this view and on each RecyclerView let setup skip any view the layout
        // lacks.
        val refresh = getView()!!.findViewById<SmartRefreshLayout>(R.id.refresh_fghc2)
        if (refresh != null) {
            //刷新样式
            mClassicsHeader?.let { refresh.setRefreshHeader(it) }
            mClassicsFooter?.let { refresh.setRefreshFooter(it) }
            // Load-more is turned off, so the layout has no gesture that would reach the empty
            // onLoadMore.
            refresh.setEnableLoadMore(false)

            refresh.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                }

                override fun onRefresh(refreshLayout: RefreshLayout) {
                    // Resets the inherited page counter, then reloads with isLoad false, so the
                    // refresh header shows progress instead of the loading dialog.
                    pageNum = 1
                    getData(false)
                }

            })
        }


        val rlv1 = getView()!!.findViewById<RecyclerView>(R.id.rlv1_fghc2)
        if (rlv1 != null) {
            // Two columns, with items spaced 10 dp apart, converted to pixels for the device
            // density.
            rlv1.layoutManager = GridLayoutManager(getBaseContext(), 2)
            rlv1.addItemDecoration(
                GridItemDecoration(
                    RxImageTool.dp2px(getBaseContext(), 10f),
                    false
                )
            )
            adapterClass1.isBottom = false
            rlv1.adapter = adapterClass1
        }
        val rlv2 = getView()!!.findViewById<RecyclerView>(R.id.rlv2_fghc2)
        if (rlv2 != null) {
            rlv2.layoutManager = GridLayoutManager(getBaseContext(), 2)
            rlv2.addItemDecoration(
                GridItemDecoration(
                    RxImageTool.dp2px(getBaseContext(), 10f),
                    false
                )
            )
            adapterClass2.isBottom = false
            rlv2.adapter = adapterClass2
        }

        val rlv3 = getView()!!.findViewById<RecyclerView>(R.id.rlv3_fghc2)
        if (rlv3 != null) {
            rlv3.layoutManager = GridLayoutManager(getBaseContext(), 2)
            rlv3.addItemDecoration(
                GridItemDecoration(
                    RxImageTool.dp2px(getBaseContext(), 10f),
                    false
                )
            )
            adapterClass3.isBottom = false
            rlv3.adapter = adapterClass3
        }


    }

    /**
     * The first load also passes false, so no loading dialog is shown.
     */
    override fun lazyLoad() {
        getData(false)

    }

    override fun ReGetData() {
    }

    //请求数据
    override fun getData(isLoad: Boolean) {
        super.getData(isLoad)
        // isLoad only decides whether the loading dialog appears; both callbacks hide it under the
        // same check, keeping show and hide paired.
        if (isLoad)
            show_Loading()
//接口请求参数配置
        val QueryMap = LinkedHashMap<String, String>()

        // The query map is empty, so the request carries no parameters.
        RetrofitManager.apiService.API_TrainIndex(
            QueryMap
        )
            .compose(RxManage.rxSchedulerObservableHelper())    //网络请求线程调度
            .subscribeWith(object : BaseResourceObserver<HttpResult<ClassListM>>() {
                override fun onNext(value: HttpResult<ClassListM>) {
                    if (isLoad)
                        hide_Loading()
                    // The response can arrive after the view is destroyed; returning here stops
                    // any later line from looking up views that no longer exist.
                    if (getView() == null) return
                    // Runs on every response, even the first load where no refresh gesture was
                    // started.
                    getView()!!.findViewById<SmartRefreshLayout>(R.id.refresh_fghc2).finishRefresh()

                    // Clearing before addAll makes a refresh replace the data rather than append
                    // it: 4 items followed by a response of 3 leaves 3, not 7.
                    listClass1.clear()
                    listClass2.clear()
                    listClass3.clear()

                    listClass1.addAll(value.data.sale_train)
                    listClass2.addAll(value.data.serve_train)
                    listClass3.addAll(value.data.docs)

                    // An empty section hides its whole container, and a non-empty one becomes
                    // visible again before the grid is redrawn with notifyDataSetChanged.
                    if (listClass1.size == 0) {
                        getView()!!.findViewById<LinearLayout>(R.id.lay_root1_fghc2).visibility =
                            View.GONE
                    } else {
                        getView()!!.findViewById<LinearLayout>(R.id.lay_root1_fghc2).visibility =
                            View.VISIBLE

                        adapterClass1.notifyDataSetChanged()
                    }

                    if (listClass2.size == 0) {
                        getView()!!.findViewById<LinearLayout>(R.id.lay_root2_fghc2).visibility =
                            View.GONE
                    } else {
                        getView()!!.findViewById<LinearLayout>(R.id.lay_root2_fghc2).visibility =
                            View.VISIBLE

                        adapterClass2.notifyDataSetChanged()
                    }

                    if (listClass3.size == 0) {
                        getView()!!.findViewById<LinearLayout>(R.id.lay_root3_fghc2).visibility =
                            View.GONE
                    } else {
                        getView()!!.findViewById<LinearLayout>(R.id.lay_root3_fghc2).visibility =
                            View.VISIBLE

                        adapterClass3.notifyDataSetChanged()
                    }
                }

                //错误回调
                override fun onMyError(e: Throwable?, strmsg: String?) {
                    // Logs the error message under the "--lfc" tag before any view check, so it is
                    // recorded even when the view is gone.
                    TLog.d("--lfc", strmsg)
                    if (isLoad)
                        hide_Loading()
                    // Uses the same view check as onNext: once the view is destroyed, no toast is
                    // shown and no finishRefresh is called.
                    if (getView() == null) return
                    showToast(getBaseContext(), strmsg)
                    getView()!!.findViewById<SmartRefreshLayout>(R.id.refresh_fghc2).finishRefresh()

                }

            })
    }
}
