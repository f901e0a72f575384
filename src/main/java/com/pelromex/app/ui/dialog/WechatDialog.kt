/*
 * Shows a full-screen dialog holding one image loaded from the string given to the constructor.
 * The constructor fills the window, sets the pop_add animation, and stores the context and image
 * string. onCreateView inflates the layout, and initView sizes the image from the screen width
 * before handing it to GlideUtils.ShowImgHead with the stored string.
 */
package com.pelromex.app.ui.dialog

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import com.flyco.dialog.widget.base.BaseDialog
import com.pelromex.app.R
import com.pelromex.app.utils.GlideUtils
import com.tamsiree.rxkit.RxDeviceTool
import com.tamsiree.rxkit.RxImageTool
import iam.lfc.myretrofitcache.CallBack.OnDialogResultCallback

class WechatDialog : @Suppress("UNCHECKED_CAST") BaseDialog<WechatDialog?> {
    constructor(context: Context, strImgs: String?) : super(context) {
        val window = window
        if (window != null) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
            window.decorView.setPadding(0, 0, 0, 0)
            val attributes = window.attributes
            attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
            attributes.height = ViewGroup.LayoutParams.MATCH_PARENT
            window.attributes = attributes
            window.setGravity(Gravity.CENTER)
            window.setWindowAnimations(R.style.pop_add) //添加动画
        }
        baseContext = context
        // Kotlin's toString on a null String? returns the text "null", so strImg is never null
        // after construction.
        strImg = strImgs.toString()
    }

    override fun onCreateView(): View {
        val inflate: View = View.inflate(mContext, R.layout.dialog_wechat, null)
        initView(inflate)
        return inflate
    }

    private fun initView(inflate: View) {
        imgWxdialog = inflate.findViewById<View>(R.id.img_wxdialog) as ImageView
        // The cast requires img_wxdialog to sit inside a LinearLayout; params from any other
        // parent throw ClassCastException here.
        val params = imgWxdialog?.layoutParams as LinearLayout.LayoutParams
        params.width = RxDeviceTool.getScreenWidth(baseContext) - RxImageTool.dp2px(46F)
        // Height is 1.33 times the width, truncated: on a 1080px screen where 46dp is 138px, the
        // width is 942 and the height is 1252.
        params.height = (params.width * 1.33).toInt()
        imgWxdialog?.layoutParams = params

        GlideUtils.ShowImgHead(baseContext, imgWxdialog ,strImg)
    }

    override fun setUiBeforShow() {}
    private var imgWxdialog: ImageView? = null
    var ondialogResult: OnDialogResultCallback? = null
    private var baseContext: Context? = null
    private var strImg:  String? = ""
}
