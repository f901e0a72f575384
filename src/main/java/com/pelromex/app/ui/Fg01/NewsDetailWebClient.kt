/*
 * Handles page loading for the NewsDetailA WebView. URL loads are logged and left to default
 * handling. When a page finishes, the history is cleared and the page's getImgList() script is
 * run. The string it returns is unwrapped into JSON, and its "list" array replaces
 * newsDetail.listImgsJS. The first time a result is parsed, that list is also appended to
 * listImgsAll, guarded by isAddJS.
 */
package com.pelromex.app.ui.Fg01

import android.webkit.ValueCallback
import android.webkit.WebView
import android.webkit.WebViewClient

import com.pelromex.app.utils.LgU

import org.json.JSONObject

/**
 * WEBVIEW  Client
 */
class NewsDetailWebClient(private val webView: WebView,private val newsDetail:NewsDetailA) : WebViewClient() {
    // region 内容显示

    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        LgU.d("shouldOverrideUrlLoading $url")
        return super.shouldOverrideUrlLoading(view, url)
    }

    override fun onPageFinished(view: WebView, url: String) {
        super.onPageFinished(view, url)
        webView.apply {
            clearHistory() } //用于清除历史记录
        //web 与 js 交互

        newsDetail.webLhn?.evaluateJavascript(
            "javascript:getImgList()",
            ValueCallback<String> { s ->
                LgU.d("evaluateJavascript: $s")
                if (s.isBlank()) return@ValueCallback
                // A script that returns nothing or undefined reports the literal string null.
                if (s == "null") return@ValueCallback
                // Malformed JSON, or a result shorter than two characters, throws here and leaves
                // both lists unchanged.
                try {
                    // evaluateJavascript returns the result as JSON, so a string arrives quoted
                    // with its inner quotes escaped. Removing the outer quotes and the backslashes
                    // turns "{\"list\":[\"a\"]}" into {"list":["a"]}.
                    val s2 = s.substring(1, s.length - 1)
                    val s3 = s2.replace("\\", "")
                    LgU.d("strJson: $s3")
                    val `object` = JSONObject(s3)
                    val list = ArrayList<String>()
                    if (`object`.has("list")) {
                        val jsonArray = `object`.getJSONArray("list")
                        val length = jsonArray.length()
                        for (i in 0 until length) {
                            list.add((jsonArray.get(i).toString()))
                        }
                    }
                    newsDetail.listImgsJS.clear()
                    newsDetail.listImgsJS.addAll(list)
                    if (!newsDetail.isAddJS) {
                        newsDetail.isAddJS = true
                        newsDetail.listImgsAll.addAll(newsDetail.listImgsJS)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            })
    }

    // endregion
}
