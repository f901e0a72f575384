/*
 * A fragment that shows a horizontally paging banner list above a WebView, both filled from one
 * mall-list API call. initView sizes the root layout, wires the RecyclerView with a
 * PagerSnapHelper and indicator, and configures the WebView. lazyLoad then calls getMallList,
 * which fills listProjects and loads the returned URL, recording its host in trustedHost. Once
 * trustedHost is set, the WebViewClient sends links to other hosts out of the app. After each page
 * load it schedules a resize of web_sd and reads the page's image list into listImgsJS and
 * listImgsAll.
 */
package com.pelromex.app.ui.Fg02

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import com.leifu.mvpkotlin.net.rx.RetrofitManager
import com.pelromex.app.Beans.HttpResult
import com.pelromex.app.Beans.MallListM
import com.pelromex.app.R
import com.pelromex.app.adapter.Adapter_ShopBanner
import com.pelromex.app.base.BaseFg
import com.pelromex.app.utils.LgU
import com.pelromex.app.utils.Tools
import com.pelromex.app.utils.retorfitUtil.BaseResourceObserver
import com.pelromex.app.utils.retorfitUtil.RxManage
import com.tamsiree.rxkit.RxDeviceTool
import com.tamsiree.rxkit.RxImageTool
import com.tamsiree.rxkit.TLog
import kotlinx.android.synthetic.main.fragment_second_f_g.*
import org.json.JSONObject

class SecondFG : BaseFg() {

    /**
     * Set to true after the first image list is parsed, so only that first list is copied into
     * listImgsAll.
     */
    @Volatile
    internal  var isAddJS = false
    @Volatile
    private var isAddTop = false
    /**
     * Host of the last non-blank URL from getMallList. While it is null, shouldOverrideUrlLoading
     * keeps every navigation inside the WebView.
     */
    @Volatile
    private var trustedHost: String? = null

    /**
     * Filled in place by onNext, which then calls notifyDataSetChanged on the adapter built over
     * this list.
     */
    private var listProjects: MutableList<MallListM.ListsBean> = ArrayList()

    /**
     * Lazy, so baseContext is first read when initView uses the adapter.
     */
    private val adapterBanner: Adapter_ShopBanner by lazy {
        Adapter_ShopBanner(baseContext, R.layout.item_shop_banner, listProjects)
    }


    override fun initView(view: View) {
        //-------------------------------------------------------------------
        //     * RxDeviceTool.getScreenHeight(baseContext)是所有的高度 包含虚拟按键的高度
        val layoutParams = lay_root_fg02.layoutParams
        layoutParams.width = RxDeviceTool.getScreenWidth(baseContext)
        var height = Tools.getRealHight(baseContext)

        LgU.d("height:   RxDeviceTool  "+RxDeviceTool.getScreenHeight(baseContext) )
        LgU.d("height: Tools getScreenHeight" + Tools.getScreenHeight(baseContext) )
        LgU.d("height:  Tools getRealHight "+Tools.getRealHight(baseContext) )

        if (Tools.isShowNavBar(baseContext)){
            height = height - Tools.getNavigationBarHeight(baseContext)
        }
        // Example: with a real height of 2340, a shown navigation bar of 130 and dip2px scaling by
        // 3, the height is 2340 - 130 - 171 - 300 = 1739.
        height=height - RxImageTool.dip2px(57f)-RxImageTool.dip2px(100f)
        layoutParams.height = height
        lay_root_fg02.layoutParams = layoutParams
        //-------------------------------------------------------------------
        rlv_fg02?.let {
            it.layoutManager = LinearLayoutManager(baseContext, LinearLayoutManager.HORIZONTAL, false)
            it.itemAnimator = DefaultItemAnimator()
            val pagerSnapHelper = PagerSnapHelper()
            pagerSnapHelper.attachToRecyclerView(it)

            // The indicator's observer is registered on the adapter, so notifyDataSetChanged in
            // onNext also updates the indicator's count.
            adapterBanner.registerAdapterDataObserver(indicator.adapterDataObserver)
            it.adapter = adapterBanner
            // Given the same snap helper, the indicator follows the page that snapping settles on.
            indicator?.attachToRecyclerView(it,pagerSnapHelper)
        }

        // Runs in initView, so the WebView is configured before getMallList can call loadUrl on
        // it.
        initWeb(web_fgs)

    }

    override fun lazyLoad() {
        getData()
    }

    override fun getData(isLoad:Boolean) {
        super.getData(isLoad)

        getMallList()
    }

    /**
     * R.layout.fragment_second_f_g
     */
    override fun provideLayoutId(): Int {
        return R.layout.fragment_second_f_g
    }

    private fun getMallList() {

        // Matched by hide_Loading in both onNext and onMyError.
        show_Loading()
        // Left empty, so the request carries no parameters.
        val map = LinkedHashMap<String, String>()

        RetrofitManager.apiService.API_MallList(map)
            .compose(RxManage.rxSchedulerObservableHelper())
            .subscribeWith(object : BaseResourceObserver<HttpResult<MallListM>>() {

                override fun onMyError(throwable: Throwable, strmsg: String) {
                    // 这里处理错误信息
                    TLog.d("--lfc",strmsg)
                    hide_Loading()
                    showToast(baseContext, strmsg)
                }

                override fun onNext(t: HttpResult<MallListM>) {

                    hide_Loading()
                        // The banner data is replaced, not appended.
                        listProjects.clear()
                        listProjects.addAll(t.data.lists)
                        adapterBanner.notifyDataSetChanged()

                        // A blank URL loads a fixed fallback page and leaves trustedHost
                        // unchanged.
                        if (!t.data.url.isBlank()){
                            trustedHost = Uri.parse(t.data.url).host
                            web_fgs?.loadUrl(t.data.url)
                        }else{
                            web_fgs?.loadUrl("https://www.baidu.com/")
                        }

                }

            })
    }

    override fun ReGetData() {

    }


    private fun initWeb(web_base: WebView?) {
        // Exposed under the name "control", so page script calls control.jump(...).
        web_base?.addJavascriptInterface(
            AndroidForJs(
                baseContext
            ), "control"
        )
        web_base?.let {
            it.getSettings().loadWithOverviewMode = true
        }
        //初始化一些配置
        val settings = web_base?.getSettings()
        // 设置与Js交互的权限
        settings?.javaScriptEnabled = true

        settings?.domStorageEnabled = true
        settings?.builtInZoomControls = true
        settings?.domStorageEnabled = true
        settings?.displayZoomControls = false
        // With LOAD_NO_CACHE, each load is fetched from the network and not from the cache.
        settings?.cacheMode = WebSettings.LOAD_NO_CACHE
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The SDK check keeps this setting to API 21 and later.
            settings?.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }
        // 设置 WebViewClient

        web_base?.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                val host = Uri.parse(url).host
                val allowed = trustedHost
                if (allowed != null && host != null && !host.equals(allowed, true)) {
                    try {
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        // Needed when the WebView's context is not an Activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        view.context.startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                        e.printStackTrace()
                    }
                    return true
                }
                return false
            }

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                //清除网页访问记录
                web_base?.clearHistory();

                // After one second, web_sd (not web_fgs) is remeasured, giving the page time to
                // lay out.
                val handler = Handler()
                handler.postDelayed({
                    onGetWebContentHeight()
                }, 1000)

                // 取页面中的图片列表
                web_base?.evaluateJavascript("javascript:getImgList()") { strJson ->
                    LgU.d("evaluateJavascript: "+strJson.toString())
                    // A blank or "null" result means the page gave no value, so both lists stay
                    // unchanged.
                    if (strJson.isNullOrBlank() || strJson?.equals("null")==true)return@evaluateJavascript

                    try {
                        // The result arrives as a JSON-encoded string, e.g.
                        // "{\"list\":[\"a.jpg\"]}" with outer quotes. Stripping the outer quotes
                        // and every backslash leaves {"list":["a.jpg"]}.
                        var strJson = strJson.substring(1, strJson.length - 1)
                        strJson = strJson.replace("\\", "")


                        LgU.d("strJson: $strJson")
                        val obj = JSONObject(strJson)
                        val listUrl = ArrayList<String>()
                        // Without a "list" key, an empty list still replaces listImgsJS.
                        if (obj.has("list")) {
                            val array = obj.getJSONArray("list")
                            val arrlength = array.length()
                            for (i in 0 until arrlength) {
                                listUrl.add(array[i].toString())
                            }
                        }

                        listImgsJS.clear()
                        listImgsJS.addAll(listUrl)

                        if (!isAddJS) {
                            isAddJS = true
                            listImgsAll.addAll(listImgsJS)
                        }

                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }


                }

            }
        }


    }

    /**
     * Holds the images of the first parsed page only.
     */
    internal var listImgsAll: MutableList<String> = ArrayList()
    /**
     * Holds the image list of the most recently finished page.
     */
    internal var listImgsJS: MutableList<String> = ArrayList()
    inner class AndroidForJs(private val context: Context) {


        /**
         * 供 js 调用
         * @param string
         * @param imgJson
         */
        @JavascriptInterface
        fun jump(string: String, imgJson: String) {
            LgU.d("call: $string-- $imgJson")
            // imgJson is passed on unchanged as the argument of H5WebInfoA.EnterThis.
            H5WebInfoA.EnterThis(baseContext, imgJson)
        }
    }



    /**
     * Sizes web_sd to its full content height. Measuring with UNSPECIFIED lets it report its whole
     * desired height, which is then written to its layout params. The cast requires web_sd's
     * parent to use LinearLayout.LayoutParams.
     */
    internal fun onGetWebContentHeight() {
        web_sd?.post {
            web_sd?.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
            val integer = web_sd?.getMeasuredHeight()
            val params = web_sd?.getLayoutParams() as LinearLayout.LayoutParams
            integer?.let {
                params.height = it
            }
            web_sd?.layoutParams = params
        }
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of fragment SecondFG.
         */
        @JvmStatic
        fun newInstance(param1: String = "", param2: String = ""): SecondFG {
            // Both arguments default to empty strings and are stored under the keys "param1" and
            // "param2".
            val fragment = SecondFG()
            val args = Bundle()
            args.putString("param1", param1)
            args.putString("param2", param2)
            fragment.arguments = args
            return fragment
        }
    }
}
