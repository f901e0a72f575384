// Stand-in for ShareSDK (cn.sharesdk), a sign-in and share service that is not rebuilt here: WeChat and QQ
// authorise the one stand-in account named by the system property "sharesdk.account", and a share is
// reported as done. Only the members the app calls.
package cn.sharesdk.framework;

import java.util.HashMap;

/**
 * A sign-in and share platform. showUser authorises the stand-in account and answers with its user info
 * (openid, unionid, nickname, headimgurl, sex, country); without the property it answers an error.
 * share keeps what it was given and answers done.
 */
public class Platform {
    public static final String ACCOUNT_PROPERTY = "sharesdk.account";
    public static final int SHARE_WEBPAGE = 4;
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    private final String name;
    private PlatformActionListener platformActionListener;
    private String authorisedAccount;
    private ShareParams lastShare;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        platformActionListener = listener;
    }

    public PlatformActionListener getPlatformActionListener() {
        return platformActionListener;
    }

    public boolean isAuthValid() {
        return authorisedAccount != null;
    }

    public void removeAccount(boolean removeCookie) {
        authorisedAccount = null;
    }

    /** Authorises the stand-in account and answers with its user info. */
    public void showUser(String account) {
        String id = System.getProperty(ACCOUNT_PROPERTY);
        if (id == null || id.isEmpty()) {
            if (platformActionListener != null)
                platformActionListener.onError(this, ACTION_USER_INFOR,
                        new IllegalStateException("no stand-in account: set the system property " + ACCOUNT_PROPERTY));
            return;
        }
        authorisedAccount = id;
        HashMap<String, Object> res = new HashMap<>();
        res.put("openid", id);
        res.put("unionid", id);
        res.put("nickname", id);
        res.put("headimgurl", "");
        res.put("sex", "0");
        res.put("country", "CN");
        if (platformActionListener != null) platformActionListener.onComplete(this, ACTION_USER_INFOR, res);
    }

    /** The last share handed to this platform. */
    public ShareParams getLastShare() {
        return lastShare;
    }

    private static ShareParams lastShared;

    /** What the latest share on any platform handed over. */
    public static ShareParams lastShared() { return lastShared; }

    /** Keeps the share and answers it as done. */
    public void share(ShareParams params) {
        lastShare = params;
        lastShared = params;
        if (platformActionListener != null) platformActionListener.onComplete(this, ACTION_SHARE, new HashMap<>());
    }

    public static class ShareParams {
        private int shareType;
        private String title;
        private String titleUrl;
        private String text;
        private String url;
        private String imageUrl;
        private String imagePath;

        public int getShareType() { return shareType; }

        public void setShareType(int shareType) { this.shareType = shareType; }

        public String getTitle() { return title; }

        public void setTitle(String title) { this.title = title; }

        public String getTitleUrl() { return titleUrl; }

        public void setTitleUrl(String titleUrl) { this.titleUrl = titleUrl; }

        public String getText() { return text; }

        public void setText(String text) { this.text = text; }

        public String getUrl() { return url; }

        public void setUrl(String url) { this.url = url; }

        public String getImageUrl() { return imageUrl; }

        public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }

        public String getImagePath() { return imagePath; }

        public void setImagePath(String imagePath) { this.imagePath = imagePath; }
    }
}
