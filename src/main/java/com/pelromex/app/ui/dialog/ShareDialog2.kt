/*
 * Builds a bottom sheet that shares one prepared item (title, text, image, link) to QQ, QZone,
 * WeChat or WeChat Moments. The constructor arguments or initShareInfo fill the share fields, and
 * initView wires each row to a target. Most rows pass the ShareSDK platform name to showShare,
 * which builds a OnekeyShare request from those fields and reports the outcome with a toast. The
 * WeChat row takes that route only when showType is 3; otherwise it hands the fields, strTaskID
 * and showType to LUtils.ShareWX. Every row dismisses the dialog once the share has started.
 */
package com.pelromex.app.ui.dialog

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView

import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.onekeyshare.OnekeyShare
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.tencent.qzone.QZone
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments

import com.flyco.dialog.widget.base.BottomBaseDialog
import com.pelromex.app.R
import com.pelromex.app.share.Const
import com.pelromex.app.utils.LUtils
import com.pelromex.app.utils.LgU
import com.pelromex.app.utils.ToastUtils
import com.tamsiree.rxkit.RxDeviceTool

import java.io.File
import java.util.HashMap

/**
 * Each default applies only when the caller leaves that argument out, and initShareInfo can later
 * replace any of them. If strImgUrl stays empty, shares fall back to the bundled logo file.
 */
class ShareDialog2 @JvmOverloads constructor(context: Context, strTitle: String = context.getString(R.string.app_name), strCount: String = "这个APP很好用，快来试试吧！", strImgUrl: String = "",
                                             strPointUrl: String = "http://www.baidu.com") :
    BottomBaseDialog<ShareDialog2>(context) {

    private var mLayRootAreacode: LinearLayout? = null
    private var mLayWxDs: LinearLayout? = null
    private var mLayQQDs: LinearLayout? = null
    private var mLayWxFriendDs: LinearLayout? = null
    private var mLayQqZoneDs: LinearLayout? = null
    private var tv_cancle_ds: TextView? = null
    private var strTitle = ""
    private var strCount = ""
    private var strImgUrl = ""
    private var strPointUrl = ""
    /**
     * Only initShareInfo sets this, so it stays empty unless that method is called. Only the
     * LUtils.ShareWX path reads it.
     */
    private var strWXAppUrl = ""
    private lateinit var baseContext: Context

    /**
     * These are null until initView runs, so click handlers skip the share when a lookup returned
     * nothing.
     */
    var plat_qq: Platform?= null
    var plat_qzone: Platform?= null
    var plat_wx: Platform?= null
    var plat_wxfriend: Platform?= null

    /**
     * Chooses the WeChat row's behaviour. 3 sends it through OnekeyShare, and any other value,
     * including the default 1, goes to LUtils.ShareWX, which also receives this number.
     */
    var showType: Int =1

    /**
     * Passed only to LUtils.ShareWX. The OnekeyShare paths ignore it.
     */
    var strTaskID: String =""

    /**
     * Makes the window as wide as the screen and keeps the keyboard hidden. The context is stored
     * because the share calls and toasts need it after the dialog is dismissed.
     */
    init {
        val window = this.getWindow()
        if (window != null) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
            window.decorView.setPadding(0, 0, 0, 0)
            val lp = window.attributes
            lp.width = RxDeviceTool.getScreenWidth(context) // 设置宽度
            window.attributes = lp
            window.setGravity(Gravity.CENTER)
        }
        this.baseContext = context
        this.strTitle = strTitle
        this.strCount = strCount
        this.strImgUrl = strImgUrl
        this.strPointUrl = strPointUrl
    }

    /**
     * Replaces all share fields at once, including the WeChat link that the constructor cannot
     * set. Call it before a row is tapped, because the click handlers read the fields at click
     * time.
     */
    fun initShareInfo(strTitles: String, strNote: String, strImg: String,  strJumpURL: String,  strWxURL: String) {
        var strTit = strTitles
        // A title of 30 or more characters keeps its first 30. A 45-character title becomes 30
        // characters, and a 12-character title is unchanged.
        if(strTitles.length >=30) strTit = strTitles.substring(0,30).toString()
        this.strTitle = strTit
        this.strCount = strNote
        this.strImgUrl = strImg
        this.strWXAppUrl = strWxURL
        this.strPointUrl =  strJumpURL
    }

    override fun onCreateView(): View {
        val inflate = View.inflate(mContext, R.layout.dialog_share, null)
        initView(inflate)
        return inflate
    }



    override fun setUiBeforShow() {
    }

    private fun initView(inflate: View) {
        mLayRootAreacode = inflate.findViewById<View>(R.id.lay_root_areacode) as LinearLayout
        mLayWxDs = inflate.findViewById<View>(R.id.lay_wx_ds) as LinearLayout
        mLayQQDs = inflate.findViewById<View>(R.id.lay_qq_ds) as LinearLayout
        mLayWxFriendDs = inflate.findViewById<View>(R.id.lay_friend_ds) as LinearLayout
        mLayQqZoneDs = inflate.findViewById<View>(R.id.lay_qqZone_ds) as LinearLayout
        tv_cancle_ds = inflate.findViewById<View>(R.id.tv_cancle_ds) as TextView

        // The platform objects are used only for their names, which select the target in
        // showShare.
        plat_qq = ShareSDK.getPlatform(QQ.NAME)
        plat_qzone  = ShareSDK.getPlatform( QZone.NAME)
        plat_wx = ShareSDK.getPlatform(Wechat.NAME)
        plat_wxfriend = ShareSDK.getPlatform( WechatMoments.NAME)

        mLayQQDs?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // A null platform or name skips the share, but the dialog is still dismissed.
                plat_qq?.name?.let {
                    showShare(it)
                }
                dismiss()
            }
        })

        mLayWxDs?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                // Only showType 3 uses the generic OnekeyShare request. Other values delegate to
                // the app's own WeChat helper with the separate WeChat URL.
                if(showType ==3){
                    plat_wx?.name?.let {
                        showShare(it)
                    }
                } else {
                    LUtils.ShareWX(baseContext,strTitle,
                        strCount,strImgUrl,
                        strWXAppUrl ,strTaskID,showType)
                }
                dismiss()
            }
        })

        mLayWxFriendDs?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                plat_wxfriend?.name?.let {
                    showShare(it)
                }
                dismiss()
            }
        })

        mLayQqZoneDs?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                plat_qzone?.name?.let {
                    showShare(it)
                }
                dismiss()
            }
        })

        tv_cancle_ds?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dismiss()
            }
        })
    }

    // 指定微信朋友圈分享
    private fun showShareWXFriend(platform: String) {
        val sp = Platform.ShareParams()
        val wechatmoments = ShareSDK.getPlatform(platform)
        sp.shareType = Platform.SHARE_WEBPAGE
        sp.title = strTitle
        sp.titleUrl = strPointUrl
        if(strCount.length>=30) sp.text = strCount.substring(0, 30)
        else sp.text = strCount
        sp.url = strPointUrl

        sp.imageUrl = strImgUrl
        if(TextUtils.isEmpty(strImgUrl)){
            sp.imagePath = (Const.Data_FileDirPath + File.separator + "logophoto.png")
        }
        wechatmoments.platformActionListener = object : PlatformActionListener {
            override fun onComplete(platform: Platform?, i: Int, hashMap: HashMap<String, Any>?) {
                ToastUtils.showToask(baseContext,"分享成功");
            }

            override fun onCancel(platform: Platform?, i: Int) {
                ToastUtils.showToask(baseContext,"分享取消");
            }

            override fun onError(platform: Platform?, i: Int, throwable: Throwable?) {
                ToastUtils.showToask(baseContext,"分享失败");
                LgU.d("onError: "+throwable?.message.toString())
            }
        }
        // 执行图文分享
        wechatmoments.share(sp)
    }

    /**
     * Copies the current fields into a new OnekeyShare request for one target and shows it with
     * the stored context. The request does not depend on the dialog staying open.
     */
    private fun showShare(platform: String?) {
        val oks = OnekeyShare()
        // A null name leaves the target unset, so OnekeyShare is left to choose.
        if(platform != null){
            //指定分享平台，弹出分享菜单
            oks.setPlatform(platform)
        }
        //关闭sso授权
        oks.disableSSOWhenAuthorize()
        oks.setTitle(strTitle)

        oks.setTitleUrl(strPointUrl)
        // Uses the same 30-character cut as the title. A 50-character text is sent as its first 30
        // characters.
        if(strCount.length>=30) oks.setText(strCount.substring(0, 30))
        else oks.setText(strCount)
        oks.setImageUrl(strImgUrl)
        // The image URL is always set. An empty URL adds the local logo path so the share still
        // carries a picture.
        if(TextUtils.isEmpty(strImgUrl)){
            oks.setImagePath(Const.Data_FileDirPath + File.separator + "logophoto.png")
        }
        oks.setUrl(strPointUrl)
        // Each outcome shows a toast through baseContext. Errors are also logged with the
        // throwable's message.
        oks.callback = object : PlatformActionListener {
            override fun onComplete(platform: Platform?, i: Int, hashMap: HashMap<String, Any>?) {
                ToastUtils.showToask(baseContext,"分享成功");
            }

            override fun onCancel(platform: Platform?, i: Int) {
                ToastUtils.showToask(baseContext,"分享取消");
            }

            override fun onError(platform: Platform?, i: Int, throwable: Throwable?) {
                ToastUtils.showToask(baseContext,"分享失败");
                LgU.d("onError: "+throwable?.message.toString())
            }
        }
        oks.show(baseContext)
    }


}
