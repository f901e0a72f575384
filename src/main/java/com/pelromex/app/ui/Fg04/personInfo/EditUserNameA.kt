/*
 * Lets the user change their nickname. On open, the field is filled from the cached user info. The
 * right-hand title text acts as the save button, and it sends the trimmed name to the server
 * through PutUserInfo. A successful save shows a toast with the server's message, posts
 * "EB_RefreshUser" on EventBus so listeners can reload the user, and closes the screen. A clear
 * icon appears while the field has text and empties the field when tapped.
 */
package com.pelromex.app.ui.Fg04.personInfo

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.pelromex.app.R
import com.pelromex.app.api.common.GetUserInfoResult
import com.pelromex.app.base.BaseA
import com.pelromex.app.callBack.MvpCallBack
import com.pelromex.app.utils.LUtils
import com.pelromex.app.utils.ToastUtils
import com.pelromex.thelifeorder.share.MessageEvent

import org.greenrobot.eventbus.EventBus

class EditUserNameA : BaseA() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_user_name)
        initView()
        initData()
        getData()
    }

    private fun initView() {
        initTitle("修改昵称","保存")
        val tv = findViewById<TextView>(R.id.tv_base_right)
        tv.setTextColor(ContextCompat.getColor(baseContext_2, R.color.white))
        findViewById<TextView>(R.id.tv_base_right).setOnClickListener {
            val etUserName = findViewById<EditText>(R.id.et_userName_eun)
            // The name is trimmed before the blank check, so input of only spaces shows the prompt
            // and sends nothing, and "  Tom " is sent as "Tom".
            val strNAme= etUserName.text.toString().trim()
            if(strNAme.isBlank()){showToast(this@EditUserNameA,"请输入用户姓名")
                return@setOnClickListener}
            ChangName(strNAme)
        }
        val et = findViewById<EditText>(R.id.et_userName_eun)
        et?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // the clear button follows the input field's own visibility while text is present
                findViewById<ImageView>(R.id.img_clear_eun).visibility = if (TextUtils.isEmpty(s)) View.INVISIBLE else et.visibility
            }

            override fun afterTextChanged(s: Editable?) {}
        })
    }

    private fun initData() {
        // The field is prefilled only when both the cached user info and its nickname are
        // non-null; otherwise it keeps the layout's initial text.
        LUtils.getUserInfo()?.let {
            it.nickname?.let { it1 ->  findViewById<EditText>(R.id.et_userName_eun).setText(it1)}
        }
    }
    override fun DoClick(v: View) {
        super.DoClick(v)
        when(v.id){
            R.id.img_clear_eun->{
                // Setting empty text fires onTextChanged with an empty value, which hides the
                // clear icon again.
                findViewById<EditText>(R.id.et_userName_eun).setText("")
            }
        }
    }
    /**
     * Only the "nickname" key is sent. The screen is closed in onFinaly only when isSuccess is
     * true, so after a failed request it stays open with the entered text.
     */
    private  fun ChangName(strName:String){
        val param = mutableMapOf<String,String>()
        param["nickname"]=strName
        GetUserInfoResult().PutUserInfo(param ,object : MvpCallBack<Any> {
            override fun onSuccess(obj: Any?, strMsg: String?) {
                ToastUtils.showExitToask(baseContext_2, strMsg.toString())
                EventBus.getDefault().post(MessageEvent("EB_RefreshUser"))
            }
            override fun onFinaly(isSuccess: Boolean, result: String?) {
                if(isSuccess){finish()}
            }
            override fun onFilure(code: String?, fail: String?) {}
        })

    }

    private fun getData(isload:Boolean = true) {

    }

    companion object {
        /**
         * Starts this screen from any Context, putting the "strInfo" and "Type" extras, which
         * default to "" and 0.
         */
        fun EnterThis(context: Context, string: String="",i:Int=0) {
            val intent = Intent(context, EditUserNameA::class.java)
            intent.putExtra("strInfo", string)
            intent.putExtra("Type", i)
            context.startActivity(intent)
        }
    }
}
