// Stand-in for Tencent X5 / TBS (com.tencent.smtt), a web engine that is not rebuilt here: the framework
// WebView does its work. Only the members the app calls.
package com.tencent.smtt.sdk;

import android.content.Context;

import java.util.Map;

/** Downloads no engine: initialisation answers at once that the X5 core is not used (false). */
public class QbSdk {
    private static TbsListener tbsListener;

    public interface PreInitCallback {
        void onCoreInitFinished();

        void onViewInitFinished(boolean isX5Core);
    }

    public static void initTbsSettings(Map<String, Object> settings) {
    }

    public static void setTbsListener(TbsListener listener) {
        tbsListener = listener;
    }

    public static void initX5Environment(Context context, PreInitCallback callback) {
        if (callback == null) return;
        callback.onCoreInitFinished();
        callback.onViewInitFinished(false);
    }
}
