// Stand-in for the Play expansion-file downloader library, which no registry serves.
package com.google.android.vending.expansion.downloader;

import android.content.Context;
import android.os.Environment;

import com.qualeren.google.expansiondownloader.R;

import java.io.File;

public class Helpers {
    public static String getExpansionAPKFileName(Context context, boolean mainFile, int versionCode) {
        return (mainFile ? "main." : "patch.") + versionCode + "." + context.getPackageName() + ".obb";
    }

    public static File getExpansionFile(Context context, String fileName) {
        return new File(Environment.getExternalStorageDirectory(), "Android/obb/" + context.getPackageName() + "/" + fileName);
    }

    public static boolean doesFileExist(Context context, String fileName, long fileSize) {
        File file = getExpansionFile(context, fileName);
        return file.exists() && file.length() == fileSize;
    }

    public static int getDownloaderStringResourceIDFromState(int state) {
        // Here every state but completed gives the unlicensed string; the library gives each state
        // its own.
        return state == IDownloaderClient.STATE_COMPLETED ? R.string.state_completed : R.string.state_failed_unlicensed;
    }
}
