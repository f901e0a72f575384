// Stand-in for Tencent X5 / TBS (com.tencent.smtt), a web engine that is not rebuilt here: the framework
// WebView does its work. Only the members the app calls.
package com.tencent.smtt.sdk;

public interface TbsListener {
    void onDownloadFinish(int errorCode);

    void onInstallFinish(int errorCode);

    void onDownloadProgress(int progress);
}
