// Stand-in for RxKit (com.tamsiree.rxkit, RxTool), not served here: only the static tools the app calls.
package com.tamsiree.rxkit;

import android.app.Activity;
import android.content.Context;

import java.util.Stack;

/** The stack of open activities: the app adds each on create and removes it on destroy. */
public class RxActivityTool {
    private static final Stack<Activity> activityStack = new Stack<>();

    public static void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    public static Activity currentActivity() {
        return activityStack.isEmpty() ? null : activityStack.lastElement();
    }

    /** Finishes every activity and ends the process. */
    public static void AppExit(Context context) {
        while (!activityStack.isEmpty()) activityStack.pop().finish();
        System.exit(0);
    }
}
