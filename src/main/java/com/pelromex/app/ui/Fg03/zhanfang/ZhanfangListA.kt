/*
 * Lets the user search stations by keyword, shows the results in a pull-to-refresh list and adds a
 * chosen station through a request. A search stores the trimmed keyword and starts an auto
 * refresh; its handler sets pageNum to 1 and reloads without the loading dialog. The success
 * callback replaces or extends list_data, and judgeEmpty then stops the refresh indicators and
 * shows either the list or the empty view. A row action in the adapter calls AddStation with that
 * row's position, and on success the row is marked as added.
 */
package com.pelromex.app.ui.Fg03.zhanfang

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import androidx.recyclerview.widget.DefaultItemAnimator

import com.luck.picture.lib.decoration.WrapContentLinearLayoutManager
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.pelromex.app.Beans.StationListM
import com.pelromex.app.R
import com.pelromex.app.adapter.Adapter_SearchStationList
import com.pelromex.app.api.common.StationDealRequest
import com.pelromex.app.base.BaseA
import com.pelromex.app.callBack.MvpCallBack
import com.pelromex.app.callBack.OnCommonMoreCallBack
import com.pelromex.app.widget.CustomToast
import com.pelromex.thelifeorder.share.MessageEvent

import kotlinx.android.synthetic.main.activity_zhanfang_list.*

import org.greenrobot.eventbus.EventBus

class ZhanfangListA:BaseA(){
    /**
     * Starts empty and is sent as is, so the first load from onCreate queries with an empty
     * keyword.
     */
    private var strKeyWord:String=""
    /**
     * The adapter is built on this same list, so clearing or adding here and then notifying the
     * adapter is how rows change.
     */
    private var list_data: MutableList<StationListM.ListsBean> = ArrayList()
    private val mAdapter by lazy { Adapter_SearchStationList(baseContext,R.layout.item_zf_list_search,list_data)}

    companion object {
        /**
         * Defaults are an empty string and 1, put in the extras "strInfo" and "Type".
         */
        fun EnterThis(context: Context, string: String="",i:Int=1) {
            val intent = Intent(context, ZhanfangListA()::class.java)
            intent.putExtra("strInfo", string)
            intent.putExtra("Type", i)
            context.startActivity(intent)
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_zhanfang_list)
        // Views and the adapter are set up before getData, whose default argument of true shows
        // the loading dialog.
        this.initView()
        this.initData()
        this.getData()
    }
    private fun initView(){
        this.initTitle("添加站房")
        refresh_zfl?.apply {
            mClassicsHeader?.let { setRefreshHeader(it) }
            mClassicsFooter?.let { setRefreshFooter(it) }
            // With load-more off, the pull-down refresh is the gesture that reaches this listener.
            setEnableLoadMore(false)
            setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    pageNum = pageNum + 1
                    getData(false)
                    finishLoadMore()
                }
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    // Resetting to 1 makes the success callback clear the list instead of
                    // appending; false skips the dialog because the refresh header already shows
                    // progress.
                    pageNum = 1
                    getData(false)
                }
            })
        }
        rlv_zfl?.apply {
            layoutManager = WrapContentLinearLayoutManager(baseContext)
            itemAnimator = DefaultItemAnimator()
            mAdapter?.apply {
                callBack = object : OnCommonMoreCallBack {
                     override fun onAchieve(
                        strValue1: String,
                        strValue2: String,
                        strValue3: String,
                        i: Int
                    ) {
                        // i is used by AddStation as the index into list_data.
                        AddStation(strValue1,i)
                    }
                }
            }
            adapter = mAdapter
        }
        et__zfl?.apply {
            addTextChangedListener(object : TextWatcher {
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }
                override fun afterTextChanged(p0: Editable?) {
                    // INVISIBLE keeps the icon's layout space, so the field does not shift when
                    // text is cleared.
                    if (p0.toString().length > 0) {
                        img_clear_zfl.visibility = View.VISIBLE
                    } else {
                        img_clear_zfl.visibility = View.INVISIBLE
                    }
                }
            })
        }
    }
    private fun initData(){
    }
    override fun DoClick(v: View) {
        super.DoClick(v)
        when (v.id) {
            R.id.img_clear_zfl -> {
                et__zfl.setText("")
                img_clear_zfl.visibility = View.INVISIBLE
            }
            R.id.tv_search_zfl -> {
                var strKey = et__zfl.text.toString().trim()
                // A blank entry is rejected and the previous keyword stays in effect.
                if (strKey.isBlank()) {
                    showToast(this, "请输入关键字查询！")
                    return
                }
                strKeyWord = strKey
                // autoRefresh fires onRefresh, which resets the page and reloads with the new
                // keyword.
                refresh_zfl?.autoRefresh()
            }
        }
    }
    /**
     * type must still be a valid index into list_data when the response arrives, since it is used
     * directly to mark the row.
     */
    private fun AddStation(strValue1: String,type:Int){
        show_Loading()
        StationDealRequest(baseContext).run{
            AddRequest(strValue1, object: MvpCallBack<Any>{
                override fun onSuccess(obj: Any?, strMsg: String?) {
                    if(obj!=null){
                        // Sent only when the response carries an object; onFinaly hides the
                        // loading dialog and toasts the result on both success and failure.
                        EventBus.getDefault().post(MessageEvent("EB_RefreshStation"))
                        // mark the station as added in the list
                        list_data[type].is_rel=1.toString()
                        // Redraws only the changed row, not the whole list.
                        mAdapter?.notifyItemChanged(type)
                    }
                }
                override fun onFilure(code: String?, fail: String?) {}
                override fun onFinaly(isSuccess: Boolean, result: String?) {
                    hide_Loading()
                    CustomToast.showToast(baseContext,result,isSuccess)
                }
            })
        }
    }
    fun getData(isload: Boolean = true) {
        getStationList(isload)
    }
    private fun getStationList(isload: Boolean) {
        if (isload) {
            show_Loading()
        }
        StationDealRequest(baseContext).run {
            getListRequest(
                strKeyWord, object : MvpCallBack<StationListM> {
                    override fun onSuccess(obj: StationListM?, strMsg: String?) {
                        obj?.let {
                            // For example, pageNum 1 clears old results before adding, while
                            // pageNum 2 appends; a null response leaves the list unchanged.
                            if (pageNum == 1) {
                                this@ZhanfangListA.list_data.clear()
                            }
                            list_data.addAll(it.lists)
                        }
                    }

                    override fun onFilure(code: String?, fail: String?) {}
                    override fun onFinaly(isSuccess: Boolean, result: String?) {
                        if (isload) {
                            hide_Loading()
                        }
                        // Runs after success or failure, so the refresh indicators stop either
                        // way.
                        judgeEmpty()
                    }
                })
        }
    }
    private fun judgeEmpty() {
        refresh_zfl.finishRefresh()
        refresh_zfl.finishLoadMore()
        // The adapter is notified only when there are rows; otherwise the empty view replaces the
        // list.
        if (list_data.size> 0) {
            lay_mult_zfl.showContent()
            mAdapter.notifyDataSetChanged()
        } else {
            lay_mult_zfl.showEmpty()
        }
    }
}
