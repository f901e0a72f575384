// Stand-in for the JPush Android client (cn.jpush), a push service that is not rebuilt here: alias and
// tag calls answer through the callback (or are kept), push on/off is recorded. Only the members the app calls.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int responseCode, String alias, Set<String> tags);
}
