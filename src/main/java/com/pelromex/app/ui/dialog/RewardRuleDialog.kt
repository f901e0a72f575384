/*
 * Shows a dialog inflated from dialog_reward_rule whose only action is closing it. The constructor
 * context is stored in baseContext during init, and onCreateView inflates with that context and
 * passes the view to initView.
 */
package com.pelromex.app.ui.dialog

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.flyco.dialog.widget.base.BaseDialog
import com.pelromex.app.R

class RewardRuleDialog(
    mContext: Context,
    var strName: String = ""
) : BaseDialog<RewardRuleDialog>(mContext) {

    var baseContext: Context? = null

    private var imgClose: ImageView? = null
    private var tvNote: TextView? = null


    init {
        baseContext = mContext
    }


    override fun setUiBeforShow() {}

    override fun onCreateView(): View {
        val inflate = View.inflate(baseContext, R.layout.dialog_reward_rule, null)
        initView(inflate)
        return inflate
    }


    private fun initView(inflate: View) {
        imgClose = inflate.findViewById(R.id.img_close_rrdialog)
        tvNote = inflate.findViewById(R.id.tv_note_rrdialog)

        // Because of the safe call, a layout without the close image leaves the dialog with no
        // close action.
        imgClose?.setOnClickListener { dismiss() }
    }
}
