// Stand-in for the JPush Android client (cn.jpush), a push service that is not rebuilt here: alias and
// tag calls answer through the callback (or are kept), push on/off is recorded. Only the members the app calls.
package cn.jpush.android.api;

import android.content.Context;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** Keeps the alias, the tags and whether push is stopped; setting them answers success (0). */
public class JPushInterface {
    private static boolean pushStopped;
    private static String alias;
    private static Set<String> tags = Collections.emptySet();

    public static boolean isPushStopped(Context context) {
        return pushStopped;
    }

    public static void stopPush(Context context) {
        pushStopped = true;
    }

    public static void resumePush(Context context) {
        pushStopped = false;
    }

    public static String getAlias() {
        return alias;
    }

    public static Set<String> getTags() {
        return tags;
    }

    public static void setAlias(Context context, String alias, TagAliasCallback callback) {
        JPushInterface.alias = alias;
        if (callback != null) callback.gotResult(0, alias, tags);
    }

    public static void setAlias(Context context, int sequence, String alias) {
        JPushInterface.alias = alias;
    }

    public static void setTags(Context context, int sequence, Set<String> tags) {
        JPushInterface.tags = tags == null ? Collections.emptySet() : new HashSet<>(tags);
    }

    /** The service's side: the user opened a notification carrying extras (JSON); the app's receiver is told, unless push is stopped. */
    public static void openNotification(Context context, String extras) {
        if (pushStopped) return;
        context.sendBroadcast(new android.content.Intent("cn.jpush.android.intent.NOTIFICATION_OPENED")
                .setPackage(context.getPackageName()).putExtra("cn.jpush.android.EXTRA", extras));
    }

    /** A null alias or null tags leave that one as it is. */
    public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
        if (alias != null) JPushInterface.alias = alias;
        if (tags != null) JPushInterface.tags = new HashSet<>(tags);
        if (callback != null) callback.gotResult(0, JPushInterface.alias, JPushInterface.tags);
    }
}
