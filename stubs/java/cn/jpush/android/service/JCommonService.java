// Stand-in for the JPush Android client (cn.jpush), a push service that is not rebuilt here: alias and
// tag calls answer through the callback (or are kept), push on/off is recorded. Only the members the app calls.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** The service the app subclasses for the push client; it binds to nothing. */
public class JCommonService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
