/*
 * Defines string keys for app events such as list refreshes, payment and login results, network
 * changes and language switches. Each key is a compile-time constant whose value is exactly its
 * own name. Senders and receivers that compare these strings therefore match only on the same key,
 * and distinct names give distinct values. Keeping every key in one object means each is defined
 * in a single place.
 */
package com.pelromex.app.event

/**
 * Because these are const val, each value is inlined at every use site at compile time, so code
 * built against an older value keeps that old string until it is rebuilt.
 */
object EBParams {

    /**
     * Keep the value and the name identical when adding or renaming a key; a value copied from
     * another key would make two events indistinguishable.
     */
    const val EB_ExitByOther:String="EB_ExitByOther";
    //取卡成功，跳转首页
    const val EB_BackHome:String="EB_BackHome";

    //取卡成功，导航直接跳转Main
    const val EB_Back2Home :String="EB_Back2Home";

    const val EB_ChoseLable:String="EB_ChoseLable";


    //token空了,重新登录
    const val EB_TokenNull:String="EB_TokenNull";

    //map切换城市
    const val EB_ChangeCity:String="EB_ChangeCity";

    //提现成功
    const val EB_WhtiDrawSuccess:String="EB_WhtiDrawSuccess";
    //无数据
    const val EB_EmptyData:String="EB_EmptyData";
    //申请
    const val EB_ApplyActivity:String="EB_ApplyActivity";
    //发布成功
    const val EB_PublishSuccess:String="EB_PublishSuccess";
    const val EB_ChangTel:String="EB_ChangTel";

    //加载数据
    const val EB_LoadData:String="EB_LoadData";
    //支付成功
    const val EB_PaySuccess:String="EB_PaySuccess";
    //我的钱包，付款成功
    const val EB_PaySuccess2Detail:String="EB_PaySuccess2Detail";
    //登录成功
    const val EB_LoginSuccess:String="EB_LoginSuccess";

    //修改消息
    const val EB_EditNoticy:String="EB_EditNoticy";
    const val EB_EditCollect:String="EB_EditCollect";

    /**************************************** app事件（退出登录） ****************************************/
    const val EB_ExitLogin: String = "EB_ExitLogin"

    /**
     * These are refresh keys, and each value again equals its name: EB_RefreshApply, for example,
     * is the string "EB_RefreshApply".
     */
    const val EB_RefreshApply:String ="EB_RefreshApply";
    const val EB_RefreshOrderList:String ="EB_RefreshOrderList";
    const val EB_RefreshComment:String ="EB_RefreshComment";
    const val EB_RefreshAccount: String = "EB_RefreshAccount"
    //刷新反馈列表
    const val EB_RefreshFeedBack: String = "EB_RefreshFeedBack"
    //刷新历史
    const val EB_RefreshHis:String ="EB_RefreshHis";
    //刷新首页
    const val EB_RefreshMakers:String ="EB_RefreshMakers";
    const val EB_RefreshInstall:String ="EB_RefreshInstall";
    const val EB_RefreshStation:String ="EB_RefreshStation";
    const val EB_RefreshCooklist:String ="EB_RefreshCooklist";
    const val EB_RefreshPJ:String ="EB_RefreshPJ";
    const val EB_RefreshMsg:String ="EB_RefreshMsg";
    const val EB_RefreshUser:String ="EB_RefreshUser";
    const val EB_RefreshCookerHome:String ="EB_RefreshCookerHome";
    //刷新设备
    const val EB_RefreshDevice:String ="EB_RefreshDevice";
    const val EB_RefreshBankList:String ="EB_RefreshBankList";
    //获取locaion,上传
    const val EB_Locaion:String ="EB_Locaion";
    //刷新五个子列表的内容
    const val EB_RefreshHomeStatus: String="EB_RefreshHomeStatus"
    /**************************************** net ****************************************/
    //网络状态变化
    const val EB_NetConnectState: String = "EB_NetConnectState"
    //网络请求失败,因为网络原因数据没加载出来导航到主页
    const val EB_NetFailed2Main: String = "EB_NetFailed2Main"

    /**************************************** 登陆相关 ****************************************/
    const val EB_ResetPW:String="EB_ResetPW";
    /**
     * Like the keys around it, its value is its own name.
     */
    const val EB_ReceiveJPush:String="EB_ReceiveJPush";
    //重置支付密码
    const val EB_ResetPayPW: String = "EB_ResetPayPW"
    /**************************************** rongcloud事件 ****************************************/
    const val EB_RongIMLogin :String="EB_RongIMLogin";

    //分享
    const val EB_ShareSuccess:String="EB_ShareSuccess";
//SelectAds
    const val EB_SelectAds:String="EB_SelectAds";
    //切换语言
    const val EB_LanguageChange:String="EB_LanguageChange";

    //充值录入
    const val EB_AppendOrderMoney:String="EB_AppendOrderMoney";
}
