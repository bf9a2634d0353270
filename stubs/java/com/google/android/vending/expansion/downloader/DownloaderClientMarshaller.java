// Stand-in for the Play expansion-file downloader library, which no registry serves. Nothing is
// downloaded yet, as on a fresh install, so a licence check is always due.
package com.google.android.vending.expansion.downloader;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager.NameNotFoundException;

import com.google.android.vending.expansion.downloader.impl.DownloaderService;

public class DownloaderClientMarshaller {
    public static final int NO_DOWNLOAD_REQUIRED = 0;
    public static final int LVL_CHECK_REQUIRED = 1;

    public static int startDownloadServiceIfRequired(Context context, PendingIntent notificationClient,
            Class<?> serviceClass) throws NameNotFoundException {
        // Always starts the service and returns LVL_CHECK_REQUIRED. The library instead returns
        // NO_DOWNLOAD_REQUIRED without a service once downloads are complete.
        context.startService(new Intent(context, serviceClass));
        return LVL_CHECK_REQUIRED;
    }

    public static int startDownloadServiceIfRequired(Context context, Intent alarm, Class<?> serviceClass)
            throws NameNotFoundException {
        return startDownloadServiceIfRequired(context, (PendingIntent) null, serviceClass);
    }

    public static IStub CreateStub(final IDownloaderClient client, Class<?> serviceClass) {
        return new IStub() {
            public void connect(Context context) {
                DownloaderService.CLIENTS.add(client);
            }

            public void disconnect(Context context) {
                DownloaderService.CLIENTS.remove(client);
            }
        };
    }
}
