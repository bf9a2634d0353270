/*
 * Sets up the library's DownloaderService for this app by giving it the public key and salt it
 * asks for. It also names AlramRecevier as the receiver its alarms target, and that receiver
 * restarts this service.
 */
package com.qualeren.game.darkslayer.expantiondownload;

import com.google.android.vending.expansion.downloader.impl.DownloaderService;

public class DarkSlayerDownloaderService extends DownloaderService {
    private static final String BASE64_PUBLIC_KEY = "YOUR_BASE64_PUBLIC_KEY";
    private static final byte[] SALT = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

    @Override
    public String getPublicKey() {
        return BASE64_PUBLIC_KEY;
    }

    @Override
    public byte[] getSALT() {
        return SALT;
    }

    @Override
    public String getAlarmReceiverClassName() {
        return AlramRecevier.class.getName();
    }
}
