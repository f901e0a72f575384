/*
 * Downloads an APK with resume support, shows progress in both a dialog and a custom notification,
 * and opens the package installer when done. start() compares the byte count saved in
 * SPDownloadUtil under the URL with the local file; if they match it installs at once. Otherwise
 * it builds the dialog, the notification channel and the notification, then runs
 * DownloadAPi.downloadFile on a new thread from that byte offset. The callback updates the shared
 * RemoteViews, the dialog bar and the notification on the UI thread, and on completion dismisses
 * the dialog and installs the same file.
 */
package com.pelromex.app.utils.download;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import com.pelromex.app.R;
import com.pelromex.app.share.Const;
import com.pelromex.app.utils.FileUtil;
import com.pelromex.app.widget.numsprogress.NumberProgressBar;

import java.io.File;
import java.text.DecimalFormat;

public class DownLoadUtil {

    private static final String TAG = "DownLoadUtil";
    private Notification mNotification;
    private NotificationManager mNotifyManager;
    private AlertDialog dialog;
    private NumberProgressBar pb;
    /**
     * When true, the dialog cannot be cancelled by back or by an outside touch, and the
     * run-in-background button is hidden.
     */
    private boolean force = false;
    private boolean is_bg = false;
    private Handler handler = new Handler();
    /**
     * One notification id is used for every notify and cancel call, so each progress update
     * replaces the same notification.
     */
    private int downloadId = 0;
    private String mDownloadFileName;
    private String downloadUrl;
    private Activity activity;

    public DownLoadUtil(Activity activity, String mDownloadFileName, String downloadUrl, boolean force) {
        this.activity = activity;
        this.mDownloadFileName = mDownloadFileName;
        this.downloadUrl = downloadUrl;
        this.force = force;
    }

    /**
     * Shows an AlertDialog directly, so it must be called on the UI thread; the download itself
     * runs on its own thread.
     */
    public void start() {
        int progress = 0;
        long range = 0;

        // The same path is checked here for a partial download and later handed to the installer
        // after completion.
        File file = new File(Const.Data_FileDirPath + File.separator + mDownloadFileName);

        // 获取本地已有的文件进度
        if (file.exists() && file.length() > 0) {

            // 获取本地保存的文件字节数
            range = SPDownloadUtil.getInstance().get(downloadUrl, 0L);

            // 计算当前已经下载的进度
            progress = (int) (range * 100 / file.length());
            // 进度达到100 为文件已经下载完成 直接安装
            if (range == file.length()) {
                // For example, a stored 500 bytes against a 1000-byte file gives progress 50 and
                // falls through to the download; only an exact match installs here and returns
                // before any dialog or notification is created.
                installApp(file);
                return;
            }
        }
        Log.d(TAG, "range = " + range);
        // Built once and captured by the callbacks; changes to it only become visible when the
        // notification is posted again with notify.
        final RemoteViews contentViews = new RemoteViews(activity.getPackageName(), R.layout.layout_notifi);
        contentViews.setProgressBar(R.id.progressBar, 100, progress, false);
        contentViews.setTextViewText(R.id.textSpeed, progress + "%");
        // Shows the downloaded size in megabytes, e.g. 1572864 bytes gives 1.5 via b2mbDouble and
        // the #.## pattern.
        contentViews.setTextViewText(R.id.textSize, "" + new DecimalFormat("#.##").format(b2mbDouble(range)));
        LinearLayout view = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.download_dialog, null);
        dialog = new AlertDialog.Builder(activity).setView(view).create();
        dialog.show();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        is_bg = false;
        pb = view.findViewById(R.id.progress_bar_download_dialog);
        TextView lay_down_bg = view.findViewById(R.id.lay_down_bg_dialog);
        pb.setProgress(progress);
        if (force) {
            lay_down_bg.setVisibility(View.GONE);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
        } else {
            lay_down_bg.setVisibility(View.VISIBLE);
        }
        // Dismissing only hides the dialog; the download thread keeps running and progress
        // continues in the notification.
        lay_down_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                is_bg = true;
                dialog.dismiss();
            }
        });
        mNotifyManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels are required from Android O on; the id "1" must match the channel
        // id passed to the builder below, or the notification is not shown on those versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String CHANNEL_ONE_ID = "1";
            String CHANNEL_ONE_NAME = "Channel1";
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ONE_ID,
                    CHANNEL_ONE_NAME, NotificationManager.IMPORTANCE_LOW);
            notificationChannel.enableLights(false);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.setShowBadge(true);
            notificationChannel.enableVibration(false);
            mNotifyManager.createNotificationChannel(notificationChannel);
        }
        mNotification = new NotificationCompat.Builder(activity, "1")
                .setContent(contentViews)
                .setTicker("正在下载")
                .setSmallIcon(R.drawable.logo)
                .build();
        mNotifyManager.notify(downloadId, mNotification);
        final long frange = range;
        // Callbacks may arrive off the UI thread, so each view update below is posted with
        // runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                DownloadAPi.Companion.downloadFile(frange, downloadUrl, mDownloadFileName, new DownloadCallBack() {
                    @Override
                    public void onPrepare(long rangot, String fileName) {
                        // Sets the size text without posting; it appears with the next notify from
                        // onProgress.
                        contentViews.setTextViewText(R.id.textSize, FileUtil.getDataSize(rangot));
                    }

                    @Override
                    public void onProgress(int progress) {
                        Log.e(TAG, "已下载" + progress + "%");
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                contentViews.setProgressBar(R.id.progressBar, 100, progress, false);
                                contentViews.setTextViewText(R.id.textSpeed, "已下载" + progress + "%");
                                Log.e(TAG, "已下载" + progress + "%");
                                // Reposting the same Notification object pushes the changed
                                // contentViews to the status bar.
                                mNotifyManager.notify(downloadId, mNotification);
                                // At 100 percent the notification is removed straight after the
                                // final update.
                                if (progress == 100) {
                                    mNotifyManager.cancel(downloadId);
                                }
                                // The dialog bar is only updated while the dialog is visible;
                                // after the background button dismisses it, progress shows in the
                                // notification alone.
                                if (dialog != null) {
                                    if (dialog.isShowing()) {
                                        pb.setProgress(progress);
                                    }
                                }
                            }
                        });
                    }

                    @Override
                    public void onCompleted() {
                        Log.d(TAG, "下载完成");
                        mNotifyManager.cancel(downloadId);
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (dialog != null) {
                                    if (dialog.isShowing()) {
                                        pb.setProgress(100);
                                        dialog.dismiss();
                                    }
                                }
                                // Runs whether or not the dialog was still showing, so a download
                                // sent to the background still opens the installer.
                                installApp(file);
                            }
                        });
                    }

                    @Override
                    public void onError(String message) {
                        // On error both the notification and the dialog are removed, and neither
                        // an install nor a retry follows.
                        mNotifyManager.cancel(downloadId);
                        Log.d(TAG, "下载发生错误--" + message);
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (dialog != null && dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                            }
                        });
                    }
                });
            }
        }).start();
    }

    protected void installApk(File downloadFile) {
        Intent installIntent = new Intent();
        installIntent.setAction(Intent.ACTION_VIEW);
        installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Uri type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", downloadFile)
                : Uri.fromFile(downloadFile);
        installIntent.setDataAndType(type, "application/vnd.android.package-archive");
        activity.startActivity(installIntent);
    }

    private void installApp(File downloadFile) {
        installApk(downloadFile);
    }

    /**
     * Converts bytes to megabytes by dividing by 1024 twice, e.g. 1048576 gives 1.0; multiplying
     * by 1.0 first avoids integer division.
     */
    public double b2mbDouble(long x) {
        return x * 1.0 / 1024 / 1024;
    }
}
