/*
 * Presents a bottom dialog with QQ, QZone, Wechat and WechatMoments share buttons plus a cancel
 * button, and sends the chosen platform to the ShareSDK one-key share flow. The content to share
 * sits in four mutable fields. They start from the constructor defaults and can be replaced by
 * initShareInfo. initView looks up each platform through ShareSDK and wires each button to call
 * showShare and then dismiss. showShare reads the fields when a button is tapped, shortens the
 * text and reports the outcome through toasts.
 */
package com.pelromex.app.ui.dialog

import android.content.Context
import android.text.TextUtils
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
import com.pelromex.app.utils.LgU
import com.pelromex.app.utils.ToastUtils
import com.tamsiree.rxkit.RxDeviceTool

import java.io.File
import java.util.HashMap

class ShareDialog @JvmOverloads constructor(
    context: Context,
    private var strTitle: String = context.getString(R.string.app_name),
    private var strCount: String = "这个APP很好用，快来试试吧！",
    private var strImgUrl: String = "",
    private var strPointUrl: String = "http://www.baidu.com"
) :
    BottomBaseDialog<ShareDialog>(context) {

    private var baseContext: Context = context
    private var tv_cancle_ds: TextView? = null
    private var mLayRootAreacode: LinearLayout? = null
    private var mLayWxDs: LinearLayout? = null
    private var mLayQQDs: LinearLayout? = null
    private var mLayWxFriendDs: LinearLayout? = null
    private var mLayQqZoneDs: LinearLayout? = null
    /**
     * Set in initView from ShareSDK.getPlatform; only each platform's name is read, to choose the
     * share target in showShare.
     */
    var plat_qq: Platform? = null

    var plat_qzone: Platform? = null

    var plat_wx: Platform? = null

    var plat_wxfriend: Platform? = null
    var strTaskID: String = ""


    /**
     * Widens the window to the full screen width and removes the decor view padding, so the layout
     * spans edge to edge; the null check skips this when the dialog has no window.
     */
    init {
        var window = window
        if (window != null) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
            window.decorView.setPadding(0, 0, 0, 0)
            val attributes = window.attributes
            attributes.width = RxDeviceTool.getScreenWidth(context)
            window.attributes = attributes
            window.setGravity(17);
        }
    }

    /**
     * Replaces the share content. A title of 30 or more characters is cut to its first 30, so a
     * 45-character title keeps characters 0 to 29; the constructor's default title is never cut.
     * Calling this after the dialog is shown still takes effect, because showShare reads the
     * fields only when a button is tapped.
     */
    fun initShareInfo(strTitles: String, strNote: String, strImg: String, strJumpURL: String) {
        strTitle = if (strTitles.length >= 30) {
            strTitles.substring(0, 30)
        } else {
            strTitles
        }

        strCount = strNote
        strImgUrl = strImg
        strPointUrl = strJumpURL
    }


    override fun onCreateView(): View {
        val inflate = View.inflate(mContext, R.layout.dialog_share, null)
        initView(inflate)
        return inflate
    }

    /**
     * These casts throw if an id is missing from dialog_share or belongs to a view of another
     * type, so the layout and these ids must stay in step.
     */
    private fun initView(inflate: View) {
        mLayRootAreacode = inflate.findViewById<View>(R.id.lay_root_areacode) as LinearLayout
        mLayWxDs = inflate.findViewById<View>(R.id.lay_wx_ds) as LinearLayout
        mLayQQDs = inflate.findViewById<View>(R.id.lay_qq_ds) as LinearLayout
        mLayWxFriendDs = inflate.findViewById<View>(R.id.lay_friend_ds) as LinearLayout
        mLayQqZoneDs = inflate.findViewById<View>(R.id.lay_qqZone_ds) as LinearLayout
        tv_cancle_ds = inflate.findViewById<View>(R.id.tv_cancle_ds) as TextView
        plat_qq = ShareSDK.getPlatform(QQ.NAME)

        plat_qzone = ShareSDK.getPlatform(QZone.NAME)

        plat_wx = ShareSDK.getPlatform(Wechat.NAME)

        plat_wxfriend = ShareSDK.getPlatform(WechatMoments.NAME)


        // If ShareSDK gave no platform or no name, nothing is shared, but the dialog still closes.
        mLayQQDs?.setOnClickListener {
            plat_qq?.name?.let { it1 -> showShare(it1) }
            dismiss()
        }

        mLayWxDs?.setOnClickListener {
            plat_wx?.name?.let { it1 -> showShare(it1) }
            dismiss()
        }

        mLayWxFriendDs?.setOnClickListener {
            plat_wxfriend?.name?.let { it1 -> showShare(it1) }
            dismiss()
        }

        mLayQqZoneDs?.setOnClickListener {
            plat_qzone?.name?.let { it1 -> showShare(it1) }
            dismiss()
        }

        tv_cancle_ds?.setOnClickListener { dismiss() }

    }

    private fun showShareWXFriend(platform: String) {

        val plat = ShareSDK.getPlatform(platform)
        val sp = Platform.ShareParams()
        sp.shareType = 4
        sp.title = strTitle
        sp.titleUrl = strPointUrl
        sp.text = if (strCount.length >= 30) {
            strCount.substring(0, 30)
        } else {
            strCount
        }
        sp.url = strPointUrl
        sp.imageUrl = strImgUrl
        if (TextUtils.isEmpty(strImgUrl))
            sp.imagePath = Const.Data_FileDirPath + File.separator + "logophoto.png"

        plat.platformActionListener = object : PlatformActionListener {
            override fun onComplete(platform: Platform?, i: Int, hashMap: HashMap<String, Any?>?) {
                ToastUtils.showToask(baseContext, "分享成功")
            }

            override fun onError(platform: Platform?, i: Int, throwable: Throwable?) {
                ToastUtils.showToask(baseContext, "分享失败")
                LgU.d("onError: ${throwable?.message}")
            }

            override fun onCancel(platform: Platform?, i: Int) {
                ToastUtils.showToask(baseContext, "分享取消")
            }

        }

        plat.share(sp)

    }

    /**
     * Builds a OnekeyShare request from the current content fields; a null platform skips
     * setPlatform and leaves the target unset.
     */
    private fun showShare(platform: String?) {
        val onekeyShare = OnekeyShare()
        if (null != platform)
            onekeyShare.setPlatform(platform)
        onekeyShare.disableSSOWhenAuthorize()
        onekeyShare.setTitle(strTitle);
        onekeyShare.setTitleUrl(strPointUrl);
        // The text is cut the same way the title is in initShareInfo: a note of 30 or more
        // characters sends only its first 30.
        onekeyShare.setText(if (strCount.length >= 30) {
            strCount.substring(0, 30)
        } else {
            strCount
        })
        onekeyShare.setImageUrl(strImgUrl)
        // An empty image URL points the share at logophoto.png in Const.Data_FileDirPath instead.
        if (TextUtils.isEmpty(strImgUrl))
            onekeyShare.setImagePath(Const.Data_FileDirPath + File.separator + "logophoto.png")
        onekeyShare.setUrl(strPointUrl);
        // The callbacks only show a toast with the outcome; an error also logs the throwable's
        // message through LgU.
        onekeyShare.setCallback(object : PlatformActionListener {
            override fun onComplete(platform: Platform?, i: Int, hashMap: HashMap<String, Any?>?) {
                ToastUtils.showToask(baseContext, "分享成功")
            }

            override fun onError(platform: Platform?, i: Int, throwable: Throwable?) {
                ToastUtils.showToask(baseContext, "分享失败")
                LgU.d("onError: ${throwable?.message}")
            }

            override fun onCancel(platform: Platform?, i: Int) {
                ToastUtils.showToask(baseContext, "分享取消")
            }

        })
        // Uses the constructor context rather than the dialog, and each click listener dismisses
        // the dialog right after this call returns.
        onekeyShare.show(baseContext)
    }

    override fun setUiBeforShow() {

    }
}
