/*
 * Shows a device's warning records as a paged list with pull-to-refresh and load-more. onCreate
 * reads the device id from the arguments written by newInstance. initView wires the refresh layout
 * and RecyclerView, and lazyLoad makes the first getData call. Each request's callback fills
 * list_data for page pageNum and decides whether load-more stays enabled. onFinaly then hands off
 * to judgeEmpty, which ends the refresh indicators and switches between the empty and content
 * views.
 */
package com.pelromex.app.ui.Fg03.child

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import com.luck.picture.lib.decoration.WrapContentLinearLayoutManager
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.pelromex.app.Beans.DeviceWarnListM
import com.pelromex.app.R
import com.pelromex.app.adapter.Adapter_WarnList
import com.pelromex.app.api.common.DeviceDealRequest
import com.pelromex.app.base.BaseFg
import com.pelromex.app.callBack.MvpCallBack
import com.pelromex.app.widget.MultipleStatusView

/* 设备--预警记录 */
class FgWarn : BaseFg() {
    private var strDeviceID: String? = ""
    private var param2: String? = null

    /* 预警列表 */
    private var list_data: MutableList<DeviceWarnListM.ListsBean> = mutableListOf()
    /**
     * Built on first access, which happens in initView when it is attached to the RecyclerView,
     * and handed list_data.
     */
    private val mAdapter: Adapter_WarnList by lazy {
        Adapter_WarnList(baseContext, R.layout.item_warnlist, list_data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Bundle.getString returns null when the key is absent, and toString later turns that
            // null id into the text "null" in the request.
            strDeviceID = it.getString("param1")
            param2 = it.getString("param2")
        }
    }

    override fun initView(view: View) {
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_fgw)?.run {
            mClassicsHeader?.let { this@run.setRefreshHeader(it) }
            mClassicsFooter?.let { this@run.setRefreshFooter(it) }
            this@run.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    // Advances before the request, and onFilure steps it back if that page fails:
                    // page 3 failing returns pageNum to 2, so the next pull asks for 3 again.
                    pageNum++
                    getData(false)
                }

                override fun onRefresh(refreshLayout: RefreshLayout) {
                    // Resetting to 1 makes onSuccess clear list_data before adding, so a refresh
                    // replaces rows instead of appending.
                    pageNum = 1
                    /* 刷新数据 */
                    getData(false)
                }
            })
        }
        requireView().findViewById<RecyclerView>(R.id.rlv_fgw)?.run {
            this.layoutManager =
                WrapContentLinearLayoutManager(baseContext)
            this.itemAnimator = DefaultItemAnimator()
            this.adapter = mAdapter
        }
    }

    override fun lazyLoad() {
        getData(false)
    }

    /**
     * isLoad only controls the loading overlay, and every call in this class passes false.
     */
    override fun getData(isLoad: Boolean) {
        super.getData(isLoad)
        if (isLoad) {
            show_Loading()
        }
        DeviceDealRequest(baseContext).getDeviceWramRequest(
            pageNum,
            strDeviceID.toString(),
            object : MvpCallBack<DeviceWarnListM> {
                override fun onSuccess(obj: DeviceWarnListM?, strMsg: String?) {
                    if (obj != null) {
                        if (pageNum == 1) {
                            list_data.clear()
                        }
                        list_data.addAll(obj.lists)
                        view?.findViewById<SmartRefreshLayout>(R.id.refresh_fgw).run {
                            /* 页码按数值比较，无法解析时按字符串比较 */
                            val current = obj.current_page.toIntOrNull()
                            // For current "2" and total "5", load-more stays on. If either is not
                            // a number, the strings compare by characters, so "10" < "9" is true.
                            val total = obj.page_total.toIntOrNull()
                            this?.setEnableLoadMore(
                                if (current != null && total != null) current < total
                                else obj.current_page < obj.page_total
                            )
                        }
                    }
                }

                override fun onFilure(code: String?, fail: String?) {
                    // A failed first page leaves nothing to extend, so load-more is switched off
                    // instead of rolling the page back.
                    if (pageNum == 1) {
                        view?.findViewById<SmartRefreshLayout>(R.id.refresh_fgw).run {
                            this?.setEnableLoadMore(false)
                        }
                    } else {
                        pageNum--
                    }
                }

                override fun onFinaly(isSuccess: Boolean, result: String?) {
                    if (isLoad) {
                        hide_Loading()
                    }
                    // judgeEmpty uses requireView, which throws once the fragment's view is gone,
                    // so it is skipped when the response arrives after the view is destroyed.
                    if (view != null) judgeEmpty()
                }
            })
    }

    /* 判断empty */
    private fun judgeEmpty() {
        // Both finish calls run because this method ends whichever of refresh or load-more started
        // the request.
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_fgw).run {
            this?.finishRefresh()
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_fgw).run {
            this?.finishLoadMore()
        }
        if (list_data.size <= 0) {
            requireView().findViewById<MultipleStatusView>(R.id.lay_mult_fgw).run {
                this?.showEmpty()
            }
        } else {
            requireView().findViewById<MultipleStatusView>(R.id.lay_mult_fgw).run {
                this?.showContent()
            }
            // Redraws after onSuccess changed list_data; when the list is empty it is only hidden
            // behind the empty view.
            mAdapter?.notifyDataSetChanged()
        }
    }

    override fun provideLayoutId(): Int {
        return R.layout.fg_warn
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of fragment FgWarn.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String): FgWarn {
            // The id and second value go in as "param1" and "param2" arguments, which onCreate
            // reads back.
            val fragment = FgWarn()
            val args = Bundle()
            args.putString("param1", param1)
            args.putString("param2", param2)
            fragment.arguments = args
            return fragment
        }
    }
}
