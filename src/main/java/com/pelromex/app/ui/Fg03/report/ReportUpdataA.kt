/*
 * Lets a user file a report for one device: the device id comes from the launching intent, and the
 * user picks a report type, an optional maintenance grade, a remark and up to nine photos.
 * Submitting runs DoClick's checks, then submitImgs uploads the photos to object storage when
 * there are any, and passes the comma-joined URLs to submitReport; with no photos, submitReport
 * gets an empty string. The two option pickers are built on first tap and write their chosen ids
 * into str_Type and str_Maintain_grade, which submitReport reads later. imagePathList is filled by
 * the camera callback, shown by the grid adapter and read by submitImgs.
 */
package com.pelromex.app.ui.Fg03.report

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager

import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.CustomListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.flyco.animation.BounceEnter.BounceEnter
import com.flyco.dialog.widget.MaterialDialog
import com.leifu.mvpkotlin.net.rx.RetrofitManager
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.pelromex.app.Beans.CommonDataM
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
import com.tamsiree.rxkit.RxImageTool
import com.tamsiree.rxkit.TLog
import com.tbruyelle.rxpermissions2.Permission
import com.tbruyelle.rxpermissions2.RxPermissions

import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.activity_report_updata.*

/**
 * 报告单添加
 */
class ReportUpdataA : BaseA() {
    // Set in onCreate from the "strInfo" extra that EnterThis puts, and sent as device_id.
    private var str_DeviceID = ""
    // Id from list_report ("1" to "5"), written only when the first picker's confirm button is
    // pressed; while blank, submit stops at the first check.
    private var str_Type = ""
    // Read from the note field only when submit is pressed, trimmed, so whitespace-only input
    // counts as empty.
    private var str_Remark = ""
    // Id from list_repair; it is checked only when str_Type is "5" but is sent for every type,
    // holding the last pick or blank.
    private var str_Maintain_grade = ""
    private var str_Imgs = ""
    // Emptied before each successful upload batch is added, so a second submit does not keep URLs
    // from the first.
    private var imagUrlList: MutableList<String> = mutableListOf()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_report_updata)
        // EnterThis always puts this extra, with an empty string by default.
        intent?.let {
            str_DeviceID = it.getStringExtra("strInfo")
        }
        // initData only fills the picker lists, which are read when a picker is first built, so
        // running it after initView is enough.
        initView()
        initData()
        getData()
    }


    private fun initView() {
        initTitle("报告单上传", "我的报告单")
        // The right-hand title button opens the list of the user's reports.
        tv_base_right?.setOnClickListener {
            MyReportListA.EnterThis(baseContext)
        }
        //键盘滚动问题
        LUtils.SetEditScorll(et_note_ru)
        //沉浸式状态栏,设置多种配置
        mImmersionBar?.keyboardEnable(true)?.init()
        rlv_photo?.apply {
            // With nested scrolling off, the photo grid does not take part in nested scrolling
            // with its parent.
            this.isNestedScrollingEnabled = false
            layoutManager = GridLayoutManager(
                baseContext, 3
            )
            addItemDecoration(GridItemDecoration(RxImageTool.dp2px(baseContext, 10f), false))
            // The adapter is built over imagePathList, so paths added in the camera callback
            // appear after notifyDataSetChanged.
            this@ReportUpdataA.imageRclAdapter =
                FeedbackImageRclAdapter(baseContext, imagePathList)
            // The adapter is given the same limit of nine that the camera request uses below.
            this@ReportUpdataA.imageRclAdapter?.maxCount = max
            this@ReportUpdataA.imageRclAdapter?.setOnViewClickListener(object : OnViewClickListener {
                override fun onAddViewClick(view: View) {
                    // requestEachCombined emits one Permission for both storage and camera, and
                    // granted is true only when both were allowed.
                    RxPermissions(this@ReportUpdataA).requestEachCombined(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA
                    ).subscribe(object : Consumer<Permission> {
                        override fun accept(permission: Permission) {
                            if (permission.granted) {
                                // Asks only for the free slots: with 4 photos already picked, 9 -
                                // 4 = 5 more may be chosen.
                                CameraUtils.OpenCameraMore(
                                    baseContext,
                                    0,
                                    0,
                                    (max - imagePathList.size),
                                    object : OnResultCallbackListener<LocalMedia> {
                                        override fun onResult(list: List<LocalMedia?>?) {
                                            TLog.d(list.toString())
                                            list?.let {
                                                for (it2 in it) {
                                                    it2?.let {
                                                        // The compressed file is preferred; the original
                                                        // path is used when no compressed path was produced.
                                                        var path = it.compressPath
                                                        if (!path.isNullOrBlank()) {
                                                            imagePathList.add(it.compressPath)
                                                        } else {
                                                            imagePathList.add(it.path)
                                                        }
                                                    }
                                                }
                                            }
                                            // Refreshes the whole grid once after all new paths
                                            // are added, rather than once per photo.
                                            this@ReportUpdataA.imageRclAdapter?.notifyDataSetChanged()
                                        }

                                        override fun onCancel() {

                                        }
                                    })
                            } else {
                                // shouldShowRequestPermissionRationale is false after the user
                                // chose not to be asked again, so only then does the dialog offer
                                // the settings page; an ordinary denial shows nothing.
                                if (!permission.shouldShowRequestPermissionRationale) {
                                    val materialDialog = MaterialDialog(baseContext)
                                    materialDialog.content("同意相机权限才能正常使用该功能，是否同意获取？")
                                        .title(baseContext.getString(R.string.DialogTitle))
                                        .btnText("再想想", "去设置")
                                        .btnTextColor(
                                            baseContext.resources.getColor(R.color.blue),
                                            baseContext.resources.getColor(R.color.blue)
                                        )
                                        .showAnim(BounceEnter())
                                        .show()
                                    materialDialog.setOnBtnClickL(
                                        {
                                            materialDialog.dismiss()
                                        },
                                        {
                                            materialDialog.dismiss()
                                            // Opens the app's settings page so the permissions can
                                            // be switched on by hand.
                                            SuperDragonUtils.toSelfSetting(baseContext)
                                        })
                                }
                            }
                        }
                    })


                }
            })
            adapter = this@ReportUpdataA.imageRclAdapter
        }
    }

    // Each entry pairs a display name with the id string the server receives; the pickers index
    // these lists by the selected position.
    private var list_report: MutableList<CommonDataM> = mutableListOf()
    private var list_repair: MutableList<CommonDataM> = mutableListOf()
    private fun initData() {
        list_report.add(CommonDataM("新机调试报告单", "1"))
        list_report.add(CommonDataM("故障维修报告单", "2"))
        list_report.add(CommonDataM("安全巡检报告单", "3"))
        list_report.add(CommonDataM("服务建议报告单", "4"))
        // Id "5" is the maintenance report type, the one that makes the grade required at submit.
        list_report.add(CommonDataM("保养服务报告单", "5"))

        list_repair.add(CommonDataM("A级保养", "1"))
        list_repair.add(CommonDataM("B级保养", "2"))
        list_repair.add(CommonDataM("C级保养", "3"))
        list_repair.add(CommonDataM("D级保养", "4"))
        list_repair.add(CommonDataM("首次保养", "5"))
        // Grades run from id "1" to "6"; only the id goes into the request.
        list_repair.add(CommonDataM("保养提醒", "6"))


    }

    override fun DoClick(v: View) {
        super.DoClick(v)
        when (v.id) {
            R.id.lay_reportType_ru -> {
                // The picker is built on first use and kept, so later taps reopen it with its
                // previous selection.
                if (pick1Dialog == null) {
                    initReport()
                }
                pick1Dialog?.show()
            }
            R.id.lay_repair_ru -> {
                if (pick2Dialog == null) {
                    initRepair()
                }
                pick2Dialog?.show()
            }
            R.id.btn_submit_ru -> {
                if (str_Type.isBlank()) {
                    showToast(this, "请选择报告单类型！")
                    return
                }
                // Only report type "5" needs a maintenance grade; the other types skip this check.
                if (str_Type == 5.toString()) {
                    if (str_Maintain_grade.isBlank()) {
                        showToast(this, "请选择保养等级！")
                        return
                    }
                }
                // The remark is read here rather than on each keystroke, so the value sent is the
                // one present at submit time.
                str_Remark = et_note_ru.text.toString().trim()
                if (str_Remark.isBlank()) {
                    showToast(this, "请输入备注信息！")
                    return
                }

                // With photos, the upload runs first and submitReport is called from its success
                // callback; without photos, the report goes out at once with an empty imgs field.
                if (imagePathList.size > 0) {
                    submitImgs()
                } else {
                    submitReport("")
                }
            }
        }
    }


    private fun submitImgs() {
        // The loading view stays up across both the upload and the report request; each failure
        // path and onNext hide it.
        show_Loading()
        OSSConfigUtils.AddImgs(baseContext, imagePathList, object : OnImgListPutResultCallback {
            override fun OnImgPutSuccess(
                requests: List<PutObjectRequest>?,
                results: List<PutObjectResult>?,
                ossImglist: List<OSSImgUrlD>
            ) {
                imagUrlList.clear()
                // Only the strUrl of each uploaded image is kept, in the order the upload callback
                // lists them.
                imagUrlList.addAll(ossImglist.map { it.strUrl })

                // A success callback that returns no URLs is treated as a failed upload, and no
                // report is sent.
                if (imagUrlList.size == 0) {
                    hide_Loading()
                    showToast(
                        this@ReportUpdataA,
                        "图片上传失败！请稍后重试！"
                    )
                    return
                }
                // Turns the list's text form into a comma list: [a, b] becomes "a,b".
                val strImgs =
                    imagUrlList.toString().replace("[", "").replace("]", "").replace(" ", "")
                LgU.d(strImgs)

                if (strImgs.isNotBlank()) {
                    submitReport(strImgs)
                } else {
                    hide_Loading()
                    showToast(
                        this@ReportUpdataA,
                        "图片解析失败！请稍后重试！"
                    )
                }

            }

            // Any client or service failure stops the submit and hides the loading view, so the
            // user can press submit again.
            override fun OnImgPutFailed(
                requests: List<PutObjectRequest>?,
                clientException: ClientException?,
                serviceException: ServiceException?,
                value: String
            ) {
                hide_Loading()
                showToast(
                    this@ReportUpdataA,
                    "图片上传失败！请稍后重试！"
                )
            }
        })
    }

    private fun submitReport(strImgs: String) {
        // LinkedHashMap sends the form fields in the order they are put here.
        var map = LinkedHashMap<String, String>()
        map["device_id"] = str_DeviceID
        map["type"] = str_Type
        map["remark"] = str_Remark
        map["maintain_grade"] = str_Maintain_grade
        map["imgs"] = strImgs
        // rxSchedulerObservableHelper is applied before subscribing, and onNext updates views and
        // can finish the activity.
        RetrofitManager.apiService.API_DeviceReport(map).compose(RxManage.rxSchedulerObservableHelper())
            .subscribeWith(object :
                BaseResourceObserver<HttpResult<Any>>() {
                override fun onNext(t: HttpResult<Any>) {
                    hide_Loading()
                    // The server's message is shown whether or not the code means success.
                    ToastUtils.showExitToask(baseContext, t.msg)
                    // The screen closes only on HttpIp.ResultCodeOK; any other code leaves the
                    // form filled in for a retry.
                    if (t.code == HttpIp.ResultCodeOK) {
                        finish()
                    }

                }

                override fun onMyError(throwable: Throwable?, strmsg: String?) {
                    hide_Loading()
                    showToast(this@ReportUpdataA, strmsg)
                }
            })
    }


    //**********************************************************以下为Adapter/图片选择
    var imageRclAdapter: FeedbackImageRclAdapter? = null
    // Limits both the adapter's maxCount and how many photos the camera picker may add.
    private val max = 9
    val imagePathList = ArrayList<String>()
    private var selectList: MutableList<LocalMedia> = mutableListOf()


    // 第一个弹出框(报告单类型)
    var pick1Dialog: OptionsPickerView<CommonDataM>? = null

    private fun initReport() {
        // options1 is the selected row in list_report; the other indexes are ignored because only
        // one list is set.
        pick1Dialog = OptionsPickerBuilder(baseContext) { options1, option2, options3, v ->
            str_Type = list_report[options1].id
            tv_reportType_ru.text = list_report[options1].name

        }.setLayoutRes(com.pelromex.app.R.layout.dialog_report_option, object : CustomListener {
            override fun customLayout(v: View) {
                val tv_title_dt = v.findViewById<View>(R.id.tv_title_dt) as TextView
                tv_title_dt.text = "选择报告单类型"
                val tv_cancle_dt = v.findViewById<View>(R.id.tv_cancle_dt) as TextView
                val tv_ok_dt = v.findViewById<View>(R.id.tv_ok_dt) as TextView
                tv_cancle_dt.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        pick1Dialog?.dismiss()
                    }

                })
                tv_ok_dt.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // returnData runs the builder's callback, so str_Type and the label are
                        // set before the dialog closes; cancel closes without changing them.
                        pick1Dialog?.returnData()
                        pick1Dialog?.dismiss()
                    }

                })
            }
        }).setItemVisibleCount(9)
            .build<CommonDataM>()
        // The picker shows the names of list_report, each written to the label when confirmed.
        pick1Dialog?.setPicker(list_report)
    }


    // 第二个弹出框（保养等级）
    var pick2Dialog: OptionsPickerView<CommonDataM>? = null

    private fun initRepair() {
        // Same setup as the report picker, but its callback writes str_Maintain_grade and the
        // grade label from list_repair.
        pick2Dialog = OptionsPickerBuilder(baseContext) { options1, option2, options3, v ->
            str_Maintain_grade = list_repair[options1].id
            tv_repair_ru.text = list_repair[options1].name
        }.setLayoutRes(com.pelromex.app.R.layout.dialog_report_option, object : CustomListener {
            override fun customLayout(v: View) {
                val tv_title_dt = v.findViewById<View>(R.id.tv_title_dt) as TextView
                tv_title_dt.text = "选择保养等级"
                val tv_cancle_dt = v.findViewById<View>(R.id.tv_cancle_dt) as TextView
                val tv_ok_dt = v.findViewById<View>(R.id.tv_ok_dt) as TextView
                tv_cancle_dt.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        pick2Dialog?.dismiss()
                    }

                })
                tv_ok_dt.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // As with the first picker, the grade is stored only on confirm, not when
                        // the wheel is scrolled.
                        pick2Dialog?.returnData()
                        pick2Dialog?.dismiss()
                    }
                })

            }
        }).setItemVisibleCount(9)
            .build<CommonDataM>()
        pick2Dialog?.setPicker(list_repair)
    }

    companion object {
        //string=设备ID
        fun EnterThis(context: Context, string: String = "", type: Int = 0) {
            // The device id travels in the "strInfo" extra, and the type goes in "Type".
            var intent = Intent(context, ReportUpdataA().javaClass)
            intent.putExtra("strInfo", string)
            intent.putExtra("Type", type)
            context.startActivity(intent)
        }
    }

    private fun getData(isload: Boolean = true) {


    }
}
