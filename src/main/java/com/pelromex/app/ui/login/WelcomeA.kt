/*
 * Runs the splash screen: onCreate calls initView, initData and getData in that order. initView
 * shows a user-agreement dialog on first launch, or otherwise starts a 2000 ms countdown, and
 * either path ends in jumpNext. jumpNext opens AdFlashA and finishes this activity one second
 * later. Meanwhile initData rotates the stored ad index in preferences, and getBannerData
 * refreshes the "AdData" ad list cached there.
 */
package com.pelromex.app.ui.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler

import com.gyf.immersionbar.ImmersionBar
import com.pelromex.app.Beans.BannerM
import com.pelromex.app.R
import com.pelromex.app.api.common.BannerRequest
import com.pelromex.app.base.BaseA
import com.pelromex.app.callBack.MvpCallBack
import com.pelromex.app.ui.dialog.UserAgreementDialog
import com.pelromex.app.utils.LgU
import com.pelromex.app.utils.PreferencesUtils
import com.pelromex.app.utils.SuperDragonUtils

import iam.lfc.myretrofitcache.CallBack.OnDialogResultCallback

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_welcome.*

class WelcomeA : BaseA() {

    // Holds the countdown subscription so it can be disposed both when the count hits 2000 and in
    // onDestroy.
    private var disposable: Disposable? = null
    private val userAgreementDialog: UserAgreementDialog by lazy { UserAgreementDialog(baseContext) }
    private var firstload = true
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_welcome)
        initView()
        initData()
        getData()
    }

    private fun initView() {
        // 判断当前activity是不是所在任务栈的根
        if (intent.flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT != 0) {
            // The return skips the dialog and countdown, but onCreate still goes on to run
            // initData and getData.
            finish()
            return
        }

        SetToolBarVisiabale(false)
        ImmersionBar.with(this).transparentBar().init()
        // A missing "IsFirst" key reads as true, so a fresh install always gets the agreement
        // dialog.
        firstload = PreferencesUtils.getBoolean(baseContext, "IsFirst", true)
        if (firstload) {
            userAgreementDialog.ondialogResult = object : OnDialogResultCallback {
                override fun OnSelectListener(isSure: Boolean, strVale: String) {
                    // Declining leaves "IsFirst" true and does not navigate, so the dialog returns
                    // on the next launch.
                    if (isSure) {
                        PreferencesUtils.putBoolean(baseContext, "IsFirst", false)
                        jumpNext()
                    }
                }
            }
            userAgreementDialog.show()
        } else {
            Countdown()
        }
    }

    private fun initData() {
        // Worked example: with 3 cached ads and a stored index of 2, the new stored index is (2+1)
        // % 3 = 0.
        val index = PreferencesUtils.getInt(baseContext, "AdDataIndex", 0)
        val adData = PreferencesUtils.getList2(baseContext, "AdData") as? MutableList<BannerM.ListsBean>
        // The index only advances when the cached list deserializes as a list of
        // BannerM.ListsBean.
        if (adData != null && !SuperDragonUtils.JudgeIsNull(adData)) {
            // advance to the next cached ad, wrapping around
            val adindex = (index + 1) % adData.size
            LgU.d("index : $adindex")
            PreferencesUtils.putInt(baseContext, "AdDataIndex", adindex);
        }
    }

    private fun getData() {
        getBannerData()
    }

    private fun getBannerData() {
        // The reply is only written to preferences here; it affects later reads of "AdData", such
        // as initData on the next launch.
        BannerRequest(baseContext).doRequest(1, object : MvpCallBack<BannerM> {
            override fun onSuccess(obj: BannerM?, msg: String?) {
                if (obj != null) {
                    val mAdDatas: MutableList<BannerM.ListsBean> = mutableListOf()
                    mAdDatas.addAll(obj.lists)
                    // An empty reply keeps the previously cached list rather than overwriting it.
                    if (mAdDatas.isNotEmpty()) {
                        PreferencesUtils.putList2(baseContext, "AdData", mAdDatas as MutableList<Any>)
                    }
                }
            }

            override fun onFilure(code: String?, msg: String?) {
            }

            override fun onFinaly(iSsuccess: Boolean, msg: String?) {
            }
        })
    }

    private fun Countdown() {
        // ticks every millisecond; moves on once the count reaches 2000
        disposable = Observable.interval(0, 1, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(object : Consumer<Long> {
            // The interval emits 0, 1, 2, …, so the value 2000 arrives after roughly 2000 ms on
            // the main thread.
            override fun accept(integer: Long?) {
                if (integer != null) {
                    if (integer == 2000L) {
                        // Disposing first stops further ticks, so jumpNext runs once.
                        disposable?.dispose()
                        jumpNext()
                    }
                }
            }
        })
    }

    private fun jumpNext() {
        AdFlashA.EnterThis(this, "", 0, img_welcome)
        // Finishing is delayed by 1000 ms after starting AdFlashA instead of happening at once.
        Handler().postDelayed({
            finish()
        }, 1000)
    }

    override fun ReGetData() {
    }

    override fun onDestroy() {
        // If the screen closes before tick 2000, this stops the countdown so jumpNext never fires
        // afterwards.
        disposable?.dispose()
        super.onDestroy()
    }

    companion object {
        fun EnterThis(
                context: Context, string: String = "", Type: Int = 0
        ) {
            // The "strInfo" and "Type" extras are never read by this activity.
            val intent = Intent(context, WelcomeA().javaClass)
            intent.putExtra("strInfo", string)
            intent.putExtra("Type", Type)
            context.startActivity(intent)
        }
    }

}
