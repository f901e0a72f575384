/*
 * Opens a full-screen image preview from page JavaScript. The page passes JSON holding an optional
 * "list" of image strings and an optional "index". The fixed images given to the constructor are
 * placed before the page's images. The position is then shifted so it still points at the image
 * the page chose.
 */
package com.pelromex.app.utils

import android.content.Context
import android.webkit.JavascriptInterface

import cc.shinichi.library.ImagePreview

import com.pelromex.app.R

import java.util.ArrayList

import org.json.JSONException
import org.json.JSONObject

class AndroidForJs2(
        private val context: Context,
        private val listImgs:List<String>) {

    @JavascriptInterface
    @Throws(JSONException::class)
    fun call(string: String, imgJson: String) {
        LgU.d("call: $string-- $imgJson")
        val jsonObject = JSONObject(imgJson)
        val numbers: MutableList<String> = ArrayList()
        // A missing "index" starts the preview at the page's first image. A missing or empty
        // "list" adds no page images, so only the constructor images remain.
        val index = if (jsonObject.has("index")) jsonObject.getInt("index") else 0
        if (jsonObject.has("list")) {
            val jsonArray = jsonObject.getJSONArray("list")
            val nums = jsonArray.length() - 1
            if (nums >= 0) {
                for (i in 0..nums) {
                    val lan = jsonArray[i].toString()
                    numbers.add(lan)
                }
            }
        }
        numbers.addAll(0, listImgs)
        // The constructor images come first, so the page's index moves by their count. For
        // example, with 2 fixed images and index 1, the preview opens at position 3.
        val index2 = index  + listImgs.size
        ImagePreview.getInstance()
                .setContext(context)
                .setIndex(index2)
                .setImageList(numbers)
                .setEnableDragClose(true)
                .setErrorPlaceHolder(R.drawable.logo_wait)
                .start() // 启动
    }
}
