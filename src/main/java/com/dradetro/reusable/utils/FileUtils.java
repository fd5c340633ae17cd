package com.dradetro.reusable.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.dradetro.reusable.BaseApplication;

import java.io.File;

public class FileUtils {

    public static String getDownloadDirectory() {
        File dir = BaseApplication.getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = BaseApplication.getContext().getFilesDir();
        }
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /** Hands the downloaded package to the system installer. */
    public static void installApk(Context context, File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
