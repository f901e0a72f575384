/*
 * Shows a station's home screen, with header counts and a device list both filled from one station
 * info request keyed by the id passed in "strInfo". initData starts a poll that calls getData at
 * once and then every ten seconds, and pull-to-refresh issues the same request. Each response
 * replaces list_data wholesale in showInfo, and judgeEmpty then switches between the content and
 * empty views. Deleting a device from the adapter callback sends a delete request and removes the
 * matching row by id. The poll's Disposable is kept in mDisposable and disposed in onDestroy,
 * which ends the periodic requests.
 */
package com.pelromex.app.ui.Fg03.zhanfang

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import com.luck.picture.lib.decoration.WrapContentLinearLayoutManager
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.SpinnerStyle
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.pelromex.app.Beans.StationDevicesBean
import com.pelromex.app.Beans.StationInfoM
import com.pelromex.app.R
import com.pelromex.app.adapter.Adapter_DeviceLists
import com.pelromex.app.api.common.DeviceDealRequest
import com.pelromex.app.api.common.StationDealRequest
import com.pelromex.app.base.BaseA
import com.pelromex.app.callBack.MvpCallBack
import com.pelromex.app.callBack.OnCommonMoreCallBack
import com.tamsiree.rxkit.view.RxToast
import io.reactivex.Flowable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.activity_zhan_fang_home.*

class ZhanFangHomeA : BaseA() {

    /**
     * 站房信息
     * */
    private var stationInfo: StationInfoM.StationBean? = null

    /**
     * 站房id
     * */
    private var strSid: String = ""
    // The adapter holds this same list instance, so every change to it must be followed by a
    // notify call on mAdapter to show up.
    var list_data = mutableListOf<StationDevicesBean>() //站房设备列表

    /**
     * recyclerview的adapter配置
     * */
    private val mAdapter: Adapter_DeviceLists by lazy {
        // Built lazily on first use in initView, after list_data exists, and bound to that list by
        // reference.
        Adapter_DeviceLists(baseContext, R.layout.item_devicelist, list_data)//设置adapter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_zhan_fang_home)
        if (intent != null) {
            strSid = intent.getStringExtra("strInfo")
        }
        initView()
        initData()
        getData()
    }

    private fun initView() {
        SetToolBarVisiabale(false)
        mImmersionBar?.keyboardEnable(true)?.statusBarDarkFont(false)?.titleBar(lay_top_zfh)?.init()
        refresh_zfh?.let { layout ->
            val header = ClassicsHeader(baseContext)
            header.setBackgroundColor(ContextCompat.getColor(baseContext, R.color.main))
            header.setPrimaryColor(ContextCompat.getColor(baseContext, R.color.main))
            header.setSpinnerStyle(SpinnerStyle.Translate)
            header.setAccentColor(ContextCompat.getColor(baseContext, R.color.white))
            header.setEnableLastTime(true)
            layout.setRefreshHeader(header)
            mClassicsFooter?.let {
                layout.setRefreshFooter(it)
            }
            layout.setEnableLoadMore(false)
            layout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    pageNum = pageNum + 1
                    getData(false)
                    layout.finishLoadMore()
                }

                // Resets the page to 1 and empties the list with a notify so stale rows vanish
                // before the reply arrives; finishRefresh runs right after the request is sent, so
                // the header closes without waiting for it.
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    pageNum = 1
                    list_data.clear()
                    mAdapter.notifyDataSetChanged()
                    // Passing false keeps the loading dialog hidden during a pull.
                    getData(false)
                    layout.finishRefresh()
                }
            })
        }
        rlv_zfh?.let { view ->
            view.layoutManager = WrapContentLinearLayoutManager(baseContext)
            view.itemAnimator = DefaultItemAnimator()
            mAdapter.type = 2  ///设置状态
            mAdapter?.isSwipe = false  //关闭滑动删除菜单
            mAdapter?.isShowError = true
            mAdapter?.callBack = object : OnCommonMoreCallBack {
                override fun onAchieve(strValue1: String, strValue2: String, strValue3: String, Type: Int) {
                    // strValue1 is sent as the device id to delete, and its row is removed once
                    // the delete succeeds.
                    delDevice(strValue1)
                }
            }
            view.adapter = mAdapter
        }
    }

    /**
     * 初始化数据层
     */
    private fun initData() {
        // The Disposable is stored so onDestroy can stop the poll.
        mDisposable = initPolling()
    }

    /**
     *@Description: 点击响应
     */
    override fun DoClick(v: View) {
        super.DoClick(v)
        when (v.id) {
            R.id.tv_back_zfh -> {
                finish()
            }
            R.id.tv_check_zfh -> {
                // Passes the station id and the station name as currently shown, trimmed.
                ZhanFangCheckA.EnterThis(baseContext,strSid,tv_name_zfh.text.toString().trim())
            }
            R.id.tv_detail_zfh -> {
                // stationInfo comes from the last successful response, so before the first one
                // arrives the detail screen gets null and shows no values.
                ZhanFangDetailA.EnterThis(baseContext, objInfo = stationInfo) //跳转到站房详情
            }
        }

    }

    /**
     * Flowable 的一次订阅, 每10秒刷新一次.
     */
    fun initPolling(): Disposable {
        // Flowable.interval(0, 10, SECONDS) emits at 0 s, 10 s, 20 s and so on, on RxJava's
        // computation scheduler by default, so each getData(false) is started off the main thread
        // and without the loading dialog.
        return Flowable.interval(0, 10, TimeUnit.SECONDS).doOnNext {
            getData(false)
        }.subscribe()
    }

    /**
     *@Description: 刷新页面
     */
    internal fun getData(isload: Boolean = true) {
        // The default true shows the loading dialog; onCreate uses it, while polling and refresh
        // pass false.
        getStationHome(isload)
    }


    /**
     * 删除设备
     * */
    private fun delDevice(strValue1: String) {
        // The dialog shown here is hidden in onFinaly.
        show_Loading()
        DeviceDealRequest(baseContext).DelRequest(strValue1, object : MvpCallBack<Any> {
            override fun onSuccess(obj: Any?, strMsg: String?) {
                // The row is found by its device id, as a poll may have rebuilt the list since.
                val index = list_data.indexOfFirst { d -> d.device_id == strValue1 }
                if (index >= 0) {
                    list_data.removeAt(index)
                    // The index is taken from the live list at the time of success, so the removal
                    // animation targets the row that is actually there.
                    mAdapter?.notifyItemRemoved(index)
                }
                // Removing the last device drops the size to 0, so the empty view replaces the
                // list.
                judgeEmpty()
            }

            override fun onFinaly(isSuccess: Boolean, result: String?) {
                hide_Loading()
                // Shows whatever result text the request hands to onFinaly.
                RxToast.showToast(result)
            }

            override fun onFilure(code: String?, fail: String?) {

            }
        })

    }


    /**
     * 站房主页
     * */
    private fun getStationHome(isload: Boolean) {
        if (isload) {
            show_Loading()
        }
        StationDealRequest(baseContext)
                .getInfoRequest(strSid, object : MvpCallBack<StationInfoM> {
                    override fun onSuccess(obj: StationInfoM?, strMsg: String?) {
                        showInfo(obj)
                    }

                    override fun onFinaly(isSuccess: Boolean, result: String?) {
                        // Hiding mirrors the show condition, so a dialog is closed only where this
                        // call opened one.
                        if (isload) {
                            hide_Loading()
                        }
                    }

                    override fun onFilure(code: String?, fail: String?) {

                    }
                })

    }

    /*
    * 判斷是否爲空状态
    * */
    private fun judgeEmpty() {
        // For example, with 3 devices the content view shows and the whole list is redrawn; with 0
        // the empty view shows.
        if (list_data.size > 0) { //判断空白页面
            lay_multi_zfh.showContent()
            mAdapter?.notifyDataSetChanged()
        } else{
            // Any exception from showEmpty is printed and not rethrown.
            try {
                lay_multi_zfh.showEmpty()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 显示页面信息
     * */
    private fun showInfo(obj: StationInfoM?) {
        // A null response leaves the header values and the list as they were.
        obj?.let{
            stationInfo=it.station
            tv_name_zfh?.text = it.station.name
            tv_ads_zfh?.text = it.station.location
            tv_errorCounts_zfh?.text = it.station.error_total
            tv_repairCounts_zfh?.text = it.station.maintain_total
            tv_counts1_zfh?.text = it.station.maintain_arr.h_100
            tv_counts2_zfh?.text = it.station.maintain_arr.h_200
            tv_counts3_zfh?.text = it.station.maintain_arr.h_300
            // Clearing before adding keeps polls from duplicating rows: a station with 3 devices
            // stays at 3 rows after any number of ticks.
            list_data?.clear()
            list_data?.addAll(it.devices)
            judgeEmpty()
        }
    }



    var mDisposable: Disposable? = null
    override fun onDestroy() {
        super.onDestroy()
        // Disposing stops the interval, so no getData calls follow the activity's destruction.
        mDisposable?.dispose()
        mDisposable = null
    }

    companion object {
        /**
         *@Description: 页面跳转
         */
        fun EnterThis(context: Context, string: String = "", Type: Int = 0) {
            // "strInfo" must carry the station id, since onCreate reads it into strSid; "Type" is
            // not read by this activity.
            var intent = Intent(context, ZhanFangHomeA().javaClass)
            intent.putExtra("strInfo", string)
            intent.putExtra("Type", Type)
            context.startActivity(intent)
        }


    }

}
