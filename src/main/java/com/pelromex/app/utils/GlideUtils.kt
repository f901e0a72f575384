/*
 * Gathers Glide and bitmap helpers. ShowImgHead loads an image asynchronously into a view, with a
 * placeholder chosen by getGlideOptions. getDrawableGlide and getBitmapGlide block until Glide
 * finishes. getBitMBitmap downloads and decodes a bitmap directly. compressByQuality searches JPEG
 * quality for an encoding near a byte limit.
 */
package com.pelromex.app.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.StrictMode
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.BitmapImageViewTarget
import com.pelromex.app.R
import com.tamsiree.rxkit.RxImageTool

import java.io.ByteArrayOutputStream
import java.io.IOException
import java.net.URL
import java.util.concurrent.ExecutionException

import kotlin.jvm.JvmStatic

object GlideUtils {

    @JvmStatic
    @JvmOverloads
    fun ShowImgHead(ctx: Context?, img: ImageView?, imgUrl: String?, type: Int = 1) {
        val s = imgUrl.toString()
        val glideOptions = getGlideOptions(type)
        // A type outside -2..2 loads nothing. Types 0, 1 and 2 differ only in the placeholder and
        // error drawable that getGlideOptions picks.
        when (type) {
            -2 -> {
                // Rounds the corners by 5 dp and skips getGlideOptions, so this case has no
                // placeholder, no error image and no centerCrop.
                val options = RequestOptions.bitmapTransform(RoundedCorners(RxImageTool.dp2px(5f)))
                Glide.with(ctx!!).asBitmap().load(s).thumbnail(0.3f).apply(options)
                        .into(img!!)
            }
            -1 -> Glide.with(ctx!!).asBitmap().load(s).thumbnail(0.3f).apply(glideOptions)
                    .into(object : BitmapImageViewTarget(img) {
                        // Sets the bitmap on the view through the target and then again directly.
                        override fun setResource(resource: Bitmap?) {
                            super.setResource(resource)
                            img?.setImageBitmap(resource)
                        }
                    })
            0 -> Glide.with(ctx!!).asBitmap().load(s).thumbnail(0.3f).apply(glideOptions)
                    .into(img!!)
            1 -> Glide.with(ctx!!).asBitmap().load(s).thumbnail(0.3f).apply(glideOptions)
                    .into(img!!)
            2 -> Glide.with(ctx!!).asBitmap().load(s).thumbnail(0.3f).apply(glideOptions)
                    .into(img!!)
        }
    }

    @JvmOverloads
    fun getGlideOptions(type: Int = 1): RequestOptions {
        // Type 1 and type 2 each get their own drawable. Every other type, negatives included,
        // gets the default wait logo.
        val i = when (type) {
            1 -> R.drawable.ic_i_new_1
            2 -> R.drawable.logo_wait_land
            else -> R.drawable.logo_wait
        }
        return RequestOptions().placeholder(i).error(i).centerCrop()
    }

    /**
     * Blocks the calling thread until Glide finishes loading. Returns null when the load fails or
     * the wait is interrupted.
     */
    fun getDrawableGlide(ctx: Context?, url: String?): Drawable? {
        try {
            return Glide.with(ctx!!).load(url).submit().get()
        } catch (e: ExecutionException) {
            e.printStackTrace()
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }
        return null
    }

    fun getBitmapGlide(ctx: Context?, url: String?): Bitmap? {
        try {
            return Glide.with(ctx!!).asBitmap().load(url).submit().get()
        } catch (e: ExecutionException) {
            e.printStackTrace()
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Relaxes StrictMode for the calling thread so the network read is not rejected there, and
     * that policy stays in place afterward. Returns null on an IOException or when the stream
     * cannot be decoded.
     */
    fun getBitMBitmap(urlpath: String?): Bitmap? {
        var map: Bitmap? = null
        if (Build.VERSION.SDK_INT > 9) {
            val policy = StrictMode.ThreadPolicy.Builder().permitAll().build()
            StrictMode.setThreadPolicy(policy)
        }
        try {
            val url = URL(urlpath)
            val conn = url.openConnection()
            conn.connect()
            conn.inputStream.use { inputStream ->
                map = BitmapFactory.decodeStream(inputStream)
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return map
    }

    /**
     * Tries quality 100 first and returns it if it fits. Otherwise it tries quality 0. If quality
     * 0 is still at or over the limit, those bytes are returned as they are. Otherwise it
     * binary-searches qualities 0..100. For example, mid 50 too big gives end 49, then mid 24 too
     * small gives start 25, and so on until start meets end.
     */
    fun compressByQuality(src: Bitmap?, maxByteSize: Long, recycle: Boolean): ByteArray {
        val baos = ByteArrayOutputStream()
        src?.compress(Bitmap.CompressFormat.JPEG, 100, baos)
        val result: ByteArray
        if (baos.size() <= maxByteSize) {
            result = baos.toByteArray()
        } else {
            baos.reset()
            // 第一次试着最低压缩
            src?.compress(Bitmap.CompressFormat.JPEG, 0, baos)
            if (baos.size() >= maxByteSize) {
                result = baos.toByteArray()
            } else {
                // 用二分法搜索最佳压缩
                var start = 0
                var end = 100
                var mid = 0
                while (start < end) {
                    mid = (start + end) / 2
                    baos.reset()
                    src?.compress(Bitmap.CompressFormat.JPEG, mid, baos)
                    val len = baos.size().toLong()
                    // An exact size match stops the search and keeps the buffer for that mid.
                    if (len == maxByteSize) {
                        break
                    } else if (len > maxByteSize) {
                        end = mid - 1
                    } else {
                        start = mid + 1
                    }
                }
                // The last step overshot, so the buffer holds an oversize encoding and is redone
                // at the lower of start and end.
                if (end == mid - 1) {
                    baos.reset()
                    src?.compress(Bitmap.CompressFormat.JPEG, minOf(start, end), baos)
                }
                result = baos.toByteArray()
            }
        }
        // Recycling happens only after every encode, because the bitmap is unusable afterward.
        if (recycle && src != null && !src.isRecycled) {
            src.recycle()
        }
        return result
    }

}
