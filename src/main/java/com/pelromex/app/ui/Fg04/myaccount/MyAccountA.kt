/*
 * Shows the user's wallet. On create it fetches wallet info, shows the voucher balance and the
 * balance, and keeps the balance to hand to the withdraw screen. The title's right button opens
 * the account detail list. Coupon and withdraw taps open their screens. The EventBus events
 * "EB_WhtiDrawSuccess" and "EB_RefreshAccount" reload the wallet without a loading indicator.
 */
package com.pelromex.app.ui.Fg04.myaccount

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.leifu.mvpkotlin.net.rx.RetrofitManager
import com.pelromex.app.Beans.HttpResult
import com.pelromex.app.Beans.WalletInfoM
import com.pelromex.app.R
import com.pelromex.app.base.BaseA
import com.pelromex.app.ui.Fg04.withdraw.WithDrawA
import com.pelromex.app.utils.retorfitUtil.BaseResourceObserver
import com.pelromex.app.utils.retorfitUtil.RxManage
import com.pelromex.thelifeorder.share.MessageEvent
import com.tamsiree.rxkit.TLog
import kotlinx.android.synthetic.main.activity_my_account.*

//   我的账号
class MyAccountA : BaseA() {

    // Holds the balance from the last successful response. It is empty until the first response,
    // so a withdraw tap before then passes "".
    private var strBlance = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_account)
        initView()
        initData()
        getData()
    }

    private fun initView(){
        initTitle("我的账户","明细")
        // tv_base_right is the right-hand title text set to "明细" just above, and tapping it opens
        // AccountListA.
        findViewById<TextView>(R.id.tv_base_right).setOnClickListener {
            AccountListA.EnterThis(baseContext)
        }
    }


    private fun initData(){

    }
    override fun DoClick(v: View) {
        super.DoClick(v)
        when(v.id){
            R.id.lay_coupons_ma ->{//优惠券
                MyCouponsListA.EnterThis(baseContext)
            }
            R.id.btn_ma ->{//提现
                WithDrawA.EnterThis(baseContext,strBlance)
            }
        }
    }

    // isLoad is true on create, which shows the loading indicator. Event-driven reloads pass
    // false, so they refresh quietly.
    private fun getData(isLoad:Boolean = true){
        if (isLoad){
            show_Loading()
        }
        val map: MutableMap<String, String> = LinkedHashMap()
        RetrofitManager.getApiService().API_WalletInfo(map)
            .compose(RxManage.rxSchedulerObservableHelper())
            .subscribeWith(object : BaseResourceObserver<HttpResult<WalletInfoM>>() {
            override fun onMyError(throwable: Throwable, strmsg: String) {
                TLog.d("--lfc", strmsg)
                if (isLoad){
                    hide_Loading()
                }
                // Errors are shown to the user as a toast, and the amounts already on screen stay
                // as they were.
                showToast(this@MyAccountA, strmsg.toString())
            }

            override fun onNext(t: HttpResult<WalletInfoM>) {
                if (isLoad){
                    hide_Loading()
                }
                tv_money1_ma.text = t.data.voucher_balance
                // The balance is kept exactly as the server's string, with no parsing.
                strBlance = t.data.balance
                tv_money2_ma.text = t.data.balance

            }
        })
    }

    override fun onEventBus(message: MessageEvent) {
        super.onEventBus(message)
        // Both event names trigger the same quiet reload, and any other event name is ignored.
        when(message.name){
            "EB_WhtiDrawSuccess",
                "EB_RefreshAccount" ->{
                getData(false)
            }
        }
    }

    companion object{
        /**
         * Opens this screen with the extras "strInfo" and "Type", which default to an empty string
         * and 0.
         */
        fun EnterThis(context: Context, string: String = "",type:Int = 0){
            val intent = Intent(context, MyAccountA().javaClass).apply{
                putExtra("strInfo",string)
                putExtra("Type",type)
            }
            context.startActivity(intent)
        }
    }

}
