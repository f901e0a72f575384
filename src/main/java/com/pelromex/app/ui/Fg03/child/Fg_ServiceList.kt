/*
 * Shows a device's service records as a paged list with pull-to-refresh and load-more. newInstance
 * stores the device id, a type code and the device name as arguments, and onCreate reads them.
 * initView passes the type and name to the adapter before attaching it. Each getData call sends
 * pageNum, the id and a derived type to getDeviceLogsRequest. On success page 1 replaces list_data
 * and later pages append, and load-more stays enabled while the current page is below the total.
 * onFinaly runs judgeEmpty to end the refresh indicators and pick the empty or content view.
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
import com.pelromex.app.Beans.DeviceServiceLogsM
import com.pelromex.app.R
import com.pelromex.app.adapter.Adapter_ServiceList
import com.pelromex.app.api.common.DeviceDealRequest
import com.pelromex.app.base.BaseFg
import com.pelromex.app.callBack.MvpCallBack
import com.pelromex.app.widget.MultipleStatusView

/* 服务列表 */
class Fg_ServiceList : BaseFg() {
    private var strDeviceID: String? = "";
    private var strDeviceName: String? = "";
    /**
     * Defaults to "2", but onCreate overwrites it with whatever "param2" holds, including null
     * when the key is absent.
     */
    private var strType: String? = "2"

    /* 服务记录列表 */
    private var list_data: MutableList<DeviceServiceLogsM.ListsBean> = mutableListOf()
    /**
     * Created lazily on first use in initView, after onCreate has filled strType and
     * strDeviceName.
     */
    private val mAdapter: Adapter_ServiceList by lazy {
        Adapter_ServiceList(baseContext, R.layout.item_servicelist, list_data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            strDeviceID = it.getString("param1")
            strType = it.getString("param2")
            strDeviceName = it.getString("param3")
        }
    }

    override fun initView(view: View) {
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_fsl)?.run {
            mClassicsHeader?.let { this@run.setRefreshHeader(it) }
            mClassicsFooter?.let { this@run.setRefreshFooter(it) }
            this@run.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    // Incremented before requesting the next page, and onFilure decrements it when
                    // that request fails so the same page is asked for again.
                    pageNum++
                    getData(false)
                }

                override fun onRefresh(refreshLayout: RefreshLayout) {
                    // Page 1 tells onSuccess to clear list_data, so a refresh replaces the rows.
                    pageNum = 1
                    /* 刷新数据 */
                    getData(false)
                }
            })
        }
        requireView().findViewById<RecyclerView>(R.id.rlv_fsl)?.run {
            this.layoutManager =
                WrapContentLinearLayoutManager(baseContext)
            this.itemAnimator = DefaultItemAnimator()
            // Both fields are set before the adapter is attached so rows bind with them. A strType
            // of "2" gives showType 1, and any other value, null included, gives 2.
            mAdapter.showType =
                if (strType == 2.toString()) 1 else 2
            // A null name becomes the text "null" through toString.
            mAdapter.strDeviceName = strDeviceName.toString()
            this.adapter = mAdapter

        }
    }

    override fun lazyLoad() {
        getData(false)
    }

    override fun getData(isLoad: Boolean) {
        super.getData(isLoad)
        if (isLoad) {
            show_Loading()
        }
        DeviceDealRequest(baseContext).getDeviceLogsRequest(
            pageNum,
            strDeviceID.toString(),
            if (strType == 2.toString()) 1.toString() else 2.toString(),
            object : MvpCallBack<DeviceServiceLogsM> {
                override fun onSuccess(obj: DeviceServiceLogsM?, strMsg: String?) {
                    if (obj != null) {
                        if (pageNum == 1) {
                            list_data.clear()

                        }
                        list_data.addAll(obj.lists)
                        view?.findViewById<SmartRefreshLayout>(R.id.refresh_fsl).run {
                            /* 页码按数值比较，无法解析时按字符串比较 */
                            val current = obj.current_page.toIntOrNull()
                            val total = obj.page_total.toIntOrNull()
                            this?.setEnableLoadMore(
                                if (current != null && total != null) current < total
                                else obj.current_page < obj.page_total
                            )
                        }
                    }
                }

                override fun onFilure(code: String?, fail: String?) {
                    // A failed first page leaves nothing to extend, so load-more is disabled; a
                    // failed later page only rolls pageNum back.
                    if (pageNum == 1) {
                        view?.findViewById<SmartRefreshLayout>(R.id.refresh_fsl).run {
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
                    // Skipped when the view is already destroyed, since judgeEmpty calls
                    // requireView, which throws in that case.
                    if (view != null) judgeEmpty()
                }
            })
    }

    /* 判断empty */
    private fun judgeEmpty() {
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_fsl).run {
            this?.finishRefresh()
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_fsl).run {
            this?.finishLoadMore()
        }
        // The empty view shows whenever list_data holds no rows, for example after a refresh that
        // returned none. notifyDataSetChanged runs only in the content branch.
        if (list_data.size <= 0) {
            requireView().findViewById<MultipleStatusView>(R.id.lay_mult_fsl).run {
                this?.showEmpty()
            }
        } else {
            requireView().findViewById<MultipleStatusView>(R.id.lay_mult_fsl).run {
                this?.showContent()
            }
            mAdapter?.notifyDataSetChanged()
        }
    }

    override fun provideLayoutId(): Int {
        return R.layout.fg_service_list
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @param param3 Parameter 3.
         * @return A new instance of fragment Fg_ServiceList.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String, param3: String): Fg_ServiceList {
            val fragment = Fg_ServiceList()
            val args = Bundle()
            // The keys match those read in onCreate: "param1" is the id, "param2" the type code
            // and "param3" the device name.
            args.putString("param1", param1)
            args.putString("param2", param2)
            args.putString("param3", param3)
            fragment.arguments = args
            return fragment
        }
    }
}
