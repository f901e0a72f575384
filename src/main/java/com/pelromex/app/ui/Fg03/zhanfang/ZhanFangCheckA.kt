/*
 * Shows live monitoring data for one station whose id arrives in the launch intent: three dial
 * views, a three-column info grid and a device list whose rows can be deleted. onCreate reads the
 * extras, initView wires the lists and sizes the dials, initData starts a 10-second poll, and
 * getData makes the first load with a spinner. Every response goes through showInfo, which
 * rebuilds list_infos and list_data in place and notifies both adapters. The poll subscription
 * lives in mDisposable until onDestroy, and the "more" popup dims the window through toggleBright
 * while it is open.
 */
package com.pelromex.app.ui.Fg03.zhanfang

import android.animation.Animator
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.PopupWindow

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager

import com.luck.picture.lib.decoration.WrapContentLinearLayoutManager
import com.pelromex.app.R
import com.pelromex.app.Beans.DeviceMonitorExtraBean
import com.pelromex.app.Beans.StationDevicesBean
import com.pelromex.app.Beans.StationMonitorM
import com.pelromex.app.adapter.Adapter_DeviceInfo
import com.pelromex.app.adapter.Adapter_DeviceLists
import com.pelromex.app.api.common.DeviceDealRequest
import com.pelromex.app.api.common.StationDealRequest
import com.pelromex.app.base.BaseA
import com.pelromex.app.callBack.MvpCallBack
import com.pelromex.app.callBack.OnCommonMoreCallBack
import com.pelromex.app.ui.Fg03.device.DeviceListA
import com.pelromex.app.utils.AnimUtil
import com.pelromex.app.utils.LgU
import com.pelromex.app.widget.GridItemDecoration
import com.pelromex.thelifeorder.share.MessageEvent
import com.tamsiree.rxkit.RxDeviceTool
import com.tamsiree.rxkit.RxImageTool
import com.tamsiree.rxkit.view.RxToast

import io.reactivex.Flowable
import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.activity_zhan_fang_check.*

import java.util.concurrent.TimeUnit

/**
 * 展房查看数据的页面
 */

class ZhanFangCheckA : BaseA() {

    companion object {
        /**
         * Puts the station id under "strInfo", the title under "strTitle" and the int under
         * "Type"; onCreate reads back the first two keys.
         */
        fun EnterThis(context: Context, string: String = "", strTitle: String = "", i: Int = 0) {
            var intent = Intent(context, ZhanFangCheckA().javaClass)
            intent.putExtra("strInfo", string)
            intent.putExtra("strTitle", strTitle)
            intent.putExtra("Type", i)
            context.startActivity(intent)
        }
    }

    /**
     * Holds the interval subscription from initPolling; onDestroy disposes and clears it so
     * polling stops with the activity.
     */
    var mDisposable: Disposable? = null

    /**
     * Picks the direction of the next toggleBright run; it flips only when an animation ends, so a
     * toggle started mid-animation still sees the old value.
     */
    private var bright = false
    private val mPopupWindow: PopupWindow by lazy { PopupWindow(baseContext) }
    private val animUtil: AnimUtil by lazy { AnimUtil() }  //底部弹窗的透明渐变
    private val DURATION = 150L
    private val START_ALPHA = 0.75f               //初始的透明度
    private val END_ALPHA = 1f                    //结束的透明度
    private var bgAlpha = 0.8f                      //背景不透明度

    private var strSid: String = ""
    private var strTitle: String = ""
    private var list_data: MutableList<StationDevicesBean> = mutableListOf()
    /**
     * Both adapters are built over lists that are only cleared and refilled, never reassigned, and
     * every change is followed by a notify call.
     */
    private val mAdapter: Adapter_DeviceLists by lazy { Adapter_DeviceLists(baseContext, R.layout.item_devicelist, list_data) }

    private var list_infos: MutableList<DeviceMonitorExtraBean> = mutableListOf()
    private val mAdapterInfo: Adapter_DeviceInfo by lazy { Adapter_DeviceInfo(baseContext, R.layout.item_deviceinfo, list_infos) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_zhan_fang_check)
        intent?.let {
            strSid = it.getStringExtra("strInfo")
            strTitle = it.getStringExtra("strTitle")
        }
        initView()
        initData()
        getData()
    }

    private fun initView() {
        tv_title_zfc.text = strTitle
        SetToolBarVisiabale(false)
        mImmersionBar?.let {
            it.keyboardEnable(true).statusBarDarkFont(false)
                .statusBarView(lay_top_zfc).init()
        }
        rlv_info_zfc?.let {
            // The column count of 3 is what the blank padding in showInfo rounds up to.
            it.layoutManager = GridLayoutManager(baseContext, 3)
            it.addItemDecoration(GridItemDecoration(RxImageTool.dp2px(baseContext, 10f), false))
            it.adapter = mAdapterInfo
        }
        //设备列表
        rlv_devices_zfc?.let {
            it.layoutManager = WrapContentLinearLayoutManager(baseContext)
            it.itemAnimator = DefaultItemAnimator()
            // The adapter hands the row's first string value back here, and delDevice treats it as
            // the device id.
            mAdapter.callBack = object : OnCommonMoreCallBack {
                override fun onAchieve(strValue1: String, strValue2: String, strValue3: String, i: Int) {
                    delDevice(strValue1)
                }
            }
            it.adapter = mAdapter
        }
        var params1 = dbview1_zfc.layoutParams as LinearLayout.LayoutParams
        // Side dials take 1/3.4 of the width and the middle one 1.4/3.4, so the three add up to
        // the full width; with 1080 px the result is 317, 444 and 317. Height equals width, which
        // keeps each dial square.
        params1.width = ((RxDeviceTool.getScreenWidth(baseContext) - RxImageTool.dp2px(0f)) / 3.4).toInt()
        params1.height = params1.width
        dbview1_zfc.layoutParams = params1

        var params2 = dbview2_zfc.layoutParams as LinearLayout.LayoutParams
        params2.width = ((RxDeviceTool.getScreenWidth(baseContext) - RxImageTool.dp2px(0f)) * 1.4 / 3.4).toInt()
        params2.height = params2.width
        dbview2_zfc.layoutParams = params2

        var params3 = dbview3_zfc.layoutParams as LinearLayout.LayoutParams
        params3.width = ((RxDeviceTool.getScreenWidth(baseContext) - RxImageTool.dp2px(0f)) / 3.4).toInt()
        params3.height = params3.width
        dbview3_zfc.layoutParams = params3
    }

    private fun initData() {
        // The interval's first tick fires at once, so together with getData in onCreate two loads
        // start on open; only the onCreate one shows a spinner.
        mDisposable = initPolling()
    }

    override fun DoClick(v: View) {
        super.DoClick(v)
        when (v.id) {
            R.id.img_back_zfc -> finish()
            R.id.img_more_zfc -> showMore()
            R.id.lay_addDevice_zfc -> DeviceListA.EnterThis(baseContext, strSid)   //点击添加
        }
    }

    private fun showMore() {
        val contentView = LayoutInflater.from(baseContext).inflate(R.layout.lay_popu_more, null)
        mPopupWindow.contentView = contentView
        mPopupWindow.width = ViewGroup.LayoutParams.WRAP_CONTENT
        mPopupWindow.height = ViewGroup.LayoutParams.WRAP_CONTENT
        mPopupWindow.setBackgroundDrawable(ColorDrawable(0x00000000))
        mPopupWindow.animationStyle = R.style.pop_more
        mPopupWindow.isFocusable = true
        mPopupWindow.isTouchable = true
        mPopupWindow.isOutsideTouchable = true
        // Dims the window before the popup appears; the dismiss listener below calls toggleBright
        // again, which restores full brightness.
        toggleBright()
        mPopupWindow.showAsDropDown(img_more_zfc, -100, 15)
        mPopupWindow.setOnDismissListener {  //设置消失的监听
            toggleBright()
        }
        var layout = mPopupWindow.contentView.findViewById<LinearLayout>(R.id.lay_chat_popu)
        var layout_his = mPopupWindow.contentView.findViewById<LinearLayout>(R.id.lay_his_popu)
        layout.setOnClickListener {
            // Both popup entries open the same chart screen with the current title, differing only
            // in type 1 or 2.
            RealTimeChartA.EnterThis(baseContext, strSid, strTitle = tv_title_zfc.text.toString(), type = 1)
            mPopupWindow.dismiss()
        }
        layout_his.setOnClickListener {
            RealTimeChartA.EnterThis(baseContext, strSid, strTitle = tv_title_zfc.text.toString(), type = 2)
            mPopupWindow.dismiss()
        }
    }

    private fun toggleBright() {
        // Runs from START_ALPHA to END_ALPHA over DURATION, which is 150 ms.
        animUtil.setValueAnimator(START_ALPHA, END_ALPHA, DURATION)
        animUtil.addUpdateListener(object : AnimUtil.UpdateListener {
            override fun progress(progress: Float) {
                // When not bright the value is mirrored: progress 0.75 gives 1.0 and progress 1
                // gives 0.75, so the window fades down. When bright, progress is used directly and
                // the window fades back up.
                bgAlpha = if (!bright) {
                    START_ALPHA + END_ALPHA - progress
                } else {
                    progress
                }
                LgU.d("" + bgAlpha.toString())
                backgroundAlpha(bgAlpha)
            }
        })
        animUtil.addEndListner(object : AnimUtil.EndListener {
            override fun endUpdate(animator: Animator) {
                // Flipping here rather than at start makes the next call animate the opposite way.
                bright = !bright
            }
        })
        animUtil.startAnimator()
    }

    /**
     * Writes the alpha into the window attributes on each animation step; the blur flag is added
     * every time and cleared together with the dim flag only when the value is exactly 1f.
     */
    private fun backgroundAlpha(bgAlpha: Float) {
        baseContext?.let {
            val lp = it.window.attributes
            lp.alpha = bgAlpha
            it.window.attributes = lp
            it.window.addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND)
            if (bgAlpha == 1f) {
                it.window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND or WindowManager.LayoutParams.FLAG_BLUR_BEHIND)
            }
        }
    }

    /**
     * isload only decides whether the loading spinner shows; the startup load uses true, while
     * polling and the event refresh pass false.
     */
    private fun getData(isload: Boolean = true) {
        getStationMonitor(isload)
    }

    fun initPolling(): Disposable {

        // Flowable.interval emits on RxJava's computation scheduler by default, so getData(false)
        // is called from that thread every 10 seconds.
        return Flowable.interval(0, 10, TimeUnit.SECONDS)
            .doOnNext {
                //每10秒刷新一次监测数据
                getData(false)
            }.subscribe()
    }


    private fun getStationMonitor(isload: Boolean) {
        if (isload)
            show_Loading()
        // onSuccess passes the result to showInfo; onFinaly hides the spinner only when this call
        // showed it and shows a toast of result when the call failed.
        StationDealRequest(baseContext).getMonitorInfoRequest(strSid, object : MvpCallBack<StationMonitorM> {
            override fun onSuccess(obj: StationMonitorM?, strMsg: String?) {
                showInfo(obj)
            }

            override fun onFinaly(isSuccess: Boolean, result: String?) {
                if (isload)
                    hide_Loading()
                if (!isSuccess)
                    showToast(this@ZhanFangCheckA, result)
            }

            override fun onFilure(code: String?, fail: String?) {
            }
        })
    }

    private fun showInfo(obj: StationMonitorM?) {
        obj?.let {
            //type为1时显示顶部仪表盘
            if (it.type == 1.toString()) {
                lay_toppan_zfc.visibility = View.VISIBLE
                //气压
                it.monitor_base?.gw_pressure?.let {
                    dbview1_zfc?.setUnit(it.unit)
                    dbview1_zfc.setText(it.value)
                    // Maps the reading onto a 0–18 scale: "9" gives 50 percent. A value that
                    // cannot be parsed counts as 0 and gives 0 percent.
                    var d1 = try {
                        it.value.toString().toDouble()
                    } catch (e: Exception) {
                        e.printStackTrace()
                        0.00
                    } / 18 * 100
                    dbview1_zfc.setPercent(d1.toFloat())
                }
                //流量
                it.monitor_base?.flow?.let {
                    dbview2_zfc?.setUnit(it.unit)
                    dbview2_zfc.setText(it.value)
                    // Uses a 0–1000 scale here, so 500 gives 50 percent.
                    var d1 = try {
                        it.value.toString().toDouble()
                    } catch (e: Exception) {
                        e.printStackTrace()
                        0.00
                    } / 1000 * 100
                    dbview2_zfc.setPercent(d1.toFloat())
                }
                //当前能量
                it.monitor_base?.current_energy?.let {
                    dbview3_zfc?.setUnit(it.unit)
                    dbview3_zfc.setText(it.value)
                    // Uses a 0–2.5 scale here, so 1.25 gives 50 percent.
                    var d1 = try {
                        it.value.toString().toDouble()
                    } catch (e: Exception) {
                        e.printStackTrace()
                        0.00
                    } / 2.5 * 100
                    dbview3_zfc.setPercent(d1.toFloat())
                }
            } else {
                // For types other than 1 only the status bar is set up again; the visibility of
                // the dial panel is left as it was.
                mImmersionBar?.let {
                    it.keyboardEnable(true).statusBarDarkFont(false)
                        .statusBarView(lay_top_zfc).init()
                }
            }
            tv_title_zfc.text = it.name
            // The grid is rebuilt from scratch on each response, in this order: month_flow,
            // month_energy, grand_unit_energy, total_flow, then the extra groups.
            list_infos.clear()
            it.monitor_base.month_flow?.let {
                list_infos.add(DeviceMonitorExtraBean(it.name, it.unit, it.value))
            }
            it.monitor_base.month_energy?.let {
                list_infos.add(DeviceMonitorExtraBean(it.name, it.unit, it.value))
            }

            it.monitor_base.grand_unit_energy?.let {
                list_infos.add(DeviceMonitorExtraBean(it.name, it.unit, it.value))
            }
            it.monitor_base.total_flow?.let {
                list_infos.add(DeviceMonitorExtraBean(it.name, it.unit, it.value))
            }
            // For type 2 the padding runs after each group, so every group begins on a fresh grid
            // row.
            it.monitor_extra.forEach { its ->
                its.forEach { itss ->
                    list_infos.add(DeviceMonitorExtraBean(itss.name, itss.unit, itss.value))
                }
                //type为2时添上空白项
                if (it.type == 2.toString()) {
                    // Blanks fill the last row of a 3-column grid. For example, 8 items get 1 blank
                    // to make 9 and 7 items get 2 blanks. A remainder of 0 adds nothing. This
                    // check runs after each extra group.
                    var countf = (3 - list_infos.size % 3) % 3
                    for (i in 0 until countf) {
                        list_infos.add(DeviceMonitorExtraBean())
                    }
                }
            }
            mAdapterInfo.notifyDataSetChanged()
            list_data.clear()
            // The device list is replaced as a whole; when it comes back empty the layout state is
            // not changed here, and judgeEmpty handles the empty view after a deletion.
            list_data.addAll(it.devices)
            mAdapter.notifyDataSetChanged()
            if (list_data.size > 0) lay_multi_zfc.showContent()
        }
    }

    /**
     * strValue1 is the device id passed back by the callback; the row holding it is removed
     * locally once the server delete succeeds.
     */
    private fun delDevice(strValue1: String) {
        show_Loading()
        DeviceDealRequest(baseContext).DelRequest(strValue1, object : MvpCallBack<Any> {
            override fun onSuccess(obj: Any?, strMsg: String?) {
                // Looks the row up by device_id instead of keeping a position, because a poll may
                // have rebuilt list_data while the delete was in flight; an index of -1 means the
                // row is already gone.
                val index = list_data.indexOfFirst { d -> d.device_id == strValue1 }
                if (index >= 0) {
                    list_data.removeAt(index)
                    mAdapter.notifyItemRemoved(index)
                }
                judgeEmpty()
            }

            override fun onFinaly(isSuccess: Boolean, result: String?) {
                hide_Loading()
                // The server message is shown as a toast for both success and failure.
                RxToast.showToast(result)
            }

            override fun onFilure(code: String?, fail: String?) {
            }
        })
    }

    private fun judgeEmpty() {
        if (list_data.size > 0) {
            lay_multi_zfc.showContent()
            // Done after notifyItemRemoved, so the remaining rows are all rebound.
            mAdapter.notifyDataSetChanged()
        } else {
            lay_multi_zfc.showEmpty()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the polling so no further getData calls reach the destroyed activity.
        mDisposable?.dispose()
        mDisposable = null
    }

    override fun onEventBus(message: MessageEvent) {
        super.onEventBus(message)
        // Only "EB_RefreshDevice" is handled; it reloads without a spinner, and other event names
        // are ignored here.
        when (message.name) {
            "EB_RefreshDevice" -> getData(false)
        }
    }
}
