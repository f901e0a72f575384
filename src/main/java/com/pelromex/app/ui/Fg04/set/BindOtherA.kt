/*
 * Shows whether the account is bound to a Wechat login and binds or unbinds it. On open, any
 * cached QQ or Wechat authorization is cleared and API_BindState is queried; its wechat field is
 * kept in bindState and shown as a label. Tapping the Wechat row either starts a ShareSDK
 * user-info request, when bindState is "0", or asks for confirmation and calls API_BindDel. The
 * ShareSDK listener packs the returned profile into a Bundle and posts it to handler as message
 * 10086, and handler sends the union id to API_BindOther. After a bind or unbind succeeds, getData
 * reloads the state so the label and bindState stay in step with the server.
 */
package com.pelromex.app.ui.Fg04.set

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.View
import android.widget.TextView

import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.wechat.friends.Wechat

import com.flyco.dialog.listener.OnBtnClickL
import com.flyco.dialog.widget.NormalDialog
import com.leifu.mvpkotlin.net.rx.RetrofitManager
import com.pelromex.app.Beans.BindInfoM
import com.pelromex.app.Beans.HttpResult
import com.pelromex.app.R
import com.pelromex.app.base.BaseA
import com.pelromex.app.share.Const
import com.pelromex.app.utils.LgU
import com.pelromex.app.utils.ToastUtils
import com.pelromex.app.utils.retorfitUtil.BaseResourceObserver
import com.pelromex.app.utils.retorfitUtil.RxManage

class BindOtherA : BaseA() {
    /**
     * Holds the server's wechat value as a string. It starts at "0", so a tap before the state
     * request returns takes the bind path; any other value opens the unbind dialog.
     */
    var bindState = "0"//绑定状态
    /**
     * Nothing in this class changes it, so the listener below takes its "login" branches.
     */
    var type = "login"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bind_other)
        initView()
        initData()
        getData()
    }

    private fun initView() {
        initTitle("社交账号绑定")
    }

    private fun initData() {
        initShareSDK()
    }
    override fun DoClick(v: View) {
        super.DoClick(v)
        when(v.id){
            R.id.lay_wx_bo->{
                // 0.toString() is "0", the unbound value.
                if(bindState==0.toString()){
                    loginByOther(Wechat.NAME) //绑定
                }
                else{
                    val mDialog= NormalDialog(baseContext_2)
                    mDialog.content("要解绑与微信账号的绑定吗？").style(1)
                        .title(getString(R.string.DialogTitle))
                        .titleTextColor(Color.parseColor("#1a88f7"))
                        .widthScale(0.8f).showAnim(Const.DialogIn).dismissAnim(Const.DialogOut)
                        .btnText(getString(R.string.ignoreNote), getString(R.string.sure)).showAnim(Const.DialogIn)
                        .dismissAnim(Const.DialogOut).show()
                    // The first button only dismisses the dialog. The second also clears cached
                    // authorizations before asking the server to unbind.
                    mDialog.setOnBtnClickL(OnBtnClickL {
                        mDialog.dismiss()
                    }, OnBtnClickL {
                        mDialog.dismiss()
                        initShareSDK()
                        UnBind()
                    })
                }
            }
        }
    }
    //通过第三方登录
    private fun loginByOther(name: String) {
        show_Loading()
        // showUser is called off the main thread; results come back through
        // mPlatformActionListener, which returns to the UI through handler or runOnUiThread.
        object : Thread() {
            override fun run() {
                super.run()
                val platform = ShareSDK.getPlatform(name)
                // The listener is set before showUser, so the result of this request reaches it.
                platform.platformActionListener = mPlatformActionListener
                platform.showUser(null)
            }
        }.start()
    }
    private val handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // 10086 is the code onComplete uses when it posts the profile bundle.
            if (msg.what == 10086) {
                val bundle = msg.data
                val str_userid = bundle.getString("OpenID")
                val str_username = bundle.getString("UserName")
                val str_userimg = bundle.getString("UserImg")
                val str_LoginType = bundle.getString("LoginType")
                val str_UnionId = bundle.getString("UnionId")
                val Country = bundle.getString("Country")
                val Sex = bundle.getString("Sex")
                LgU.d("str_userid: " + " " + str_userid + " \n " +
                        "str_username: " + str_username + " " + " \n " +
                        "str_userimg: " + str_userimg + " " + " \n " +
                        "str_logintype : " + str_LoginType + " " + "  \n " +
                        "str_UnionId :" + str_UnionId
                )
                when (str_LoginType) {
                    QQ.NAME -> {

                    }
                    Wechat.NAME -> {

                    }
                }
                hide_Loading()
                // Only the union id is sent to the server. If "UnionId" is missing, toString()
                // turns the null into the text "null", and that text is sent.
                BindOther(str_UnionId.toString(),bundle)
            }
            else if(msg.what ==2){
                hide_Loading()
                finish()
            }
        }
    }
    var mPlatformActionListener: PlatformActionListener = object : PlatformActionListener {
        override fun onComplete(plat: Platform, action: Int, res: HashMap<String, Any>) {
            val message = Message.obtain()
            message.what = 10086
            if (type == "login") {
                Log.e("onComplete", "登录成功")
                // Each value is read with toString(), so a key missing from res is stored as the
                // text "null".
                val str_openid = res["openid"].toString()
                val Country = res["country"].toString()
                val str1 = res["unionid"].toString()
                val username = res["nickname"].toString()
                val userimg = res["headimgurl"].toString()
                val Sex = res["sex"].toString()
                val bundle = Bundle()
                bundle.putString ("OpenID",str_openid)
                bundle.putString("UserName", username)
                bundle.putString("UserImg", userimg)
                bundle.putString("LoginType", Wechat.NAME)
                bundle.putString("UnionId", str1)
                bundle.putString("Country", Country)
                bundle.putString("Sex", Sex)
                message.data = bundle
                handler.sendMessage(message)
                LgU.d("SubmitInfo2S---------------------------1")
            } else {
                Log.e("onComplete", "成功")
            }
            // The authorization is dropped once the profile is read, so the next bind attempt must
            // authorize again.
            plat.removeAccount(true)
        }

        override fun onError(plat: Platform, action: Int, t: Throwable) {
            Log.e("onError", "" + t.toString())
            // The loading indicator is hidden on the UI thread because this callback is not
            // handled through handler.
            runOnUiThread { hide_Loading() }
            if (type == "login") {
                // Stale authorization is cleared, so a retry starts a fresh login.
                initShareSDK()
                Log.e("onError", "登录失败  $t")
                ToastUtils.showToask(baseContext_2, "登录失败,请退出后重新登录！")
            } else {
                Log.e("onError", "分享失败$t")
            }
        }

        override fun onCancel(plat: Platform, action: Int) {
            runOnUiThread { hide_Loading() }
            if (type == "login") {
                // Like onError, a cancelled login clears authorization, so a retry starts fresh.
                initShareSDK()
                Log.e("onCancel", "登录取消")
            } else {
                Log.e("onCancel", "分享取消")
            }
        }
    }
    //绑定
    private fun BindOther(unionID:String,bundle: Bundle) {
        // The type is always "wechat", whatever platform produced the union id. On success, the
        // server message is shown as a toast and getData reloads the state; on error, only the
        // message is shown.
        show_Loading()
        val param = mutableMapOf<String,String>()
        param["union_id"]=unionID
        param["type"]="wechat"
        RetrofitManager.apiService.API_BindOther(param)
            .compose(RxManage.rxSchedulerObservableHelper())
            .subscribeWith(object : BaseResourceObserver<HttpResult<Any>>() {
                override fun onMyError(throwable: Throwable?, strmsg: String?) {
                    hide_Loading()
                    showToast(this@BindOtherA,strmsg)
                }
                override fun onNext(t: HttpResult<Any>) {
                    hide_Loading()
                    ToastUtils.showExitToask(baseContext_2, t.msg)
                    getData()
                }
            })
    }
    //解绑
    private fun UnBind() {
        // Only the platform type is sent; the server works out which binding to remove. Success
        // reloads the state the same way as BindOther.
        show_Loading()
        val param = mutableMapOf<String,String>()
        param["type"]="wechat"
        RetrofitManager.apiService.API_BindDel(param)
            .compose(RxManage.rxSchedulerObservableHelper())
            .subscribeWith(object : BaseResourceObserver<HttpResult<Any>>() {
                override fun onMyError(throwable: Throwable?, strmsg: String?) {
                    hide_Loading()
                    showToast(this@BindOtherA,strmsg)
                }
                override fun onNext(t: HttpResult<Any>) {
                    hide_Loading()
                    ToastUtils.showExitToask(baseContext_2, t.msg)
                    getData()
                }
            })
    }
    /**
     * isload controls only the loading indicator. On error, or when data is null, bindState and
     * the label keep their old values. For example, wechat "1" sets bindState to "1" and shows
     * "已绑定", so the next tap opens the unbind dialog; "0" shows "未绑定" and the next tap binds.
     */
    private fun getData(isload:Boolean = true) {
        if(isload)show_Loading()
        val param = mutableMapOf<String,String>()
        RetrofitManager.apiService.API_BindState(param)
            .compose(RxManage.rxSchedulerObservableHelper())
            .subscribeWith(object : BaseResourceObserver<HttpResult<BindInfoM>>() {
                override fun onMyError(throwable: Throwable?, strmsg: String?) {
                    if(isload)hide_Loading()
                }
                override fun onNext(t: HttpResult<BindInfoM>) {
                    if(isload)hide_Loading()
                    t.data?.let {data->
                        bindState = data.wechat
                        if(data.wechat == 1.toString()){
                            findViewById<TextView>(R.id.tv_bo).text ="已绑定"
                        }
                        else { findViewById<TextView>(R.id.tv_bo).text ="未绑定" }
                    }

                }
            })
    }
    // 清除QQ和微信已有的授权
    private fun initShareSDK() {
       // An account is removed only when its authorization is still valid. This runs on open,
       // before an unbind, and after a failed or cancelled login.
       val qq = ShareSDK.getPlatform(QQ.NAME)
        if (qq.isAuthValid) {
            qq.removeAccount(true)
        }
        val wx = ShareSDK.getPlatform(Wechat.NAME)
        if (wx.isAuthValid) {
            wx.removeAccount(true)
        }

    }
    companion object {
        /**
         * Starts this screen from any Context, putting the "strInfo" and "Type" extras, which
         * default to "" and 0.
         */
        fun EnterThis(context: Context, string: String="",i:Int=0) {
            val intent = Intent(context, BindOtherA::class.java)
            intent.putExtra("strInfo", string)
            intent.putExtra("Type", i)
            context.startActivity(intent)
        }
    }
}
