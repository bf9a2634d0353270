package com.qualeren.game.darkslayer.expantiondownload;

import android.content.Intent;
import android.os.Bundle;

import com.qualeren.expansiondownloader.ExpansionDownloaderActivity;
import com.qualeren.game.darkslayer.DarkSlayer;
import com.qualeren.game.darkslayer.R;

/**
 * Runs the expansion-file download screen and opens DarkSlayer when the parent class calls
 * startGame. onCreate first declares the expected file, then creates the downloader bound to
 * DarkSlayerDownloaderService, and then checks the files. The background image is set only when
 * isStartDownload shows that a download began.
 */
public class DownloaderActivity extends ExpansionDownloaderActivity {
    @Override
    protected void startGame() {
        Intent intent = new Intent();
        intent.setClass(this, DarkSlayer.class);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addXAPKFile(new ExpansionDownloaderActivity.XAPKFile(true, 4, 56817500L));
        createDownloader(DarkSlayerDownloaderService.class);
        checkXFiles(DarkSlayerDownloaderService.class);
        if (isStartDownload) {
            setBackImage(R.drawable.background_download);
        }
    }
}
