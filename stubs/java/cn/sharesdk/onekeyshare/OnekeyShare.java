// Stand-in for ShareSDK (cn.sharesdk), a sign-in and share service that is not rebuilt here: WeChat and QQ
// authorise the one stand-in account named by the system property "sharesdk.account", and a share is
// reported as done. Only the members the app calls.
package cn.sharesdk.onekeyshare;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

/** Shares a web page to the chosen platform, answering through the callback. */
public class OnekeyShare {
    private final Platform.ShareParams params = new Platform.ShareParams();
    private String platform;
    private PlatformActionListener callback;

    public OnekeyShare() {
        params.setShareType(Platform.SHARE_WEBPAGE);
    }

    public void setPlatform(String platform) { this.platform = platform; }

    public void disableSSOWhenAuthorize() { }

    public void setTitle(String title) { params.setTitle(title); }

    public void setTitleUrl(String titleUrl) { params.setTitleUrl(titleUrl); }

    public void setText(String text) { params.setText(text); }

    public void setImageUrl(String imageUrl) { params.setImageUrl(imageUrl); }

    public void setImagePath(String imagePath) { params.setImagePath(imagePath); }

    public void setUrl(String url) { params.setUrl(url); }

    public void setCallback(PlatformActionListener callback) { this.callback = callback; }

    public PlatformActionListener getCallback() { return callback; }

    public void show(Context context) {
        Platform target = ShareSDK.getPlatform(platform);
        target.setPlatformActionListener(callback);
        target.share(params);
    }
}
