/*
 * Turns WeChat SDK payment callbacks into app behaviour. Both onCreate and onNewIntent pass the
 * intent to the IWXAPI, which calls back onResp. For pay responses, errCode 0 posts an EventBus
 * success event and finishes; 19 only logs; any other code shows a toast and backs out.
 */
package com.pelromex.app.wxapi

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log

import com.pelromex.app.R
import com.pelromex.app.utils.LgU
import com.pelromex.app.utils.ToastUtils
import com.pelromex.thelifeorder.share.MessageEvent
import com.tencent.mm.opensdk.constants.ConstantsAPI.COMMAND_PAY_BY_WX
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import org.greenrobot.eventbus.EventBus

class WXPayEntryActivity : Activity(), IWXAPIEventHandler {


    companion object {
        /**
         * Puts the "StrID" and "Type" extras on the intent, but this class never reads them back.
         */
        fun EnterThis(
            context: Context,
            string: String = "",
            type: Int = 0
        ) {
            context.startActivity(Intent(context, WXPayEntryActivity::class.java).apply {
                putExtra("StrID", string)
                putExtra("Type", type)
            })
        }
    }

    private var api: IWXAPI? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wxentry)
        initView()
        getData()

        // The API object has to exist before handleIntent, or the callback in the launching intent
        // never reaches onResp.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID")
        api?.handleIntent(intent, this)
    }

    private fun getData() {}

    private fun initView() {}

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Keeps getIntent in step with the redelivered callback instead of the first launch
        // intent.
        setIntent(intent)
        api?.handleIntent(intent, this)
    }

    override fun onReq(baseReq: BaseReq?) {}

    override fun onResp(baseResp: BaseResp?) {
        Log.i("WXPAY", "onPayFinish, errCode = " + baseResp?.errCode)

        // A null baseResp fails this check too, which lets the branches below use baseResp without
        // null checks.
        if (baseResp?.type == COMMAND_PAY_BY_WX) {
            if (baseResp.errCode == 0) {
                EventBus.getDefault().post(MessageEvent("EB_PaySuccess", null, null, null, null, null, null, null, 0, 1))
                finish()
            } else if (baseResp.errCode == -2) {
                ToastUtils.showToask(this, "您取消了支付！")
                onBackPressed()
            } else if (baseResp.errCode == 19) {
                // The safe cast gives null for other response classes, so the log then prints
                // "null".
                var rEsp = baseResp as? WXLaunchMiniProgram.Resp
                LgU.d("onResp:${rEsp?.extMsg.toString()}")
            } else {
                ToastUtils.showToask(this, "支付失败！")
                onBackPressed()
            }
        }
    }
}
