/*
 * Shows the web page whose URL arrives in the launching Intent, with a load progress bar, a back
 * button, a share button and a JavaScript bridge that opens full-screen image previews. onCreate
 * reads the "strInfo" extra and then configures the WebView in initView before initData loads the
 * URL. initData also tries to pull a share id out of the URL and, when it finds one, fetches share
 * details that feed the share dialog. Page script calls the "control" bridge with image data. The
 * list from the first such call is stored and reused for every later preview.
 */
package com.pelromex.app.ui.Fg02

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import cc.shinichi.library.ImagePreview

import com.leifu.mvpkotlin.net.rx.RetrofitManager
import com.pelromex.app.Beans.HttpResult
import com.pelromex.app.Beans.ShareInfoM
import com.pelromex.app.R
import com.pelromex.app.base.BaseA
import com.pelromex.app.ui.dialog.ShareDialog2
import com.pelromex.app.utils.LgU
import com.pelromex.app.utils.retorfitUtil.BaseResourceObserver
import com.pelromex.app.utils.retorfitUtil.RxManage
import com.tamsiree.rxkit.TLog

import kotlinx.android.synthetic.main.activity_h5_web_info.*

import org.json.JSONObject

class H5WebInfoA : BaseA() {
    /**
     * Set on the first bridge call so that listImgsAll is filled only once. JavascriptInterface
     * methods run on a WebView thread rather than the main thread.
     */
    @Volatile
    private var isAddJS = false

    @Volatile
    private var isAddTop = false

    /**
     * URL from the "strInfo" extra; it is both loaded and parsed for the share id.
     */
    private var StrValue = ""
    /**
     * Image URLs from the first bridge call; every later preview shows this list.
     */
    private var listImgsAll: MutableList<String> = ArrayList()
    private var listImgsJS: MutableList<String> = ArrayList()

    /**
     * Built on first use, either when share info arrives or when the share button is tapped.
     */
    private val shareDialog: ShareDialog2 by lazy {
        ShareDialog2(context = baseContext)
    }

    /**
     * Filled by the share-info response; they stay empty until it arrives.
     */
    private var strTitle = ""
    private var strInfo = ""
    private var strThumb = ""
    private var strUrl = ""
    private var strH5Url = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_h5_web_info)

        val mIntent = intent
        if (mIntent != null) {
            StrValue = mIntent.getStringExtra("strInfo")
        }

        initView()
        initData()
        getData()
    }

    private fun initView() {
        SetToolBarVisiabale(false)
        pb_web.max = 100
        // Exposes AndroidForJs to page script as the object "control", so the page can call
        // control.call(...).
        web_base?.addJavascriptInterface(AndroidForJs(baseContext), "control")
        web_base?.settings?.loadWithOverviewMode = true
        web_base.settings.apply {
            javaScriptEnabled = true
            builtInZoomControls = true
            domStorageEnabled = true
            displayZoomControls = false
            cacheMode = WebSettings.LOAD_NO_CACHE
        }

        web_base.webChromeClient = MyWebViewClient()
        web_base.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(
                    view: WebView,
                    url: String
            ): Boolean {
                // Below Android O the link is loaded here by hand and true is returned; from O on,
                // false lets the WebView load it. Either way navigation stays inside this WebView.
                return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    view.loadUrl(url)
                    true
                } else {
                    false
                }
            }

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                // Only the first finished page clears history.
                if (clearHistory) {
                    clearHistory = false
                    web_base.clearHistory()
                }
            }
        }
    }

    /**
     * True until the first onPageFinished.
     */
    private var clearHistory = true

    private fun initData() {
        web_base.loadUrl(StrValue)
        var strSID = ""
        if (StrValue.isNotBlank()) {
            try {
                val strsplit = StrValue.split("&")
                val str = strsplit[1]
                strSID = str.replace("id=","")
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }

        // The share button is shown only when an id was found.
        if (strSID.isNotBlank()) {
            img_share_sd.visibility = View.VISIBLE
            getShareInfo(strSID)
        } else {
            img_share_sd.visibility = View.GONE
        }
    }

    private fun getShareInfo(strShareID: String) {
        val mpData = LinkedHashMap<String, String>()
        mpData["share_type"] = "goodsH5Doc"//分享类型
        mpData["id"] = strShareID //id
        RetrofitManager.getApiService().API_ShareInfo(mpData)
                .compose(RxManage.rxSchedulerObservableHelper())
                .subscribeWith(object :
                        BaseResourceObserver<HttpResult<ShareInfoM>>() {
                    override fun onMyError(throwable: Throwable, strmsg: String) {
                        TLog.d("--lfc", strmsg)
                        showToast(strmsg)
                    }

                    // Fields are copied only when data is non-null. The dialog then receives the
                    // current field values either way.
                    override fun onNext(basejson: HttpResult<ShareInfoM>) {
                        basejson.data?.let {
                            strTitle = it.title
                            strInfo = it.intro
                            strThumb = it.thumb
                            strUrl = it.register_url
                            strH5Url = it.h5
                        }
                        // The argument order is title, intro, thumb, h5 URL, register URL.
                        shareDialog?.initShareInfo(
                                strTitle,
                                strInfo,
                                strThumb,
                                strH5Url,
                                strUrl
                        )
                    }

                })
    }

    override fun DoClick(v: View) {
        super.DoClick(v)
        when (v.id) {
            R.id.img_back_sd -> {
                finish()
            }
            R.id.img_share_sd -> { //分享
                // showType is set before show().
                shareDialog?.apply {
                    showType = 3
                    show()
                }
            }
        }
    }

    inner class AndroidForJs(private val context: Context) {
        @JavascriptInterface
        fun call(string: String, imgJson: String) {
            LgU.d("call: $string-- $imgJson")
            val json = JSONObject(imgJson)
            val arr: MutableList<String> = mutableListOf()
            val getIndex = if (json.has("index")) json.getInt("index") else 0
            var position = getIndex
            if (json.has("list")) {
                val listPictureURLs = json.getJSONArray("list")
                for (i in 0 until listPictureURLs.length()) {
                    arr.add(listPictureURLs[i].toString())
                }
            }
            if (!isAddJS) {
                isAddJS = true
                listImgsAll.addAll(arr)
            }
            // When the stored list is longer than this call's list, the start index moves up by
            // one. For example, with 4 stored images, a 3-image call with index 1 opens at 2.
            if (listImgsAll.size > arr.size) {
                position++
            }

            // With no stored images, no preview is opened.
            if (listImgsAll.size <= 0) {
                return
            }

            ImagePreview.getInstance()
                    .setContext(context)
                    .setIndex(position) //从第几张开始
                    //获取图片集
                    .setImageList(listImgsAll)
                    .setEnableDragClose(true)
                    .setShowDownButton(false) //隐藏下载按钮
                    .setErrorPlaceHolder(R.drawable.logo_wait) //失败时占位图
                    .start()
        }
    }


    /**
     * The WebView's children are removed and the WebView is destroyed before super.onDestroy; any
     * exception is only logged.
     */
    override fun onDestroy() {
        try {
            if (web_base != null) {
                web_base.removeAllViews()
                web_base.destroy()
            }
        } catch (e: java.lang.Exception) {
            TLog.e(e.toString())
        }
        super.onDestroy()
    }

    private fun getData(isload: Boolean = false) {

    }

    private inner class MyWebViewClient : WebChromeClient() {
        /**
         * The bar tracks progress and is hidden at 100, visible at any other value.
         */
        override fun onProgressChanged(view: WebView, newProgress: Int) {
            pb_web.progress = newProgress
            if (newProgress == 100) {
                pb_web.visibility = View.GONE
            } else {
                pb_web.visibility = View.VISIBLE
            }
            super.onProgressChanged(view, newProgress)
        }
    }

    companion object {
        /**
         * string becomes the "strInfo" extra that onCreate loads as the page URL.
         */
        fun EnterThis(context: Context,
                      string: String = "",
                      type: Int = 0) {
            val intent = Intent(context, H5WebInfoA().javaClass)
            intent.putExtra("strInfo", string)
            intent.putExtra("Type", type)
            context.startActivity(intent)
        }
    }
}
