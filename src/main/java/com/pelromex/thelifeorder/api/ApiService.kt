/*
 * Declares every server call the app makes as a Retrofit interface: Retrofit generates the
 * implementation at runtime, and each method becomes one HTTP request. A method's annotations fix
 * its verb and absolute URL, and they say how its map argument is sent. GET sends it as a query
 * string, most POST and PUT calls send it as a form body, and DELETE calls pass it through the
 * registered body converter. Most replies are parsed into the HttpResult envelope around a typed
 * bean, while a few return the raw ResponseBody. Nothing is sent until the returned Observable is
 * subscribed, and each new subscription sends the request again.
 */
package com.pelromex.thelifeorder.api

import com.pelromex.app.Beans.AdvisersListM
import com.pelromex.app.Beans.BankListM
import com.pelromex.app.Beans.BannerM
import com.pelromex.app.Beans.BaseInfoM
import com.pelromex.app.Beans.BillListM
import com.pelromex.app.Beans.BindInfoM
import com.pelromex.app.Beans.ChartLineM
import com.pelromex.app.Beans.CheckNewMsg
import com.pelromex.app.Beans.ClassListM
import com.pelromex.app.Beans.ClassListMoreM
import com.pelromex.app.Beans.CollectListM
import com.pelromex.app.Beans.CommListM
import com.pelromex.app.Beans.CommListMoreM
import com.pelromex.app.Beans.DealerInfoM
import com.pelromex.app.Beans.DeviceAttrsM
import com.pelromex.app.Beans.DeviceCheckListM
import com.pelromex.app.Beans.DeviceDetailM
import com.pelromex.app.Beans.DeviceListM
import com.pelromex.app.Beans.DeviceReportHomeM
import com.pelromex.app.Beans.DeviceReportListNewM
import com.pelromex.app.Beans.DeviceServiceLogsM
import com.pelromex.app.Beans.DeviceWarnListM
import com.pelromex.app.Beans.FastLinkM
import com.pelromex.app.Beans.HelpListM
import com.pelromex.app.Beans.HtmlDocM
import com.pelromex.app.Beans.HttpResult
import com.pelromex.app.Beans.InstallReportListM
import com.pelromex.app.Beans.LoginOtherM
import com.pelromex.app.Beans.MallListM
import com.pelromex.app.Beans.MyBankListM
import com.pelromex.app.Beans.MyOfflineM
import com.pelromex.app.Beans.NewsInfoM
import com.pelromex.app.Beans.NewsListM
import com.pelromex.app.Beans.OrderDetailM
import com.pelromex.app.Beans.OrderListM
import com.pelromex.app.Beans.OrderMsgListM
import com.pelromex.app.Beans.OrderPeriodListM
import com.pelromex.app.Beans.PayDepositM
import com.pelromex.app.Beans.RegResultM
import com.pelromex.app.Beans.ReportDetail2M
import com.pelromex.app.Beans.ReportDetailNewM
import com.pelromex.app.Beans.ReportListM
import com.pelromex.app.Beans.ShareHomeM
import com.pelromex.app.Beans.ShareInfoM
import com.pelromex.app.Beans.ShopInfoM
import com.pelromex.app.Beans.SkuListM
import com.pelromex.app.Beans.StationAttrsM
import com.pelromex.app.Beans.StationInfoM
import com.pelromex.app.Beans.StationListM
import com.pelromex.app.Beans.StationMonitorM
import com.pelromex.app.Beans.UserInfoM
import com.pelromex.app.Beans.VersionM
import com.pelromex.app.Beans.VouchersListM
import com.pelromex.app.Beans.WalletInfoM
import com.pelromex.app.Beans.WalletListM
import com.pelromex.app.Beans.WithDrawList
import com.pelromex.app.Beans.WithDrawResultM
import com.pelromex.app.utils.oss.OSSConfigD

import io.reactivex.Observable

import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.QueryMap
import retrofit2.http.Streaming
import retrofit2.http.Url

/**
 * Every annotation carries a full https URL, so Retrofit ignores the base URL set on its builder
 * for these methods, and moving to another host means editing each string here. Map keys are sent
 * exactly as the caller spells them.
 */
interface ApiService {

    /**
     * Each map entry becomes one form field in the POST body. Because the payload type is Any, no
     * bean is decoded and only the HttpResult envelope fields are usable without casting.
     */
    @FormUrlEncoded
    @POST("https://api.backend.example/v1/auth/verifyCaptcha")
    fun API_CheckSMS(@FieldMap map: Map<String, String>): Observable<HttpResult<Any>>

    /**
     * Registration, both login calls and mobile binding all decode their payload into RegResultM,
     * so a change to that bean affects all four requests.
     */
    @FormUrlEncoded
    @POST("https://api.backend.example/v1/auth/register")
    fun API_RegisterSms(@FieldMap map: Map<String, String>): Observable<HttpResult<RegResultM>>

    @FormUrlEncoded
    @POST("https://api.backend.example/v1/auth/findPwd")
    fun API_ForgetPW(@FieldMap map: Map<String, String>): Observable<HttpResult<Any>>

    @FormUrlEncoded
    @POST("https://api.backend.example/v1/sms")
    fun API_GetSMS(@FieldMap map: Map<String, String>): Observable<HttpResult<Any>>

    @FormUrlEncoded
    @POST("https://api.backend.example/v1/auth/login")
    fun API_Login(@FieldMap map: Map<String, String>): Observable<HttpResult<RegResultM>>

    /**
     * Posts to the same login path as API_Login, but the caller's RequestBody is sent unchanged
     * instead of form fields. The caller therefore picks the content type and encoding, and
     * Retrofit adds nothing to the body.
     */
    @POST("https://api.backend.example/v1/auth/login")
    fun API_Login2(@Body multipartBody: RequestBody): Observable<HttpResult<RegResultM>>

    @FormUrlEncoded
    @POST("https://api.backend.example/v1/auth/unionLogin")
    fun API_LoginOther(@FieldMap map: Map<String, String>): Observable<HttpResult<LoginOtherM>>

    @FormUrlEncoded
    @POST("https://api.backend.example/v1/auth/bindMobile")
    fun API_BindTel(@FieldMap map: Map<String, String>): Observable<HttpResult<RegResultM>>

    @GET("https://api.backend.example/v1/user/info")
    fun API_UserInfo(): Observable<HttpResult<UserInfoM>>

    /**
     * Shares the user/info path with API_UserInfo. The verb separates the two: GET reads the
     * profile, while this PUT form-encodes the fields being changed.
     */
    @FormUrlEncoded
    @PUT("https://api.backend.example/v1/user/info")
    fun API_ChangeUserInfo(@FieldMap map: Map<String, String>): Observable<HttpResult<Any>>

    @FormUrlEncoded
    @PUT("https://api.backend.example/v1/user/mobile")
    fun API_ChangeMobile(@FieldMap map: Map<String, String>): Observable<HttpResult<Any>>

    @FormUrlEncoded
    @PUT("https://api.backend.example/v1/user/pwd")
    fun API_ChangePW(@FieldMap map: Map<String, String>): Observable<HttpResult<Any>>

    @FormUrlEncoded
    @POST("https://api.backend.example/v1/user/sendReport")
    fun API_SendEmail(@FieldMap map: Map<String, String>): Observable<HttpResult<Any>>

    @FormUrlEncoded
    @POST("https://api.backend.example/v1/report/send")
    fun API_SendEmailNew(@FieldMap map: Map<String, String>): Observable<HttpResult<Any>>

    /**
     * Unlike its neighbours, this reply is decoded straight into ReportDetail2M with no HttpResult
     * wrapper, so the caller gets no envelope from the converter for this request.
     */
    @GET("https://api.backend.example/v1/user/reports")
    fun API_Report(@QueryMap map: Map<String, String>): Observable<ReportDetail2M>

    @GET("https://api.backend.example/v1/user/reportList")
    fun API_ReportList(@QueryMap map: Map<String, String>): Observable<HttpResult<DeviceReportHomeM>>

    /**
     * This sits beside API_ReportList on a different path, report/list instead of user/reportList.
     * Each decodes into its own bean, so the two results are not interchangeable.
     */
    @GET("https://api.backend.example/v1/report/list")
    fun API_ReportListNew(@QueryMap map: Map<String, String>): Observable<HttpResult<DeviceReportListNewM>>

    @GET("https://api.backend.example/v1/report/info")
    fun API_ReportInfo(@QueryMap map: Map<String, String>): Observable<HttpResult<ReportDetailNewM>>

    @GET("https://api.backend.example/v1/wallet/index")
    fun API_WalletInfo(@QueryMap map: Map<String, String>): Observable<HttpResult<WalletInfoM>>

    @GET("https://api.backend.example/v1/wallet/flow")
    fun API_WalletList(@QueryMap map: Map<String, String>): Observable<HttpResult<WalletListM>>

    @FormUrlEncoded
    @POST("https://api.backend.example/v1/wallet/withdraw")
    fun API_WithDraw(@FieldMap map: Map<String, String>): Observable<HttpResult<WithDrawResultM>>

    @GET("https://api.backend.example/v1/wallet/withdrawList")
    fun API_WithDrawList(@QueryMap map: Map<String, String>): Observable<HttpResult<WithDrawList>>

    @GET("https://api.backend.example/v1/device/list")
    fun API_DeviceList(@QueryMap map: Map<String, String>): Observable<HttpResult<DeviceListM>>

    @GET("https://api.backend.example/v1/station/list")
    fun API_StationList(): Observable<HttpResult<StationListM>>

    /**
     * Overloaded by arity. The no-argument version GETs station/list and this map version GETs
     * station/search. Calling this one with an empty map therefore still hits search, just with no
     * query parameters.
     */
    @GET("https://api.backend.example/v1/station/search")
    fun API_StationList(@QueryMap map: Map<String, String>): Observable<HttpResult<StationListM>>

    /**
     * The station/one path is used with three verbs: this GET reads one station, the POST in
     * API_StationAdd creates one, and the DELETE in API_StationDel removes one.
     */
    @GET("https://api.backend.example/v1/station/one")
    fun API_StationInfo(@QueryMap map: Map<String, String>): Observable<HttpResult<StationInfoM>>

    @GET("https://api.backend.example/v1/station/monitor")
    fun API_StationMonitorInfo(@QueryMap map: Map<String, String>): Observable<HttpResult<StationMonitorM>>

    @GET("https://api.backend.example/v1/station/monitorLine")
    fun API_StationLine(@QueryMap map: Map<String, String>): Observable<HttpResult<ChartLineM>>

    @GET("https://api.backend.example/v1/device/one")
    fun API_DeviceInfo(@QueryMap map: Map<String, String>): Observable<HttpResult<DeviceDetailM>>

    @GET("https://api.backend.example/v1/device/serviceLogs")
    fun API_DeviceServiceLogs(@QueryMap map: Map<String, String>): Observable<HttpResult<DeviceServiceLogsM>>

    @GET("https://api.backend.example/v1/device/notices")
    fun API_DeviceWarn(@QueryMap map: Map<String, String>): Observable<HttpResult<DeviceWarnListM>>

    @GET("https://api.backend.example/v1/device/serviceReports")
    fun API_DeviceReportList(@QueryMap map: Map<String, String>): Observable<HttpResult<ReportListM>>

    @GET("https://api.backend.example/v1/device/monitor")
    fun API_DeviceCheck(@QueryMap map: Map<String, String>): Observable<HttpResult<DeviceCheckListM>>

    /**
     * The device and station chart lines share ChartLineM as their payload type, so changing that
     * bean affects both requests.
     */
    @GET("https://api.backend.example/v1/device/monitorLine")
    fun API_DeviceLine(@QueryMap map: Map<String, String>): Observable<HttpResult<ChartLineM>>

    @GET
    fun API_RZDevice(@Url url: String): Observable<ResponseBody>

    @GET("https://api.backend.example/v1/user/dealerInfo")
    fun API_DealerInfo(@QueryMap map: Map<String, String>): Observable<HttpResult<DealerInfoM>>

    @GET("https://api.backend.example/v1/user/installReports")
    fun API_InstallList(@QueryMap map: Map<String, String>): Observable<HttpResult<InstallReportListM>>

    @FormUrlEncoded
    @POST("https://api.backend.example/v1/station/one")
    fun API_StationAdd(@FieldMap map: Map<String, String>): Observable<HttpResult<Any>>

    @HTTP(path = "https://api.backend.example/v1/station/one", hasBody = true, method = "DELETE")
    fun API_StationDel(@Body map: Map<String, String>): Observable<HttpResult<Any>>

    @FormUrlEncoded
    @POST("https://api.backend.example/v1/device/one")
    fun API_DeviceAdd(@FieldMap map: Map<String, String>): Observable<HttpResult<Any>>

    /**
     * Same DELETE-with-body pattern as API_StationDel, on the device/one path that API_DeviceAdd
     * posts to.
     */
    @HTTP(path = "https://api.backend.example/v1/device/one", hasBody = true, method = "DELETE")
    fun API_DeviceDel(@Body map: Map<String, String>): Observable<HttpResult<Any>>

    @FormUrlEncoded
    @POST("https://api.backend.example/v1/device/report")
    fun API_DeviceReport(@FieldMap map: Map<String, String>): Observable<HttpResult<Any>>

    @FormUrlEncoded
    @POST("https://api.backend.example/v1/user/payPwd")
    fun API_SetPayPWd(@FieldMap map: Map<String, String>): Observable<HttpResult<Any>>

    /**
     * Reads doc/banks into BankListM, which is a different path and model from API_MyBanktList
     * below on wallet/banks.
     */
    @GET("https://api.backend.example/v1/doc/banks")
    fun API_BanktList(@QueryMap map: Map<String, String>): Observable<HttpResult<BankListM>>

    @GET("https://api.backend.example/v1/wallet/banks")
    fun API_MyBanktList(@QueryMap map: Map<String, String>): Observable<HttpResult<MyBankListM>>

    /**
     * The wallet/bank path serves two verbs: this DELETE with a converter-serialized body, and the
     * form-encoded POST in API_BindBank below.
     */
    @HTTP(path = "https://api.backend.example/v1/wallet/bank", hasBody = true, method = "DELETE")
    fun API_BankDel(@Body map: Map<String, String>): Observable<HttpResult<Any>>

    /**
     * A form POST to the same wallet/bank path that API_BankDel deletes from.
     */
    @FormUrlEncoded
    @POST("https://api.backend.example/v1/wallet/bank")
    fun API_BindBank(@FieldMap map: Map<String, String>): Observable<HttpResult<Any>>

    @GET("https://api.backend.example/v1/doc/helps")
    fun API_HelpList(@QueryMap map: Map<String, String>): Observable<HttpResult<HelpListM>>

    @GET("https://api.backend.example/v1/doc/ads")
    fun API_Banner(@QueryMap map: Map<String, String>): Observable<HttpResult<BannerM>>

    @GET("https://api.backend.example/v1/news/list")
    fun API_NewsList(@QueryMap map: Map<String, String>): Observable<HttpResult<NewsListM>>

    @GET("https://api.backend.example/v1/news/info")
    fun API_NewsInfo(@QueryMap map: Map<String, String>): Observable<HttpResult<NewsInfoM>>

    /**
     * Takes no parameters and returns the payload decoded into OSSConfigD from the utils.oss
     * package.
     */
    @GET("https://api.backend.example/v1/upload/policy")
    fun API_OSSConfig(): Observable<HttpResult<OSSConfigD>>

    @GET("https://api.backend.example/v1/doc/version")
    fun API_Version(@QueryMap map: Map<String, String>): Observable<HttpResult<VersionM>>

    @GET
    @Streaming
    fun downloadFile(@Header("Range") range: String, @Url fileUrl: String): Observable<ResponseBody>

    @GET("https://api.backend.example/v1/doc/agreement")
    fun API_GetHtmlDoc(@QueryMap map: Map<String, String>): Observable<HttpResult<HtmlDocM>>

    @GET("https://api.backend.example/v1/mallPersonal/vouchers")
    fun API_MallVouchers(@QueryMap map: Map<String, String>): Observable<HttpResult<VouchersListM>>

    @FormUrlEncoded
    @POST("https://api.backend.example/v1/wallet/voucherConvert")
    fun API_Voucher2Money(@FieldMap map: Map<String, String>): Observable<HttpResult<Any>>

    /**
     * Same DELETE-with-body pattern as API_StationDel, on the wallet/voucher path, and the map
     * goes through the body converter.
     */
    @HTTP(path = "https://api.backend.example/v1/wallet/voucher", hasBody = true, method = "DELETE")
    fun API_VoucherDel(@Body map: Map<String, String>): Observable<HttpResult<Any>>

    /**
     * The period payment call and the deposit payment call both decode into PayDepositM, so that
     * bean is shared by two payment flows.
     */
    @FormUrlEncoded
    @POST("https://api.backend.example/v1/mallPersonal/OrderPeriodPay")
    fun API_PayPeriod(@FieldMap map: Map<String, String>): Observable<HttpResult<PayDepositM>>

    @GET("https://api.backend.example/v1/mallPersonal/periods")
    fun API_OrderPeriodList(@QueryMap map: Map<String, String>): Observable<HttpResult<BillListM>>

    /**
     * Uses mallPersonal/orderPeriods, not the mallPersonal/periods path above, and decodes into
     * OrderPeriodListM rather than BillListM.
     */
    @GET("https://api.backend.example/v1/mallPersonal/orderPeriods")
    fun API_OrderPeriod(@QueryMap map: Map<String, String>): Observable<HttpResult<OrderPeriodListM>>

    @GET("https://api.backend.example/v1/mallPersonal/notice")
    fun API_OrderMsgList(@QueryMap map: Map<String, String>): Observable<HttpResult<OrderMsgListM>>

    @FormUrlEncoded
    @POST("https://api.backend.example/v1/mallPersonal/orderInstall")
    fun API_DeviceInstall(@FieldMap map: Map<String, String>): Observable<HttpResult<Any>>

    /**
     * The mallPersonal/notice path is read by API_OrderMsgList with GET and cleared here with a
     * DELETE whose map is sent through the body converter.
     */
    @HTTP(path = "https://api.backend.example/v1/mallPersonal/notice", hasBody = true, method = "DELETE")
    fun API_MSGDel(@Body map: Map<String, String>): Observable<HttpResult<Any>>

    @FormUrlEncoded
    @POST("https://api.backend.example/v1/newsAuth/like")
    fun API_NewsLikeOrNote(@FieldMap map: Map<String, String>): Observable<HttpResult<Any>>

    @FormUrlEncoded
    @POST("https://api.backend.example/v1/newsAuth/mark")
    fun API_NewsMarkOrNote(@FieldMap map: Map<String, String>): Observable<HttpResult<Any>>

    /**
     * The newsAuth/marks path is listed here with GET and removed through API_MarksDel with a
     * DELETE-with-body.
     */
    @GET("https://api.backend.example/v1/newsAuth/marks")
    fun API_MarksList(@QueryMap map: Map<String, String>): Observable<HttpResult<CollectListM>>

    @GET("https://api.backend.example/v1/news/commentList")
    fun API_CommonList(@QueryMap map: Map<String, String>): Observable<HttpResult<CommListM>>

    /**
     * Comments are posted under newsAuth, while the comment lists are read from the news path.
     */
    @FormUrlEncoded
    @POST("https://api.backend.example/v1/newsAuth/comment")
    fun API_PutComment(@FieldMap map: Map<String, String>): Observable<HttpResult<Any>>

    /**
     * 我的-推广
     */
    @GET("https://api.backend.example/v1/user/spreads")
    fun API_OfflineList(@QueryMap map: Map<String, String>): Observable<HttpResult<MyOfflineM>>

    /**
     * 评论的回复列表
     */
    @GET("https://api.backend.example/v1/news/childrenList")
    fun API_CommonListChild(@QueryMap map: Map<String, String>): Observable<HttpResult<CommListMoreM>>

    /**
     * 分享主页详情
     */
    @GET("https://api.backend.example/v1/user/shareIndex")
    fun API_ShareHome(@QueryMap map: Map<String, String>): Observable<HttpResult<ShareHomeM>>

    /**
     * 分享链接
     */
    @GET("https://api.backend.example/v1/doc/shareUrl")
    fun API_ShareInfo(@QueryMap map: Map<String, String>): Observable<HttpResult<ShareInfoM>>

    /**
     * 培训首页
     */
    @GET("https://api.backend.example/v1/news/trainIndex")
    fun API_TrainIndex(@QueryMap map: Map<String, String>): Observable<HttpResult<ClassListM>>

    /**
     * 培训列表-更多
     */
    @GET("https://api.backend.example/v1/news/trainList")
    fun API_TrainIndexList(@QueryMap map: Map<String, String>): Observable<HttpResult<ClassListMoreM>>

    /**
     * 删除收藏
     */
    @HTTP(path = "https://api.backend.example/v1/newsAuth/marks", hasBody = true, method = "DELETE")
    fun API_MarksDel(@Body map: Map<String, String>): Observable<HttpResult<Any>>

    /**
     * 获取公共参数
     */
    @GET("https://api.backend.example/v1/doc/pubParams")
    fun API_GetPublic(): Observable<HttpResult<BaseInfoM>>

    /**
     * 获取签名
     */
    @FormUrlEncoded
    @POST("https://api.backend.example/v1/test/signature")
    fun API_GetSign(@FieldMap map: Map<String, String>): Observable<HttpResult<Any>>


    /**
     * 三方绑定列表
     */
    @GET("https://api.backend.example/v1/user/binds")
    fun API_BindState(@QueryMap map: Map<String, String>): Observable<HttpResult<BindInfoM>>

    /**
     * 三方绑定
     */
    @FormUrlEncoded
    @POST("https://api.backend.example/v1/user/bind")
    fun API_BindOther(@FieldMap map: Map<String, String>): Observable<HttpResult<Any>>

    /**
     * 三方解绑
     */
    @HTTP(path = "https://api.backend.example/v1/user/bind", hasBody = true, method = "DELETE")
    fun API_BindDel(@Body map: Map<String, String>): Observable<HttpResult<Any>>

    /**
     * 我的-订单列表
     */
    @GET("https://api.backend.example/v1/mallPersonal/orderList")
    fun API_OrderList(@QueryMap map: Map<String, String>): Observable<HttpResult<OrderListM>>

    @GET("https://api.backend.example/v1/mallPersonal/order")
    fun API_OrderDetail(@QueryMap map: Map<String, String>): Observable<HttpResult<OrderDetailM>>

    /**
     * Cancellation is a form POST to its own path rather than a DELETE on the order path, so its
     * parameters travel as form fields.
     */
    @FormUrlEncoded
    @POST("https://api.backend.example/v1/mallPersonal/orderCancel")
    fun API_OrderCancel(@FieldMap map: Map<String, String>): Observable<HttpResult<Any>>

    /**
     * 我的-快捷方式
     */
    @GET("https://api.backend.example/v1/news/fastLinks")
    fun API_FastLink(@QueryMap map: Map<String, String>): Observable<HttpResult<FastLinkM>>

    /**
     * 支付订单押金
     */
    @FormUrlEncoded
    @POST("https://api.backend.example/v1/mallPersonal/orderDepositPay")
    fun API_PayDeposit(@FieldMap map: Map<String, String>): Observable<HttpResult<PayDepositM>>

    /**
     * Returns HttpResult<Any>, so no typed order data is decoded from the reply.
     */
    @FormUrlEncoded
    @POST("https://api.backend.example/v1/mallPersonal/orderCreat")
    fun API_OrderCreat(@FieldMap map: Map<String, String>): Observable<HttpResult<Any>>

    @GET("https://api.backend.example/v1/mall/goodsInfo")
    fun API_ShopInfo(@QueryMap map: Map<String, String>): Observable<HttpResult<ShopInfoM>>

    /**
     * The goods info and its sku list are fetched by separate requests to different mall paths,
     * each with its own map.
     */
    @GET("https://api.backend.example/v1/mall/skuList")
    fun API_SkuList(@QueryMap map: Map<String, String>): Observable<HttpResult<SkuListM>>

    /**
     * 商城-商品列表
     */
    @GET("https://api.backend.example/v1/mall/list")
    fun API_MallList(@QueryMap map: Map<String, String>): Observable<HttpResult<MallListM>>

    /**
     * 申请为服务商
     */
    @FormUrlEncoded
    @POST("https://api.backend.example/v1/user/reportApply")
    fun API_ApplyReport(@FieldMap map: Map<String, String>): Observable<HttpResult<Any>>

    /**
     * 提交服务商申请
     */
    @FormUrlEncoded
    @POST("https://api.backend.example/v1/report/apply")
    fun API_ApplyReportNew(@FieldMap map: Map<String, String>): Observable<HttpResult<Any>>

    /**
     * 申请为设备经销商
     */
    @FormUrlEncoded
    @POST("https://api.backend.example/v1/user/dealerApply")
    fun API_ApplyDealer(@FieldMap map: Map<String, String>): Observable<HttpResult<Any>>

    /**
     * 顾问列表
     */
    @GET("https://api.backend.example/v1/user/advisers")
    fun API_AdvisersListM(@QueryMap map: Map<String, String>): Observable<HttpResult<AdvisersListM>>

    /**
     * 设备属性配置
     */
    @GET("https://api.backend.example/v1/device/attrs")
    fun API_DeviceAttrs(@QueryMap map: Map<String, String>): Observable<HttpResult<DeviceAttrsM>>

    /**
     * Reads station/attrs into StationAttrsM, separate from the device attrs call above.
     */
    @GET("https://api.backend.example/v1/station/attrs")
    fun API_StationAttrs(@QueryMap map: Map<String, String>): Observable<HttpResult<StationAttrsM>>


    /**
     *     服务商提交安装报告
     */
    @FormUrlEncoded
    @POST("https://api.backend.example/v1/user/installReport")
    fun API_SubmitInstallReport(@FieldMap map: Map<String, String>): Observable<HttpResult<Any>>

    /**
     * 检查新消息
     */
    @GET("https://api.backend.example/v1/user/noticeCheck")
    fun API_CheckNewMsg(@QueryMap map: Map<String, String>): Observable<HttpResult<CheckNewMsg>>

    /**
     * 资讯的申请
     */
    @FormUrlEncoded
    @POST("https://api.backend.example/v1/newsAuth/join")
    fun API_ApplyAuth(@FieldMap map: Map<String, String>): Observable<HttpResult<Any>>

}
