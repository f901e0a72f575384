/*
 * Shows the details of one device as a vertical list. onCreate reads the device id from the
 * arguments, and lazyLoad calls getData, which sends that id to DeviceDealRequest.getInfoRequest.
 * onSuccess clears listData and refills it in place from the response. onFinaly then calls
 * judgeEmpty, which either notifies the adapter and shows the content view or shows the empty
 * view. listData is handed to the adapter when the adapter is built and is never reassigned, only
 * cleared and refilled.
 */
package com.pelromex.app.ui.Fg03.child

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.DefaultItemAnimator
import com.pelromex.app.Beans.DeviceDetailM
import com.pelromex.app.R
import com.pelromex.app.adapter.Adapter_DeviceDetailFg
import com.pelromex.app.api.common.DeviceDealRequest
import com.pelromex.app.base.BaseFg
import com.pelromex.app.callBack.MvpCallBack
import com.pelromex.app.utils.ToastUtils
import com.pelromex.app.widget.WrapContentLinearLayoutManager
import kotlinx.android.synthetic.main.fg_device_info.*
import kotlin.jvm.JvmStatic

class FgDeviceInfo : BaseFg() {
    /**
     * Filled from ARG_PARAM1. getData sends strDeviceID.toString(), so a null from getString would
     * go out as the text "null".
     */
    private var strDeviceID: String? = ""
    private var param2: String? = null
    private var listData: MutableList<DeviceDetailM.InfoBean> = mutableListOf<DeviceDetailM.InfoBean>()


    /**
     * Built on first access, from initView, around listData. Later loads change that same list
     * object rather than assigning a new one.
     */
    private val mAdapter: Adapter_DeviceDetailFg by lazy {
        Adapter_DeviceDetailFg(getBaseContext(), R.layout.item_device_detail_fg, this.listData)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            strDeviceID = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
    }

    override fun initView(view: View) {

        rlv_fgdi?.run {
            layoutManager = WrapContentLinearLayoutManager(getBaseContext())
            itemAnimator = DefaultItemAnimator()
            adapter = mAdapter
        }

    }

    /**
     * Passes false, so this first load shows no loading view.
     */
    override fun lazyLoad() {
        getData(false)
    }

    override fun getData(isLoad: Boolean) {
        super.getData(isLoad)
        // The loading view is shown only when isLoad is true, and onFinaly hides it under the same
        // test, so the two calls stay paired.
        if (isLoad)
            show_Loading()
        DeviceDealRequest(getBaseContext()).getInfoRequest(strDeviceID.toString(), object : MvpCallBack<DeviceDetailM> {
            override fun onFilure(code: String?, fail: String?) {
            }

            override fun onSuccess(obj: DeviceDetailM?, strMsg: String?) {
                obj?.run {
                    // Clearing first means each response replaces the rows instead of appending to
                    // them.
                    this@FgDeviceInfo.listData?.run {
                        clear()

                        // type is compared as text. A type "5" response brings its own InfoBean
                        // rows, and each row is stamped with the device-level manuf_date and
                        // install_date. Any other type becomes exactly one row built from the
                        // top-level fields.
                        if (type == 5.toString()) {
                            this.addAll(info)
                            this.forEach {
                                it.date1 = manuf_date
                                it.date2 = install_date
                            }
                        } else {
                            var infoBean = DeviceDetailM.InfoBean()

                            infoBean.brand = brand
                            infoBean.date1 = manuf_date
                            infoBean.date2 = install_date
                            infoBean.img = img
                            infoBean.device_num = device_num
                            infoBean.model = model
                            infoBean.name = name


                            this.add(infoBean)
                        }


                    }

                }
            }

            override fun onFinaly(isSuccess: Boolean, result: String?) {
                if (isLoad)
                    hide_Loading()
                // judgeEmpty runs whether or not the request succeeded. If onSuccess did not run,
                // listData still holds the rows from the previous load.
                if (!isSuccess)
                    ToastUtils.showToask(getBaseContext(), result.toString())

                judgeEmpty()
            }

        })
    }

    /**
     * The adapter is notified only when there are rows. With an empty list, only the empty view is
     * shown.
     */
    private fun judgeEmpty() {
        if (this.listData.size > 0) {
            lay_multi_fgdi?.showContent()
            this.mAdapter.notifyDataSetChanged()
        } else {
            lay_multi_fgdi?.showEmpty()
        }

    }

    override fun provideLayoutId(): Int {
        return R.layout.fg_device_info
    }

    companion object {

        /**
         * These keys are written in newInstance and read in onCreate, so they must match.
         */
        private val ARG_PARAM1 = "param1"
        private val ARG_PARAM2 = "param2"

        @JvmStatic
        fun newInstance(param1: String, param2: String) =
                FgDeviceInfo().apply {
                    arguments = Bundle().apply {
                        putString(ARG_PARAM1, param1)
                        putString(ARG_PARAM2, param2)
                    }
                }
    }
}
