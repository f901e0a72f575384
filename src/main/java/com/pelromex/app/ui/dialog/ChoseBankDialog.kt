/*
 * Shows a bottom dialog with the user's bank cards and lets the user pick one or go to the card
 * list screen. onCreateView inflates the layout, binds the views and adapter in initView, then
 * starts the request in initData. Results from the server or from refreshData replace listData in
 * place. listData is the list that was handed to the adapter, and judgeEmpty then shows content or
 * the empty state and notifies the adapter. With more than three cards, the list area is capped at
 * two thirds of the screen height.
 */
package com.pelromex.app.ui.dialog

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView

import com.flyco.dialog.widget.base.BottomBaseDialog
import com.leifu.mvpkotlin.net.rx.RetrofitManager
import com.pelromex.app.Beans.HttpResult
import com.pelromex.app.Beans.MyBankListM
import com.pelromex.app.Beans.MyBankListM.ListsBean
import com.pelromex.app.R
import com.pelromex.app.adapter.Adapter_BankCard
import com.pelromex.app.callBack.OnCommonMoreCallBack
import com.pelromex.app.ui.Fg04.myaccount.BankCardListA
import com.pelromex.app.utils.retorfitUtil.BaseResourceObserver
import com.pelromex.app.utils.retorfitUtil.RxManage
import com.pelromex.app.widget.MultipleStatusView
import com.pelromex.app.widget.WrapContentLinearLayoutManager
import com.tamsiree.rxkit.RxDeviceTool
import com.tamsiree.rxkit.TLog

class ChoseBankDialog(context: Context) : BottomBaseDialog<ChoseBankDialog>(context) {
    private var baseContext = context
    var listData : MutableList<ListsBean> = mutableListOf()
    var adapter_bankCard: Adapter_BankCard ?=null
    /**
     * Copied into the adapter only once, in initView, so it must be set before the dialog view is
     * created.
     */
    var onSelectCallback: OnCommonMoreCallBack?=null
    var layMultiCd: MultipleStatusView?=null
    var layRootCd:LinearLayout?=null
    var imgCloseCd:ImageView?=null
    var rlvBankCd:RecyclerView?=null
    var tvAddCd:TextView?=null

    init {
        val window = this.window
        if (window!=null){
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
            val decorView = window.decorView
            decorView.setPadding(0, 0, 0, 0)
            val attributes = window.attributes
            // The dialog window takes the full screen width, with its decor padding set to zero.
            attributes.width = RxDeviceTool.getScreenWidth(context)
            window.attributes = attributes
            window.setGravity(Gravity.CENTER)
        }
        baseContext  = context
    }

    override fun onCreateView(): View {
        val inflate = View.inflate(mContext, R.layout.dialog_chosecard, null)
        initView(inflate)
        initData()
        return inflate
    }
    override fun setUiBeforShow() {
        val layRoot = findViewById<LinearLayout>(R.id.lay_root_cd)
        // The minimum height is taken from the screen width, not the screen height.
        layRoot.minimumHeight = RxDeviceTool.getScreenWidth(baseContext)
        // For example, with four cards on a screen 1920 px high, the list area is set to 1280 px.
        if (listData.size>3){
            // The cast assumes lay_multi_cd sits directly inside a LinearLayout in
            // dialog_chosecard.
            val linLayParam = layMultiCd?.layoutParams  as LinearLayout.LayoutParams
            linLayParam.height = RxDeviceTool.getScreenHeight(baseContext) * 2 / 3
            layMultiCd?.layoutParams = linLayParam
        }

    }
    private fun initView(inflate: View) {
        layMultiCd = inflate.findViewById<View>(R.id.lay_multi_cd) as MultipleStatusView
        layRootCd = inflate.findViewById<View>(R.id.lay_root_cd) as LinearLayout
        imgCloseCd = inflate.findViewById<View>(R.id.img_close_cd) as ImageView
        rlvBankCd = inflate.findViewById<View>(R.id.rlv_bank_cd) as RecyclerView
        tvAddCd = inflate.findViewById<View>(R.id.tv_add_cd) as TextView
        imgCloseCd!!.setOnClickListener { dismiss() }

        tvAddCd?.let {
            it.setOnClickListener {
                //前往银行卡列表界面
                BankCardListA.EnterThis(baseContext )
            }
        }

        rlvBankCd?.let {
            it.layoutManager = WrapContentLinearLayoutManager(baseContext )
            it.itemAnimator = DefaultItemAnimator()
            // The adapter is given listData itself, which is why every update clears and refills
            // this list instead of replacing it.
            adapter_bankCard = Adapter_BankCard(baseContext, R.layout.item_bankcard, listData)
            adapter_bankCard?.onSelectCallback = onSelectCallback
            it.adapter = adapter_bankCard
        }

    }
    fun refreshData(list : MutableList<ListsBean>){
        // Filled in place to keep the list that was handed to the adapter.
        listData.clear()
        listData.addAll(list)
        judgeEmpty()
    }
    fun initData(){
        // The loading state stays until judgeEmpty switches to content or to the empty state.
        layMultiCd?.showLoading()
        val parmas = mutableMapOf<String, String>()


        RetrofitManager
            .getApiService()
            .API_MyBanktList(parmas)
            .compose(RxManage.rxSchedulerObservableHelper())
            .subscribeWith(object : BaseResourceObserver<HttpResult<MyBankListM>>() {
                override fun onMyError(throwable: Throwable, strmsg: String) {
                    TLog.d("--lfc", strmsg)
                    // On failure, whatever cards are already in listData stay shown; with none,
                    // the empty state appears.
                    judgeEmpty()
                }

                override fun onNext(t: HttpResult<MyBankListM>) {
                    listData.clear()
                    listData.addAll(t.data.lists)
                    judgeEmpty()
                }

            })

    }
    private fun judgeEmpty(){
        if (listData.size>0){
            layMultiCd?.showContent()
            adapter_bankCard?.notifyDataSetChanged()
            val multi = layMultiCd
            // The height is only capped here and never set back, so a later shorter list keeps the
            // two-thirds height.
            if (listData.size>3 && multi!=null){
                val linLayParam = multi.layoutParams  as LinearLayout.LayoutParams
                linLayParam.height = RxDeviceTool.getScreenHeight(baseContext) * 2 / 3
                multi.layoutParams = linLayParam
            }

        }else{
            layMultiCd?.showEmpty()

        }
    }
}
