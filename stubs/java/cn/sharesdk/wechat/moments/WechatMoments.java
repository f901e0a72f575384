// Stand-in for ShareSDK (cn.sharesdk), a sign-in and share service that is not rebuilt here: WeChat and QQ
// authorise the one stand-in account named by the system property "sharesdk.account", and a share is
// reported as done. Only the members the app calls.
package cn.sharesdk.wechat.moments;

public class WechatMoments {
    public static final String NAME = "WechatMoments";
}
