// Stand-in for RxKit (com.tamsiree.rxkit, RxTool), not served here: only the static tools the app calls.
package com.tamsiree.rxkit;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;

public class RxDeviceTool {
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static void setPortrait(Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public static String getAppVersionName(Context context) {
        return RxAppTool.getAppVersionName(context);
    }

    public static String getAppPackageName() {
        return RxTool.getContext().getPackageName();
    }
}
