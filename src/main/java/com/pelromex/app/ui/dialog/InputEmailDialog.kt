/*
 * Shows a centered dialog that asks for an email address. The send button trims the input and
 * shows a toast if it is blank. Otherwise it passes the address to callback and closes the dialog.
 */
package com.pelromex.app.ui.dialog

import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.flyco.dialog.widget.base.BaseDialog
import com.pelromex.app.R
import com.pelromex.app.callBack.OnCommonCallBack
import com.pelromex.app.utils.ToastUtils

class InputEmailDialog(mContext: Context, strName:String=""): BaseDialog<InputEmailDialog>(mContext) {
    private var etEmailDialogie: EditText? = null
    private var tvSendDialogie: TextView? = null
    var strName=strName
    var baseContext: Context? = mContext
    var callback:OnCommonCallBack? = null

    override fun onCreateView(): View {
        var inflate = View.inflate(baseContext, R.layout.dialog_input_email, null)
        initView(inflate)
        return inflate
    }

    private fun initView(inflate: View) {
        etEmailDialogie = inflate.findViewById<View>(R.id.et_email_dialogie) as EditText
        tvSendDialogie = inflate.findViewById<View>(R.id.tv_send_dialogie) as TextView
        tvSendDialogie?.setOnClickListener {
            var strEmailAddress = etEmailDialogie?.text.toString().trim()
            if (strEmailAddress.isBlank()) {
                ToastUtils.showToask(baseContext, "请输入邮箱地址!")
                return@setOnClickListener
            }
            // With no callback set, the dialog still closes and the address is dropped.
            callback?.onAchieve(strEmailAddress)
            dismiss()
        }
    }

    override fun setUiBeforShow() {
    }
}
