/*
 * Shows the products (SKU list) for the shop id passed in the "strInfo" extra, in a refreshable
 * list that ends with a footer linking to MyGuWenListA. onCreate reads the id, initView wires the
 * refresh layout, wrapped adapter and footer, and getData requests the list. Each response or
 * error ends in judgeEmpty, which stops the refresh animations and switches between the content
 * and empty views. listProjects is the one list shared by the request callback and the adapter.
 * The screen closes itself when an "EB_PaySuccess" EventBus message arrives.
 */
package com.pelromex.app.ui.Fg02.shop

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.DefaultItemAnimator

import com.leifu.mvpkotlin.net.rx.RetrofitManager
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.pelromex.app.Beans.HttpResult
import com.pelromex.app.Beans.SkuListM
import com.pelromex.app.R
import com.pelromex.app.adapter.Adapter_ProductList
import com.pelromex.app.base.BaseA
import com.pelromex.app.ui.Fg04.MyGuWenListA
import com.pelromex.app.utils.retorfitUtil.BaseResourceObserver
import com.pelromex.app.utils.retorfitUtil.RxManage
import com.pelromex.app.widget.WrapContentLinearLayoutManager
import com.pelromex.thelifeorder.share.MessageEvent
import com.tamsiree.rxkit.TLog
import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper
import kotlinx.android.synthetic.main.activity_chose_project.*
import kotlinx.android.synthetic.main.lay_footer_chose_project.view.*

/**
 * 选择产品进行相应操作
 * */
class ChoseProjectA : BaseA() {

    companion object {
        /**
         * Only "strInfo" is read by onCreate here; the "Type" extra is put but not used by this
         * class.
         */
        fun EnterThis(context: Context, string: String = "", i: Int = 0) {
            val mIntent = Intent(context, ChoseProjectA().javaClass)
            mIntent.putExtra("strInfo", string)
            mIntent.putExtra("Type", i)
            context.startActivity(mIntent)
        }
    }

    // Sent as the only request parameter, "id"; it must be set in onCreate before getData first
    // runs.
    private var strShopID: String = ""
    // Backing list handed to the adapter by reference, so it is changed in place rather than
    // reassigned.
    private var listProjects: MutableList<SkuListM.ListsBean> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chose_project)
        intent?.let {
            strShopID = it.getStringExtra("strInfo")!!
        }
        // initView must run before getData so that refresh_cp, lay_mult_cp and wrapper exist when
        // judgeEmpty runs in the callback.
        initView()
        initData()
        getData()
    }

    /**
     * -------------------------------------↓↓↓ 界面初始化 ↓↓↓-------------------------------------
     */
    private fun initView() {
        initTitle("选择产品")
        refresh_cp?.apply {
            mClassicsHeader?.let {
                setRefreshHeader(it)
            }
            mClassicsFooter?.let {
                setRefreshFooter(it)
            }
            // With load-more off, only pull-to-refresh triggers a reload, and getData does not
            // send pageNum, so every reload fetches the same full list.
            setEnableLoadMore(false)
            setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    pageNum++
                    getData(false)
                }

                override fun onRefresh(refreshLayout: RefreshLayout) {
                    pageNum = 1
                    // Passes false so no loading dialog appears, because the refresh header
                    // already shows progress.
                    getData(false)
                }

            })
        }
        rlv_cp?.apply {
            layoutManager = WrapContentLinearLayoutManager(baseContext)
            itemAnimator = DefaultItemAnimator()
            // The wrapper, not adapterComments, becomes the attached adapter, so change
            // notifications must go to the wrapper (see judgeEmpty).
            wrapper = HeaderAndFooterWrapper<Adapter_ProductList>(adapterComments)
            val mFootView: View = View.inflate(
                baseContext,
                R.layout.lay_footer_chose_project, null
            )
            // The click listener is set before the footer is added, so the footer works from its
            // first display.
            initFootView(mFootView)
            wrapper?.addFootView(mFootView)
            adapter = wrapper
        }
    }

    /**
     * 底部
     * */
    private fun initFootView(headView: View?) {
        // The footer view is required: a null view fails here. Tapping tv_more_pro opens
        // MyGuWenListA.
        headView!!.tv_more_pro.setOnClickListener {
            MyGuWenListA.EnterThis(baseContext)
        }
    }

    /**
     * 适配器
     * */
    private var wrapper: HeaderAndFooterWrapper<Adapter_ProductList>? = null
    // Lazy creation happens on first use inside initView, after baseContext is usable, and binds
    // the adapter to listProjects.
    private val adapterComments: Adapter_ProductList by lazy {
        Adapter_ProductList(baseContext, R.layout.item_projects, listProjects)
    }

    /**
     * -------------------------------------↓↓↓ 逻辑初始化 ↓↓↓-------------------------------------
     */
    private fun initData() {}

    /**
     * -------------------------------------↓↓↓ 业务逻辑处理及网络请求 ↓↓↓-------------------------------------
     */
    private fun getData(isload: Boolean = true) {
        if (isload) show_Loading()
        val map: MutableMap<String, String> = LinkedHashMap()
        map["id"] = strShopID
        RetrofitManager.apiService.API_SkuList(map)
            .compose(RxManage.rxSchedulerObservableHelper())
            .subscribeWith(object :
                BaseResourceObserver<HttpResult<SkuListM>>() {
                override fun onNext(t: HttpResult<SkuListM>) {
                    hide_Loading()
                    // Clearing first makes each response replace the list, so repeated refreshes
                    // do not duplicate items.
                    listProjects.clear()
                    listProjects.addAll(t.data.lists)
                    judgeEmpty()
                }

                // On failure the previously loaded items stay; judgeEmpty still runs so the
                // refresh header stops spinning.
                override fun onMyError(throwable: Throwable?, strmsg: String?) {
                    TLog.d("--lfc", strmsg)
                    hide_Loading()
                    judgeEmpty()
                }
            })
    }

    // Both finish calls run on every path so neither indicator stays active. Example: a response
    // with 3 items shows the content view and redraws the wrapper, including the footer; 0 items
    // shows the empty view instead.
    private fun judgeEmpty() {
        refresh_cp.finishRefresh()
        refresh_cp.finishLoadMore()
        if (listProjects.size > 0) {
            lay_mult_cp.showContent()
            wrapper?.notifyDataSetChanged()
        } else lay_mult_cp.showEmpty()
    }

    /**
     * 接收的事件处理
     * */
    //接受EventBus消息的方法
    override
    // Any other message name is left to the base class; a payment success finishes this screen so
    // it leaves the back stack.
    fun onEventBus(message: MessageEvent) {
        super.onEventBus(message)
        //判断消息
        when (message.name) {
            "EB_PaySuccess" -> {
                finish()
            }
        }
    }
}
