/*
 * Shows a bottom dialog with one text field and a publish button. A TextWatcher disables the
 * button and grays it while the field is empty, and enables it with the main background otherwise.
 * Tapping it sends the trimmed text to the callback and closes the dialog. On each show the field
 * is cleared and, 200 ms later, focused with the soft keyboard opened.
 */
package com.pelromex.app.ui.dialog

import android.content.Context
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.flyco.dialog.widget.base.BottomBaseDialog
import com.pelromex.app.R
import iam.lfc.myretrofitcache.CallBack.OnItemClickCallback
import java.util.Timer
import java.util.TimerTask

class EditBottomDialog(mContext: Context,strName:String="",onItemClickCallback: OnItemClickCallback):BottomBaseDialog<EditBottomDialog>(mContext) {
    private var mEtEbDialog: EditText? = null
    private var mTvPublishDialog: TextView? = null
    var strName=strName
    private val onItemClickCallback= onItemClickCallback
    var baseContext: Context? = mContext

    override fun onCreateView(): View {
        var inflate = View.inflate(baseContext, R.layout.dialog_edit_bottom,null)
        initView(inflate)
        return inflate
    }

    private fun initView(inflate: View) {
        mEtEbDialog = inflate.findViewById<View>(R.id.et_eb_dialog) as EditText
        mTvPublishDialog = inflate.findViewById<View>(R.id.tv_publish_dialog) as TextView
        mEtEbDialog?.addTextChangedListener(object:TextWatcher{
            // This checks the untrimmed text, so spaces alone enable the button, but the click
            // handler trims and then ignores them.
            override fun afterTextChanged(s: Editable) {
                if (TextUtils.isEmpty(s.toString())){
                    mTvPublishDialog!!.isClickable=false
                    run {
                        if (baseContext!=null) mTvPublishDialog!!.setBackground(
                                ContextCompat.getDrawable(
                                        baseContext!!,
                                        R.drawable.bg_gray18
                                )
                        )
                    }
                }else{
                    mTvPublishDialog!!.isClickable=true
                    run {
                        if (baseContext!=null) mTvPublishDialog!!.setBackground(ContextCompat.getDrawable(baseContext!!, R.drawable.bg_main18)
                        )
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

        })
        mTvPublishDialog!!.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // trim { it <= ' ' } strips leading and trailing characters at or below the space
                // code, control characters included.
                var strContent=mEtEbDialog!!.text.toString().trim { it <= ' ' }
                if (!TextUtils.isEmpty(strContent)) {
                    // The callback always gets position 0 and the trimmed text.
                    onItemClickCallback.OnItemClickCallbackListener(0, mEtEbDialog!!.text.toString().trim { it <= ' ' })
                    dismiss()
                }
            }

        })

    }

    override fun setUiBeforShow() {
        // Clearing the field fires afterTextChanged, which resets the button to its disabled gray
        // state.
        mEtEbDialog?.setText("")
        // The TimerTask runs off the UI thread, so it only posts a message and cancels the timer,
        // letting its thread finish after this one run.
        val timer = Timer()
        timer.schedule(object : TimerTask() {
            override fun run() {
                handle.sendEmptyMessage(1)
                timer.cancel()
            }
        }, 200)
    }
    /**
     * A no-argument Handler uses the Looper of the thread that builds the dialog, and any message
     * opens the keyboard whatever its what value.
     */
    val handle = object : Handler() {
        override fun handleMessage(msg: Message) {
            showKeyboard()//显示软键盘
        }
    }
    /**
     * 显示软键盘
     */
    fun showKeyboard() {
        mEtEbDialog?.let {
            // The field must be focusable and hold focus before showSoftInput, because the input
            // method opens only for the focused view.
            it.isFocusable = true
            it.isFocusableInTouchMode = true
            it.requestFocus()
            val inputManager = it.context
                    .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputManager.showSoftInput(it, 0)
        }

    }
}
