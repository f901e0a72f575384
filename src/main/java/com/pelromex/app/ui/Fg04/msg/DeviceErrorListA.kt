/*
 * Shows device warnings page by page from API_DeviceWarn, with pull-to-refresh, load-more and a
 * confirm dialog before DelAllMsg. list_data is the single list that mAdapter displays and that
 * both the refresh callbacks and the request observer change; pageNum picks the page to request.
 * Refresh sets pageNum to 1 and empties the list first, load-more raises it, and a failed later
 * page lowers it again. Each response ends in judgeEmpty, which stops both refresh animations and
 * switches lay_mult_del between content and empty.
 */
package com.pelromex.app.ui.Fg04.msg

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.flyco.dialog.listener.OnBtnClickL
import com.flyco.dialog.widget.NormalDialog
import com.leifu.mvpkotlin.net.rx.RetrofitManager
import com.luck.picture.lib.decoration.WrapContentLinearLayoutManager
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.pelromex.app.Beans.DeviceWarnListM
import com.pelromex.app.Beans.HttpResult
import com.pelromex.app.R
import com.pelromex.app.adapter.Adapter_DeviceErrorMsg
import com.pelromex.app.base.BaseA
import com.pelromex.app.share.Const
import com.pelromex.app.utils.retorfitUtil.BaseResourceObserver
import com.pelromex.app.utils.retorfitUtil.RxManage
import com.tamsiree.rxkit.TLog

import kotlinx.android.synthetic.main.activity_device_error_list.*

class DeviceErrorListA:BaseA() {

    companion object {
        fun EnterThis(context: Context, string: String = "", type: Int = 0){
            context.startActivity(Intent(context,DeviceErrorListA::class.java).apply {  putExtra("strInfo",string)
                putExtra("Type",type) })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_device_error_list)
        initView()
        initData()
        getData()
    }

    private fun initView() {
        initTitle("设备警告")
        findViewById<TextView>(R.id.tv_base_right).setTextColor(ContextCompat.getColor(baseContext_2, R.color.white))
        findViewById<TextView>(R.id.tv_base_right).setOnClickListener {
            val dialog =NormalDialog(baseContext_2).content("是否确定清空设备警告消息?")
            dialog.style(1).title(getString(R.string.DialogTitle))
                .titleTextColor(Color.parseColor("#1a88f7")).widthScale(0.8f)
                .showAnim(Const.DialogIn).dismissAnim(
                    Const.DialogOut).btnText(getString(R.string.ignoreNote), getString(R.string.sure)).btnTextColor(
                    ContextCompat.getColor(baseContext_2, R.color.text3), ContextCompat.getColor(baseContext_2, R.color.main)).showAnim(Const.DialogIn)
                .dismissAnim(Const.DialogOut).show()
            // The first button only closes the dialog; the second closes it and then calls
            // DelAllMsg.
            dialog.setOnBtnClickL(OnBtnClickL { dialog.dismiss() }, OnBtnClickL {
                dialog.dismiss()
                DelAllMsg()
            })
        }
        // Views are read with ?. so setup is skipped when refresh_del is absent, and the header
        // and footer are set only when they are non-null.
        refresh_del?.let {
            mClassicsHeader?.let { header ->it.setRefreshHeader(header)  }
            mClassicsFooter?.let { footer ->it.setRefreshFooter(footer) }
            it.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener{
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    // pageNum advances before the request and onMyError steps it back on failure,
                    // so if page 3 fails pageNum returns to 2 and the next load-more asks for 3
                    // again.
                    pageNum += 1
                    getData(false)
                    // This ends the footer animation as soon as the request is fired; judgeEmpty
                    // ends it again when the response arrives.
                    it.finishLoadMore()
                }

                override fun onRefresh(refreshLayout: RefreshLayout) {
                    pageNum = 1
                    // Clearing and notifying before the fetch keeps old rows from staying on
                    // screen under a fresh page 1.
                    list_data.clear()
                    mAdapter.notifyDataSetChanged()
                    getData(false)
                    it.finishRefresh()
                }
            })
        }
        rlv_del?.let {
            it.layoutManager = WrapContentLinearLayoutManager(baseContext_2)
            it.itemAnimator = androidx.recyclerview.widget.DefaultItemAnimator()
            it.adapter = mAdapter
        }

    }

    //src数据
    var list_data :MutableList<DeviceWarnListM.ListsBean> = arrayListOf()

    //adapter数据
    val mAdapter by lazy { Adapter_DeviceErrorMsg (baseContext_2,R.layout.item_device_error_msg, list_data)}

    // isload shows the blocking loader; refresh and load-more pass false because the layout shows
    // its own animation.
    fun getData(isload:Boolean=true){
        if (isload){ show_Loading() }
        val map = mutableMapOf<String, String>()
        map["page"] = pageNum.toString()
        RetrofitManager.apiService.API_DeviceWarn(map) .compose(RxManage.rxSchedulerObservableHelper())
            .subscribeWith(object: BaseResourceObserver<HttpResult<DeviceWarnListM>>(){
                override fun onMyError(throwable: Throwable?, strmsg: String?) {
                    TLog.d("--lfc",strmsg)
                    if (isload){hide_Loading()}
                    // A failed first page turns load-more off.
                    if (pageNum ==1){ refresh_del?.let { it.setEnableLoadMore(false) }  } else { pageNum -= 1 }
                    judgeEmpty()
                }

                override fun onNext(t: HttpResult<DeviceWarnListM>) {
                    if (isload){hide_Loading()}
                    // Page 1 replaces the rows, and later pages append to them.
                    if (pageNum == 1) list_data.clear()
                    list_data.addAll(t.data.lists)
                    // Load-more stays on only while current_page < page_total: page 2 of 5 enables
                    // it, and page 5 of 5 turns it off.
                    refresh_del?.let { it.setEnableLoadMore(t.data.current_page < t.data.page_total)  }
                    judgeEmpty()
                }
            })
    }

    //判断显示加载布局还是空布局
    private fun judgeEmpty(){
        refresh_del.finishRefresh()
        refresh_del.finishLoadMore()
        if (list_data.size>0){
            lay_mult_del.showContent()
            mAdapter.notifyDataSetChanged()
        }else{
            lay_mult_del.showEmpty()
        }
    }

    private fun initData(){

    }

    fun DelAllMsg() {

    }
}
