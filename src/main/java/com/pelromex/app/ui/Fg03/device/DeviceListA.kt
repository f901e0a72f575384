/*
 * Lets the user search devices by keyword within the id passed as "strInfo", list the results and
 * add a device from the list. onCreate reads that id, wires the refresh layout, list and search
 * box, then getData loads the first results with the loading dialog. The search button stores the
 * trimmed keyword and calls autoRefresh, whose onRefresh resets pageNum to 1 and reloads without
 * the dialog. list_data is the one list shared with the adapter, and judgeEmpty, run after every
 * reply, ends the refresh animations and switches between content and empty views. Tapping a row's
 * action calls AddDevice, which marks that row as added and posts "EB_RefreshDevice" on EventBus.
 */
package com.pelromex.app.ui.Fg03.device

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
import com.pelromex.app.Beans.DeviceListM
import com.pelromex.app.R
import com.pelromex.app.adapter.Adapter_SearchDeviceList
import com.pelromex.app.api.common.DeviceDealRequest
import com.pelromex.app.base.BaseA
import com.pelromex.app.callBack.MvpCallBack
import com.pelromex.app.callBack.OnCommonMoreCallBack
import com.pelromex.app.widget.CustomToast
import com.pelromex.thelifeorder.share.MessageEvent

import kotlinx.android.synthetic.main.activity_device_list.*

import org.greenrobot.eventbus.EventBus

class DeviceListA : BaseA() {
    /**
     * Read from the "strInfo" extra; it is sent as the first argument of both the list request and
     * the add request.
     */
    private var strSid: String = ""
    /**
     * Set only by the search button, so the first load in onCreate sends an empty keyword.
     */
    private var strKeyWord: String = ""

    /**
     * The adapter holds this same instance, so it is changed in place and never reassigned.
     */
    private var list_data: MutableList<DeviceListM.ListsBean> = mutableListOf()
    /**
     * Lazy, so baseContext_2 is first read when initView uses the adapter.
     */
    private val mAdapter by lazy { Adapter_SearchDeviceList(baseContext_2, R.layout.item_zf_list_search, list_data) }

    companion object {
        /**
         * Only "strInfo" is read back in onCreate; "Type" is put but not read here.
         */
        fun EnterThis(context: Context, string: String = "", type: Int = 0) {
            val intent = Intent(context, DeviceListA()::class.java)
            intent.putExtra("strInfo", string)
            intent.putExtra("Type", type)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_device_list)
        //接收
        intent?.let {
            strSid = it.getStringExtra("strInfo")
        }
        initView()
        initData()
        getData()
    }

    private fun initView() {
        initTitle("添加设备")

        //列表
        refresh_zfl?.let {
            mClassicsHeader?.let { header -> it.setRefreshHeader(header) }
            mClassicsFooter?.let { footer -> it.setRefreshFooter(footer) }
            // With load more off, a refresh is what reloads the list here.
            it.setEnableLoadMore(false)
            it.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    // Setting page 1 before the request makes getDeviceList clear list_data on
                    // success, so new results replace the old ones.
                    pageNum = 1
                    // false keeps the loading dialog hidden while the refresh header shows
                    // progress.
                    getData(false)
                }

                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    pageNum++
                    getData(false)
                    it.finishLoadMore()
                }

            })

        }
        rlv_zfl?.let {
            it.layoutManager = WrapContentLinearLayoutManager(baseContext_2)
            it.itemAnimator = DefaultItemAnimator()
            // The adapter's second value is sent as the nickname, and position picks the row to
            // update once the add succeeds.
            mAdapter?.callBack = object : OnCommonMoreCallBack {
                override fun onAchieve(strValue1: String, strValue2: String, strValue3: String, position: Int) {
                    AddDevice(strSid, strValue2, position)
                }
            }
            it.adapter = mAdapter
        }
        et__zfl?.let {
            it.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    // The clear icon is shown only while the box holds text.
                    if (s.toString().isNotEmpty()) {
                        img_clear_zfl.visibility = View.VISIBLE
                    } else {
                        img_clear_zfl.visibility = View.INVISIBLE
                    }
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }

            })
        }
    }

    /**
     * position is assumed to still index the same row of list_data when the reply arrives.
     */
    private fun AddDevice(strToken: String, strNick: String, position: Int) {
        show_Loading()
        DeviceDealRequest(baseContext_2).AddRequest(strToken, strNick, object : MvpCallBack<Any> {
            override fun onSuccess(obj: Any?, strMsg: String?) {
                obj?.let {
                    // Only that row is redrawn, with is_rel set to "1".
                    list_data[position].is_rel = 1.toString()
                    mAdapter?.notifyItemChanged(position)
                    EventBus.getDefault().post(MessageEvent("EB_RefreshDevice"))
                }
            }

            override fun onFilure(code: String?, fail: String?) {

            }

            // Runs after both outcomes, so the dialog always closes and the result message is
            // shown with isSuccess as its flag.
            override fun onFinaly(isSuccess: Boolean, result: String?) {
                hide_Loading()
                CustomToast.showToast(baseContext_2, result, isSuccess)
            }

        })
    }

    //初始化数据
    private fun initData() {

    }

    override fun DoClick(v: View) {
        super.DoClick(v)
        when (v.id) {
            //清空
            R.id.img_clear_zfl -> {
                et__zfl.setText("")
                img_clear_zfl.visibility = View.INVISIBLE
            }
            //搜索
            R.id.tv_search_zfl -> {
                val strText = et__zfl.text.toString().trim()
                // Blank input keeps the previous keyword and does not reload.
                if (strText.isBlank()) {
                    showToast(this@DeviceListA, "请输入关键字查询！")
                } else {
                    strKeyWord = strText
                    // This fires onRefresh above, which resets pageNum and fetches with the new
                    // keyword.
                    refresh_zfl?.autoRefresh()
                }
            }

        }
    }

    /********************************** 解析数据相关  *********************************/
    /**
     * 获取数据
     */
    fun getData(isload: Boolean = true) {
        // The default true shows the loading dialog, as used by onCreate for the first load.
        getDeviceList(isload)
    }

    private fun getDeviceList(isload: Boolean) {
        if (isload) show_Loading()
        DeviceDealRequest(baseContext_2).getListRequest(strSid, strKeyWord, object : MvpCallBack<DeviceListM> {
            override fun onSuccess(obj: DeviceListM?, strMsg: String?) {
                obj?.let {
                    // Page 1 replaces the list and later pages append; the adapter is notified in
                    // judgeEmpty, not here.
                    if (pageNum == 1) list_data.clear()
                    list_data.addAll(it.lists)
                }
            }

            override fun onFilure(code: String?, fail: String?) {
                // A failed first page empties the list and redraws at once, so results from an
                // earlier keyword don't stay; later-page failures keep what was loaded.
                if (pageNum == 1) {
                    list_data.clear()
                    mAdapter.notifyDataSetChanged()
                }
                CustomToast.showToast(baseContext_2, fail, false)
            }

            override fun onFinaly(isSuccess: Boolean, result: String?) {
                if (isload) hide_Loading()
                // Runs after both success and failure.
                judgeEmpty()
            }
        })
    }

    /**
     * 判断空页面 有数据隐藏 无数据显示
     */
    private fun judgeEmpty() {
        // Both animations are ended, whichever of them started this request.
        refresh_zfl.finishRefresh()
        refresh_zfl.finishLoadMore()
        // An empty list switches to the empty view without notifying the adapter; on a failed
        // first page onFilure has already done that.
        if (list_data.size > 0) {
            lay_mult_zfl.showContent()
            mAdapter.notifyDataSetChanged()
        } else {
            lay_mult_zfl.showEmpty()
        }
    }
}
