/*
 * Runs the screen where a user applies to become a partner, either as a first application or as a
 * reapplication that starts from a saved record. onCreate reads the launch type, and only type 2
 * fetches the earlier record, which fills in the text fields, the three image slots and the record
 * id. On submit, DoClick checks every input in a fixed order, then either uploads the picked
 * photos through OSSConfigUtils or goes straight to ApplyDealer. The upload callback swaps each
 * local path for its uploaded URL in the shared fields before the form map is built and sent.
 */
package com.pelromex.app.ui.Fg04.applydealer

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText

import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.leifu.mvpkotlin.net.rx.RetrofitManager
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.pelromex.app.Beans.DealerInfoM
import com.pelromex.app.Beans.HttpResult
import com.pelromex.app.R
import com.pelromex.app.base.BaseA
import com.pelromex.app.share.Const
import com.pelromex.app.share.HttpIp
import com.pelromex.app.utils.CameraUtils
import com.pelromex.app.utils.GlideUtils
import com.pelromex.app.utils.LUtils
import com.pelromex.app.utils.LgU
import com.pelromex.app.utils.ToastUtils
import com.pelromex.app.utils.oss.OSSConfigUtils
import com.pelromex.app.utils.oss.OSSImgUrlD
import com.pelromex.app.utils.oss.OnImgListPutResultCallback
import com.pelromex.app.utils.retorfitUtil.BaseResourceObserver
import com.pelromex.app.utils.retorfitUtil.RxManage
import com.pelromex.thelifeorder.share.MessageEvent

import org.greenrobot.eventbus.EventBus

/**申请代理店页面*/
class ApplyDealerA : BaseA() {
    /**
     * Launch mode read from the "Type" extra; only the value 2 triggers loading the earlier
     * application, so any other value, including 0 from EnterThis's default, behaves as a fresh
     * application.
     */
    private var enterType = 1 //1提交申请 2 重新申请

    /**
     * Current source of each image slot: either a local path chosen in the picker or a URL filled
     * in by ReShowInfo or the upload callback. LUtils.isImg on these values decides whether a slot
     * still needs uploading.
     */
    private var strBusinessLince = ""   //营业执照
    private var strIDCard1 = ""   //身份证正面
    private var strIDCard2 = ""   //身份证反面

    /**
     * Values sent by ApplyDealer. The three image fields here are set only by ReShowInfo or by the
     * upload callback, never directly by the picker.
     */
    private var str_company = "" //公司名称
    private var str_address = "" //公司地址
    private var str_tel = "" //联系电话
    private var str_license_img = "" //营业执照
    private var str_crop_name = "" //法人姓名
    private var str_id_card = "" //法人身份证号
    private var str_id_img = "" //身份证正面
    private var str_id_img_back = "" //身份证反面
    /**
     * Stays empty on a first application, so the "id" key is then sent with an empty value.
     */
    private var str_id = "" //重新申请时由申请信息回填

    companion object {
        /**
         * Puts both extras on every launch, so a call that leaves i at its default delivers Type
         * 0, not the fallback 1 used in onCreate.
         */
        fun EnterThis(context: Context, string: String = "", i: Int = 0) {
            val intent = Intent(context, ApplyDealerA()::class.java)
            intent.putExtra("strInfo", string)
            intent.putExtra("Type", i)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_apply_dealer)

        val mIntent = intent
        if (mIntent != null) {
            // The fallback 1 only applies when the extra is absent.
            enterType = mIntent.getIntExtra("Type", 1)
        }

        initView()
        initData()
        // Runs after the views are ready because getData may call ReShowInfo, which writes into
        // those views.
        getData()
    }


    /**初始化中间界面**/
    private fun initView() {
        initTitle("申请成为超级龙合作伙伴")

        //初始化沉浸式
        mImmersionBar?.keyboardEnable(true)?.init()
    }

    /**初始化数据**/
    private fun initData() {
        // Pre-fills the text fields with sample values in debug builds so the form can be
        // submitted without typing; the images still have to be picked.
        if (Const.ISDebug) {
            findViewById<EditText>(R.id.et_companyNamea_ad).setText("示例公司")
            findViewById<EditText>(R.id.et_ads_ad).setText("示例路")
            findViewById<EditText>(R.id.et_tel_ad).setText("13800000000")
            findViewById<EditText>(R.id.et_legalName_ad).setText("测试用户")
            findViewById<EditText>(R.id.et_leaglIdNum_ad).setText("110101199001011234")
        }

    }

    override fun DoClick(v: View) {
        super.DoClick(v)
        when (v.id) {
            R.id.bt_upimg1_ad -> {
                // Each of the three picker branches reads only the first returned item. It prefers
                // the compressed path and falls back to the original path when the compressed one
                // is blank, then shows a preview. Cancelling leaves the earlier value unchanged.
                CameraUtils.OpenCameraMore(getBaseContext_2(), 0, 0, 1, object : OnResultCallbackListener<LocalMedia> {
                    override fun onCancel() {
                    }

                    override fun onResult(result: MutableList<LocalMedia>?) {
                        result?.let {
                            strBusinessLince = if (it[0].compressPath.isNullOrBlank()) it[0].path else it[0].compressPath
                            GlideUtils.ShowImgHead(getBaseContext_2(), findViewById(R.id.img_businesslince_ad), strBusinessLince)
                        }
                    }

                })
            }
            R.id.bt_upimg2_ad -> {
                CameraUtils.OpenCameraMore(getBaseContext_2(), 0, 0, 1, object : OnResultCallbackListener<LocalMedia> {
                    override fun onCancel() {
                    }

                    override fun onResult(result: MutableList<LocalMedia>?) {
                        result?.let {
                            strIDCard1 = if (it[0].compressPath.isNullOrBlank()) it[0].path else it[0].compressPath
                            GlideUtils.ShowImgHead(getBaseContext_2(), findViewById(R.id.img_id1_ad), strIDCard1)
                        }
                    }

                })
            }

            R.id.bt_upimg3_ad -> {
                CameraUtils.OpenCameraMore(getBaseContext_2(), 0, 0, 1, object : OnResultCallbackListener<LocalMedia> {
                    override fun onCancel() {
                    }

                    override fun onResult(result: MutableList<LocalMedia>?) {
                        result?.let {
                            strIDCard2 = if (it[0].compressPath.isNullOrBlank()) it[0].path else it[0].compressPath
                            GlideUtils.ShowImgHead(getBaseContext_2(), findViewById(R.id.img_id2_ad), strIDCard2)
                        }
                    }

                })
            }
            R.id.btn_submit_ad -> {
                // Every text field except the address is trimmed, so an address made only of
                // spaces is still caught by isBlank below.
                str_company = findViewById<EditText>(R.id.et_companyNamea_ad).text.toString().trim()
                str_address = findViewById<EditText>(R.id.et_ads_ad).text.toString()
                str_tel = findViewById<EditText>(R.id.et_tel_ad).text.toString().trim()
                str_crop_name = findViewById<EditText>(R.id.et_legalName_ad).text.toString().trim()
                str_id_card = findViewById<EditText>(R.id.et_leaglIdNum_ad).text.toString().trim()

                // Checks stop at the first failure and show one toast, in this order: three
                // images, company, address, phone blank, phone format, legal name, ID number.
                if (strBusinessLince.isBlank()) {
                    showToast(this, "请上传公司营业执照！")
                    return
                }
                if (strIDCard1.isBlank()) {
                    showToast(this, "请上传公司身份证正面照！")
                    return
                }
                if (strIDCard2.isBlank()) {
                    showToast(this, "请上传公司身份证反面照！")
                    return
                }
                if (str_company.isBlank()) {
                    showToast(this, "请输入公司名称！")
                    return
                }
                if (str_address.isBlank()) {
                    showToast(this, "请输入公司地址！")
                    return
                }
                if (str_tel.isBlank()) {
                    showToast(this, "请输入联系电话！")
                    return
                }
                // A phone that is present but rejected by LUtils.isMobileNumber is stopped here,
                // after the blank check.
                if (!LUtils.isMobileNumber(str_tel)) {
                    showToast(this, "请输入合法的联系电话！")
                    return
                }
                if (str_crop_name.isBlank()) {
                    showToast(this, "请输入法人姓名！")
                    return
                }
                if (str_id_card.isBlank()) {
                    showToast(this, "请输入法人身份证号！")
                    return
                }


                // Collects only the slots that LUtils.isImg rejects. For example, on a
                // reapplication where the license keeps its loaded URL and a new front ID photo
                // was picked, only that photo's path is queued.
                val listImgs = ArrayList<String>()
                if (!LUtils.isImg(strBusinessLince)) listImgs.add(strBusinessLince)
                if (!LUtils.isImg(strIDCard1)) listImgs.add(strIDCard1)
                if (!LUtils.isImg(strIDCard2)) listImgs.add(strIDCard2)
                // With nothing to upload, ApplyDealer sends the image fields as they are, meaning
                // the values from ReShowInfo, or empty strings if no record was loaded.
                if (listImgs.size > 0) {
                    submitImgs(listImgs)
                } else {
                    ApplyDealer()
                }
            }

        }
    }

    /**==========================================数据============================================*/
    private fun getData(isload: Boolean = true) {
        // The isload argument does not affect this branch.
        if (enterType == 2){
            getApplyInfo()
        }
    }
    /**获取申请信息**/
    private fun getApplyInfo(){
        // The record request is sent with an empty parameter map.
        val map = LinkedHashMap<String, String>()
        RetrofitManager.getApiService().API_DealerInfo(map)
                .compose(RxManage.rxSchedulerObservableHelper())
                .subscribeWith(object : BaseResourceObserver<HttpResult<DealerInfoM>>() {
                    override fun onNext(it: HttpResult<DealerInfoM>) {
                        // A response with null data leaves the form blank; a failed request is
                        // ignored silently.
                        it.data?.let {objInfo->
                            ReShowInfo(objInfo)
                        }
                    }

                    override fun onMyError(throwable: Throwable, strmsg: String) {

                    }

                })
    }

    /**回填申请信息**/
    private fun ReShowInfo(objInfo: DealerInfoM){
        // Fills both the send fields and the image slots, so an unchanged reapplication can be
        // submitted without any upload.
        str_company = objInfo.company_name
        str_address = objInfo.crop_address
        str_tel =  objInfo.crop_tel
        str_license_img =  objInfo.license_img
        str_crop_name =  objInfo.crop
        str_id_card =  objInfo.id_card
        str_id_img = objInfo.id_img
        str_id_img_back =  objInfo.id_img_back
        str_id = objInfo.id

        // Copying the stored URLs into the slots lets DoClick skip any image the user does not
        // replace.
        strBusinessLince = str_license_img
        strIDCard1  = str_id_img
        strIDCard2 = str_id_img_back

        findViewById<EditText>(R.id.et_companyNamea_ad).setText(str_company)
        findViewById<EditText>(R.id.et_ads_ad).setText(str_address)
        findViewById<EditText>(R.id.et_tel_ad).setText(str_tel)
        findViewById<EditText>(R.id.et_legalName_ad).setText(str_crop_name)
        findViewById<EditText>(R.id.et_leaglIdNum_ad).setText(str_id_card)

        GlideUtils.ShowImgHead(getBaseContext_2(), findViewById(R.id.img_businesslince_ad), strBusinessLince)
        GlideUtils.ShowImgHead(getBaseContext_2(), findViewById(R.id.img_id1_ad), strIDCard1)
        GlideUtils.ShowImgHead(getBaseContext_2(), findViewById(R.id.img_id2_ad), strIDCard2)

    }

    /**===============================上传图片====================================================*/

    /** 提交图片**/
    private fun submitImgs(listImgs: MutableList<String>) {
        // The loading dialog opened here is closed by every failure path below or by the
        // ApplyDealer response.
        show_Loading()
        OSSConfigUtils.AddImgs(getBaseContext_2(), listImgs, object : OnImgListPutResultCallback {
            // Receives the upload requests, each pairing a local path with an object key, and
            // ossImglist, each pairing a key (strValue) with a final URL (strUrl). The two lists
            // are joined on the key.
            override fun OnImgPutSuccess(requests: List<PutObjectRequest>?, results: List<PutObjectResult>?, ossImglist: List<OSSImgUrlD>) {
                var list = ArrayList<String>()
                list.clear()
                list.addAll(ossImglist.map {
                    it.strUrl
                })
                // An empty URL list counts as an upload failure, even though the success callback
                // fired.
                if (list.size == 0) {
                    hide_Loading()
                    showToast(this@ApplyDealerA, "图片上传失败！请稍后重试！")
                    return
                }
                // Flattens the list for logging and a blank check. For example, [a, b] becomes
                // "[a, b]" and then "a,b".
                val strUrl = list.toString().replace("[", "").replace("]", "").replace(" ", "")
                LgU.d(strUrl)
                if (strUrl.isBlank()) {
                    hide_Loading()
                    showToast(this@ApplyDealerA, "图片解析失败！请稍后重试！")
                    return
                }

                // These hold the object key for the license, front and back slots in turn, despite
                // their names.
                var strBank = ""
                var strBankCard = ""
                var strRealName = ""
                requests?.let {
                    for (item in it) {
                        when {
                            // Links each request back to its slot by comparing the local path; the
                            // first matching branch wins, so if two slots hold the same path only
                            // the earlier one gets the key.
                            !LUtils.isImg(strBusinessLince) && strBusinessLince == item.uploadFilePath -> {
                                strBank = item.objectKey
                            }
                            !LUtils.isImg(strIDCard1) && strIDCard1 == item.uploadFilePath -> {
                                strBankCard = item.objectKey
                            }
                            !LUtils.isImg(strIDCard2) && strIDCard2 == item.uploadFilePath -> {
                                strRealName = item.objectKey
                            }
                        }
                    }

                }
                // Replaces each uploaded slot's local path with its URL and copies it into the
                // matching send field. A slot whose key is not found keeps its earlier send value.
                for (item_ossImgUrlD in ossImglist) {
                    when {
                        !LUtils.isImg(strBusinessLince) && strBank == item_ossImgUrlD.strValue -> {
                            strBusinessLince = item_ossImgUrlD.strUrl
                            str_license_img = strBusinessLince
                        }
                        !LUtils.isImg(strIDCard1) && strBankCard == item_ossImgUrlD.strValue -> {
                            strIDCard1 = item_ossImgUrlD.strUrl
                            str_id_img = strIDCard1
                        }
                        !LUtils.isImg(strIDCard2) && strRealName == item_ossImgUrlD.strValue -> {
                            strIDCard2 = item_ossImgUrlD.strUrl
                            str_id_img_back = strIDCard2
                        }

                    }
                }

                // Sent even if some slots were not matched above; only an empty URL list or a
                // blank join stops it.
                ApplyDealer()
            }

            // Ends the attempt with the local paths still in the slots, so pressing submit again
            // uploads them again.
            override fun OnImgPutFailed(requests: List<PutObjectRequest>?, clientException: ClientException?, serviceException: ServiceException?, value: String) {
                hide_Loading()
                showToast(this@ApplyDealerA, "图片上传失败！请稍后重试！")
            }

        })

    }

    /**===========================================申请============================================*/
    private fun ApplyDealer(){
        // Keys and values match the API's form fields. The image values come from ReShowInfo or
        // from the upload callback.
        val map = LinkedHashMap<String, String>()
        map["company"] = str_company
        map["address"] = str_address
        map["tel"] = str_tel
        map["license_img"] = str_license_img
        map["crop_name"] = str_crop_name
        map["id_card"] = str_id_card
        map["id_img"] = str_id_img
        map["id_img_back"] = str_id_img_back
        map["id"] = str_id

        RetrofitManager.getApiService().API_ApplyDealer(map)
                .compose(RxManage.rxSchedulerObservableHelper())
                .subscribeWith(object : BaseResourceObserver<HttpResult<Any>>() {
                    // The server message is shown whatever the result code; only the OK code posts
                    // the refresh event, opens the result page with type 1, and closes this
                    // screen.
                    override fun onNext(it: HttpResult<Any>) {
                        hide_Loading()
                        ToastUtils.showExitToask(getBaseContext_2(),it.msg)
                        if (it.code == HttpIp.ResultCodeOK){
                            EventBus.getDefault().post(MessageEvent("EB_RefreshUser"))
                            ApplyResultA.EnterThis(getBaseContext_2(),i = 1)
                            finish()
                        }
                    }

                    // Hides the dialog so the user can retry, and shows the message supplied by
                    // the observer.
                    override fun onMyError(throwable: Throwable, strmsg: String) {
                        hide_Loading()
                        showToast(this@ApplyDealerA, strmsg)
                    }

                })
    }




}
