/*
 * A subclass registers its expansion files with addXAPKFile, calls createDownloader, then calls
 * checkXFiles. The listed files are matched by name and exact size, and when all match, startGame
 * runs and the screen finishes. Otherwise the download service is started and the status text says
 * so. While the activity is started, its client stub stays connected, so state changes reach
 * onDownloadStateChanged. On completion that method checks the files again. onCreate must have run
 * first, since both paths write to the status view it finds.
 */
package com.qualeren.expansiondownloader;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;
import com.google.android.vending.expansion.downloader.Helpers;
import com.google.android.vending.expansion.downloader.IDownloaderClient;
import com.google.android.vending.expansion.downloader.IStub;
import com.qualeren.google.expansiondownloader.R;

import java.util.ArrayList;

// Starts the game when its expansion files are in place, else their download, showing its state.
public abstract class ExpansionDownloaderActivity extends Activity implements IDownloaderClient {
    public static class XAPKFile {
        public final boolean mIsMain;
        public final int mFileVersion;
        public final long mFileSize;

        public XAPKFile(boolean isMain, int fileVersion, long fileSize) {
            mIsMain = isMain;
            mFileVersion = fileVersion;
            mFileSize = fileSize;
        }
    }

    /**
     * Checked in the order added. An empty list counts as all delivered, so the game starts at
     * once.
     */
    private final ArrayList<XAPKFile> xAPKFiles = new ArrayList<XAPKFile>();
    private IStub mDownloaderClientStub;
    private TextView mStatusText;
    /**
     * Stays false when the marketplace call throws NameNotFoundException, so no download text is
     * shown.
     */
    protected boolean isStartDownload;

    protected abstract void startGame();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        mStatusText = findViewById(R.id.statusText);
    }

    protected void addXAPKFile(XAPKFile file) {
        xAPKFiles.add(file);
    }

    protected void createDownloader(Class<?> serviceClass) {
        mDownloaderClientStub = DownloaderClientMarshaller.CreateStub(this, serviceClass);
    }

    protected void checkXFiles(Class<?> serviceClass) {
        if (startGameIfDelivered()) {
            return;
        }
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, getClass()),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        try {
            // Any answer other than NO_DOWNLOAD_REQUIRED counts as a started download.
            isStartDownload = DownloaderClientMarshaller.startDownloadServiceIfRequired(this, pendingIntent,
                    serviceClass) != DownloaderClientMarshaller.NO_DOWNLOAD_REQUIRED;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (isStartDownload) {
            mStatusText.setText(R.string.text_download);
        }
    }

    protected void setBackImage(int resId) {
        ((ImageView) findViewById(R.id.backIamgeView)).setImageResource(resId);
    }

    private boolean startGameIfDelivered() {
        for (XAPKFile file : xAPKFiles) {
            String fileName = Helpers.getExpansionAPKFileName(this, file.mIsMain, file.mFileVersion);
            // Gives up at the first file that is missing or whose length differs by even one byte.
            // For example, if 56817500 is expected, a 56817499-byte file fails.
            if (!Helpers.doesFileExist(this, fileName, file.mFileSize)) {
                return false;
            }
        }
        startGame();
        // Finishes this screen once startGame has run. The true result tells checkXFiles to skip
        // the download.
        finish();
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mDownloaderClientStub != null) {
            // connect here and disconnect in onStop pair up, so state changes reach this activity
            // only while it is started.
            mDownloaderClientStub.connect(this);
        }
    }

    @Override
    protected void onStop() {
        if (mDownloaderClientStub != null) {
            mDownloaderClientStub.disconnect(this);
        }
        super.onStop();
    }

    @Override
    public void onDownloadStateChanged(int newState) {
        mStatusText.setText(Helpers.getDownloaderStringResourceIDFromState(newState));
        if (newState == STATE_COMPLETED) {
            // Sizes are checked again rather than trusting the state. If a file still mismatches,
            // nothing starts and the status text stays as set above.
            startGameIfDelivered();
        }
    }
}
