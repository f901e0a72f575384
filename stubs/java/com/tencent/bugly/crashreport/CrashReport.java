// Stand-in for Bugly (com.tencent.bugly), a crash-report service that is not rebuilt here: it keeps the
// settings and reports nothing. Only the members the app calls.
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {
    private static UserStrategy strategy;

    public static void initCrashReport(Context context, String appId, boolean isDebug, UserStrategy userStrategy) {
        strategy = userStrategy;
    }

    public static class UserStrategy {
        private String appChannel;
        private String appVersion;
        private String appPackageName;
        private long appReportDelay;

        public UserStrategy(Context context) {
        }

        public String getAppChannel() { return appChannel; }

        public void setAppChannel(String appChannel) { this.appChannel = appChannel; }

        public String getAppVersion() { return appVersion; }

        public void setAppVersion(String appVersion) { this.appVersion = appVersion; }

        public String getAppPackageName() { return appPackageName; }

        public void setAppPackageName(String appPackageName) { this.appPackageName = appPackageName; }

        public long getAppReportDelay() { return appReportDelay; }

        public void setAppReportDelay(long appReportDelay) { this.appReportDelay = appReportDelay; }
    }
}
