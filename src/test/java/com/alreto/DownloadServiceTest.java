package com.alreto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;

import com.alreto.service.DownloadService;
import com.alreto.util.ApkDownloader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

/** J42: DownloadService hands the APK to DownloadManager; on completion the installer opens, on failure a toast. */
@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Starts the service as a caller would and returns the request DownloadManager queued. */
    private DownloadService startService(ShadowDownloadManager.ShadowRequest[] queued) {
        Intent intent = new Intent(app, DownloadService.class);
        // Resolving the intent proves the service is declared in the manifest. Without that,
        // starting it from the app would find nothing.
        assertEquals(DownloadService.class.getName(), app.getPackageManager().resolveService(intent, 0).serviceInfo.name);
        DownloadService service = Robolectric.buildService(DownloadService.class, intent).create().startCommand(0, 1).get();
        DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // Starting the service must queue exactly one download.
        assertEquals(1, shadowOf(manager).getRequestCount());
        Cursor cursor = manager.query(new DownloadManager.Query());
        assertTrue(cursor.moveToFirst());
        // The id is read from the query's first row and used to fetch the shadow of the queued
        // request.
        queued[0] = shadowOf(shadowOf(manager).getRequest(cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_ID))));
        return service;
    }

    /** Plays Android's part: the download ends with the status and the completion broadcast is sent. */
    private void complete(ShadowDownloadManager.ShadowRequest request, int status) {
        // The status is set before the broadcast so the receiver reads the final state.
        request.setStatus(status);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, request.getId()));
        // Idling the main looper lets the completion receiver run before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void completedDownloadOpensInstaller() {
        ShadowDownloadManager.ShadowRequest[] queued = new ShadowDownloadManager.ShadowRequest[1];
        DownloadService service = startService(queued);
        assertEquals("https", queued[0].getUri().getScheme());
        assertEquals("p.gdown.baidu.com", queued[0].getUri().getHost());
        assertTrue(queued[0].getDestination().getPath().endsWith("/Download/alreto.apk"));
        assertEquals("application/vnd.android.package-archive", queued[0].getMimeType());

        complete(queued[0], DownloadManager.STATUS_SUCCESSFUL);
        Intent installer = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        // The installer gets a content URI, not a file path, so it needs the read grant checked
        // below.
        assertEquals("content://com.alreto.fileprovider/download/alreto.apk", installer.getData().toString());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertTrue((installer.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Success stops the service. Failure leaves it running.
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void failedDownloadShowsToastAndInstallsNothing() {
        ShadowDownloadManager.ShadowRequest[] queued = new ShadowDownloadManager.ShadowRequest[1];
        DownloadService service = startService(queued);
        complete(queued[0], DownloadManager.STATUS_FAILED);
        assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void notificationFollowsTheDownloadToItsFailure() {
        ShadowDownloadManager.ShadowRequest[] queued = new ShadowDownloadManager.ShadowRequest[1];
        DownloadService service = startService(queued);
        ApkDownloader.showDownloadNotification(service);
        // Only the status changes and no broadcast is sent. The notification must pick up the
        // failure on its own.
        queued[0].setStatus(DownloadManager.STATUS_FAILED);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification text is English while the toast is Chinese. Notification id 1023 is
        // fixed.
        Backend.await(() -> shadowOf(nm).getNotification(1023) != null && "Download failed".equals(
                String.valueOf(shadowOf(nm).getNotification(1023).extras.getCharSequence(Notification.EXTRA_TEXT))));
    }
}
