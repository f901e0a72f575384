/*
 * Runs the message hub screen: lay_msg_mh opens OrderMsgListA and lay_error_mh opens
 * DeviceErrorListA. img_tag1_mh and img_tag2_mh are shown only when the server reports new order
 * or device notices. getData runs in onCreate and again in every onResume, so the markers update
 * when the user returns from a list; request errors are only logged. When neither count is above
 * zero, a sticky EB_RefreshMsg event is posted on the default EventBus.
 */
package com.pelromex.app.ui.Fg04.msg

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.leifu.mvpkotlin.net.rx.RetrofitManager
import com.pelromex.app.Beans.CheckNewMsg
import com.pelromex.app.Beans.HttpResult
import com.pelromex.app.R
import com.pelromex.app.base.BaseA
import com.pelromex.app.utils.retorfitUtil.BaseResourceObserver
import com.pelromex.app.utils.retorfitUtil.RxManage
import com.pelromex.thelifeorder.share.MessageEvent
import com.tamsiree.rxkit.TLog

import kotlinx.android.synthetic.main.activity_msg_home.*

import org.greenrobot.eventbus.EventBus

class MsgHomeA:BaseA() {

    companion object {
        fun EnterThis(context: Context, string: String = "", type: Int = 0){
            context.startActivity(Intent(context,MsgHomeA::class.java).apply {  putExtra("strInfo",string)
                putExtra("Type",type) })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_msg_home)
        initView()
        initData()
        getData()
    }

    private fun initView() {
        initTitle("消息")
    }

    override fun DoClick(v: View) {
        super.DoClick(v)
        when(v.id){
            R.id.lay_msg_mh->{ OrderMsgListA.EnterThis(baseContext_2)}
            R.id.lay_error_mh->{ DeviceErrorListA.EnterThis(baseContext_2)}
        }
    }

    private fun getData(isload:Boolean=true){
        val  map = mutableMapOf<String, String>()
        RetrofitManager.apiService.API_CheckNewMsg(map) .compose(RxManage.rxSchedulerObservableHelper())
            .subscribeWith(object: BaseResourceObserver<HttpResult<CheckNewMsg>>(){
                override fun onMyError(throwable: Throwable?, strmsg: String?) {
                    TLog.d("--lfc",strmsg)
                }
                override fun onNext(t: HttpResult<CheckNewMsg>) {
                    // Each count goes through toString() and then toInt(), so a number or a
                    // numeric string both parse; anything that does not parse as an Int, such as
                    // "abc" or "2.5", counts as 0.
                    val orderNum = try {
                        t.data.new_order_notice.toString().toInt()
                    }catch (e: Exception) {
                        e.printStackTrace()
                        0
                    }
                    val deviceNum = try {
                        t.data.new_device_notice.toString().toInt()
                    }catch (e: Exception) {
                        e.printStackTrace()
                        0
                    }
                    if(orderNum>0){img_tag1_mh.visibility = View.VISIBLE}else{img_tag1_mh.visibility = View.GONE}
                    if(deviceNum>0){img_tag2_mh.visibility = View.VISIBLE}else{img_tag2_mh.visibility = View.GONE}
                    // A sticky post keeps the event for subscribers that register later; it fires
                    // only when the sum is zero or below, for example 0 and 0.
                    if ((orderNum+deviceNum)<=0){
                        EventBus.getDefault().postSticky(MessageEvent("EB_RefreshMsg"))
                    }
                }
            })
    }

    /**
     * On first launch this follows the getData() from onCreate, so two requests go out.
     */
    override fun onResume() {
        super.onResume()
        getData(false)
    }

    private fun initData() {

    }
}
