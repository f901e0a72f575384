/*
 * Shows a bottom dialog as wide as the screen, with a cancel button and a list of text rows. The
 * init block sets the window width and gravity; onCreateView inflates the layout, and initView
 * wires cancel to dismiss and attaches a UserOperAdapter built over listData. listData and
 * userOperAdapter are public so the rows can be supplied and the adapter reached from outside.
 */
package com.pelromex.app.ui.dialog

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import com.flyco.dialog.widget.base.BottomBaseDialog
import com.luck.picture.lib.decoration.WrapContentLinearLayoutManager
import com.pelromex.app.R
import com.pelromex.app.adapter.UserOperAdapter
import com.tamsiree.rxkit.RxDeviceTool

class UserOperationDialog @JvmOverloads
    constructor(context: Context) : @Suppress("UNCHECKED_CAST") BottomBaseDialog<UserOperationDialog>(context) {
    init {
        val window = window
        if (window != null) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
            val decorView = window.decorView
            decorView.setPadding(0, 0, 0, 0)
            val attributes = window.attributes
            // Only the width is changed; the height stays as the window already has it.
            attributes.width = RxDeviceTool.getScreenWidth(context)
            window.attributes = attributes
            window.setGravity(Gravity.CENTER)
        }
    }

    override fun onCreateView(): View {
        val inflate: View = View.inflate(mContext, R.layout.dialog_user_operation, null)
        initView(inflate)
        return inflate
    }

    private fun initView(inflate: View) {
        tvCancle = inflate.findViewById<View>(R.id.tv_cancle) as TextView
        rclView = inflate.findViewById<View>(R.id.rcl_view) as RecyclerView
        tvCancle!!.setOnClickListener { view: View? -> dismiss() }

        rclView?.apply {
            layoutManager = WrapContentLinearLayoutManager(baseContext)
            itemAnimator = DefaultItemAnimator()
            // The adapter gets whatever list listData holds at this moment; assigning a new list
            // to listData later does not reach this adapter, so change the existing list instead.
            userOperAdapter = UserOperAdapter(
                baseContext,
                R.layout.item_user_operation,
                listData
            )
            adapter = userOperAdapter
        }
    }

    override fun setUiBeforShow() {}

    private var tvCancle: TextView? = null
    private var rclView: RecyclerView? = null

    var userOperAdapter: UserOperAdapter? = null
    var listData: MutableList<String> = ArrayList()
    // Inside the apply block above, baseContext still resolves to this field, because RecyclerView
    // has no member of that name.
    private var baseContext: Context = context
}
