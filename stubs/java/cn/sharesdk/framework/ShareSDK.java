// Stand-in for ShareSDK (cn.sharesdk), a sign-in and share service that is not rebuilt here: WeChat and QQ
// authorise the one stand-in account named by the system property "sharesdk.account", and a share is
// reported as done. Only the members the app calls.
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

public class ShareSDK {
    private static final Map<String, Platform> platforms = new HashMap<>();

    public static synchronized Platform getPlatform(String name) {
        Platform platform = platforms.get(name);
        if (platform == null) {
            platform = new Platform(name);
            platforms.put(name, platform);
        }
        return platform;
    }
}
