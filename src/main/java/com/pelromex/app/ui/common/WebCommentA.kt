/*
 * Shows a web page or inline HTML in a WebView, chosen by extras passed through EnterThis and read
 * back in GetIntentData. onCreate loads Web_Url, or Web_Content when the URL is empty. It then
 * acts on Web_Type: type 100 loads Web_Url again, and type 2 asks the server for a page address by
 * Web_ID and loads the returned URL. A WebChromeClient drives the progress bar. The WebViewClient
 * clears history once, after the first page finishes. onDestroy disposes any pending request
 * before it destroys the WebView.
 */
package com.pelromex.app.ui.common

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import com.leifu.mvpkotlin.net.rx.RetrofitManager
import com.pelromex.app.Beans.HtmlDocM
import com.pelromex.app.Beans.HttpResult
import com.pelromex.app.R
import com.pelromex.app.base.BaseA
import com.pelromex.app.utils.retorfitUtil.BaseResourceObserver
import com.pelromex.app.utils.retorfitUtil.RxManage
import com.tamsiree.rxkit.TLog
import kotlinx.android.synthetic.main.activity_web_comment.*

/**
 * WebType:2 ,根据Web_ID获取页面地址并加载
 * WebType:100 ,再次加载Web_Url
 */

class WebCommentA : BaseA() {
    companion object {
        /**
         * Every extra key written here must match the key GetIntentData reads; any argument left
         * out arrives as 0 or an empty string.
         */
        fun EnterThis(context: Context, webType: Int=0, webTitle: String="", webInfo: String="", Web_Url: String="", Web_ID: String="" )
        {
            val intent = Intent(context, WebCommentA().javaClass)
            intent.putExtra("WebType",webType)
            intent.putExtra("WebTitle", webTitle)
            intent.putExtra("WebInfo", webInfo)
            intent.putExtra("Web_Url", Web_Url)
            intent.putExtra("Web_ID", Web_ID)
            context.startActivity(intent)
        }
    }

    private var Web_Type=1
    private var Web_Url="https://www.baidu.com/?tn=48021271_4_hao_pg"
    private var Web_Content="暂无内容"
    private var Web_Title="详情"
    private var Web_ID="0"


    // Set to true so that onPageFinished clears history only once, after the first finished page.
    private var clearHistory = true

    // Kept so that onDestroy can dispose an unfinished request.
    private var htmlDocObserver: BaseResourceObserver<HttpResult<HtmlDocM>>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_comment)
        // Must run before initView, because initView builds the title from Web_Title.
        GetIntentData()
        initView()
        // The first load: either Web_Url or, when Web_Url is empty, the inline Web_Content.
        initData(Web_Url)

        // Any type other than 100 or 2, including the default 0, keeps only the load above.
        when(Web_Type)
        {
            100->
            {
                initData(Web_Url)
            }
            2->
            {
                getData(true,Web_ID)
            }
        }


    }
    //设置标题信息
    private fun initView() {
        initTitle(if (Web_Title.isNotEmpty())Web_Title else "详情")
        pb_web.max = 100
        web_base.settings.loadWithOverviewMode = true
        web_base.settings.apply {
            javaScriptEnabled = true//支持js
            setBuiltInZoomControls(true)//设置显示缩放按钮
            setDomStorageEnabled(true)
            setDisplayZoomControls(false)//隐藏webview缩放按钮
            cacheMode = WebSettings.LOAD_NO_CACHE//不使用缓存
        }
        web_base.webChromeClient = MyWebViewClient()
        // Below API 26 (O) the client loads the URL into this same WebView itself and returns
        // true; from O on it returns false so the WebView handles the navigation.
        web_base.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    view.loadUrl(url)
                    true
                } else {
                    false
                }
            }

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                if (clearHistory) {
                    clearHistory = false
                    web_base.clearHistory()
                }
            }

        }
    }

    // 加载页面信息
    private fun initData(webUrl:String) {
        // For example, a call with webType 2 and no Web_Url ends up here and shows Web_Content, or
        // the placeholder when that is also empty.
        if (TextUtils.isEmpty(webUrl)) {//URL地址为空加载内容
            // The base URL lets relative links in the inline HTML resolve against that origin; the
            // empty last argument is the history URL.
            web_base.loadDataWithBaseURL("https://app.sampleshop.example",if (TextUtils.isEmpty(Web_Content)) "暂无内容" else Web_Content,  "text/html", "utf-8", "")
        } else {
            web_base!!.loadUrl(webUrl)
        }
    }

    //获取信息
    private fun getData(isLoad: Boolean=true,webInfoType:String) {
        // isLoad decides both showing and hiding the loading indicator, so the error path and the
        // success path each hide it only when it was shown.
        if (isLoad)
            show_Loading()

        val parmas = mutableMapOf<String, String>()
        // The server looks up the page by the "tag" parameter, which is filled with Web_ID.
        parmas["tag"] = webInfoType

        htmlDocObserver = RetrofitManager
            .getApiService()
            .API_GetHtmlDoc(parmas)
            .compose(RxManage.rxSchedulerObservableHelper())
            .subscribeWith(object : BaseResourceObserver<HttpResult<HtmlDocM>>() {
                override fun onMyError(throwable: Throwable, strmsg: String) {
                    TLog.d("--lfc", strmsg)
                    if (isLoad)
                        hide_Loading()
                }

                override fun onNext(t: HttpResult<HtmlDocM>) {

                    if (isLoad)
                        hide_Loading()
                    // Loading the returned URL is the second load for type 2; it replaces the page
                    // that onCreate loaded first.
                    web_base.loadUrl(t.data.url)
                }

            })

    }




    /**
     * 内部类web视图客户端
     */
    private inner class MyWebViewClient : WebChromeClient() {
        override fun onProgressChanged(view: WebView, newProgress: Int) {
            pb_web.progress = newProgress
            // The bar stays visible while the page loads and is hidden once progress reaches 100,
            // which matches pb_web.max.
            if (newProgress == 100) {
                pb_web.visibility = View.GONE
            } else {
                pb_web.visibility = View.VISIBLE
            }
            super.onProgressChanged(view, newProgress)
        }
    }

    private fun GetIntentData() {
        Web_Type = intent.getIntExtra("WebType",0)
        Web_Title = intent.getStringExtra("WebTitle")
        // Keeps the default placeholder content when no WebInfo extra was passed.
        Web_Content = intent.getStringExtra("WebInfo") ?: Web_Content
        Web_Url = intent.getStringExtra("Web_Url")
        Web_ID = intent.getStringExtra("Web_ID")

    }

    override fun onDestroy() {

        // Disposed first so that a late response cannot call loadUrl on a destroyed WebView.
        htmlDocObserver?.dispose()
        htmlDocObserver = null

        try {
            if (web_base != null) {
                // Child views are removed before destroy(); any exception is only logged so that
                // super.onDestroy still runs.
                web_base.removeAllViews()
                web_base.destroy()
            }
        } catch (e: Exception) {
            TLog.e(e.toString())
        }

        super.onDestroy()
    }

    private fun getAgreementInfo() {

    }
}
