/*
 * Shows a full-screen interstitial ad before the main screen. It picks a saved banner by stored
 * index, loads its image with Glide and starts a millisecond-tick countdown that updates the skip
 * label and opens MainActivity after 5000 ticks. Tapping the bottom area opens the banner's web
 * page or shop detail. Tapping skip, a failed image load or an empty saved list opens MainActivity
 * at once. Clicks and the countdown share the ISClicked and ISjump flags, and the countdown stops
 * itself on its next tick once either is set.
 */
package com.pelromex.app.ui.login

import android.app.Activity
import android.app.ActivityOptions
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.LinearLayout

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.gyf.immersionbar.ImmersionBar
import com.pelromex.app.Beans.BannerM
import com.pelromex.app.R
import com.pelromex.app.base.BaseA
import com.pelromex.app.ui.Fg02.shop.ShopDetailA
import com.pelromex.app.ui.MainActivity
import com.pelromex.app.ui.common.WebCommentA
import com.pelromex.app.utils.GlideUtils
import com.pelromex.app.utils.LUtils
import com.pelromex.app.utils.PreferencesUtils
import com.pelromex.app.utils.SuperDragonUtils
import com.tamsiree.rxkit.RxDeviceTool

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.activity_ad_flash.*

import java.util.concurrent.TimeUnit

/**
 * @describe :插屏广告页面
 */
class AdFlashA : BaseA() {

    /**
     * Holds the countdown subscription, captured in doOnSubscribe so ticks can dispose it
     * themselves and onDestroy can end it.
     */
    private var disposable: Disposable? = null

    private var mStop = false

    companion object {
        /**
         * Starts this screen with the extras strInfo and Type. When shareImg is given it uses a
         * shared-element transition named by the sharedWelcome string; otherwise it is a plain
         * start.
         */
        fun EnterThis(context: Activity, string: String = "", Type: Int = 0, shareImg: View? = null) {
            val intent = Intent(context, AdFlashA().javaClass)
            intent.putExtra("strInfo", string)
            intent.putExtra("Type", Type)
            if (shareImg == null) {
                context.startActivity(intent)
                return
            }
            context.startActivity(
                intent,
                ActivityOptions.makeSceneTransitionAnimation(
                    context,
                    shareImg,//shareImg为要转换的控件，例图片
                    context.getString(R.string.sharedWelcome)//共享元素过渡名称
                ).toBundle()

            )
        }
    }

    /**
     *  点击跳转广告
     */
    private var objInfo: BannerM.ListsBean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // The title feature and full-screen flags are set before super.onCreate and
        // setContentView, since window features must be requested before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ad_flash)
        initView()
        initData()
        getData()
    }

    private fun initView() {
        SetToolBarVisiabale(false)
        ImmersionBar.with(this)
            .transparentBar()
            .init()
        // Sizes the bottom area to the screen width at a 375:107 ratio; for example, a width of
        // 1080 gives 1080*107/375 = 308 after integer division.
        val lpb = lay_bottom_aa.layoutParams as LinearLayout.LayoutParams
        lpb.width = RxDeviceTool.getScreenWidth(baseContext)
        lpb.height = lpb.width * 107 / 375
        lay_bottom_aa.layoutParams = lpb
        tv_time_flash.text = "跳过 5 秒"
    }

    private fun initData() {
        // An index at or past the list size wraps to 0; for example, index 3 with 3 banners shows
        // the first one.
        var index = PreferencesUtils.getInt(baseContext, "AdDataIndex", 0)
        val dataLogin = PreferencesUtils.getList2(baseContext, "AdData") as? MutableList<*>
        if (dataLogin != null && dataLogin.size > 0) {
            // The countdown starts before the image is requested, so the 5 second timer runs while
            // the image loads.
            Countdown()
            if (!SuperDragonUtils.JudgeIsNull(dataLogin)) {
                if (index >= dataLogin.size) {
                    index = 0
                }
                objInfo = dataLogin[index] as BannerM.ListsBean
                Glide.with(baseContext)
                    .asBitmap()
                    .load((dataLogin[index] as? BannerM.ListsBean)?.img)
                    .apply(GlideUtils.getGlideOptions(5))
                    .thumbnail(0.3f)
                    .into(object : SimpleTarget<Bitmap>() {
                        // A failed image shows the error drawable and goes straight on to
                        // MainActivity.
                        override fun onLoadFailed(errorDrawable: Drawable?) {
                            super.onLoadFailed(errorDrawable)
                            img_bg_aa.setImageDrawable(errorDrawable)
                            initNomalJump()
                        }

                        override fun onResourceReady(
                            resource: Bitmap,
                            transition: Transition<in Bitmap>?
                        ) {
                            img_bg_aa.setImageBitmap(resource)
                        }
                    })
            }
        } else {
            // With no saved banners, both flags are set and MainActivity opens at once, with no
            // countdown.
            ISClicked = true
            ISjump = true
            initNomalJump()
        }
    }

    /**
     * Either flag being true makes the next countdown tick dispose the timer, so no automatic jump
     * follows a click or skip.
     */
    private var ISClicked = false
    private var ISjump = false


    override fun DoClick(v: View) {
        super.DoClick(v)
        when (v.id) {
            // Type 2 or 3 opens direct_url in the web page and type 4 opens the shop detail for
            // gid. Blank targets and other types do nothing. This screen is not finished here.
            R.id.lay_bottom_aa ->
                // 点击跳转广告
                if (objInfo != null) {
                    when ((objInfo!!.direct_type)) {
                        "2", "3" ->
                            if (objInfo!!.direct_url.isNotBlank()) {
                                ISClicked = true
                                ISjump = true
                                WebCommentA.EnterThis(
                                    baseContext,
                                    webType = 1,
                                    webTitle = "详情",
                                    Web_Url = objInfo!!.direct_url
                                )
                            }
                        "4" ->
                            if (objInfo!!.gid.isNotBlank()) {
                                ISClicked = true
                                ISjump = true
                                ShopDetailA.EnterThis(baseContext, objInfo!!.gid)
                            }
                        else -> {

                        }
                    }
                }
            R.id.tv_time_flash -> {
                //跳过
                ISClicked = true
                ISjump = true
                initNomalJump()
            }
        }
    }

    /**
     * Emits one tick per millisecond, so num counts milliseconds. The label shows 5 - num/1000, so
     * num 0 to 999 shows 5 and num 4999 shows 1. At exactly 5000 it jumps to MainActivity; a later
     * value only hides the timer.
     */
    private fun Countdown() {
        tv_time_flash.visibility = View.VISIBLE
        Observable.interval(
            1/*延时*/,
            1/*执行间隔时间*/,
            TimeUnit.MILLISECONDS/*时间单位*/
        )
            .doOnSubscribe {
                disposable = it
            }//订阅了就获取这个对象，用户可以决定什么时候退出。
            .takeWhile {
                !mStop
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ num ->
                if (ISClicked || ISjump) {
                    disposable?.dispose()
                    return@subscribe
                }
                if (num == 5000L) {
                    ISjump = true
                    disposable?.dispose()
                    lay_time_flash.visibility = View.GONE
                    tv_time_flash.text = getString(R.string.skip2)
                    initNomalJump()
                } else if (num > 5000) {
                    lay_time_flash.visibility = View.GONE
                    disposable?.dispose()
                    tv_time_flash.text = getString(R.string.skip2)
                } else
                    LUtils.HtmlText(
                        baseContext,
                        tv_time_flash,
                        "跳过",
                        "${5 - num / 1000}秒",
                        R.color.white,
                        R.color.txtblue,
                        14,
                        14
                    )
            })
    }

    override fun ReGetData() {
    }

    private fun getData() {
    }

    /**
     * This is the shared exit for skip, load failure, empty data and timeout; it hides the timer,
     * opens MainActivity and finishes this screen.
     */
    private fun initNomalJump() {
        lay_time_flash.visibility = View.GONE
        MainActivity.EnterThis(context = baseContext)
        finish()
    }

    override fun onDestroy() {
        // Disposes the countdown if it is still active, and sets mStop so any remaining stream
        // ends at takeWhile.
        if (null != disposable) {
            if (!disposable!!.isDisposed) {
                disposable?.dispose()
                disposable = null
            }
        }
        mStop = true
        super.onDestroy()
    }
}
