/*
 * Shows and edits the signed-in user's profile: avatar, sex and province/city. On creation it
 * fills the views from cached user info and flattens a cached region tree into parallel name lists
 * for a wheel picker. Sex and region choices are only kept in private string fields until the
 * title-bar save button sends them. A gallery avatar is shown at once, uploaded to OSS, and its
 * returned URL goes out straight away through the same update method. A successful update shows a
 * toast and posts a refresh event on EventBus; the screen closes only when the request carried no
 * avatar.
 */
package com.pelromex.app.ui.Fg04.personInfo

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.CustomListener
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.contrarywind.view.WheelView
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.pelromex.app.Beans.PADDataM
import com.pelromex.app.R
import com.pelromex.app.api.common.GetUserInfoResult
import com.pelromex.app.base.BaseA
import com.pelromex.app.callBack.MvpCallBack
import com.pelromex.app.ui.dialog.UserOperationDialog
import com.pelromex.app.utils.CameraUtils
import com.pelromex.app.utils.GlideEngine
import com.pelromex.app.utils.GlideUtils
import com.pelromex.app.utils.LUtils
import com.pelromex.app.utils.PreferencesUtils
import com.pelromex.app.utils.ToastUtils
import com.pelromex.app.utils.oss.OSSConfigUtils
import com.pelromex.app.utils.oss.OSSImgUrlD
import com.pelromex.app.utils.oss.OnImgPutResultCallback
import com.pelromex.thelifeorder.share.MessageEvent
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter

import kotlinx.android.synthetic.main.activity_edit_user_info.*

import org.greenrobot.eventbus.EventBus

//编辑个人用户信息
class EditUserInfo : BaseA() {
    private var popSelectCity: OptionsPickerView<String>? = null
    /**
     * Local file path of the last picked image, set just before the upload starts.
     */
    private var avatar = ""
    /**
     * "1" for 男 and "2" for 女, matching how initData reads the cached sex; empty means not
     * changed, so the field is left out of the update.
     */
    private var strSex = ""
    /**
     * Province and city ids as strings, filled only by the city picker; empty keeps them out of
     * the update request.
     */
    private var strPID = ""
    private var strCID = ""
    /**
     * Province beans in cached order; the picker's first-wheel index is used directly as an index
     * into this list and its nested city and area lists.
     */
    private val options1Items = ArrayList<PADDataM.ListBean>()
    private val options2Items = java.util.ArrayList<List<PADDataM.ListBean.CityBean>>()
    private val options3Items: MutableList<MutableList<MutableList<PADDataM.ListBean.CityBean.AreaBean>>> =
        mutableListOf()

    /**
     * Name lists shaped to match the picker wheels: options1StrItems[i] is province i,
     * options2StrItems[i][c] its city c, options3StrItems[i][c][a] that city's area a.
     */
    private val options1StrItems = ArrayList<String>()
    private val options2StrItems = java.util.ArrayList<List<String>>()
    private val options3StrItems = java.util.ArrayList<List<List<String>>>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_user_info)
        // Views and picker data are filled before getData, and the picker lists must be filled
        // before initCityPick first builds the picker.
        initView()
        initData()
        getData()
    }

    private fun initView() {
        initTitle("编辑个人资料", "保存")
        tv_base_right.setTextColor(ContextCompat.getColor(baseContext, R.color.white))
        // Save calls the member update method with no avatar, so only the sex and region fields go
        // out, and success then closes the screen.
        tv_base_right.setOnClickListener { EditUserInfo() }

    }

    private fun initData() {
        val userinfo = LUtils.getUserInfo()
        userinfo?.let {
            // Any cached sex other than "1", including null, is shown as 女.
            GlideUtils.ShowImgHead(baseContext, img_head_eui, it.avatar, 1)
            tv_nickName_eui.text = it.nickname
            tv_sex_eui.text = if (it.sex == "1") "男" else "女"
            // A user with no address keeps the layout's default city text.
            if (it.address != null) {
                tv_city_eui.text = it.address.address
            }

            tv_tel_eui.text = it.mobile
        }


        // Region data comes from preferences under "CityAllData"; when it is absent all picker
        // lists stay empty and the picker's select handler returns without doing anything.
        val padDataM: PADDataM? =
            PreferencesUtils.getObject(baseContext, "CityAllData") as PADDataM?
        if (padDataM != null) {
            options1Items.addAll(padDataM.list)
            // Each province adds one entry to every list, so the three lists stay index-aligned.
            // Example: a province with 2 cities of 3 areas each adds one name, a 2-name city list
            // and 2 lists of 3 area names. Nothing clears the lists first, so this must run only
            // once.
            val os3: MutableList<MutableList<List<String>>> = mutableListOf()
            //组装省、市、区三级选择数据
            for (i in options1Items.indices) {
                options1StrItems.add(options1Items[i].name)
                val os2: MutableList<String> = mutableListOf()
                val cityList: MutableList<PADDataM.ListBean.CityBean> = mutableListOf()
                val s3: MutableList<List<String>> = mutableListOf()
                for (c in options1Items[i].city.indices) {
                    cityList.add(options1Items[i].city[c])
                    os2.add(options1Items[i].city[c].name)
                    val os1: MutableList<String> = mutableListOf()
                    val areaList: MutableList<PADDataM.ListBean.CityBean.AreaBean> = mutableListOf()
                    for (a in options1Items[i].city[c].area.indices) {
                        areaList.add(options1Items[i].city[c].area[a])
                        os1.add(options1Items[i].city[c].area[a].name)
                    }
                    s3.add(os1)
                }
                options2Items.add(cityList)
                options2StrItems.add(os2)
                os3.add(s3)
            }

            options3StrItems.addAll(os3)
        }
    }

    override fun DoClick(v: View) {
        super.DoClick(v)
        when (v.id) {
            // Routes clicks on the four profile rows by view id; the nickname row opens its own
            // screen instead of changing a field here.
            R.id.lay_userhead_eui -> showPictureSelectDialog()
            R.id.lay_nickName_eui -> EditUserNameA.EnterThis(baseContext)
            R.id.lay_sex_eui -> showSexSelectDialog()
            R.id.lay_city_eui -> initCityPick()
        }
    }

    private fun getData(isload: Boolean = true) {

    }


    //选择性别
    private fun showSexSelectDialog() {
        // The listener is attached after show(); if the dialog has no adapter the safe call skips
        // it and a choice does nothing.
        var sexSelectDialog = UserOperationDialog(baseContext)
        sexSelectDialog.listData.add("男")
        sexSelectDialog.listData.add("女")
        sexSelectDialog.show()
        sexSelectDialog.userOperAdapter?.setOnItemClickListener(object :
            MultiItemTypeAdapter.OnItemClickListener {
            override fun onItemClick(
                view: View?,
                holder: RecyclerView.ViewHolder?,
                position: Int
            ) {
                sexSelectDialog.cancel()
                when (position) {
                    0 -> tv_sex_eui.text = "男"
                    1 -> tv_sex_eui.text = "女"
                }
                // Position 0 gives "1" and position 1 gives "2", the same coding that initData
                // uses when it reads the cached user.
                strSex = (position + 1).toString()
            }

            override fun onItemLongClick(
                view: View?,
                holder: RecyclerView.ViewHolder?,
                position: Int
            ): Boolean {
                return false
            }
        })
    }

    //选择上传头像
    private fun showPictureSelectDialog() {
        // Option 0 opens the camera through CameraUtils, option 1 opens the gallery picker below.
        var pictureSelectDialog = UserOperationDialog(baseContext)
        pictureSelectDialog.listData.add("拍照")
        pictureSelectDialog.listData.add("从手机相册上传")
        pictureSelectDialog.show()
        pictureSelectDialog.userOperAdapter?.setOnItemClickListener(object :
            MultiItemTypeAdapter.OnItemClickListener {
            override fun onItemClick(
                view: View?,
                holder: RecyclerView.ViewHolder?,
                position: Int
            ) {
                pictureSelectDialog.cancel()
                when (position) {
                    0 -> CameraUtils.OpenCamera(baseContext, 0, 1)
                    1 -> initPhotoPickerMultiple()
                }
            }

            override fun onItemLongClick(
                view: View?,
                holder: RecyclerView.ViewHolder?,
                position: Int
            ): Boolean {
                return false
            }
        })
    }

    //相册选取图片
    private fun initPhotoPickerMultiple() {
        // Configured for one still image with a circular 1:1 crop and compression; the request
        // code 188 is the one onActivityResult checks.
        PictureSelector
            .create(baseContext)
            .openGallery(PictureMimeType.ofImage())
            .loadImageEngine(GlideEngine.createGlideEngine())// 加载图片/ 视频列表
            .theme(R.style.picture_default_style)// 主题样式设置
            .imageSpanCount(4)// 每行显示个数
            .selectionMode(1)// 单选
            .previewImage(true)// 是否可预览图片 true or false
            .previewVideo(false)// 是否可预览视频 true or false
            .enablePreviewAudio(false)// 是否可播放音频 true or false
            .isCamera(true)// 是否显示拍照按钮 true or false
            .isZoomAnim(true)// 图片列表点击 缩放效果
            .enableCrop(true)// 是否裁剪
            .compress(true)// 是否压缩
            .glideOverride(160, 160)// int glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
            .previewEggs(true)// 预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中) true or false
            .withAspectRatio(1, 1)// 裁剪比例 1:1
            .hideBottomControls(true)// 隐藏uCrop工具栏
            .isGif(false)// 是否显示gif图片 true or false
            .freeStyleCropEnabled(false)// 裁剪框是否可拖拽 true or false
            .circleDimmedLayer(true)// 是否圆形裁剪 true or false
            .showCropFrame(false)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
            .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
            .openClickSound(false)// 是否开启点击声音 true or false
            .recordVideoSecond(10)// 录制视频秒数
            .minimumCompressSize(200)// 小于200kb的图片不压缩
            .forResult(188)//结果回调onActivityResult code
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A null Intent ends handling before the result code is read, so cancelled or empty
        // results change nothing.
        if (data == null) {
            return
        }

        when (resultCode) {
            Activity.RESULT_OK -> {
                // Only the gallery request code 188 is processed here.
                if (requestCode == 188) {
                    val selectList: MutableList<LocalMedia> = PictureSelector.obtainMultipleResult(data)
                    if (selectList.size <= 0) {
                        return
                    }
                    val localMedia = selectList[0]
                    var isCompress = false
                    // A non-blank compressPath means compression produced a file, which is then
                    // used in place of the original path.
                    if (!localMedia.compressPath.isNullOrBlank()) {
                        isCompress = true
                    }

                    //有压缩路径时优先使用压缩后的图片
                    val newPath = if (isCompress) localMedia.compressPath else localMedia.path
                    avatar = newPath
                    // The local image is shown before the upload, so the head image changes even
                    // if the upload later fails.
                    GlideUtils.ShowImgHead(baseContext, img_head_eui, avatar)
                    getOSSPath(avatar)
                }
            }

        }
    }

    private fun getOSSPath(localPath: String) {
        // The progress dialog opened here is closed in both the success and the failure callback.
        showDialog()
        OSSConfigUtils.asyncUpLoad(baseContext, localPath, object : OnImgPutResultCallback {

            override fun OnImgPutSuccess(request: PutObjectRequest?, result: PutObjectResult?, ossImgD: OSSImgUrlD) {
                //图片上传成功 获取到oss下载链接
                Log.e("getOSSPath", "strUrl:${ossImgD.strUrl}")
                hideDialog()
                // A blank URL counts as a failed upload: the user is asked to pick again and no
                // update is sent.
                if (ossImgD.strUrl.toString().isNullOrBlank()) {
                    showToast(this@EditUserInfo, "图片上传失败，请重新选择！")
                    return
                }

                // The avatar update goes out right after upload and also carries any sex or region
                // already chosen.
                EditUserInfo(ossImgD.strUrl)
            }

            override fun OnImgPutFailed(
                request: PutObjectRequest?,
                clientException: ClientException?,
                serviceException: ServiceException?,
                value: String
            ) {
                hideDialog()
                showToast(this@EditUserInfo, value)
            }

        })
    }


    //修改个人信息
    private fun EditUserInfo(strAvatar: String = "") {
        // A linked map keeps the order avatar, sex, province, city. Example: only 女 chosen gives
        // {sex=2}; if nothing is chosen and no avatar is passed, an empty map is sent.
        val params = linkedMapOf<String, String>()
        if (!strAvatar.isNullOrBlank()) params["avatar"] = strAvatar
        if (!strSex.isNullOrBlank()) params["sex"] = strSex
        if (!strPID.isNullOrBlank()) params["province"] = strPID
        if (!strCID.isNullOrBlank()) params["city"] = strCID

        GetUserInfoResult().PutUserInfo(params, object : MvpCallBack<Any> {
            override fun onSuccess(obj: Any?, strMsg: String?) {
                ToastUtils.showExitToask(baseContext, strMsg.toString())
                // Other screens listening for "EB_RefreshUser" reload user data after a successful
                // change.
                EventBus.getDefault().post(MessageEvent("EB_RefreshUser"))
            }

            override fun onFinaly(isSuccess: Boolean, result: String?) {
                if (isSuccess) {
                    // After an avatar update the screen stays open for further edits; a save
                    // without an avatar closes it.
                    if (strAvatar.isNullOrBlank()) {
                        finish()
                    }
                }

            }

            override fun onFilure(code: String?, fail: String?) {
            }

        })
    }

    //选择城市
    private fun initCityPick() {
        // The picker is built once and reused, so later opens keep the last wheel positions.
        if (popSelectCity == null) {
            //条件选择器
            popSelectCity =
                OptionsPickerBuilder(baseContext, OnOptionsSelectListener { options1, options2, options3, v ->
                    if (options1Items.isEmpty()) return@OnOptionsSelectListener
                    strPID = options1Items[options1].id.toString()
                    // Only the city name is shown on screen, though both province and city ids are
                    // stored for the update.
                    strCID = options1Items[options1].city[options2].id.toString()

                    val tx =
                        options1Items[options1].name.toString() + "  " + options1Items[options1].city[options2].name.toString() + "  " + (options1Items[options1].city[options2].area.getOrNull(options3)?.name ?: "")
                    val txShow = options1Items[options1].city[options2].name.toString()
                    tv_city_eui.text = txShow
                })
                    .setLayoutRes(
                        R.layout.pickerview_custom_options,
                        CustomListener { v ->
                            val tv_finish = v.findViewById<TextView>(R.id.tv_finish)
                            val tv_cancel = v.findViewById<TextView>(R.id.tv_cancel)
                            val options3 = v.findViewById<WheelView>(R.id.options3)
                            // Hiding the third wheel leaves province and city as the only visible
                            // choices even though area names are loaded.
                            options3.visibility = View.GONE

                            tv_finish.setOnClickListener {
                                // returnData passes the current wheel positions to the select
                                // listener, and only then is the picker closed; the forced
                                // non-null calls rely on the assignment made once build returns.
                                popSelectCity!!.returnData()
                                popSelectCity!!.dismiss()
                            }
                            tv_cancel.setOnClickListener { popSelectCity!!.dismiss() }

                        })

                    .setLineSpacingMultiplier(3f)
                    .setTextColorCenter(Color.parseColor("#333333"))
                    .setContentTextSize(14)
                    .isDialog(false)
                    .build()


            if (popSelectCity != null) {
                // Data is set only when the picker is first built; later changes to the string
                // lists are not passed to it.
                popSelectCity!!.setPicker(options1StrItems, options2StrItems, options3StrItems)
            }
        }
        popSelectCity!!.show()
    }

    companion object {
        fun EnterThis(context: Context, string: String = "", type: Int = 0) {
            // Starts this activity with two extras, "strInfo" and "Type", which default to an
            // empty string and 0.
            var indent = Intent(context, EditUserInfo()::class.java)
            indent.putExtra("strInfo", string)
            indent.putExtra("Type", type)
            context.startActivity(indent)
        }
    }

}
