/*
 * Subclasses the push library's common service, adding no behavior of its own.
 */
package com.pelromex.app.jpush;

import cn.jpush.android.service.JCommonService;

public class PushService extends JCommonService {


}
