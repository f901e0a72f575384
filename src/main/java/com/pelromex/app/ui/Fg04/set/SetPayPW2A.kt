/*
 * Step in setting a payment password. The user types a password into the separated input field,
 * and once it is complete SetPayPW3A is opened with code, the password and type 1. The screen
 * finishes itself when an "EB_ResetPayPW" event arrives, so it stays open behind the next screen
 * until some screen posts that event.
 */
package com.pelromex.app.ui.Fg04.set

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.inputmethod.InputMethodManager

import com.pelromex.app.R
import com.pelromex.app.base.BaseA
import com.pelromex.app.widget.SeparatedEditText
import com.pelromex.thelifeorder.share.MessageEvent

import kotlinx.android.synthetic.main.activity_set_pay_p_w2.*

@SuppressLint("Registered")
class SetPayPW2A:BaseA() {
    private var pwd=""
    // Passed on to SetPayPW3A together with pwd.
    private var code=""

    companion object {
        fun EnterThis(context: Context, string: String = "", type: Int = 0) {
            val mIntent = Intent(context, SetPayPW2A().javaClass)
            mIntent.putExtra("strInfo", string)
            mIntent.putExtra("Type", type)
            context.startActivity(mIntent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.pelromex.app.R.layout.activity_set_pay_p_w2)
        initView();
        initData();
        getData(true);
    }

    private fun initView() {
        initTitle("设置支付密码")
        edit_pw?.setTextChangedListener(object: SeparatedEditText.TextChangedListener{
            override fun textCompleted(text: CharSequence?) {
                // Each call of textCompleted opens a new SetPayPW3A, so completing the entry again
                // starts another one.
                pwd=text.toString()
                SetPayPW3A.EnterThis(baseContext_2,code,pwd,1)
            }

            override fun textChanged(changeText: CharSequence?) {
            }

        });

    }
    // Makes edit_pw focusable, requests focus and then asks the input method to show the keyboard;
    // focus comes first because showSoftInput acts on the view that has focus.
    fun  showKeyboard() {
        edit_pw?.let { it.setFocusable(true) }
        edit_pw?.let { it.setFocusableInTouchMode(true) }
        edit_pw?.let { it.requestFocus() }
        val inputManager = edit_pw.context
                .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputManager.showSoftInput(edit_pw, 0)
    }

    // The base handler always runs first; any other event name is ignored here.
    override fun onEventBus(message: MessageEvent) {
        super.onEventBus(message)
        when (message.name) {
            "EB_ResetPayPW" -> {
                this@SetPayPW2A.finish()

            }
        }
    }

    private fun initData() {
    }
    private fun getData(isload: Boolean = true) {
    }

}
