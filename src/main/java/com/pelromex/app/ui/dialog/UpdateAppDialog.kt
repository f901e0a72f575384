/*
 * Shows an app-update prompt containing a version label and scrollable release text. It has a
 * confirm button and a cancel button that is hidden for forced updates. The constructor stores the
 * values and sizes the window. When the view is inflated, initView writes the values into the
 * layout and wires the buttons. Confirm dismisses the dialog, then notifies the listener
 * registered through setOnViewClickListener.
 */
package com.pelromex.app.ui.dialog

import android.content.Context
import android.text.method.ScrollingMovementMethod
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView

import com.flyco.dialog.widget.base.BaseDialog
import com.pelromex.app.R
import com.pelromex.app.callBack.OnViewClickListener
import com.pelromex.app.utils.LgU
import com.tamsiree.rxkit.RxDeviceTool

/**
 * Content, version and force flag are fixed at construction. No setter changes them afterwards.
 */
class UpdateAppDialog(context: Context, isForceUpdate: Int, content: String, version: String) : BaseDialog<UpdateAppDialog>(context) {

    private var tv_version: TextView? = null
    private var tvContent: TextView? = null
    private var tv_sure: TextView? = null
    private var tvCancle: TextView? = null
    private var baseContext: Context? = null

    private var mcontent: String = ""
    private var mversion: String = ""

    /**
     * 0:非强制更新
     * 1:强制更新
     */
    private var misForceUpdate: Int = 0

    init {
        // Only the value 1 counts as forced. 0, 2 or any other number keeps the cancel button
        // visible.
        misForceUpdate =isForceUpdate
        mcontent = content
        mversion =version

        val window = this.getWindow()
        if (window != null) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
            window.getDecorView().setPadding(0, 0, 0, 0)
            val lp = window.getAttributes()
            lp.width = RxDeviceTool.getScreenWidth(context) // 设置宽度
            window.setAttributes(lp)
            window.setGravity(Gravity.CENTER)
        }
        this.baseContext = context
    }

    override fun onCreateView(): View {
        val inflate = View.inflate(mContext, R.layout.dialog_update_app, null)
        initView(inflate)
        return inflate
    }

    override fun setUiBeforShow() {
        LgU.d( "UpdateAppDialog-- setUiBeforShow")
    }

    /**
     * Optional. When it is left unset, confirm only dismisses the dialog.
     */
    private var onViewClickListener: OnViewClickListener? = null

    private fun initView(inflate: View) {
        tv_version = inflate.findViewById<View>(R.id.tv_version) as TextView
        tvContent = inflate.findViewById<View>(R.id.tv_content) as TextView
        tv_sure = inflate.findViewById<View>(R.id.tv_sure) as TextView
        tvCancle = inflate.findViewById<View>(R.id.tv_cancle) as TextView

        // The dialog is dismissed before the listener runs, so a listener that starts the download
        // does not have to close it. The listener receives the confirm view itself.
        tv_sure?.setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                dismiss()
                if(onViewClickListener !=null) onViewClickListener?.onAddViewClick(tv_sure!!)
            }
        })

        tvCancle?.setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                LgU.d("tvCancle-- dismiss")
                dismiss()
            }
        })
        // Lets long release notes scroll inside the fixed text area instead of enlarging the
        // dialog.
        tvContent?.setMovementMethod(ScrollingMovementMethod.getInstance())
        tv_version?.setText(mversion)
        tvContent?.setText(mcontent)

        // Hiding the cancel button leaves confirm as the only button, so a forced update cannot be
        // dismissed that way.
        if(misForceUpdate ==1){
            tvCancle?.visibility = View.GONE
        } else{
            tvCancle?.visibility = View.VISIBLE
        }
    }

    fun setOnViewClickListener(onViewClickListener: OnViewClickListener) {
        this.onViewClickListener = onViewClickListener
    }


}
