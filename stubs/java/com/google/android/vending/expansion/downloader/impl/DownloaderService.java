// Stand-in for the Play expansion-file downloader library's service, which no registry serves. Its
// licence server's stand-in always refuses: clients are told so, and nothing is fetched.
package com.google.android.vending.expansion.downloader.impl;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.google.android.vending.expansion.downloader.IDownloaderClient;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class DownloaderService extends Service {
    public static final List<IDownloaderClient> CLIENTS = new CopyOnWriteArrayList<>();

    public abstract String getPublicKey();

    public abstract byte[] getSALT();

    public abstract String getAlarmReceiverClassName();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        for (IDownloaderClient client : CLIENTS) {
            client.onDownloadStateChanged(IDownloaderClient.STATE_FAILED_UNLICENSED);
        }
        stopSelf();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
