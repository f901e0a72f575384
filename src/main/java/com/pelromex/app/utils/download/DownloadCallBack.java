/*
 * Events a download reports: starting size, percent progress, completion and an error message.
 */
package com.pelromex.app.utils.download;

public interface DownloadCallBack {
    void onPrepare(long rangot, String fileName);

    void onProgress(int progress);

    void onCompleted();

    void onError(String s);
}
