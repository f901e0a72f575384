/*
 * Bottom dialog that lists CommonDataM entries through an externally supplied Adapter_BankCard,
 * with a close icon that dismisses it. The constructor adjusts the window before any view exists:
 * it hides the soft keyboard, removes decor padding, sets full screen width and centres the
 * dialog. onCreateView inflates the layout, and initView binds the views and attaches
 * adapter_bankCard, copying onSelectCallback into it. setUiBeforShow sizes the root from listData,
 * which this class reads only for that height rule.
 */
package com.pelromex.app.ui.dialog

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import com.flyco.dialog.widget.base.BottomBaseDialog
import com.pelromex.app.Beans.CommonDataM
import com.pelromex.app.R
import com.pelromex.app.adapter.Adapter_BankCard
import com.pelromex.app.callBack.OnCommonMoreCallBack
import com.pelromex.app.widget.WrapContentLinearLayoutManager
import com.tamsiree.rxkit.RxDeviceTool

class ChoseTypeDialog : BottomBaseDialog<ChoseTypeDialog> {
    private var baseContext: Context

    var layRootCd: LinearLayout?=null
    var imgCloseCd: ImageView?=null
    var rlvBankCd: RecyclerView?=null
    var layLine: LinearLayout?=null
    var tvAddCd: TextView?=null

    /**
     * Not created in this class, so callers must assign it and onSelectCallback before the view is
     * created. initView attaches whatever adapter is present and copies the callback once, so
     * later assignments do not reach the adapter.
     */
    var adapter_bankCard: Adapter_BankCard? = null

    var onSelectCallback: OnCommonMoreCallBack?=null

    var listData:  List<CommonDataM> = ArrayList()

    constructor(context: Context) : super(context) {
        //设置soft input初始为隐藏
        window?.let {
            it.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

            //取消padding
            it.decorView.setPadding(0, 0, 0, 0)

            //设置宽度为全屏
            val layoutParams = it.attributes
            layoutParams.width = RxDeviceTool.getScreenWidth(context)
            it.attributes = layoutParams

            //设置dialog显示在中间
            it.setGravity(Gravity.CENTER)

        }

        baseContext = context
    }

    override fun onCreateView(): View {
        val inflate = View.inflate(mContext, R.layout.dialog_chosecard, null)
        initView(inflate)
        return inflate
    }

    override fun setUiBeforShow() {
        layRootCd!!.minimumHeight = RxDeviceTool.getScreenWidth(baseContext)

        // More than three entries set the root to two thirds of the screen height; for example,
        // four entries on a 1920 px screen give 1280 px. With three or fewer entries, the root
        // keeps its layout height.
        if(listData.size>3){
            val layoutParams2 = layRootCd!!.layoutParams as ViewGroup.LayoutParams
            layoutParams2.height = RxDeviceTool.getScreenHeight(baseContext) * 2 / 3
            layRootCd!!.layoutParams = layoutParams2
        }
    }

    private fun initView(inflate: View) {
        layRootCd = inflate.findViewById<View>(R.id.lay_root_cd) as LinearLayout
        imgCloseCd = inflate.findViewById(R.id.img_close_cd) as ImageView
        rlvBankCd = inflate.findViewById(R.id.rlv_bank_cd) as RecyclerView
        tvAddCd = inflate.findViewById(R.id.tv_add_cd) as TextView


        imgCloseCd!!.setOnClickListener { v -> dismiss() }

        rlvBankCd?.apply {
            layoutManager = WrapContentLinearLayoutManager(baseContext)
            itemAnimator = DefaultItemAnimator()

            adapter_bankCard?.apply {
                this.onSelectCallback = this@ChoseTypeDialog.onSelectCallback
            }

            adapter = adapter_bankCard

        }
    }


}
