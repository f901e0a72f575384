/*
 * Builds the account tab: rows that open other screens, a pull-to-refresh header, and three
 * network requests. The requests load the adviser list, a new-message check and the user profile,
 * and their results fill the views on this page. Loading starts from lazyLoad, from a pull on the
 * refresh layout, or from event-bus messages that call autoRefresh. onClick routes every
 * registered view to its screen by id. strDealStatus is written when user info is shown and read
 * when the partner row is tapped.
 */
package com.pelromex.app.ui.Fg04

import android.Manifest
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.gyf.immersionbar.ImmersionBar
import com.leifu.mvpkotlin.net.rx.RetrofitManager
import com.jalleno.DuLaiDuWang.utils.Preference
import com.makeramen.roundedimageview.RoundedImageView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.SpinnerStyle
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.pelromex.app.Beans.AdvisersListM
import com.pelromex.app.Beans.CheckNewMsg
import com.pelromex.app.Beans.HttpResult
import com.pelromex.app.Beans.UserInfoM
import com.pelromex.app.R
import com.pelromex.app.api.common.GetUserInfoResult
import com.pelromex.app.base.BaseFg
import com.pelromex.app.callBack.MvpCallBack
import com.pelromex.app.ui.Fg04.applydealer.ApplyDealerA
import com.pelromex.app.ui.Fg04.applydealer.ApplyResultA
import com.pelromex.app.ui.Fg04.installReport.InstallReportA
import com.pelromex.app.ui.Fg04.msg.MsgHomeA
import com.pelromex.app.ui.Fg04.myaccount.MyAccountA
import com.pelromex.app.ui.Fg04.myreport.newVersion.DeviceReportListA
import com.pelromex.app.ui.Fg04.order.OrderHomeA
import com.pelromex.app.ui.Fg04.personInfo.EditUserInfo
import com.pelromex.app.ui.Fg04.set.SettingA
import com.pelromex.app.utils.GlideUtils
import com.pelromex.app.utils.LUtils
import com.pelromex.app.utils.ToastUtils
import com.pelromex.app.utils.retorfitUtil.BaseResourceObserver
import com.pelromex.app.utils.retorfitUtil.RxManage
import com.pelromex.thelifeorder.share.MessageEvent
import com.tamsiree.rxkit.TLog
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.functions.Consumer
import java.util.LinkedHashMap
import kotlin.jvm.JvmStatic

/**
 * A simple [Fragment] subclass.
 * Use the [MineFG.newInstance] factory method to
 * create an instance of this fragment.
 */
class MineFG : BaseFg() {
    /**
     * Filled in onCreate from the arguments bundle that newInstance writes, under the keys
     * "param1" and "param2".
     */
    private var param1: String? = null
    private var param2: String? = null

    /**
     * Dealer status copied from the last user info shown. It stays empty until getUserInfo
     * succeeds, and an empty value parses to 0 in onClick.
     */
    private var strDealStatus: String = ""

    /**
     * arguments is null when the fragment was built without newInstance, and then both params stay
     * null.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString("param1")
            param2 = it.getString("param2")

        }
    }

    /**
     * Each row registers this fragment as its click listener, and onClick picks the action by view
     * id. A new row needs both a listener here and a branch in onClick, or taps on it do nothing.
     */
    override fun initView(view: View) {

        requireView().findViewById<ImageView>(R.id.img_right_fg04).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.img_right2_fg04).setOnClickListener(this)

        requireView().findViewById<LinearLayout>(R.id.lay_user_fg04).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_offline_fg04).setOnClickListener(this)

        //顾问
        requireView().findViewById<LinearLayout>(R.id.lay_GW_fg04).setOnClickListener(this)
        //消息
        requireView().findViewById<LinearLayout>(R.id.lay_msg_fg04).setOnClickListener(this)
        //订单
        requireView().findViewById<LinearLayout>(R.id.lay_order_fg04).setOnClickListener(this)
        //账单
        requireView().findViewById<LinearLayout>(R.id.lay_bill_fg04).setOnClickListener(this)
        //我的收藏
        requireView().findViewById<LinearLayout>(R.id.lay_collect_fg04).setOnClickListener(this)

        //我的账户
        requireView().findViewById<LinearLayout>(R.id.lay_accont_fg04).setOnClickListener(this)
        //邀请好友
        requireView().findViewById<LinearLayout>(R.id.lay_share_fg04).setOnClickListener(this)
        //关于我们
        requireView().findViewById<LinearLayout>(R.id.lay_aboutUs_fg04).setOnClickListener(this)
        //经销商
        requireView().findViewById<LinearLayout>(R.id.lay_partner_fg04).setOnClickListener(this)
        //安装上报
        requireView().findViewById<LinearLayout>(R.id.lay_report_fg04).setOnClickListener(this)
        //我的设备
        requireView().findViewById<LinearLayout>(R.id.lay_device_fg04).setOnClickListener(this)

        //客服
        requireView().findViewById<LinearLayout>(R.id.lay_kefu_fg04).setOnClickListener(this)


        // The lookup is typed as non-null, but the check guards the header and footer setup
        // anyway.
        val smartFresh = requireView().findViewById<SmartRefreshLayout>(R.id.refresh_fg04)
        if (smartFresh != null) {
            val header = ClassicsHeader(getBaseContext()!!)
            header.setBackgroundColor(ContextCompat.getColor(getBaseContext()!!, R.color.main))
            header.setPrimaryColor(ContextCompat.getColor(getBaseContext()!!, R.color.main))
            header.setSpinnerStyle(SpinnerStyle.Translate)
            header.setAccentColor(ContextCompat.getColor(getBaseContext()!!, R.color.white))
            header.setEnableLastTime(true)
            smartFresh.setRefreshHeader(header)
            // mClassicsFooter is not declared in this class. The !! throws a NullPointerException
            // if it is null when initView runs.
            val footer = mClassicsFooter
            smartFresh.setRefreshFooter(footer!!)
            smartFresh.setEnableRefresh(true)//启用刷新
            // With load-more off, only onRefresh fires. It calls the no-argument getData, so
            // isLoad takes the default from the overridden base declaration.
            smartFresh.setEnableLoadMore(false)//关闭加载更多

            smartFresh.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    getData()
                }

                override fun onLoadMore(refreshLayout: RefreshLayout) {

                }
            })

        }

    }

    /**
     * titleBar pads the toolbar by the status bar height, so the toolbar content sits below the
     * status bar.
     */
    override fun initImmersionBar() {
        super.initImmersionBar()
        ImmersionBar.with(this)
            .titleBar(requireView().findViewById<Toolbar>(R.id.toolbar))
            .statusBarDarkFont(false, 0.2f) //原理：如果当前设备支持状态栏字体变色，会设置状态栏字体为黑色，如果当前设备不支持状态栏字体变色，会使当前状态栏加上透明度，否则不执行透明度
            .statusBarColor(R.color.StatusColor0)     //状态栏颜色，不写默认透明色
            .init();
    }

    /**
     * Passes false, so the first load shows no loading dialog for user info. getGuWen still shows
     * its own dialog.
     */
    override fun lazyLoad() {
        getData(false)
    }

    /**
     * The three requests start one after another, and their responses can arrive in any order.
     * Only the user-info callback calls finishRefresh, so the pull header stops when that request
     * ends, whatever the state of the other two.
     */
    override fun getData(isLoad: Boolean) {
        super.getData(isLoad)
        //请求 顾问信息
        getGuWen()
        //查询是否有新消息
        getNewMsg()
        //请求 用户信息
        getUserInfo(isLoad)

    }

    override fun ReGetData() {
    }

    //请求 用户信息
    private fun getUserInfo(isLoad: Boolean) {
        // isLoad pairs this show_Loading with the hide_Loading in onFinaly, so a dialog is only
        // hidden when this call showed it.
        if (isLoad) {
            show_Loading()
        }

        GetUserInfoResult().GetUserInfo(object : MvpCallBack<UserInfoM> {

            override fun onSuccess(obj: UserInfoM?, strMsg: String?) {
                if (obj != null) {
                    // These are delegated local properties, so each assignment writes to the
                    // stored "UserInfo" and "UserTel" preferences. The phone value saved is the
                    // returned mobile.
                    var baseObj by Preference("UserInfo", UserInfoM())
                    baseObj = obj
                    showUserInfo(obj)
                    var str_tel by Preference("UserTel", "")
                    str_tel = obj.mobile

                }
            }

            // Runs after either outcome. finishRefresh receives the success flag, so the header
            // shows whether the pull worked.
            override fun onFinaly(isSuccess: Boolean, result: String?) {
                if (isLoad) {
                    hide_Loading()
                }
                requireView().findViewById<SmartRefreshLayout>(R.id.refresh_fg04)
                    .finishRefresh(isSuccess)
            }

            override fun onFilure(code: String?, fail: String?) {

            }

        })

    }

    //查询是否有新消息
    private fun getNewMsg() {
            // The request sends an empty parameter map.
            val maps = LinkedHashMap<String, String>()
            RetrofitManager.apiService.API_CheckNewMsg(maps)
                .compose(RxManage.rxSchedulerObservableHelper())
                .subscribeWith(object : BaseResourceObserver<HttpResult<CheckNewMsg>>() {
                    // Errors are only logged, so the message dot keeps whatever visibility it had.
                    override fun onMyError(throwable: Throwable?, strmsg: String?) {

                        TLog.d("--lfc", strmsg)
                    }

                    // Each counter is converted with toString and then parseInt. A value that does
                    // not parse leaves that counter at 0. For example, order "2" with device "x"
                    // gives 2 + 0 = 2, so the dot shows. Both at "0" hides it.
                    override fun onNext(t: HttpResult<CheckNewMsg>) {
                        var order_num = 0
                        var device_num = 0
                        try {
                            order_num = Integer.parseInt(t.data.new_order_notice.toString())
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        try {
                            device_num = Integer.parseInt(t.data.new_device_notice.toString())
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        if ((order_num + device_num) <= 0) {
                            requireView().findViewById<ImageView>(R.id.img_msg_fg04).visibility =
                                View.GONE
                        } else {
                            requireView().findViewById<ImageView>(R.id.img_msg_fg04).visibility =
                                View.VISIBLE
                        }


                    }

                })
    }

    //请求 顾问信息
    private fun getGuWen() {
        // This dialog is shown on every call and hidden in both onNext and onMyError.
        show_Loading()
        val maps = LinkedHashMap<String, String>()
        RetrofitManager.apiService.API_AdvisersListM(maps)
            .compose(RxManage.rxSchedulerObservableHelper())
            .subscribeWith(object : BaseResourceObserver<HttpResult<AdvisersListM>>() {
                // On failure the error message is also shown as a toast. getBaseContext()!! throws
                // if the context is null by then.
                override fun onMyError(throwable: Throwable?, strmsg: String?) {
                    TLog.d("--lfc", strmsg)
                    hide_Loading()
                    ToastUtils.showToask(getBaseContext()!!, strmsg.toString())
                }

                override fun onNext(t: HttpResult<AdvisersListM>) {
                    hide_Loading()
                    // Only the first adviser's avatar and name are shown. An empty list hides the
                    // whole adviser row, which also removes its click target.
                    if (t.data.lists.size > 0) {
                        requireView().findViewById<LinearLayout>(R.id.lay_GW_fg04).visibility =
                            View.VISIBLE
                        GlideUtils.ShowImgHead(
                            getBaseContext()!!,
                            requireView().findViewById<RoundedImageView>(R.id.img_GWhead_fg04),
                            t.data.lists[0].avatar,
                            1
                        )
                        requireView().findViewById<TextView>(R.id.tv_GW_name_fg04).setText(t.data.lists[0]!!.name)

                    } else {
                        requireView().findViewById<LinearLayout>(R.id.lay_GW_fg04).visibility =
                            View.GONE
                    }

                }

            })
    }

    //显示用户信息
    private fun showUserInfo(baseObj: UserInfoM?) {
        // A null object changes nothing, so the views keep their previous contents.
        if (baseObj != null) {
            GlideUtils.ShowImgHead(
                getBaseContext()!!,
                requireView().findViewById<RoundedImageView>(R.id.img_head_fg04),
                baseObj.avatar,
                1
            )
            requireView().findViewById<TextView>(R.id.tv_name_fg04).setText(baseObj.nickname)

            //职位 1普通用户2成交用户3区域负责人4 经销商 5技术员6公司高管
            requireView().findViewById<ImageView>(R.id.img_tag_fg04).visibility = View.GONE

            // Maps the role code to a label, and any unknown code gives an empty label. The tag
            // image was set to GONE just before, so it is visible only when the current role is
            // "4" and never carries over from an earlier call.
            val str_job = when (baseObj.role) {
                "1" -> {
                    "普通用户"
                }
                "2" -> {
                    "成交用户"
                }
                "3" -> {
                    "区域负责人"
                }
                "4" -> {
                    requireView().findViewById<ImageView>(R.id.img_tag_fg04).visibility =
                        View.VISIBLE
                    "经销商"
                }
                "5" -> {
                    "技师"
                }
                "6" -> {
                    "公司高管"
                }
                else -> {
                    ""
                }
            }

            requireView().findViewById<TextView>(R.id.tv_position_fg04).setText(str_job)

            // spreads is compared as the string "0". A value of "0" shows the bare label. Any
            // other value is appended directly, so "3" gives the label followed by 3.
            if (baseObj.spreads==0.toString()){
                requireView().findViewById<TextView>(R.id.tv_offline_fg04).setText("我的下线")
            }else{
                requireView().findViewById<TextView>(R.id.tv_offline_fg04).setText("我的下线" + baseObj.spreads)
            }

            requireView().findViewById<TextView>(R.id.tv_money_fg04).setText(baseObj.commission)

            // Kept for the partner-row branch of onClick, which decides there between the apply
            // screen and the result screen.
            strDealStatus = baseObj.dealer_status
            // Only roles "1", "2" and "4" show the partner row. For other roles it is gone and
            // cannot be clicked.
            requireView().findViewById<LinearLayout>(R.id.lay_partner_fg04).visibility =
                if (baseObj.role == 1.toString() || baseObj.role == 2.toString() || baseObj.role == 4.toString()
                ) View.VISIBLE else View.GONE
        }
    }


    /**
     * Every branch opens a screen with getBaseContext()!!, which throws if the context is null at
     * click time.
     */
    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            //设置
            R.id.img_right_fg04 -> {
                SettingA.EnterThis(getBaseContext()!!)
            }
            //二维码
            R.id.img_right2_fg04 -> {
                MyQrCodeA.EnterThis(getBaseContext()!!)
            }

            R.id.lay_user_fg04 -> {
                //编辑信息
                EditUserInfo.EnterThis(getBaseContext()!!)
            }

            //我的下线
            R.id.tv_offline_fg04 -> {
                MyOfflineA.EnterThis(getBaseContext()!!)
            }
            //我的顾问
            R.id.lay_GW_fg04 -> {
                MyGuWenListA.EnterThis(getBaseContext()!!)
            }
            //消息
            R.id.lay_msg_fg04 -> {
                MsgHomeA.EnterThis(getBaseContext()!!)
            }
            //订单
            R.id.lay_order_fg04 -> {
                OrderHomeA.EnterThis(getBaseContext()!!)
            }
            //账单
            R.id.lay_bill_fg04 -> {
                BillListA.EnterThis(getBaseContext()!!)
            }
            //收藏
            R.id.lay_collect_fg04 -> {
                MyCollectHomeA.EnterThis(getBaseContext()!!)
            }

            //我的账户
            R.id.lay_accont_fg04 -> {
                MyAccountA.EnterThis(getBaseContext()!!)
            }
            //邀请好友
            R.id.lay_share_fg04 -> {
                InviteFriends.EnterThis(getBaseContext()!!)
            }
            //关于我们
            R.id.lay_aboutUs_fg04 -> {
                AboutUSA.EnterThis(getBaseContext()!!)
            }

            //申请经销商
            R.id.lay_partner_fg04 -> {
                // A status that fails to parse, including the initial empty string, counts as 0.
                // Status 0 opens the apply screen. Any other number, for example 2, opens the
                // result screen and passes that number.
                val int_dealer = try {
                    Integer.parseInt(strDealStatus)
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                    0
                }
                if (int_dealer == 0) {
                    ApplyDealerA.EnterThis(getBaseContext()!!, i = int_dealer)
                } else {
                    ApplyResultA.EnterThis(getBaseContext()!!, i = int_dealer)
                }

            }

            //安装列表
            R.id.lay_report_fg04 -> {
                InstallReportA.EnterThis(getBaseContext()!!)
            }

            //我的设备
            R.id.lay_device_fg04 -> {
                DeviceReportListA.EnterThis(getBaseContext()!!)
            }

            //客服电话
            R.id.lay_kefu_fg04 -> {
                // Asks for the call-phone permission before dialing. When it is granted but
                // LUtils.getBaseInfo() returns null, nothing happens. When it is denied, a
                // permission dialog is shown instead.
                RxPermissions(this).request(Manifest.permission.CALL_PHONE).subscribe(object : Consumer<Boolean> {
                    override fun accept(aBoolean: Boolean?) {
                        if (aBoolean!!) {
                            val baseInfo = LUtils.getBaseInfo()
                            if (baseInfo != null)
                                LUtils.Call(getBaseContext()!!, "客服电话", baseInfo.serve_tel.value)
                        } else {
                            LUtils.showPermissDailog(getBaseContext()!!)
                        }
                    }

                })
            }

        }
    }


    /**
     * Names with empty branches fall through to the autoRefresh at the end, which runs onRefresh
     * and so getData. "EB_RefreshMsg" and "EB_LoginSuccess" return early. Any unlisted name
     * returns without refreshing.
     */
    override fun onEventBus(message: MessageEvent) {
        super.onEventBus(message)

        when (message.name) {
            "EB_ResetPayPW" -> {

            }
            "EB_WhtiDrawSuccess" -> {

            }
            "EB_RefreshMsg" -> {
                // The message check only runs again while the dot is visible. A hidden dot stays
                // hidden until another call to getNewMsg.
                if (requireView().findViewById<ImageView>(R.id.img_msg_fg04).visibility == View.VISIBLE) {
                    getNewMsg()
                }
                return
            }


            "EB_RefreshUser" -> {

            }

            "EB_RefreshAccount" -> {

            }

            "EB_ChangTel" -> {

            }

            "EB_LoginSuccess" -> {
                // After login only the user info reloads, without a loading dialog. The adviser
                // list and the message dot are not requested here.
                getUserInfo(false)
                return
            }

            else -> {
                return
            }
        }

        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_fg04).autoRefresh()

    }

    /**
     * hidden turns false when the fragment is shown again after a hide. That re-checks messages
     * without reloading the profile or the advisers.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            //重新查看消息
            getNewMsg()
        }
    }

    /**
     * newInstance writes both values under the same keys that onCreate reads. Omitted arguments
     * become empty strings, not null.
     */
    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of fragment MineFG.
         */
        @JvmStatic
        fun newInstance(param1: String = "", param2: String = "") =
            MineFG().apply {
                arguments = Bundle().apply {
                    putString("param1", param1)
                    putString("param2", param2)
                }
            }
    }

    override fun provideLayoutId(): Int {
        return R.layout.fragment_mine

    }
}
