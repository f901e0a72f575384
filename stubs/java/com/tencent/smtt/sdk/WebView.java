// Stand-in for Tencent X5 / TBS (com.tencent.smtt), a web engine that is not rebuilt here: the framework
// WebView does its work. Only the members the app calls.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.util.AttributeSet;

/** The X5 web view, here the framework's. */
public class WebView extends android.webkit.WebView {
    public WebView(Context context) {
        super(context);
    }

    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
