/*
 * Shows a centred, wrap-content consent dialog whose note text holds two tappable links, and whose
 * two buttons decide what happens next. The constructor sizes and animates the window and stores
 * the context. onCreateView inflates the layout and runs initView, which wires the buttons and
 * builds the styled note through initCBText. Touch outside and back are both disabled, so a button
 * is the way out: cancel dismisses and passes the stored context to RxActivityTool.AppExit, and
 * agree dismisses and reports true to ondialogResult when one is set.
 */
package com.pelromex.app.ui.dialog

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.AbsoluteSizeSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.flyco.dialog.widget.base.BaseDialog
import com.pelromex.app.R
import com.pelromex.app.ui.common.WebCommentA
import com.tamsiree.rxkit.RxActivityTool
import iam.lfc.myretrofitcache.CallBack.OnDialogResultCallback

/**
 * 用户协议对话框
 */
class UserAgreementDialog : @Suppress("UNCHECKED_CAST") BaseDialog<UserAgreementDialog> {
    constructor(context: Context) : super(context) {
        val window = window
        if (window != null) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
            window.decorView.setPadding(0, 0, 0, 0)
            val attributes = window.attributes
            attributes.width = ViewGroup.LayoutParams.WRAP_CONTENT
            attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT
            window.attributes = attributes
            window.setGravity(Gravity.CENTER)
            window.setWindowAnimations(R.style.pop_add) //添加动画
        }
        // The link spans, their colours and the cancel handler all read this field with !!, so it
        // must be assigned here before any of them run.
        baseContext = context
    }

    override fun onCreateView(): View {
        val inflate: View = View.inflate(mContext, R.layout.dialog_argeement, null)
        initView(inflate)
        return inflate
    }

    private fun initView(inflate: View) {
        tvNoteDa = inflate.findViewById<View>(R.id.tv_note_da) as TextView
        tvCancleDa = inflate.findViewById<View>(R.id.tv_cancle_da) as TextView
        tvAgreeDa = inflate.findViewById<View>(R.id.tv_agree_da) as TextView
        tvCancleDa?.setOnClickListener { v: View? ->
            dismiss()
            RxActivityTool.AppExit(baseContext)
        }
        tvAgreeDa?.setOnClickListener { v: View? ->
            dismiss()
            if (ondialogResult != null) {
                ondialogResult!!.OnSelectListener(true, "")
            }
        }
        // Both are off so the dialog can't be closed without a choice; within this class only the
        // two buttons call dismiss.
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        initCBText()
    }

    override fun setUiBeforShow() {}

    /**
     * Link span over the service agreement range; a tap opens WebCommentA with the title 服务协议 and
     * last argument "2", while TextClick2 passes 隐私政策 and "1".
     */
    inner class TextClick1 : ClickableSpan() {
        override fun onClick(widget: View) {
            Log.e("------->", "点击了1")
            WebCommentA.EnterThis(baseContext!!, 2, "服务协议", "", "", "2")
        }

        /**
         * Super is not called, so only the colour is set and the underline ClickableSpan draws by
         * default is left off.
         */
        override fun updateDrawState(ds: TextPaint) {
            ds.color = ContextCompat.getColor(baseContext!!, R.color.txtorg_withdraw) //设置文件颜色
        }
    }

    inner class TextClick2 : ClickableSpan() {
        override fun onClick(widget: View) {
            Log.e("------->", "点击了2")
            WebCommentA.EnterThis(baseContext!!, 2, "隐私政策", "", "", "1")
        }

        override fun updateDrawState(ds: TextPaint) {
            ds.color = ContextCompat.getColor(baseContext!!, R.color.txtorg_withdraw) //设置文件颜色
        }
    }

    /**
     * Styles one fixed string by hard-coded character offsets, so the offsets must match the text
     * exactly: the lead-in up to 阅读 is 35 characters (0–35), 《服务协议》 is 6 (35–41), 和 is 1 (41–42),
     * 《隐私政策》 is 6 (42–48), and the rest runs from 48 to the end. Changing any wording before the
     * end means recomputing these numbers, or colours and click targets land on the wrong
     * characters.
     */
    private fun initCBText() {
        val richText = ("亲爱的用户，我们非常重视保护您的隐私，在使用该手机APP前，请认真阅读"
                + "《" + "服务协议" + "》"
                + "和"
                + "《" + "隐私政策" + "》"
                + "全部内容。我们需要取得您的同意，方可继续为您提供服务。")
        val record = SpannableStringBuilder(richText)
        //设置开头文字颜色和大小
        record.setSpan(ForegroundColorSpan(baseContext?.resources!!.getColor(R.color.txtdialog)), 0, 35, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // The true flag makes 14 a dp size, so the text scales with screen density.
        record.setSpan(AbsoluteSizeSpan(14, true), 0, 35, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        //设置《服务协议》颜色和大小
        record.setSpan(ForegroundColorSpan(baseContext?.resources!!.getColor(R.color.txtorg_withdraw)), 35, 41, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        record.setSpan(AbsoluteSizeSpan(14, true), 35, 41, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        //设置“和”颜色和大小
        record.setSpan(ForegroundColorSpan(baseContext?.resources!!.getColor(R.color.txtdialog)), 41, 42, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        record.setSpan(AbsoluteSizeSpan(14, true), 41, 42, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        //设置《隐私政策》颜色和大小
        record.setSpan(ForegroundColorSpan(ContextCompat.getColor(baseContext!!, R.color.txtorg_withdraw)), 42, 48, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        record.setSpan(AbsoluteSizeSpan(14, true), 42, 48, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        //设置结尾文字颜色和大小
        record.setSpan(ForegroundColorSpan(baseContext?.resources!!.getColor(R.color.txtdialog)), 48, richText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        record.setSpan(AbsoluteSizeSpan(14, true), 48, richText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        tvNoteDa?.movementMethod = LinkMovementMethod.getInstance() //不设置 没有点击事件
        // The click spans reuse the exact ranges of the coloured titles, so a tap anywhere in 《…》,
        // brackets included, opens the page.
        record.setSpan(TextClick1(), 35, 41, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        record.setSpan(TextClick2(), 42, 48, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        tvNoteDa?.setText(record)
        tvNoteDa?.setHighlightColor(Color.parseColor("#3307C160"))
    }

    /**
     * When null, agreeing only dismisses; when set, it receives true and an empty string.
     */
    var ondialogResult: OnDialogResultCallback? = null
    private var tvNoteDa: TextView? = null
    private var tvCancleDa: TextView? = null
    private var tvAgreeDa: TextView? = null
    private var baseContext: Context? = null
}
