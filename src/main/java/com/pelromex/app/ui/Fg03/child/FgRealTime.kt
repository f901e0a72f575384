/*
 * Shows live monitoring values for one device in a three-column grid and keeps them current by
 * polling. onCreate reads the device id and enterType from the arguments. initView sets up
 * pull-to-refresh and the grid, then starts an RxJava interval that calls getData until onDestroy
 * disposes it. Each successful response replaces list_infos, and ReSetList then inserts blank
 * DeviceMonitorExtraBean cells at positions chosen by enterType. judgeEmpty ends any refresh
 * animation and shows either the grid or the empty view. lazyLoad, pull-to-refresh and the poller
 * all call the same getData.
 */
package com.pelromex.app.ui.Fg03.child

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.pelromex.app.Beans.DeviceCheckListM
import com.pelromex.app.Beans.DeviceMonitorExtraBean
import com.pelromex.app.R
import com.pelromex.app.adapter.Adapter_DeviceInfo
import com.pelromex.app.api.common.DeviceDealRequest
import com.pelromex.app.base.BaseFg
import com.pelromex.app.callBack.MvpCallBack
import com.pelromex.app.utils.ToastUtils
import com.pelromex.app.widget.GridItemDecoration
import com.tamsiree.rxkit.RxImageTool
import io.reactivex.Flowable
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.fg_real_time.*
import java.util.concurrent.TimeUnit
import kotlin.jvm.JvmStatic

class FgRealTime : BaseFg() {
    /**
     * Holds the polling subscription. initView replaces it and onDestroy disposes it and sets it
     * to null.
     */
    var mDisposable: Disposable? = null

    private var list_infos: MutableList<DeviceMonitorExtraBean> = mutableListOf<DeviceMonitorExtraBean>()

    private var strDeviceID: String? = ""
    /**
     * Read from ARG_PARAM4. ReSetList handles "1" through "5", and any other value leaves the list
     * as loaded.
     */
    private var enterType: String? = ""

    private val mAdapter: Adapter_DeviceInfo by lazy {
        Adapter_DeviceInfo(getBaseContext(), R.layout.item_deviceinfo, this.list_infos)
    }

    override fun provideLayoutId(): Int {
        return R.layout.fg_real_time
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            strDeviceID = it.getString(ARG_PARAM1)
            enterType = it.getString(ARG_PARAM4)
        }
    }

    override fun initView(view: View) {
        refresh_fgrt?.run {
            mClassicsHeader?.let { setRefreshHeader(it) }
            mClassicsFooter?.let { setRefreshFooter(it) }
            // Load-more is turned off, so in practice only pull-to-refresh drives this listener.
            setEnableLoadMore(false)
            setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    pageNum += 1
                    getData(false)
                }

                override fun onRefresh(refreshLayout: RefreshLayout) {
                    // A refresh sets pageNum back to 1 and fetches the whole list again.
                    pageNum = 1
                    getData(false)
                }

            })
        }

        rlv_fgrt?.run {
            // With three columns, each blank cell that ReSetList inserts moves every later cell
            // one place along the grid.
            layoutManager = GridLayoutManager(getBaseContext(), 3)
            // The 10dp spacing is converted to pixels for the current screen density.
            addItemDecoration(GridItemDecoration(RxImageTool.dp2px(getBaseContext(), 10f), false))
            adapter = mAdapter
        }
        // Any earlier polling subscription is disposed first. This one is disposed in onDestroy,
        // and getData keeps running until then.
        mDisposable?.dispose()
        mDisposable = this.initPolling()
    }

    override fun lazyLoad() {
        getData(false)
    }


    /**
     * Flowable.interval emits on RxJava's computation scheduler, so the poller starts getData from
     * that thread. The caller owns the returned Disposable and must dispose it to stop the
     * polling.
     */
    fun initPolling(): Disposable {
        /**
         * Reloads the data immediately and then every 10 seconds.
         */
        return Flowable.interval(0, 10, TimeUnit.SECONDS)
                .doOnNext {
                    getData(false)
                }
                .subscribe()
    }

    override fun getData(isLoad: Boolean) {
        super.getData(isLoad)
        // The loading view is shown only when isLoad is true, and onFinaly hides it under the same
        // test. Polling passes false.
        if (isLoad)
            show_Loading()
        DeviceDealRequest(getBaseContext()).getDeviceCheckRequest(strDeviceID.toString(), object : MvpCallBack<DeviceCheckListM> {
            override fun onSuccess(obj: DeviceCheckListM?, strMsg: String?) {

                obj?.run {

                    this@FgRealTime.list_infos?.run {
                        clear()
                        addAll(datas)
                        // Placeholder positions are counted against the freshly loaded list.
                        // Because the list was just cleared, each response gets its blanks exactly
                        // once.
                        ReSetList()
                    }

                }
            }

            override fun onFinaly(isSuccess: Boolean, result: String?) {
                if (isLoad)
                    hide_Loading()
                if (!isSuccess)
                    ToastUtils.showToask(getBaseContext(), result.toString())
                judgeEmpty()
            }

            override fun onFilure(code: String?, fail: String?) {
            }

        })
    }

    /**
     * Inserts empty placeholder items at fixed positions depending on the device type.
     */
    private fun ReSetList() {
        // An empty response gets no placeholders, so judgeEmpty sees size 0 and shows the empty
        // view.
        if (this.list_infos.size <= 0)
            return
        when (this.enterType) {
            "1" -> {
                if (this.enterType == "1") {
                    // With 20 items, a blank goes in at 14 (21 items), then another at 17, counted
                    // after the first insert. With exactly 14 items, the first blank is appended
                    // at the end and the second is skipped, because 15 < 17.
                    if (list_infos.size >= 14)
                        list_infos.add(14, DeviceMonitorExtraBean())
                    if (list_infos.size >= 17)
                        list_infos.add(17, DeviceMonitorExtraBean())
                }
            }
            "2" -> {
                if (this.enterType == "2") {
                    // Same pattern at positions 5 and 17. The second check counts the list after
                    // the first blank was added.
                    if (list_infos.size >= 5)
                        list_infos.add(5, DeviceMonitorExtraBean())
                    if (list_infos.size >= 17)
                        list_infos.add(17, DeviceMonitorExtraBean())
                }

            }
            "3" -> {
                // Adds one blank at index 2 when there are at least two items.
                if (this.enterType == "3" && list_infos.size >= 2)
                    list_infos.add(2, DeviceMonitorExtraBean())
            }
            "4" -> {
                // Type "4" keeps the list exactly as loaded.
                if (this.enterType == "4") {
                }
            }
            "5" -> {
                if (this.enterType == "5" && list_infos.size >= 4) {
                    // Example with 6 items: appending gives 7, then inserting at 7 - 3 = 4 gives
                    // 8, with blanks at indices 4 and 7.
                    list_infos.add(DeviceMonitorExtraBean())
                    list_infos.add(list_infos.size - 3, DeviceMonitorExtraBean())

                }
            }
        }

    }

    private fun judgeEmpty() {
        // Both finish calls run after every fetch, including polling ones, so a pending
        // pull-to-refresh indicator stops when any request ends.
        refresh_fgrt?.finishRefresh()
        refresh_fgrt?.finishLoadMore()
        if (list_infos.size > 0) {
            lay_mult_fgrt?.showContent()
            this.mAdapter.notifyDataSetChanged()
        } else {
            lay_mult_fgrt?.showEmpty()

        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing stops the interval, so getData is no longer called for this fragment after it
        // is destroyed.
        if (mDisposable != null)
            mDisposable!!.dispose()
        mDisposable = null
    }

    companion object {
        /**
         * Creates a new instance of this fragment.
         *
         * @param param1 Device id.
         * @param param2 Device type, stored under "param4".
         * @return A new instance of FgRealTime.
         */
        private val ARG_PARAM1 = "param1"
        /**
         * onCreate reads this key into enterType.
         */
        private val ARG_PARAM4 = "param4"

        @JvmStatic
        fun newInstance(param1: String, param2: String) =
                FgRealTime().apply {
                    arguments = Bundle().apply {
                        putString(ARG_PARAM1, param1)
                        putString(ARG_PARAM4, param2)
                    }
                }
    }


}
