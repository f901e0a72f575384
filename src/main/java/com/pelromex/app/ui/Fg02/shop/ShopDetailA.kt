/*
 * Shows a shop's detail page with a blurred banner and thumbnail, name and subtitle, an embedded
 * web page, and buttons for contact, ordering and sharing. Data arrives in two waves: the list
 * item passed in the intent fills the screen at once in initData, then getShopInfo fetches the
 * server copy and showDetail repaints the same views, while getShareInfo fills the share dialog.
 * The full-screen image preview uses listImgsAll, which gets the banner image at its front and the
 * images that page JavaScript sends through the "control" bridge. After each page load the WebView
 * is resized to its content height.
 */
package com.pelromex.app.ui.Fg02.shop

import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Pair
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import cc.shinichi.library.ImagePreview

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.leifu.mvpkotlin.net.rx.RetrofitManager
import com.pelromex.app.R
import com.pelromex.app.Beans.HttpResult
import com.pelromex.app.Beans.MallListM
import com.pelromex.app.Beans.ShareInfoM
import com.pelromex.app.Beans.ShopInfoM
import com.pelromex.app.base.BaseA
import com.pelromex.app.ui.Fg01.ActivityApplyA
import com.pelromex.app.ui.dialog.ShareDialog2
import com.pelromex.app.utils.GlideUtils
import com.pelromex.app.utils.LUtils
import com.pelromex.app.utils.LgU
import com.pelromex.app.utils.PreferencesUtils
import com.pelromex.app.utils.retorfitUtil.BaseResourceObserver
import com.pelromex.app.utils.retorfitUtil.RxManage
import com.tamsiree.rxkit.RxDeviceTool
import com.tamsiree.rxkit.RxImageTool
import com.tamsiree.rxkit.TLog

import java.util.LinkedHashMap

import jp.wasabeef.glide.transformations.BlurTransformation

import kotlinx.android.synthetic.main.activity_shop_detail.*

import org.json.JSONObject

class ShopDetailA : BaseA() {

    /**
     * Set the first time AndroidForJs.call runs, so the page's image list is appended to
     * listImgsAll only once. It is volatile because JavaScript bridge calls arrive on a WebView
     * thread, not the UI thread.
     */
    @Volatile
    var isAddJS: Boolean = false

    /**
     * Guards the single insertion of the banner image at index 0 of listImgsAll, shared by
     * initData and showDetail so the image is not added twice.
     */
    @Volatile
    private var isAddTop: Boolean = false

    /**
     * List item passed in by EnterThis; when present it fills the header before the server reply
     * comes back.
     */
    private var objInfo: MallListM.ListsBean? = null

    /**
     * Images shown in the preview: the banner image at index 0 (once isAddTop is set), then the
     * page's images in the order JavaScript sent them.
     */
    var listImgsAll = mutableListOf<String>()

    var listImgsJS = mutableListOf<String>()

    /**
     * Shop id taken from the "strInfo" extra; a blank id skips the detail request, but it is still
     * sent with the share request.
     */
    private var strShopID = ""

    /**
     * Lets onPageFinished clear the WebView history only once, after the first page finishes
     * loading.
     */
    var clearHistory: Boolean = true

    companion object {

        /**
         * Opens this screen with the shop id under "strInfo", the number under "Type" and the list
         * item under "objInfo". Only when both views are given does it start a shared-element
         * transition, pairing them with the names "sharedimg0" and "sharedimg"; otherwise it
         * starts a plain activity.
         */
        fun EnterThis(
            context: Activity,
            string: String = "",
            i: Int = 0,
            shareView0: View? = null,
            shareView1: View? = null,
            objMall: MallListM.ListsBean? = null
        ) {
            var intent = Intent(context, ShopDetailA().javaClass)
            intent.putExtra("strInfo", string)
            intent.putExtra("Type", i)
            intent.putExtra("objInfo", objMall)
            if (shareView0 != null && shareView1 != null) {
                val pair = Pair.create(shareView0, "sharedimg0")
                val pair1 = Pair.create(shareView1, "sharedimg")
                val options = ActivityOptions.makeSceneTransitionAnimation(
                    context,
                    pair,
                    pair1
                )
                context.startActivity(intent, options.toBundle())
            } else {
                context.startActivity(intent)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_shop_detail)
        intent?.run {
            // Only "strInfo" and "objInfo" are read back here; the order below matters because
            // initData and getData rely on these two fields.
            strShopID = getStringExtra("strInfo")
            objInfo = getSerializableExtra("objInfo") as MallListM.ListsBean?
        }
        initView()
        initData()
        getData()
    }

    /**
     * Created on first use, so the first share reply or share click builds the dialog.
     */
    private val shareDialog: ShareDialog2 by lazy { ShareDialog2(baseContext) }

    /**
     * The next five fields hold the last share reply and are handed to the share dialog together.
     */
    private var strTitle: String = ""

    private var strInfo: String = ""

    private var strThumb: String = ""

    private var strUrl: String = ""

    private var strH5Url: String = ""

    /**
     * Sizes the banner and the header overlay to full screen width and a shared height. That
     * height comes from the saved "BannerHeight" value; when it is 0 the fallback is 70% of the
     * screen height minus 58dp, e.g. a 2000px screen at density 3 gives (2000 − 174) × 0.7 =
     * 1278px.
     */
    private fun initView() {
        SetToolBarVisiabale(false)
        var imgHeight = PreferencesUtils.getInt(baseContext, "BannerHeight", 0)
        if (imgHeight == 0) {
            imgHeight =
                ((RxDeviceTool.getScreenHeight(baseContext) - RxImageTool.dp2px(58f)) * 0.7).toInt()
        }
        img_bgtop_sd.run {
            val layoutParams = img_bgtop_sd.getLayoutParams() as FrameLayout.LayoutParams
            layoutParams.width = RxDeviceTool.getScreenWidth(baseContext)
            layoutParams.height = imgHeight
            img_bgtop_sd.setLayoutParams(layoutParams)
        }
        lay_toproot_itemsb.run {
            val layoutParams = lay_toproot_itemsb.getLayoutParams() as FrameLayout.LayoutParams
            layoutParams.width = RxDeviceTool.getScreenWidth(baseContext)
            layoutParams.height = imgHeight
            lay_toproot_itemsb.setLayoutParams(layoutParams)
        }
        // Sets up the WebView and its JavaScript bridge before initData loads a URL into it.
        initWeb(web_sd)
        img_itemsb.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Tapping the thumbnail opens the preview at index 0, the banner image; with no
                // images collected the tap does nothing.
                if (listImgsAll.size <= 0) return
                ImagePreview
                    .getInstance()
                    .setContext(baseContext)
                    .setIndex(0)
                    .setImageList(listImgsAll)
                    .setEnableDragClose(true)
                    .setShowDownButton(false)
                    .setErrorPlaceHolder(R.drawable.logo_wait)
                    .start()
            }
        })
    }

    /**
     * Fills the header from the list item passed in the intent, so the screen has content while
     * the detail request runs. Sale type "1" shows the single contact button and hides the
     * two-button layout; any other value does the reverse.
     */
    private fun initData() {
        objInfo?.run {
            tv_name_itemsb.setText(getName())
            tv_titel_sd.setText(getName())
            tv_note_itemsb.setText(getSubname())
            Glide.with(baseContext)
                .load(objInfo?.getImg())
                .apply(
                    RequestOptions.bitmapTransform(BlurTransformation(25, 10))
                        .placeholder(
                            ContextCompat.getDrawable(
                                baseContext,
                                R.drawable.bg_mall_list
                            )
                        )
                        .error(R.drawable.logo_wait)
                )
                .into(img_bgtop_sd);
            GlideUtils.ShowImgHead(baseContext, img_itemsb, objInfo?.getImg(), 0)

            if (!isAddTop) {
                isAddTop = true
                listImgsAll.add(0, objInfo?.getImg()!!)
            }
            // Loads the item's page; its JavaScript can then report images through the bridge.
            web_sd.loadUrl(getUrl())
            if (objInfo?.getSale_type() == 1.toString()) {
                tv_callUS2_sd.visibility = View.VISIBLE
                lay_double_sd.visibility = View.GONE
            } else {
                tv_callUS2_sd.visibility = View.GONE
                lay_double_sd.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Bridge object exposed to page JavaScript as "control".
     */
    inner class AndroidForJs(private val context: Context) {

        @SuppressLint("JavascriptInterface")
        @JavascriptInterface
        fun call(string: String, imgJson: String) {
            LgU.d("call: $string-- $imgJson")
            var json = JSONObject(imgJson)
            var img_index = 0
            var list = mutableListOf<String>()
            if (json.has("index"))
                img_index = json.getInt("index")
            if (json.has("list")) {
                var jsonarray = json.getJSONArray("list")
                var length = jsonarray.length()
                for (i in 0 until length) {
                    list.add(jsonarray.get(i).toString())
                }
            }
            // Later calls do not append again, so repeated taps keep one copy of the page images.
            if (!isAddJS) {
                isAddJS = true
                listImgsAll.addAll(list)
            }

            if (listImgsAll.size > list.size) {
                img_index += 1
            }

            if (listImgsAll.size <= 0) return
            ImagePreview
                .getInstance()
                .setContext(context)
                .setIndex(img_index)
                .setImageList(listImgsAll)
                .setEnableDragClose(true)
                .setShowDownButton(false)
                .setErrorPlaceHolder(R.drawable.logo_wait)
                .start()
        }
    }

    /**
     * Registers the bridge before settings and client are applied; JavaScript is enabled, the
     * cache is bypassed on each load, and mixed content runs in compatibility mode on API 21 and
     * above.
     */
    private fun initWeb(web_base: WebView?) {
        web_base?.addJavascriptInterface(AndroidForJs(baseContext), "control")

        web_base?.settings?.setLoadWithOverviewMode(true)

        var settings = web_base?.settings
        settings?.setJavaScriptEnabled(true)
        settings?.setBlockNetworkImage(false)
        settings?.setBuiltInZoomControls(true);
        settings?.setDomStorageEnabled(true);
        settings?.setDisplayZoomControls(false)
        settings?.setCacheMode(WebSettings.LOAD_NO_CACHE);
        if (Build.VERSION.SDK_INT >= 21) {
            //设置Mixed Content模式
            settings?.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        web_base?.setWebViewClient(object : WebViewClient() {
            // After each page load the content height is recalculated; the history is cleared only
            // after the first load, because the flag is reset here.
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                if (clearHistory) {
                    clearHistory = false
                    web_base?.clearHistory()
                }
                onGetWebContentHeight()
            }
        });
    }

    /**
     * Posts to the view's queue so the measurement runs after the current layout pass. measure(0,
     * 0) passes UNSPECIFIED specs, so the measured height is the page content's natural height,
     * which then becomes the layout height. The cast requires the WebView's parent to be a
     * LinearLayout.
     */
    fun onGetWebContentHeight() {
        web_sd?.post(object : Runnable {
            override fun run() {
                web_sd?.measure(0, 0)
                var valueTemp = web_sd?.getMeasuredHeight()
                val params = web_sd?.layoutParams as LinearLayout.LayoutParams
                valueTemp?.run { params.height = valueTemp }
                web_sd?.layoutParams = params
            }
        })
    }

    private fun getData(isload: Boolean = true) {
        // The detail request runs only for a non-blank id; the share request is made in every
        // case.
        if (!strShopID.isBlank()) {
            getShopInfo()
        }
        getShareInfo()
    }

    /**
     * Asks for "goods" share data for this shop and passes the reply to the share dialog; errors
     * are logged and shown as a toast.
     */
    private fun getShareInfo() {
        var params: MutableMap<String, String> = LinkedHashMap()
        params.put("share_type", "goods")
        params.put("id", strShopID)
        RetrofitManager.getApiService()
            .API_ShareInfo(params)
            .compose(RxManage.rxSchedulerObservableHelper())
            .subscribeWith(object : BaseResourceObserver<HttpResult<ShareInfoM>>() {
                override fun onMyError(throwable: Throwable?, strmsg: String?) {
                    TLog.d("--lfc", strmsg)
                    showToast(this@ShopDetailA, strmsg)
                }

                override fun onNext(t: HttpResult<ShareInfoM>) {
                    // A null data block leaves the previous strings in place, and the dialog is
                    // still reinitialised with them.
                    t.data?.run {
                        strTitle = getTitle()
                        strInfo = getIntro()
                        strThumb = getThumb()
                        strUrl = getRegister_url()
                        strH5Url = getH5()
                    }
                    if (shareDialog != null) {
                        shareDialog?.initShareInfo(strTitle, strInfo, strThumb, strH5Url, strUrl)
                    }
                }
            })
    }

    /**
     * Shows the loading indicator and hides it on both success and error; a successful reply is
     * drawn by showDetail.
     */
    private fun getShopInfo() {
        show_Loading()
        var params: MutableMap<String, String> = LinkedHashMap()
        params.put("id", strShopID)
        RetrofitManager.getApiService()
            .API_ShopInfo(params)
            .compose(RxManage.rxSchedulerObservableHelper())
            .subscribeWith(object : BaseResourceObserver<HttpResult<ShopInfoM>>() {
                override fun onMyError(throwable: Throwable?, strmsg: String?) {
                    TLog.d("--lfc", strmsg)
                    hide_Loading()
                }

                override fun onNext(t: HttpResult<ShopInfoM>) {
                    hide_Loading()
                    showDetail(t.data)
                }
            })
    }

    /**
     * Repaints the header from the server copy, with the same rules as initData. Because isAddTop
     * is shared, the banner image is inserted only if initData did not already do it, so with a
     * list item present the preview keeps the image from the intent.
     */
    private fun showDetail(data: ShopInfoM?) {
        data?.run {
            tv_name_itemsb.setText(getName())
            tv_titel_sd.setText(getName())
            tv_note_itemsb.setText(getSubname())
            Glide.with(baseContext)
                .load(data?.getImg())
                .apply(
                    RequestOptions.bitmapTransform(BlurTransformation(25, 10))
                        .placeholder(
                            ContextCompat.getDrawable(
                                baseContext,
                                R.drawable.bg_mall_list
                            )
                        )
                        .error(R.drawable.logo_wait)
                )
                .into(img_bgtop_sd);
            GlideUtils.ShowImgHead(baseContext, img_itemsb, data?.getImg(), 0)

            if (!isAddTop) {
                isAddTop = true
                listImgsAll.add(0, data?.getImg()!!)
            }
            // Loads the server item's page URL, even when initData already loaded one.
            web_sd.loadUrl(getUrl())
            if (data?.getSale_type() == 1.toString()) {
                tv_callUS2_sd.visibility = View.VISIBLE
                lay_double_sd.visibility = View.GONE
            } else {
                tv_callUS2_sd.visibility = View.GONE
                lay_double_sd.visibility = View.VISIBLE
            }
        }

    }

    //点击事件
    override fun DoClick(v: View) {
        super.DoClick(v)
        when (v.getId()) {
            R.id.tv_callUS_sd, R.id.tv_callUS2_sd, R.id.tv_inquiry_sd ->
                if (LUtils.IsUserLogin(baseContext))
                    ActivityApplyA.EnterThis(baseContext, strID2 = strShopID, type = 2)
            R.id.img_share2_sd -> {
                shareDialog?.showType = 2
                shareDialog?.strTaskID = strShopID
                shareDialog?.show()
            }
            R.id.tv_order_sd ->
                if (LUtils.IsUserLogin(baseContext))
                    ChoseProjectA.EnterThis(baseContext, strShopID)
            R.id.img_back_sd -> finish()
            else -> {
            }
        }
    }

    /**
     * Runs updateResume on every resume, not only the first.
     */
    override fun onResume() {
        super.onResume()
        updateResume(this);
    }

    /**
     * Uses reflection to read Activity's private mActivityTransitionState field and call its
     * enterReady method with this activity. Any failure, such as the field or method being absent
     * on the running platform, is caught and only printed, so the resume continues.
     */
    fun updateResume(activity: Activity) {
        try {
            val mActivityTransitionStateField =
                Activity::class.java.getDeclaredField("mActivityTransitionState")
            mActivityTransitionStateField.isAccessible = true
            val mActivityTransitionStateObj = mActivityTransitionStateField.get(activity)

            val mClass = Class.forName("android.app.ActivityTransitionState")

            val enterReadyMethod = mClass.getDeclaredMethod("enterReady", Activity::class.java)
            enterReadyMethod.isAccessible = true
            enterReadyMethod.invoke(mActivityTransitionStateObj, activity)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
