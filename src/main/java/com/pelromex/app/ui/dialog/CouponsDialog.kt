/*
 * Shows a bottom dialog that lists the user's vouchers and lets one be picked. onCreateView
 * inflates the layout and binds a RecyclerView adapter to listData. setUiBeforShow then loads
 * vouchers from the server if the list is empty, or only resizes it if data is already there. A
 * successful load fills listData, marks the previously chosen voucher, sets the height, and calls
 * judgeEmpty to choose between the content view and the empty view.
 */
package com.pelromex.app.ui.dialog

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import com.flyco.dialog.widget.base.BottomBaseDialog
import com.leifu.mvpkotlin.net.rx.RetrofitManager
import com.pelromex.app.Beans.HttpResult
import com.pelromex.app.Beans.VouchersListM
import com.pelromex.app.R
import com.pelromex.app.adapter.Adapter_Coupons
import com.pelromex.app.callBack.OnCommonMoreCallBack
import com.pelromex.app.utils.retorfitUtil.BaseResourceObserver
import com.pelromex.app.utils.retorfitUtil.RxManage
import com.pelromex.app.widget.MultipleStatusView
import com.pelromex.app.widget.WrapContentLinearLayoutManager
import com.tamsiree.rxkit.RxDeviceTool
import com.tamsiree.rxkit.TLog
import com.zhy.adapter.recyclerview.wrapper.EmptyWrapper

class CouponsDialog @JvmOverloads constructor(context: Context,strVoucherID:String=""): BottomBaseDialog<CouponsDialog>(context)  {
    var adapterEmpty:EmptyWrapper<VouchersListM.ListsBean>?=null
    var adapter_coupons:Adapter_Coupons?=null
    private var strLastID=strVoucherID//已选第ID
    /**
     * The adapter reads this only once, in initView, so it has to be set before the dialog's view
     * is created or selections won't reach it.
     */
    var onSelectCallback: OnCommonMoreCallBack? = null
    private var  baseContext=context//context对象
    var listData= mutableListOf<VouchersListM.ListsBean>()//数据
    /**
     * Stretches the window to the full screen width with no decor padding, centers it, and keeps
     * the soft keyboard hidden.
     */
    init {
        val window: Window? = getWindow()
        if (window != null) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
            window.decorView.setPadding(0, 0, 0, 0)
            val layoutParams: WindowManager.LayoutParams = window.attributes
            layoutParams.width = RxDeviceTool.getScreenWidth(context)
            window.attributes = layoutParams
            window.setGravity(Gravity.CENTER)

        }
    }
    private var layMulti: com.pelromex.app.widget.MultipleStatusView? = null//无网络等状态的内容部分
    private var mLayRootAreacode: LinearLayout? = null
    private var rlvCounps: RecyclerView? = null
    private var imgClose: ImageView? = null
    override fun onCreateView(): View {
        var inflate = View.inflate(mContext, R.layout.dialog_coupons, null)
        initView(inflate)
        return inflate
    }

    override fun setUiBeforShow() {
        // Data is fetched only while the list is empty, so later shows of the same dialog reuse
        // the cached list and just reapply the height.
        if (listData.size<=0){
            getData()
        }else{
            initHeight()
        }
    }

    private fun initHeight() {
        // With more than two items the status layout is capped at two thirds of the screen height,
        // e.g. 1920 px gives 1280 px; two or fewer keep the layout's own height.
        if (listData.size>2) {
            val mlp = findViewById<View>(R.id.lay_multi_dc).layoutParams as ViewGroup.LayoutParams
            mlp.height = RxDeviceTool.getScreenHeight(baseContext)*2/3
            findViewById<View>(R.id.lay_multi_dc).layoutParams=mlp
        }
    }

    private fun initView(inflate: View) {
       layMulti= inflate.findViewById<View>(R.id.lay_multi_dc) as MultipleStatusView
       imgClose = inflate.findViewById<View>(R.id.img_close_dc) as ImageView
        rlvCounps= inflate.findViewById<View>(R.id.rlv_coupons_dc) as RecyclerView
        imgClose!!.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                dismiss()
            }

        })//关闭当前的弹窗
        if (rlvCounps!=null){
            val linearLayoutManager = WrapContentLinearLayoutManager(baseContext)
            rlvCounps!!.layoutManager = linearLayoutManager
            rlvCounps!!.itemAnimator = DefaultItemAnimator()
            adapter_coupons = Adapter_Coupons(baseContext, R.layout.item_coupons, listData,3)
            // This copies whatever callback is set at this moment, and later changes to
            // onSelectCallback are not seen by the adapter.
            adapter_coupons?.onSelectCallback=this.onSelectCallback
            rlvCounps!!.adapter=adapter_coupons
        }

    }

    private fun getData() {
        // The loading view stays until judgeEmpty runs on either the success or the error path.
        layMulti?.showLoading()
        var params = mutableMapOf<String, String>()
        params.put("type", 2.toString())
        RetrofitManager.getApiService().API_MallVouchers(params)
            .compose(RxManage.rxSchedulerObservableHelper())
            .subscribeWith(object : BaseResourceObserver<HttpResult<VouchersListM>>() {
                override fun onNext(t: HttpResult<VouchersListM>) {
                    // Clearing and refilling keeps the same list object that the adapter was built
                    // with, and RefreshAll then redraws it.
                    listData.clear()
                    listData.addAll(t.data.lists)
                    if (listData.size>0) {
                        //已选择优惠券,有默认ID
                        if (strLastID.isNotBlank()) {
                            // Only the first voucher whose id matches gets isSelect, and if the ID
                            // isn't in the new list nothing is preselected.
                            val dataSelected = listData.filter { it.id==strLastID  }
                            if (dataSelected!!.size>0) {
                                dataSelected[0].isSelect=true//默认选中第一项
                            }
                        }
                    }
                    initHeight()
                    judgeEmpty()
                }

                // getData runs only while listData is empty, so a failed request usually ends in
                // the empty view.
                override fun onMyError(throwable: Throwable, strmsg: String) {
                    TLog.d("--lfc", strmsg)
                    judgeEmpty()
                }
            })
    }
    private fun judgeEmpty(){
        if (listData.size>0) {
            layMulti?.showContent()
            adapter_coupons?.RefreshAll(listData)
        } else {
            layMulti?.showEmpty()
        }
    }

}
