/*
 * Picks a folder for downloads and opens the system installer for a package file.
 */
package com.dradetro.reusable.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import com.dradetro.reusable.BaseApplication;

import java.io.File;

public class FileUtils {

    public static String getDownloadDirectory() {
        File dir = BaseApplication.getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // getExternalFilesDir gives null when external storage is unavailable, so the app's
        // internal files folder is used instead. mkdirs creates the folder if needed, and its
        // result is not checked.
        if (dir == null) {
            dir = BaseApplication.getContext().getFilesDir();
        }
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /**
     * Hands the downloaded package to the system installer; from Android 7 through the app's
     * FileProvider ("<package>.fileprovider"), which may not pass file:// addresses.
     */
    public static void installApk(Context context, File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk)
                : Uri.fromFile(apk);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK allows a non-activity Context, and the read grant lets the installer open the
        // content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
