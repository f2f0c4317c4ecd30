/*
 * Downloads an APK through the system DownloadManager and reacts to the outcome. startDownload
 * enqueues the request, keeps the service, the manager and the download id in static fields, and
 * registers a receiver for download-complete broadcasts. That receiver looks up the stored
 * download's status: on success it calls ActivityUtils.installApk and stops the service, and on
 * failure it shows a toast. showDownloadNotification posts an ongoing notification and updates its
 * progress bar from a background thread that polls the same stored download, so startDownload must
 * run before that first poll, five seconds later.
 */
package com.alreto.util;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.annotation.RequiresApi;
import android.widget.Toast;

import com.alreto.R;
import com.alreto.service.DownloadService;

public class ApkDownloader {
    /**
     * Every post uses this one fixed id, so each post replaces the previous progress notification
     * instead of adding another.
     */
    private static final int NOTIFICATION_ID = 1023;
    private static NotificationManager notificationManager;
    private static DownloadService downloadService;


    @SuppressLint("WrongConstant")
    @RequiresApi(api = Build.VERSION_CODES.M)
    public static void showDownloadNotification(Context context) {
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        final Notification.Builder builder = new Notification.Builder(context);

        builder.setSmallIcon(R.mipmap.ic_launcher_round)
                .setPriority(Notification.PRIORITY_MAX)
                .setOngoing(true)
                .setAutoCancel(true)
                .build();
        postNotification(builder.build());

        new Thread(new Runnable() {
            @Override
            public void run() {
                int progress=0;
                // The loop exits only when queryProgress returns 100 or -1; an interrupted sleep
                // just makes the next poll come sooner.
                while (progress >= 0 && progress < 100){
                    builder.setProgress(100,progress,false);
                    builder.setOngoing(true);
                    postNotification(builder.build());
                    try {
                        Thread.sleep(5000);
                    } catch (InterruptedException e) {
                    }
                    progress = queryProgress();
                }
                builder.setContentText(progress == 100 ? "Download complete" : "Download failed").setProgress(0,0,false);
                postNotification(builder.build());
            }
        }).start();

    }

    private static void postNotification(Notification notification) {
        notificationManager.notify(NOTIFICATION_ID, notification);
    }

    /**
     * 下载管理器中这次下载的进度(0-100), 完成时为100, 失败时为-1
     */
    private static int queryProgress() {
        Cursor cursor = downloadManager.query(new DownloadManager.Query().setFilterById(downloadId));
        try {
            // No matching row, for example because the download was removed, counts as a failure.
            if (cursor == null || !cursor.moveToFirst()) {
                return -1;
            }
            int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            if (status == DownloadManager.STATUS_SUCCESSFUL || status == DownloadManager.STATUS_FAILED) {
                return status == DownloadManager.STATUS_SUCCESSFUL ? 100 : -1;
            }
            long total = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
            long soFar = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
            // 状态变为成功之前进度不到100
            return total > 0 ? (int) (soFar * 99 / total) : 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }


    private static long downloadId;
    /**
     * Runs for any download-complete broadcast and ignores the id carried in the intent, checking
     * the stored downloadId instead.
     */
    private static BroadcastReceiver completeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            handleDownloadStatus(context, downloadManager, downloadId);
        }
    };
    private static DownloadManager downloadManager;

    public static void startDownload(DownloadService service, String downloadUrl) {
        downloadService = service;
        Uri uri = Uri.parse(downloadUrl);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        // The file is saved as alreto.apk in the external Downloads directory of the service's
        // context.
        request.setDestinationInExternalFilesDir(downloadService, Environment.DIRECTORY_DOWNLOADS, "alreto.apk");
        request.setNotificationVisibility(
                DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setMimeType("application/vnd.android.package-archive");
        request.allowScanningByMediaScanner();
        request.setTitle("下载");
        request.setDescription("应用正在下载");
        request.setVisibleInDownloadsUi(true);
        downloadManager = (DownloadManager) downloadService.getSystemService(Context.DOWNLOAD_SERVICE);
        // The id returned by enqueue filters every later query for this download.
        downloadId = downloadManager.enqueue(request);
        registerCompleteReceiver();
    }

    /**
     * The receiver passes the static manager and id into these parameters. Paused, pending and
     * running statuses do nothing.
     */
    private static void handleDownloadStatus(Context context, DownloadManager downloadManager, long downloadId) {
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        Cursor cursor = null;
        try {
            cursor = downloadManager.query(query);
            if (cursor != null && cursor.moveToFirst()) {
                int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                switch (status) {
                    case DownloadManager.STATUS_PAUSED:
                        break;
                    case DownloadManager.STATUS_PENDING:
                        break;
                    case DownloadManager.STATUS_RUNNING:
                        break;
                    case DownloadManager.STATUS_SUCCESSFUL:
                        ActivityUtils.installApk(context);
                        downloadService.stopSelf();
                        break;
                    case DownloadManager.STATUS_FAILED:
                        Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }


    private static void registerCompleteReceiver() {
        downloadService.registerReceiver(completeReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    public static void unregisterCompleteReceiver() {
        // Needs the service stored by startDownload; before that call, downloadService is still
        // null.
        downloadService.unregisterReceiver(completeReceiver);
    }
}
