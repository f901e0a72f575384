/*
 * Lets a user record an installation report: they enter an order number, device number and remark,
 * pick up to nine photos, upload the photos to object storage, and submit the report with the
 * returned image URLs. initView builds the photo grid, and its add tile asks for storage and
 * camera permission before opening the camera or picker. Picked paths go into imagePathList, a
 * list the adapter shares and reads from. A submit click validates the inputs and runs submitImgs,
 * which on success calls submitReport. The loading indicator is shown in submitImgs and hidden by
 * whichever callback ends the chain.
 */
package com.pelromex.app.ui.Fg04.installReport

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.flyco.animation.BounceEnter.BounceEnter
import com.flyco.dialog.listener.OnBtnClickL
import com.flyco.dialog.widget.MaterialDialog
import com.leifu.mvpkotlin.net.rx.RetrofitManager
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.pelromex.app.Beans.HttpResult
import com.pelromex.app.R
import com.pelromex.app.adapter.FeedbackImageRclAdapter
import com.pelromex.app.base.BaseA
import com.pelromex.app.callBack.OnViewClickListener
import com.pelromex.app.share.HttpIp
import com.pelromex.app.utils.CameraUtils
import com.pelromex.app.utils.LUtils
import com.pelromex.app.utils.LgU
import com.pelromex.app.utils.SuperDragonUtils
import com.pelromex.app.utils.ToastUtils
import com.pelromex.app.utils.oss.OSSConfigUtils
import com.pelromex.app.utils.oss.OSSImgUrlD
import com.pelromex.app.utils.oss.OnImgListPutResultCallback
import com.pelromex.app.utils.retorfitUtil.BaseResourceObserver
import com.pelromex.app.utils.retorfitUtil.RxManage
import com.pelromex.app.widget.GridItemDecoration
import com.pelromex.thelifeorder.share.MessageEvent
import com.tamsiree.rxkit.RxImageTool
import com.tamsiree.rxkit.TLog
import com.tbruyelle.rxpermissions2.Permission
import com.tbruyelle.rxpermissions2.RxPermissions

import io.reactivex.functions.Consumer

import org.greenrobot.eventbus.EventBus

class AddNewReportA : BaseA() {

    /**
     * Built over imagePathList itself, so the grid only shows changes to that list after
     * notifyDataSetChanged is called.
     */
    var imageRclAdapter: FeedbackImageRclAdapter? = null
    /**
     * Local file paths of the chosen photos, in pick order, shared by reference with the adapter.
     * Its size decides how many more photos the picker may return.
     */
    private val imagePathList: ArrayList<String> = ArrayList()
    private var selectList: MutableList<LocalMedia> = ArrayList()
    /**
     * Upper limit on photos, given to the adapter and used to size each picker call; with 4
     * already picked, the picker is asked for at most 5.
     */
    private val max = 9
    /**
     * Holds the URLs from the latest upload. It is cleared on every upload success, so a second
     * submit does not mix in URLs from an earlier attempt.
     */
    private var imagUrlList: MutableList<String> = ArrayList()
    /**
     * These three fields are filled at click time and read later by submitReport, which runs
     * inside the upload callback.
     */
    private var strOrderNum = ""
    private var strDeviceNum = ""
    private var strRemark = ""

    companion object {
        /**
         * Puts the string under the key "strInfo" and the number under "Type", then starts this
         * screen from the given context.
         */
        fun EnterThis(context: Context, string: String = "", type: Int = 0) {
            val intent = Intent(context, AddNewReportA::class.java)
            intent.putExtra("strInfo", string)
            intent.putExtra("Type", type)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_new_report)
        initView()
        initData()
    }

    private fun initView() {
        initTitle("新增安装报告")
        LUtils.SetEditScorll(findViewById(R.id.et_note_anr))

        mImmersionBar?.keyboardEnable(true)?.init()

        // Three-column grid with 10dp gaps. Nested scrolling is turned off so the grid scrolls
        // with its parent instead of on its own.
        findViewById<RecyclerView>(R.id.rlv_anr)?.run {
            isNestedScrollingEnabled = false
            layoutManager = GridLayoutManager(baseContext_2, 3)
            addItemDecoration(GridItemDecoration(RxImageTool.dp2px(baseContext_2, 10F), false))
            imageRclAdapter = FeedbackImageRclAdapter(baseContext_2, imagePathList)
            imageRclAdapter?.maxCount = max
            imageRclAdapter?.setOnViewClickListener(object : OnViewClickListener {
                override fun onAddViewClick(view: View) {
                    //拍照跳转
                    val rxPermission = RxPermissions(this@AddNewReportA)
                    rxPermission
                            .requestEachCombined(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                            .subscribe(object : Consumer<Permission> {
                                override fun accept(permission: Permission?) {
                                    if (permission?.granted!!) { //已经同意，做相应的内容
                                        // Asks for only the remaining slots, max minus the photos
                                        // already listed, so the total stays within the limit.
                                        CameraUtils.OpenCameraMore(baseContext_2, 0, 0, max - imagePathList.size, object : OnResultCallbackListener<LocalMedia> {
                                                    override fun onCancel() {}
                                                    override fun onResult(result: MutableList<LocalMedia>?) {
                                                        TLog.d(result.toString())
                                                        result?.forEach {
                                                            // Uses the compressed file when the picker produced
                                                            // one and falls back to the original path otherwise.
                                                            if (it.compressPath.isNullOrBlank()) {
                                                                imagePathList.add(it.path)
                                                            } else {
                                                                imagePathList.add(it.compressPath)
                                                            }
                                                        }
                                                        imageRclAdapter?.notifyDataSetChanged()
                                                    }
                                                })
                                    } else if (!permission.shouldShowRequestPermissionRationale) { // 用户已拒绝且不再提示，引导去设置
                                        val mdialog = MaterialDialog(baseContext_2)
                                        mdialog.content("同意相机权限才能正常使用该功能，是否同意获取？")
                                                .title(baseContext_2.getString(R.string.DialogTitle))
                                                .btnText("再想想", "去设置")
                                                .btnTextColor(baseContext_2.resources.getColor(R.color.blue), baseContext_2.resources.getColor(R.color.blue))
                                                .showAnim(BounceEnter())
                                                .show()
                                        // The first button only closes the dialog. The second
                                        // closes it and opens this app's settings page.
                                        mdialog.setOnBtnClickL(OnBtnClickL { mdialog.dismiss() }, OnBtnClickL {
                                            mdialog.dismiss();
                                            SuperDragonUtils.toSelfSetting(baseContext_2)
                                        })
                                    }
                                }
                            })
                }
            })
            adapter = imageRclAdapter
        }
    }

    override fun DoClick(v: View) {
        super.DoClick(v)
        when (v.id) {
            R.id.btn_anr -> {
                // Values are read and trimmed at click time, so surrounding spaces never reach the
                // request.
                strOrderNum = findViewById<EditText>(R.id.et_orderNum_anr).text.toString().trim()
                strDeviceNum = findViewById<EditText>(R.id.et_deviceNum_anr).text.toString().trim()
                strRemark = findViewById<EditText>(R.id.et_note_anr).text.toString().trim()
                if (strOrderNum.isNullOrBlank()) {
                    showToast(this, "请输入订单号！")
                    return
                }
                if (strDeviceNum.isNullOrBlank()) {
                    showToast(this, "请输入设备号！")
                    return
                }
                // At least one photo is required, so an empty list stops here with a prompt.
                if (imagePathList.size <= 0) {
                    showToast(this, "请上传安装图片！")
                    return
                }

                if (imagePathList.size > 0) {
                    submitImgs()
                } else {
                    submitReport("")
                }
            }
        }
    }


    private fun submitImgs() {
        // Every path below hides this indicator again, either directly or through the callbacks in
        // submitReport.
        show_Loading()
        OSSConfigUtils.AddImgs(baseContext_2, imagePathList, object : OnImgListPutResultCallback {
            override fun OnImgPutSuccess(
                    request: List<PutObjectRequest>?,
                    result: List<PutObjectResult>?,
                    ossImgUrl: List<OSSImgUrlD>
            ) {
                // An empty URL list is treated as a failed upload even though the success callback
                // was called.
                imagUrlList.clear()
                imagUrlList.addAll(ossImgUrl.map { it.strUrl })
                if (imagUrlList.size == 0) {
                    hide_Loading()
                    showToast(this@AddNewReportA, "图片上传失败！请稍后重试！")
                    return
                }
                // 将地址列表拼成逗号分隔的字符串
                val ImgUrls = imagUrlList.toString().replace("[", "").replace("]", "").replace(" ", "")
                // Example: the list a.jpg, b.jpg prints as "[a.jpg, b.jpg]" and becomes
                // "a.jpg,b.jpg". Any space inside a URL is removed as well.
                LgU.d(ImgUrls)
                if (ImgUrls.isNullOrBlank()) {
                    hide_Loading()
                    showToast(this@AddNewReportA, "图片解析失败！请稍后重试！")
                    return
                }
                submitReport(ImgUrls)
            }

            override fun OnImgPutFailed(
                    request: List<PutObjectRequest>?,
                    clientException: ClientException?,
                    serviceException: ServiceException?,
                    strListUrls: String
            ) {
                // On failure nothing is submitted, and the local photos stay in the grid for a
                // retry.
                hide_Loading()
                showToast(this@AddNewReportA, "图片上传失败！请稍后重试！")
            }
        })
    }

    private fun submitReport(strImgUrls: String) {
        // Form fields of the request. imgs carries the comma-joined URL string built in
        // submitImgs.
        val map: MutableMap<String, String> = mutableMapOf()
        map["order_num"] = strOrderNum
        map["device_num"] = strDeviceNum
        map["remark"] = strRemark
        map["imgs"] = strImgUrls
        RetrofitManager.getApiService().API_SubmitInstallReport(map)
                .compose(RxManage.rxSchedulerObservableHelper())
                .subscribeWith(object : BaseResourceObserver<HttpResult<Any>>() {
                    // Network or server errors end the loading state and show the message passed
                    // in by the observer.
                    override fun onMyError(t: Throwable?, strmsg: String?) {
                        hide_Loading()
                        showToast(this@AddNewReportA, strmsg)
                    }

                    override fun onNext(t: HttpResult<Any>) {
                        hide_Loading()
                        ToastUtils.showExitToask(baseContext_2, t.msg)
                        // The refresh event is posted whatever the result code is, but the screen
                        // only closes when the code equals ResultCodeOK. Otherwise the inputs and
                        // photos stay for another try.
                        EventBus.getDefault().post(MessageEvent("EB_RefreshInstall"))
                        if (t.code == HttpIp.ResultCodeOK) {
                            finish()
                        }
                    }
                })
    }

    /**
     * Called by onCreate after initView, and its body holds no steps.
     */
    private fun initData() {
    }
}
