/*
 * The screen serves two forms, chosen by the "Type" extra: an offline activity sign-up when it is
 * 1, and a contact-us request for any other value. onCreate reads the extras, shows the matching
 * layout sections, and then turns a cached province/city/area object into parallel bean and name
 * lists. Tapping the address row builds a picker from those lists on first use. Its callback
 * stores the chosen province and city ids, which both submit paths send. The submit button checks
 * the input fields and posts a map to API_ApplyAuth or API_OrderCreat, and closes the screen only
 * when the result code equals HttpIp.ResultCodeOK.
 */
package com.pelromex.app.ui.Fg01

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.CustomListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.contrarywind.view.WheelView
import com.leifu.mvpkotlin.net.rx.RetrofitManager
import com.pelromex.app.Beans.HttpResult
import com.pelromex.app.Beans.PADDataM
import com.pelromex.app.R
import com.pelromex.app.base.BaseA
import com.pelromex.app.share.HttpIp
import com.pelromex.app.utils.LUtils
import com.pelromex.app.utils.LgU
import com.pelromex.app.utils.PreferencesUtils
import com.pelromex.app.utils.ToastUtils
import com.pelromex.app.utils.retorfitUtil.BaseResourceObserver
import com.pelromex.app.utils.retorfitUtil.RxManage
import com.pelromex.thelifeorder.share.MessageEvent
import com.tamsiree.rxkit.RxTool
import com.tamsiree.rxkit.TLog
import kotlinx.android.synthetic.main.activity_apply.*

import org.greenrobot.eventbus.EventBus

/**
 * Open it through EnterThis so the "Type", "strID" and "strID2" extras that onCreate reads are
 * set.
 */
class ActivityApplyA() : BaseA() {

    /*
    type==1  申请线下活动 传入参数 strID=活动id
    type==2  联系我们 传入参数 strID2
     */
    private var enterType = 1
    /**
     * strID is sent as "id" on the activity path, and strID2 as "gid" on the contact path; each
     * path ignores the other value.
     */
    private var strID = ""
    private var strID2 = ""

    /**
     * These stay empty until the user confirms the picker; strAID is set only to "" by the picker
     * callback, so "district" is always sent empty.
     */
    private var strPID = ""
    private var strCID = ""
    private var strAID = ""

    /**
     * Created on the first tap of the address row and reused for every later tap.
     */
    private var popSelectCity: OptionsPickerView<String>? = null
    /**
     * The bean and string lists are indexed in parallel: province i's cities are options2Items[i]
     * and options2StrItems[i], and options3StrItems[i][j] holds the area names of city j in
     * province i. For example, one province with two cities of three areas each gives
     * options2StrItems[0] size 2 and options3StrItems[0] as two lists of 3.
     */
    private val options1Items: ArrayList<PADDataM.ListBean> = ArrayList()
    private val options2Items: ArrayList<MutableList<PADDataM.ListBean.CityBean>> = ArrayList()
    private val options3Items: ArrayList<MutableList<PADDataM.ListBean.CityBean.AreaBean>> = ArrayList()
    private val options1StrItems: ArrayList<String> = ArrayList()
    private val options2StrItems: ArrayList<MutableList<String>> = ArrayList()
    private val options3StrItems: ArrayList<MutableList<MutableList<String>>> = ArrayList()


    /**
     * The extras must be read before initView, because initView branches on enterType; initData
     * fills the lists the picker shows later.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_apply)

        intent?.run {
            // A missing "Type" extra falls back to 1, the activity sign-up form.
            enterType = getIntExtra("Type", 1)
            strID = getStringExtra("strID")
            strID2 = getStringExtra("strID2")
        }

        initView()
        initData()
        getData()
    }

    /**
     * Type 1 shows the address and activity sections; any other value shows only the contact
     * section.
     */
    private fun initView() {
        if (enterType == 1) {
            initTitle("活动报名")
            lay_adsInfo_aa.visibility = View.VISIBLE
            lay_activity_aa.visibility = View.VISIBLE
            lay_callus_aa.visibility = View.GONE
        } else {
            initTitle("联系我们")
            lay_adsInfo_aa.visibility = View.GONE
            lay_activity_aa.visibility = View.GONE
            lay_callus_aa.visibility = View.VISIBLE
        }

        // Asks the immersion bar to handle the soft keyboard so the input fields can stay visible
        // while typing.
        mImmersionBar?.keyboardEnable(true)?.init()
    }

    /**
     * If nothing is cached under "CityAllData", every list stays empty, the picker shows no rows,
     * and its callback returns early.
     */
    private fun initData() {
        // A null result passes the cast, but a stored object of another type would throw
        // ClassCastException here.
        val obj = PreferencesUtils.getObject(baseContext_2, "CityAllData") as PADDataM?
        if (obj != null) {
            options1Items.addAll(obj.list)

            // Collects one list per province, where each list holds one area-name list per city;
            // it is copied into options3StrItems after the loop.
            val options3Items02: MutableList<MutableList<MutableList<String>>> = ArrayList()
            for (i in options1Items.indices) {
                options1StrItems.add(options1Items[i].name) //省填入
                val CityList: MutableList<String> = ArrayList()
                // This local shadows the field of the same name and holds only this province's
                // area-name lists.
                val options3Items: MutableList<MutableList<String>> = ArrayList()
                val CityList02: MutableList<PADDataM.ListBean.CityBean> = ArrayList()
                for (j in options1Items[i].city.indices) {
                    val c = options1Items[i].city[j]
                    CityList02.add(c)
                    CityList.add(options1Items[i].city[j].name) //市填入
                    val CityAreaList: MutableList<String> = ArrayList() //该城市的所有地区列表
                    // area beans are collected here but not stored anywhere
                    val CityAreaList02: MutableList<PADDataM.ListBean.CityBean.AreaBean> = ArrayList()
                    for (k in options1Items[i].city[j].area.indices) {
                        val a = options1Items[i].city[j].area[k]
                        CityAreaList02.add(a) //该城市对应地区所有数据
                        CityAreaList.add(options1Items[i].city[j].area[k].name) //区县填入
                    }
                    options3Items.add(CityAreaList) //添加该省所有地区数据
                }
                options2Items.add(CityList02)
                options2StrItems.add(CityList)
                options3Items02.add(options3Items)
            }
            options3StrItems.addAll(options3Items02)
        }

    }

    /**
     * The address row opens the picker; the submit button validates the fields and sends them.
     */
    override fun DoClick(v: View) {
        super.DoClick(v)
        when (v.id) {
            R.id.lay_ads_aa -> {
                initCityPick()
                // Hides the keyboard from all four input fields so it does not cover the picker.
                hideSoftInput(baseContext_2, et_companyNamea_aa)
                hideSoftInput(baseContext_2, et_adsInfo_aa)
                hideSoftInput(baseContext_2, et_userName_aa)
                hideSoftInput(baseContext_2, et_tel_aa)
            }
            R.id.btn_submit_aa->{
                // A tap that RxTool reports within 1000 ms of the previous one is dropped, which
                // keeps a double tap from sending two requests.
                if (RxTool.isFastClick(1000)) {
                    LgU.d("快速点击被拦截")
                    return
                }
                var strCompany = et_companyNamea_aa.text.toString().trim()
                var strName = et_userName_aa.text.toString().trim()
                var strTel = et_tel_aa.text.toString().trim()
                var strAds = et_adsInfo_aa.text.toString().trim()

                // Checks run in order: company, name, non-empty phone, phone format, then an
                // address required only for type 1. The chosen region is not checked, so province
                // and city may be sent empty.
                if (TextUtils.isEmpty(strCompany)) {
                    showToast(this, "请输入公司名称！")
                    return
                }
                if (TextUtils.isEmpty(strName)) {
                    showToast(this, "请输入您的姓名！")
                    return
                }
                if (TextUtils.isEmpty(strTel)) {
                    showToast(this, "请输入联系方式！")
                    return
                }
                if (!LUtils.isMobileNumber(strTel)) {
                    showToast(this, "请输入合法的联系方式！")
                    return
                }
                if (TextUtils.isEmpty(strAds) && enterType == 1) {
                    showToast(this, "请输入详细地址！")
                    return
                }
                if (enterType == 1) {
                    ApplyActivity(strCompany, strName, strTel, strAds)
                } else {
                    CallUS(strCompany, strName, strTel)
                }

            }
        }
    }

    /**
     * 联系我们
     */
    private fun CallUS(strCompany: String,strName: String,strTel: String,) {
        // The contact request sends strID2 as "gid", empty "sku_id" and "address", and the
        // picker's province and city ids.
        show_Loading()
        var map = mutableMapOf<String, String>()
        map["gid"] = strID2
        map["sku_id"] = ""
        map["company"] = strCompany
        map["province"] = strPID
        map["city"] = strCID
        map["district"] = strAID
        map["address"] = ""
        map["name"] = strName
        map["mobile"] = strTel

        // An error hides the loader and toasts its message. A response always toasts the server's
        // msg, but the screen closes only on the OK code.
        RetrofitManager.getApiService().API_OrderCreat(map)
                .compose(RxManage.rxSchedulerObservableHelper())
                .subscribeWith(object : BaseResourceObserver<HttpResult<Any>>() {

                    override fun onMyError(throwable: Throwable, strmsg: String) {
                        TLog.d("--lfc", "$strmsg")
                        hide_Loading()
                        showToast(this@ActivityApplyA, strmsg)
                    }

                    override fun onNext(t: HttpResult<Any>) {
                        hide_Loading()
                        ToastUtils.showExitToask(baseContext_2, t.msg)
                        if (t.code == HttpIp.ResultCodeOK) {
                            finish()
                        }
                    }
                })

    }


    /**
     * 提交申请活动
     */
    private fun ApplyActivity(strCompany: String, strName: String, strTel: String, strAds: String) {
        // The activity request sends strID as "id", the picker ids, and the typed detailed
        // address.
        show_Loading()
        var map = mutableMapOf<String, String>()
        map["id"] = strID
        map["company"] = strCompany
        map["province"] = strPID
        map["city"] = strCID
        map["district"] = strAID
        map["address"] = strAds
        map["name"] = strName
        map["mobile"] = strTel

        RetrofitManager.getApiService().API_ApplyAuth(map)
                .compose(RxManage.rxSchedulerObservableHelper())
                .subscribeWith(object : BaseResourceObserver<HttpResult<Any>>() {

                    override fun onMyError(throwable: Throwable, strmsg: String) {
                        TLog.d("--lfc", "$strmsg")
                        hide_Loading()
                        showToast(this@ActivityApplyA, strmsg)
                    }

                    override fun onNext(t: HttpResult<Any>) {
                        hide_Loading()
                        // The event is posted before the code check, so listeners receive
                        // "EB_ApplyActivity" even when the server rejects the request.
                        EventBus.getDefault().post(MessageEvent("EB_ApplyActivity", int02 = 1))
                        ToastUtils.showExitToask(baseContext_2, t.msg)
                        if (t.code == HttpIp.ResultCodeOK) {
                            finish()
                        }
                    }
                })

    }

    /**
     * 选择所在地
     */
    private fun initCityPick() {
        // The picker is built once; it gets the lists that initData filled during onCreate.
        if (popSelectCity == null) {
            popSelectCity = OptionsPickerBuilder(baseContext_2) pick@{ options1, option2, options3, v ->
                //返回的分别是三个级别的选中位置
                if (options1Items.isEmpty()) return@pick
                // options1 and option2 are wheel positions; they index the bean lists, which line
                // up with the name lists the picker shows.
                strPID = options1Items[options1].id.toString()
                strCID = options1Items[options1].city[option2].id.toString()
                strAID = ""

                var strProvince = options1Items[options1].name.toString()
                var strCity = options1Items[options1].city[option2].name.toString()
                var strAreas = ""
                // Names are joined with no separator, so province "A" and city "B" show as "AB";
                // strAreas adds nothing.
                tv_ads_aa.text = strProvince + strCity + strAreas
            }
                    .setLayoutRes(R.layout.pickerview_custom_options, CustomListener { v ->
                        val tvSubmit = v.findViewById<View>(R.id.tv_finish) as TextView
                        val ivCancel = v.findViewById<View>(R.id.tv_cancel) as TextView
                        val options3: WheelView = v.findViewById<View>(R.id.options3) as WheelView
                        // The district wheel is hidden, so the callback above leaves "district"
                        // empty.
                        options3.visibility = View.GONE

                        // returnData runs the selection callback above with the current wheel
                        // positions, and then the picker closes.
                        tvSubmit.setOnClickListener {
                            popSelectCity!!.returnData()
                            popSelectCity!!.dismiss()
                        }
                        ivCancel.setOnClickListener {
                            popSelectCity!!.dismiss()
                        }
                    })
                    .setLineSpacingMultiplier(3f)
                    .setTextColorCenter(Color.parseColor("#333333")) //设置选中项文字颜色
                    .setContentTextSize(14)
                    .isDialog(false)
                    .build<String>()
            // Receives all three levels, though only the province and city wheels are visible.
            popSelectCity?.setPicker(options1StrItems, options2StrItems, options3StrItems)    //三级选择器
        }
        // Reached only after the block above has assigned popSelectCity, so the non-null assertion
        // holds.
        popSelectCity!!.show()
    }

    /**
     *
     * 传入参数type==1  申请线下活动 传入参数 strID=活动id
     * 传入参数type==2 联系我们 传入参数 strID2
     *
     */
    companion object {
        /**
         * Both strings default to "" and type to 1. For example, EnterThis(ctx, strID2 = "42",
         * type = 2) opens the contact form with "gid" set to "42".
         */
        fun EnterThis(context: Context, strID: String = "", strID2: String = "", type: Int = 1) {
            val intent = Intent(context, ActivityApplyA().javaClass)
            intent.putExtra("strID", strID)
            intent.putExtra("strID2", strID2)
            intent.putExtra("Type", type)
            context.startActivity(intent)
        }
    }


    private fun getData(isload: Boolean = true) {

    }


}
