/*
 * Uploads local image files to an OSS bucket using temporary STS credentials that are cached in
 * preferences. asyncUpLoad checks the cached expiry against the current time. If it has passed,
 * getOSSConfig fetches new credentials, stores them and then calls getOSSTask; otherwise
 * asyncUpLoad goes straight to getOSSTask. getOSSTask builds a client through initOSS, makes a
 * random dated object key and starts the put, then reports the outcome on the UI thread through
 * OnImgPutResultCallback. AddImgs runs asyncUpLoad for each path and turns the per-file outcomes
 * into one OnImgListPutResultCallback call once every file has answered.
 */
package com.pelromex.app.utils.oss

import android.app.Activity
import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.common.OSSLog
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.leifu.mvpkotlin.net.rx.RetrofitManager
import com.pelromex.app.Beans.HttpResult
import com.pelromex.app.base.BaseA
import com.pelromex.app.utils.LUtils
import com.pelromex.app.utils.LgU
import com.pelromex.app.utils.PreferencesUtils
import com.pelromex.app.utils.ToastUtils
import com.pelromex.app.utils.retorfitUtil.BaseResourceObserver
import com.pelromex.app.utils.retorfitUtil.RxManage
import com.tamsiree.rxkit.RxEncryptTool
import java.text.SimpleDateFormat
import java.util.Date

class OSSConfigUtils {
    companion object {
        /**
         * Returns the running upload task only when the cached credentials are still valid; on the
         * refresh path it returns getOSSConfig's null, and the caller learns the outcome only
         * through listener.
         */
        fun asyncUpLoad(context: Activity, uploadFilePath: String, listener: OnImgPutResultCallback): OSSAsyncTask<PutObjectResult>? {
            val strOutTime = PreferencesUtils.getString(context, "OSSOutTime", "0")
            val switchCreateTime = LUtils.switchCreateTime(strOutTime)
            // Milliseconds divided by 1000 give whole seconds, the unit the converted expiry is
            // compared in.
            val intCurren = System.currentTimeMillis() / 1000
            //判断是否过期
            if (intCurren > switchCreateTime) {
                //过期则重新请求
                return getOSSConfig(context, uploadFilePath, listener)
            } else {
                //未过期直接上传
                return getOSSTask(context, uploadFilePath, listener)
            }
        }

        /**
         * Builds a new client on every call, so each upload gets its own client carrying whatever
         * credentials were passed in.
         */
        fun initOSS(context: Activity, strKeyID: String, strKeySecret: String, strToken: String): OSSClient {
            //初始化OSS
            val credentialProvider = OSSStsTokenCredentialProvider(strKeyID, strKeySecret, strToken)

            val conf = ClientConfiguration()
            // Timeouts are in milliseconds, so 15 * 1000 is 15 seconds.
            conf.connectionTimeout = 15 * 1000 // 连接超时
            conf.socketTimeout = 15 * 1000 // socket超时
            conf.maxConcurrentRequest = 5 // 最大并发请求数
            conf.maxErrorRetry = 2 // 失败后最大重试次数

            // Turns on SDK logging again each time a client is built.
            OSSLog.enableLog()

            // RetrofitManager.BASE_PROPERTY, when set, names the stand-in server that also holds the bucket
            return OSSClient(context, System.getProperty(RetrofitManager.BASE_PROPERTY) ?: "https://oss-cn-shenzhen.aliyuncs.com", credentialProvider, conf)
        }

        /**
         * 重新获取oss权限并上传
         */
        fun getOSSConfig(baseContext: Activity, uploadFilePath: String, listener: OnImgPutResultCallback?): OSSAsyncTask<PutObjectResult>? {
            // The request is asynchronous, so this method reaches return null before the response
            // arrives; the upload itself starts later from onNext.
            RetrofitManager.getApiService()
                    .API_OSSConfig()
                    .compose(RxManage.rxSchedulerObservableHelper())
                    .subscribeWith(object : BaseResourceObserver<HttpResult<OSSConfigD>>() {
                        override fun onMyError(throwable: Throwable?, strmsg: String?) {
                            (baseContext as BaseA).hideDialog()
                            ToastUtils.showToask(baseContext, strmsg.toString())
                            // Builds a fresh request with getOSSRequest so the failure carries a
                            // non-null request, which AddImgs needs in order to count it.
                            listener?.OnImgPutFailed(getOSSRequest(baseContext, uploadFilePath), null, null, strmsg.toString())
                        }

                        override fun onNext(t: HttpResult<OSSConfigD>) {
                            (baseContext as BaseA).hideDialog()

                            // Both the expiry and the credential object are stored before
                            // getOSSTask runs, because it reads OSSConfigData back from
                            // preferences; t.data!! throws if the response has no data.
                            PreferencesUtils.putString(baseContext, "OSSOutTime", t.data!!.expiration)
                            PreferencesUtils.putObject(baseContext, "OSSConfigData", t.data)
                            // The returned task is discarded here; results reach only listener.
                            getOSSTask(baseContext, uploadFilePath, listener)
                        }

                    })
            return null
        }

        /**
         * 创建OSS任务
         */
        fun getOSSTask(context: Activity, uploadFilePath: String, listener: OnImgPutResultCallback?): OSSAsyncTask<PutObjectResult> {

            // Reads the credentials that getOSSConfig stored under OSSConfigData.
            val bean = PreferencesUtils.getObject(context, "OSSConfigData") as OSSConfigD
            val accessKeyId = if (bean != null) bean.accessKeyId else ""
            val accessKeySecret = if (bean != null) bean.accessKeySecret else ""
            val securityToken = if (bean != null) bean.securityToken else ""
            val oss = initOSS(context, accessKeyId, accessKeySecret, securityToken)

            val format = SimpleDateFormat("yyyyMMdd")
            val strymd = format.format(Date())
            // The MD5 of the current milliseconds, a 16-character random string and the device
            // UUID, lowercased, gives the unique file-name part of the key.
            val md5Str = RxEncryptTool.encryptMD5ToString(System.currentTimeMillis().toString() + LUtils.getRandomString2(16) + LUtils.getUUID(context)).toLowerCase()
            var strObjectKey = ""
            // The text after the last dot becomes the extension. For example, photo.jpg gives
            // .jpg. A path with no dot gives one element, so .png is kept. For /a.b/photo, the
            // last part b/photo contains a slash, so .png is also kept.
            val strArray = uploadFilePath.split(".")
            var strExt = ".png"

            if (strArray.size > 1 && !strArray[strArray.size - 1].contains("/")) {
                strExt = "." + strArray[strArray.size - 1]
            }
            // Keys take the form img/<yyyyMMdd>/<hash><ext>, grouping uploads by the day they were
            // made.
            strObjectKey = "img/$strymd/$md5Str$strExt"

            // 构造上传请求
            val put = PutObjectRequest("example-bucket", strObjectKey, uploadFilePath)

            // The public URL is built from the same key, so it points at the object this request
            // writes; when BASE_PROPERTY is set it becomes <base>/example-bucket/<key>.
            val ossImgUrl = (System.getProperty(RetrofitManager.BASE_PROPERTY)?.let { "$it/example-bucket/" } ?: "https://example-bucket.oss.example/") + strObjectKey
            LgU.d("oss", "imgUrl:" + ossImgUrl)
            // Both callbacks hand off to runOnUiThread, so listeners can touch views directly.
            return oss.asyncPutObject(put, object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
                override fun onSuccess(request: PutObjectRequest?, result: PutObjectResult?) {
                    // 请求成功
                    context.runOnUiThread {
                        listener?.OnImgPutSuccess(request, result, OSSImgUrlD(ossImgUrl, result?.eTag, strObjectKey));
                    }
                }

                override fun onFailure(request: PutObjectRequest?, clientException: ClientException?, serviceException: ServiceException?) {
                    // 请求异常
                    context.runOnUiThread {
                        // If both exceptions are present, the service message wins because it is
                        // assigned second; if neither is present, the message stays empty.
                        var strError = ""
                        if (clientException != null) {
                            // 本地异常如网络异常等
                            strError = clientException!!.message.toString()
                        }
                        if (serviceException != null) {
                            // 服务异常
                            strError = serviceException!!.message.toString()
                        }
                        listener?.OnImgPutFailed(request, clientException, serviceException, strError);
                    }
                }
            })
        }

        /**
         * Builds a request with the same key scheme, but with .jpg as the default extension; it is
         * never uploaded and only gives getOSSConfig's error path a request to report.
         */
        fun getOSSRequest(context: Activity, uploadFilePath: String): PutObjectRequest {

            val format = SimpleDateFormat("yyyyMMdd")
            val strymd = format.format(Date())
            val md5Str = RxEncryptTool.encryptMD5ToString(System.currentTimeMillis().toString() + LUtils.getRandomString2(16) + LUtils.getUUID(context)).toLowerCase()
            var strObjectKey = ""
            val strArray = uploadFilePath.split(".")
            var strExt = ".jpg"

            if (strArray.size > 1 && !strArray[strArray.size - 1].contains("/")) {
                strExt = "." + strArray[strArray.size - 1]
            }
            strObjectKey = "img/$strymd/$md5Str$strExt"

            // 构造上传请求
            return PutObjectRequest("example-bucket", strObjectKey, uploadFilePath)
        }

        fun AddImgs(context: Activity, imgs: MutableList<String>, listener: OnImgListPutResultCallback) {
            // An empty list shows a toast and returns without calling listener at all.
            if (imgs.isEmpty()) {
                ToastUtils.showToask(context, "请上传图片");
                return
            }

            // counts, the lists and strErrorInfo are shared by every per-file callback; the batch
            // result fires once, when counts reaches imgs.size.
            var counts: Int = 0

            val requestList: MutableList<PutObjectRequest> = mutableListOf()
            val resultList: MutableList<PutObjectResult> = mutableListOf()
            val imgsList: MutableList<OSSImgUrlD> = mutableListOf()
            val failedList: MutableList<PutObjectRequest> = mutableListOf()
            var strErrorInfo: String = ""

            // All uploads start at once and may finish in any order, so imgsList follows
            // completion order, not the order of imgs.
            imgs.forEach { s ->
                asyncUpLoad(context, s, object : OnImgPutResultCallback {
                    override fun OnImgPutSuccess(request: PutObjectRequest?, result: PutObjectResult?, ossImgD: OSSImgUrlD) {
                        counts++
                        if (request != null) {
                            requestList.add(request)
                        }

                        if (result != null) {
                            resultList.add(result)
                        }
                        imgsList.add(ossImgD)



                        // For example, with 3 images where 2 succeed and 1 fails, success fires
                        // with 2 entries and failedList is not passed on; failure fires only when
                        // no file succeeded.
                        if (counts == imgs.size) {
                            if (imgsList.isNotEmpty()) {
                                context.runOnUiThread {
                                    listener.OnImgPutSuccess(requestList, resultList, imgsList)
                                }
                            } else {
                                context.runOnUiThread {
                                    listener.OnImgPutFailed(failedList, null, null, strErrorInfo)
                                }
                            }

                        }
                    }

                    override fun OnImgPutFailed(request: PutObjectRequest?, clientException: ClientException?, serviceException: ServiceException?, value: String) {
                        // A failure is counted only when it carries a request.
                        if (request != null) {
                            counts++
                            failedList.add(request)
                            // Each failure overwrites the message, so the batch failure reports
                            // the last error received.
                            strErrorInfo = value

                            if (counts == imgs.size) {
                                if (imgsList.isNotEmpty()) {
                                    context.runOnUiThread {
                                        listener.OnImgPutSuccess(requestList, resultList, imgsList)
                                    }
                                } else {
                                    context.runOnUiThread {
                                        listener.OnImgPutFailed(failedList, null, null, strErrorInfo)
                                    }
                                }

                            }
                        }


                    }

                })
            }


        }
    }
}
