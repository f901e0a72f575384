/*
 * Collects the buyer's company, name, phone, detailed address and a province/city choice for one
 * SKU, then creates an order and opens the checkstand to pay the deposit. onCreate reads the SKU
 * from the launching intent, attaches two adapters, fills them and the price labels, and turns
 * cached region data into index-aligned province, city and area lists for the picker. Choosing in
 * the picker stores the region ids, which CallUS sends along with the form fields. The screen
 * closes when a payment-success event arrives.
 */
package com.pelromex.app.ui.Fg02.shop

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.contrarywind.view.WheelView
import com.leifu.mvpkotlin.net.rx.RetrofitManager
import com.pelromex.app.Beans.HttpResult
import com.pelromex.app.Beans.PADDataM
import com.pelromex.app.Beans.SkuListM
import com.pelromex.app.R
import com.pelromex.app.adapter.Adapter_ProductInfo
import com.pelromex.app.base.BaseA
import com.pelromex.app.share.HttpIp
import com.pelromex.app.ui.pay.CheckstandA
import com.pelromex.app.utils.LUtils
import com.pelromex.app.utils.PreferencesUtils
import com.pelromex.app.utils.ToastUtils
import com.pelromex.app.utils.retorfitUtil.BaseResourceObserver
import com.pelromex.app.utils.retorfitUtil.RxManage
import com.pelromex.app.widget.WrapContentLinearLayoutManager
import com.pelromex.thelifeorder.share.MessageEvent
import com.tamsiree.rxkit.TLog
import org.json.JSONObject
import java.io.Serializable

class OrderAndBuyA:BaseA() {

    /**
     * SKU read from the "ObjInfo" extra; when it is null the labels keep their layout text and gid
     * and sku_id are sent empty.
     */
    private var objInfo:SkuListM.ListsBean? = null
    var popSelectCity: OptionsPickerView<String>? = null
    /**
     * Region ids are set only by the picker callback, so until the user picks, the order is sent
     * with empty province and city; strAID is reset to empty on every pick.
     */
    private var strPID = ""
    private var strCID = ""
    private var strAID = ""
    /**
     * Object lists stay index-aligned with the string lists: options1Items[i] backs
     * options1StrItems[i], and options2Items[i][j] backs options2StrItems[i][j].
     */
    private val  options1Items =  ArrayList<PADDataM.ListBean>()
    private val  options2Items =  ArrayList<List<PADDataM.ListBean.CityBean>>()
    private val  options3Items =  ArrayList<List<PADDataM.ListBean.CityBean.AreaBean>>()
    private val options1StrItems = java.util.ArrayList<String>()
    private val  options2StrItems = java.util.ArrayList<List<String>>()
    /**
     * Area names nested three levels deep: by province, then by city, then one name per area.
     */
    private val  options3StrItems = java.util.ArrayList<List<List<String>>>()
    /**
     * Kept as the SKU's deposit text so it can be handed to the checkstand once the order is
     * created.
     */
    private var strDepositMoney = ""
    private var strGId = ""
    private var strID  = ""

    var listProjectInfos = mutableListOf<String>()
    /**
     * Each adapter wraps the same list object that initData later clears and refills, so the list
     * is changed in place and never reassigned.
     */
    private val adapterInfos : Adapter_ProductInfo by lazy { Adapter_ProductInfo(baseContext,R.layout.item_projects_info,listProjectInfos) }
    //额外信息
    var listExterInfos = mutableListOf<String>()
    private val adapterInfos2 : Adapter_ProductInfo by lazy { Adapter_ProductInfo(baseContext,R.layout.item_projects_info,listExterInfos) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_and_buy)
        intent?.let {
            // The cast is to a nullable type, so a missing extra gives null instead of throwing.
            objInfo = it.getSerializableExtra("ObjInfo") as SkuListM.ListsBean?
        }
        // initView runs before initData so both RecyclerViews have their adapters before the lists
        // are filled and notified.
        initView()
        initData()
        getData()
    }

    private fun initView(){
        initTitle("订购与支付")
        mImmersionBar?.keyboardEnable(true)?.init()

        findViewById<RecyclerView>(R.id.rlv_info_oab)?.apply {
            layoutManager = WrapContentLinearLayoutManager(baseContext)
            itemAnimator = DefaultItemAnimator()
            adapter = adapterInfos
        }

        findViewById<RecyclerView>(R.id.rlv_info2_oab)?.apply {
            layoutManager = WrapContentLinearLayoutManager(baseContext)
            itemAnimator = DefaultItemAnimator()
            adapter = adapterInfos2
        }
    }

    private fun initData(){
        objInfo?.let{
            strGId = it.gid
            strID = it.id

            listProjectInfos.clear()
            // Lines from the SKU's info_params go to the first list, which the show/hide toggle
            // can collapse; extra_params go to the second list, which stays visible.
            listProjectInfos.addAll(it.info_params)
            adapterInfos?.notifyDataSetChanged()

            listExterInfos.clear()
            listExterInfos.addAll(it.extra_params)
            adapterInfos2?.notifyDataSetChanged()

            findViewById<TextView>(R.id.tv_title_oab).text = it.name
            strDepositMoney = it.deposit
            findViewById<TextView>(R.id.tv_margin_oab).text = "保证金：￥"+it.deposit

            findViewById<TextView>(R.id.tv_allMoney_oab)?.text = "￥"+it.price
            findViewById<TextView>(R.id.tv_refund_oab)?.text = "￥"+it.per_period

            // The pay button shows the same deposit amount that is later passed to the checkstand.
            findViewById<Button>(R.id.btn_pay_oab).text = "支付保证金￥"+it.deposit
        }

        //地址
        PreferencesUtils.getObject(baseContext, "CityAllData")?.let {
            // Region data comes from the preferences cache under "CityAllData"; if it is missing,
            // every region list stays empty and the picker shows no rows.
            options1Items.addAll(( it as PADDataM).list)
            //遍历省份
            val cities :MutableList<MutableList<List<String>>> = MutableList(options1Items.size){
                index-> options1StrItems.add(options1Items[index].name)
                var list1:MutableList<String> = mutableListOf()
                var list2:MutableList<List<String>> = mutableListOf()
                var list3:MutableList<PADDataM.ListBean.CityBean> = mutableListOf()

                //遍历该省份的所有城市
                for (question in options1Items[index].city.indices) {
                    //添加城市
                    list3.add(options1Items[index].city[question])
                    list1.add(options1Items[index].city[question].name)

                    //遍历该城市的所有区/县
                    var city_AreaList :MutableList<String> = mutableListOf()
                    var city_Area :MutableList<PADDataM.ListBean.CityBean.AreaBean> = mutableListOf()
                    for (areaList in options1Items[index].city[question].area.indices) {
                        city_Area.add(options1Items[index].city[question].area[areaList])
                        city_AreaList.add(options1Items[index].city[question].area[areaList].name)
                    }
                    // One area-name list per city keeps the index j in list2 matched to the city
                    // name at index j in list1.
                    list2.add(city_AreaList)
                }
                options2Items.add(list3)
                options2StrItems.add(list1)
                list2
            }
            options3StrItems.addAll(cities)
        }
    }

    /**
     * Clicks are routed by view id after the base class handles them.
     */
    override fun DoClick(v: View) {
        super.DoClick(v)
        when(v.id){
            R.id.lay_ads_oab->{//收货地址
                initCityPick()
                // The keyboard is hidden for all four inputs so it does not cover the picker that
                // was just shown.
                hideSoftInput(baseContext,findViewById(R.id.et_companyNamea_oab))
                hideSoftInput(baseContext,findViewById(R.id.et_UserName_oab))
                hideSoftInput(baseContext,findViewById(R.id.et_tel_oab))
                hideSoftInput(baseContext,findViewById(R.id.et_adsDetail_oab))
            }
            R.id.btn_pay_oab->{//支付保证金
                // Inputs are trimmed, then checked in order; the first failed check shows one
                // toast and stops. The region choice is not checked here.
                val strTopName = findViewById<EditText>(R.id.et_companyNamea_oab).text.toString().trim()
                val strUserName = findViewById<EditText>(R.id.et_UserName_oab).text.toString().trim()
                val strUserTel = findViewById<EditText>(R.id.et_tel_oab).text.toString().trim()
                val strAdsDetail = findViewById<EditText>(R.id.et_adsDetail_oab).text.toString().trim()
                if(TextUtils.isEmpty(strTopName)){
                    showToast(this,"请输入公司名称！")
                    return
                }
                if(TextUtils.isEmpty(strUserName)){
                    showToast(this,"请输入您的姓名！")
                    return
                }

                if(TextUtils.isEmpty(strUserTel)){
                    showToast(this,"请输入联系方式！")
                    return
                }

                // The phone format is checked only after the non-empty check has passed.
                if(!LUtils.isMobileNumber(strUserTel)){
                    showToast(this,"请输入合法的联系方式！")
                    return
                }

                if(TextUtils.isEmpty(strAdsDetail)){
                    showToast(this,"请输入详细地址！")
                    return
                }

                CallUS(strTopName,strUserName,strUserTel,strAdsDetail)
            }
            R.id.lay_showAll_oab->{//展示\隐藏所有
                var layAllShow = findViewById<RecyclerView>(R.id.rlv_info_oab)
                // Only the first list is toggled. The icon and the hint text change together so
                // they always match the current visibility.
                if(layAllShow.visibility==View.VISIBLE){
                    layAllShow.visibility = View.GONE
                    findViewById<ImageView>(R.id.img_showTag_oab).setImageDrawable(ContextCompat.getDrawable(baseContext,R.drawable.img_showdetail_svg))
                    findViewById<TextView>(R.id.tv_showtag_oab).text = "点击查看产品总览"
                }else{
                    layAllShow.visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.img_showTag_oab).setImageDrawable(ContextCompat.getDrawable(baseContext,R.drawable.img_hidedetail_svg))
                    findViewById<TextView>(R.id.tv_showtag_oab).text = "点击收起产品总览"
                }
            }
        }
    }

    /**
     * 选择城市
     */
    private fun initCityPick() {
        // The picker is built once and cached; later calls only show it, so the region lists must
        // already be filled when it is first built.
        if (popSelectCity == null) {
            //条件选择器
            popSelectCity = OptionsPickerBuilder(
                baseContext,
                OnOptionsSelectListener { options1, options2, options3, v ->
                    if (options1Items.isEmpty()) return@OnOptionsSelectListener
                    // options1 and options2 index the aligned province and city lists; the third
                    // wheel's index is ignored.
                    strPID = options1Items[options1].id.toString()
                    strCID =  options1Items[options1].city[options2].id.toString()
                    strAID =  ""

                    val strName1 = options1Items[options1].name.toString()
                    val strName2 = options1Items[options1].city[options2].name.toString()
                    val strName3 = ""
                    // The label joins the province and city names with no separator, because
                    // strName3 is empty.
                    findViewById<TextView>(R.id.tv_ads_oab).text = strName1+strName2+strName3
                })
                .setLayoutRes(R.layout.pickerview_custom_options,  { v ->
                    val tvFinish = v.findViewById<View>(R.id.tv_finish) as TextView
                    val tvCancel = v.findViewById<View>(R.id.tv_cancel) as TextView
                    // The options3 wheel is hidden, so only province and city can be chosen.
                    val opt3 = v.findViewById<View>(R.id.options3) as WheelView
                    // Only the province and city wheels are shown, so no district is sent.
                    opt3.visibility = View.GONE
                    tvFinish.setOnClickListener {
                        // returnData triggers the select listener with the current wheel
                        // positions, which stores the ids before the picker is dismissed.
                        popSelectCity!!.returnData()
                        popSelectCity!!.dismiss()
                    }
                    tvCancel.setOnClickListener {
                        popSelectCity!!.dismiss()
                    }
                })
                .setLineSpacingMultiplier(3f)
                .setTextColorCenter(Color.parseColor("#333333"))
                .setContentTextSize(14)
                .isDialog(false)
                .build()
            // All three string levels are passed in even though the third wheel is hidden.
            popSelectCity?.setPicker(options1StrItems,options2StrItems,options3StrItems)
        }
        popSelectCity!!.show()
    }


    /**
     * Shows the loading view, builds the request fields in insertion order and sends the
     * order-create call through the Rx scheduler helper.
     */
    private fun CallUS(strCompany:String,strName:String,strTel:String,strAds:String){
        show_Loading()
        LinkedHashMap<String, String>().apply {
            put("gid",strGId)
            put("sku_id",strID)
            put("company",strCompany)
            put("province",strPID)
            put("city",strCID)
            put("district",strAID)
            put("address",strAds)
            put("name",strName)
            put("mobile",strTel)
        }.apply {
            RetrofitManager.getApiService().API_OrderCreat(this)
                .compose(RxManage.rxSchedulerObservableHelper())
                .subscribeWith(object : BaseResourceObserver<HttpResult<Any>>() {
                    override fun onNext(t: HttpResult<Any>) {
                        // Loading is hidden on both the success and the error path. The server
                        // message is shown as a toast whatever the result code.
                        hide_Loading()
                        ToastUtils.showExitToask(baseContext, t.msg!!)
                        if (t.code == HttpIp.ResultCodeOK) {
                            // On success, data is turned to a string and parsed as JSON. It must
                            // contain "order_num", otherwise getString throws.
                            val strJson = t.data.toString()
                            val jsonObject = JSONObject(strJson)
                            val strNum = jsonObject.getString("order_num")

                            // This screen stays open after the checkstand starts; it is closed by
                            // the EB_PaySuccess event handled below.
                            CheckstandA.EnterThis(baseContext,strNum,strDepositMoney)
                        }
                    }
                    override fun onMyError(throwable: Throwable, strmsg: String) {
                        TLog.d("--lfc",strmsg)
                        hide_Loading()
                        showToast(this@OrderAndBuyA,strmsg)
                    }
                })
        }
    }

    /**
     * Any event other than "EB_PaySuccess" is ignored here once the base class has handled it.
     */
    override fun onEventBus(message: MessageEvent) {
        super.onEventBus(message)
        when(message.name){
            "EB_PaySuccess"->{
                finish()
            }
        }
    }

    private fun getData(isload: Boolean = true) {}
    companion object {
        /**
         * Starts this screen; the SKU goes under "ObjInfo", the key onCreate reads it from.
         */
        fun EnterThis(context: Context, string:String = "", Type:Int = 0, commonDataM:SkuListM.ListsBean?) {
            val intent = Intent(context, OrderAndBuyA().javaClass)
            intent.putExtra("strInfo", string)
            intent.putExtra("Type", Type)
            intent.putExtra("ObjInfo", commonDataM as Serializable?)
            context.startActivity(intent)
        }
    }

}
