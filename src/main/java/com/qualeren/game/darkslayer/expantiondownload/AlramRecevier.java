/*
 * Wakes on a broadcast and has the expansion downloader library start DarkSlayerDownloaderService
 * if a download is still needed.
 */
package com.qualeren.game.darkslayer.expantiondownload;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;

public class AlramRecevier extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            DownloaderClientMarshaller.startDownloadServiceIfRequired(context, intent, DarkSlayerDownloaderService.class);
        } catch (PackageManager.NameNotFoundException e) {
            // If the package name is not found, the error is only printed and nothing is started.
            e.printStackTrace();
        }
    }
}
