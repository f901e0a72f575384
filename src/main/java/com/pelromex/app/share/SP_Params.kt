/*
 * Collects the string keys for one preferences store, whose file name is PREFERENCE_NAME, grouped
 * under section comments. Each entry is found by its string value, not by its constant name, and a
 * few values differ from their names: MsgCounts is stored as "Time_MsgCounts" and Time_Dis as
 * "timedis". Renaming a constant keeps its stored data, but changing a value leaves earlier
 * entries under the old key. Two constants with equal values would share one entry, so every value
 * here must stay unique.
 */
package com.pelromex.app.share

object SP_Params {
    /******************** SP文件名 */
    const val PREFERENCE_NAME = "SuperDragon"

    /******************** 版本升级 */
    const val VersionData = "VersionData"

    /******************** 登录信息 */
    const val Token = "Token"
    const val UserID = "UserID"
    const val UserInfo = "UserInfo"
    const val UserPW = "UserPW"
    const val UserTel = "UserTel"
    const val DeviceToken = "DeviceToken"
    const val UserISJPush = "UserISJPush"
    const val ClientNum = "ClientNum"

    /******************** 搜索历史记录 */
    const val SearchHis = "SearchHis"

    /**
     * SystemData sits outside any titled group, and its value is the same as its name.
     */
    const val SystemData = "SystemData"

    /******************** 消息条数 ********************/
    const val MsgCounts = "Time_MsgCounts"

    /******************** 城市列表 ********************/
    const val CityAllData = "CityAllData"
    /**
     * A separate key from CityAllData, so both city lists can be kept at once without one
     * overwriting the other.
     */
    const val CityAllDataSimple = "CityAllDataSimple"

    /******************** 公共弹框信息 ********************/
    const val PublicInfo = "PublicInfo"
    const val ASKSign = "ASKSign"

    /******************** 当前定位信息 ********************/
    const val Location_P = "Location_P"
    /**
     * The Location_ keys and the APP_ keys below have the same suffixes but different prefixes, so
     * each field can be stored once in each set without a clash.
     */
    const val Location_C = "Location_C"
    const val Location_D = "Location_D"
    const val Location_Ads = "Location_Ads"
    const val Location_Lat = "Location_Lat"
    const val Location_Lng = "Location_Lng"
    const val Location_Code = "Location_Code"


    /******************** 自动定位信息 ********************/
    const val APP_P = "APP_P"
    const val APP_C = "APP_C"
    const val APP_D = "APP_D"
    const val APP_Ads = "APP_Ads"
    const val APP_Lat = "APP_Lat"
    const val APP_Lng = "APP_Lng"
    const val APP_Code = "APP_Code"


    /******************** 广告宣传页ID ********************/
    const val AdData = "AdData"
    /**
     * AdDataIndex is its own key, so it is stored apart from the AdData entry.
     */
    const val AdDataIndex = "AdDataIndex"

    /******************** 定位ID ********************/
    const val APP_CheckFlag = "APP_CheckFlag"

    /******************** 时间偏差 ********************/
    const val Time_Dis = "timedis"

    /******************** 服务器时间 ********************/
    const val Time_Service = "Time_Service"


    /******************** 阿里云OSS凭证时间 ********************/
    const val OSSOutTime = "OSSOutTime"
    /**
     * OSSOutTime and OSSConfigData are separate entries, and nothing here keeps them in step.
     */
    const val OSSConfigData = "OSSConfigData"
    /******************** 轮播广告图高度 ********************/
    const val BannerHeight = "BannerHeight"
    /******************** 是否正式版本 !com.pelromex.app.BuildConfig.DEBUG ********************/
    const val ISRelease = "ISRelease"

    /******************** 播放坐标 ********************/
    const val TaskOnlineList = "TaskOnlineList"
    /**
     * TaskOnlineList and TaskOfflineList differ only in prefix and are stored independently.
     */
    const val TaskOfflineList = "TaskOfflineList"

    /******************** 在线播放间信息 ********************/
    const val APP_IsFloatDialog = "APP_IsFloatDialog"

    /******************** 英文token ********************/
    const val VoiceToken = "VoiceToken"

    /******************** 下载任务列表 ********************/
    const val downLoadFiles: String = "downLoadFiles"

    /******************** logo ********************/
    const val PA_HD_Logo: String = "PA_HD_Logo"

    /******************** 设置参数 ********************/
    const val APP_ISTipWhite: String = "APP_ISTipWhite"
}
