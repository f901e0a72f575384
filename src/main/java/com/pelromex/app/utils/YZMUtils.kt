/*
 * Runs a one-minute style countdown on a TextView used as a code request button. Subscribing locks
 * the button and restyles it, each tick writes the remaining seconds into it, and completion
 * unlocks it and restores its text and style. The type argument picks the style: 1 and 3 swap the
 * background, 2 and 4 swap the text colour. An attach-state listener ties the countdown to the
 * view, disposing it when the view leaves the window.
 */
package com.pelromex.app.utils

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.pelromex.app.R
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

object YZMUtils{
    /**
     * 开始倒计时功能
     *
     * @param tvGetCode 倒计时按钮,默认是需要锁定的按钮
     */
    fun startCountDown(tvGetCode: TextView,baseContext: Context) {
        // Uses style type 1, which swaps the background drawable.
        startCountDown(tvGetCode,baseContext,1)
    }

    /**
     *  开始倒计时功能
     *
     * @param tvGetCode 倒计时按钮,默认是需要可锁定的按钮
     * @param type      倒计时按钮样式:1、3切换背景,2、4切换文字颜色
     */
    fun  startCountDown(tvGetCode: TextView,baseContext: Context,type: Int) {
        // Emits 59 ticks, the first at once and the last at 58 seconds, mapped to 60 down to 2;
        // take completes right after the last value, so the button unlocks about 58 seconds after
        // the call.
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(59)
                .map { aLong -> 60 - aLong }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    tvGetCode.isEnabled = false
                    tvGetCode.isClickable=false
                    // Any type other than 1 to 4 leaves the look unchanged, though the button is
                    // still locked.
                    when (type) {
                        1 -> tvGetCode.background = baseContext.resources.getDrawable(R.drawable.bg_yzm_lock)
                        2 -> tvGetCode.setTextColor(0xff999999.toInt())
                        3 -> tvGetCode.background = baseContext.resources.getDrawable(R.drawable.bg_yzm_lock)
                        4 -> tvGetCode.setTextColor(0xff999999.toInt())
                    }
                }
                .subscribe(object : Observer<Long> {
                    // Kept so onComplete can unregister the listener once the countdown ends
                    // normally.
                    private var detachListener: View.OnAttachStateChangeListener? = null

                    override fun onSubscribe(d: Disposable) {
                        val listener = object : View.OnAttachStateChangeListener {
                            override fun onViewAttachedToWindow(v: View) {
                            }

                            // On detach the subscription is disposed, so no further text updates
                            // or onComplete reach the view, and it keeps its locked state.
                            override fun onViewDetachedFromWindow(v: View) {
                                v.removeOnAttachStateChangeListener(this)
                                d.dispose()
                            }
                        }
                        detachListener = listener
                        tvGetCode.addOnAttachStateChangeListener(listener)
                    }

                    override fun onNext(value: Long) {
                        // Only type 2 formats the seconds with the second string resource.
                        if (type==2){
                            tvGetCode.text=baseContext.resources.getString(R.string.YZM_Countdown2,value)
                        }else{
                            tvGetCode.text=baseContext.resources.getString(R.string.YZM_Countdown,value)
                        }
                    }

                    override fun onError(e: Throwable) {

                    }

                    // Unregisters the detach listener first so a later detach does not dispose an
                    // already finished stream.
                    override fun onComplete() {
                        detachListener?.let { tvGetCode.removeOnAttachStateChangeListener(it) }
                        tvGetCode.isEnabled = true
                        tvGetCode.isClickable=true
                        tvGetCode.text=baseContext.resources.getString(R.string.YZM_get)
                        when (type) {
                            1 -> {
                                tvGetCode.background=baseContext.resources.getDrawable(R.drawable.bg_yzm)
                            }
                            2 -> tvGetCode.setTextColor(Color.parseColor("#ED6501"))
                            3 ->tvGetCode.background=baseContext.resources.getDrawable(R.drawable.bg_yzm)
                            4 ->tvGetCode.setTextColor(Color.parseColor("#ED6501"))
                        }
                    }
                })
    }
}
