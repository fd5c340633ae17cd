/*
 * Checks the server for a newer version, offers it through the dialog, downloads the apk and can
 * install it. checkNewVersion must run first, because it sets apkDir, from which genApkPath,
 * isApkExist and downloadApkFile build their paths. The two public flags are shared state:
 * isApkDownloading is true while a download runs, and installAfterDownload decides whether a
 * finished apk is installed.
 */
package com.valrarex.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.valrarex.bean.NewVersionBean;
import com.valrarex.data.LocalStorage;
import com.valrarex.event.DownloadProgressEvent;
import com.valrarex.http.Api;
import com.valrarex.http.GsonResponseHandler;
import com.valrarex.http.HttpClient;
import com.valrarex.view.VersionUpdateDialog;

import java.io.File;

import cz.msebera.android.httpclient.Header;

/**
 * App update: asks the server for the latest version, offers it (once a day unless forced),
 * downloads the apk with progress events and installs it.
 */
public class VersionUpdateUtils {

    public static boolean isApkDownloading = false;
    public static boolean installAfterDownload = false;

    private static File apkDir;

    private VersionUpdateUtils() {
    }

    public static void checkNewVersion(final Activity activity, final VersionUpdateDialog dialog) {
        // Uses the app's external files folder, or internal storage when getExternalFilesDir
        // returns null.
        apkDir = activity.getExternalFilesDir(null) != null ? activity.getExternalFilesDir(null) : activity.getFilesDir();
        final String current = AppUtils.getAppVersionName(activity);
        Api.checkNewVersion(new GsonResponseHandler<NewVersionBean>(NewVersionBean.class) {
            @Override
            public void succeed(NewVersionBean bean) {
                // Nothing is shown if the server gives no version, gives the installed version (an
                // exact string match) or the activity is finishing.
                if (bean.getData() == null || TextUtils.isEmpty(bean.getData().getVersion())
                        || bean.getData().getVersion().equals(current) || activity.isFinishing()) {
                    return;
                }
                // A forced update is shown on every check. Otherwise it is shown only when the
                // stored tip date is not today, and saving today's date first keeps later checks
                // that day quiet.
                if (isForceUpdate(bean) || !AppUtils.getTodayDate().equals(LocalStorage.getUpdateTipDate())) {
                    LocalStorage.saveUpdateTipDate(AppUtils.getTodayDate());
                    dialog.show(bean);
                }
            }
        });
    }

    public static boolean isForceUpdate(NewVersionBean bean) {
        return bean.getData() != null && bean.getData().getForceUpdate() == 1;
    }

    public static boolean isApkExist(String version) {
        return new File(genApkPath(version, false)).exists();
    }

    /** Where the apk of a version is kept; while downloading it has a temporary name. */
    public static String genApkPath(String version, boolean downloading) {
        // For version "2.1" this gives update_2.1.tmp while downloading and update_2.1.apk once
        // finished.
        return new File(apkDir, "update_" + version + (downloading ? ".tmp" : ".apk")).getPath();
    }

    public static void downloadApkFile(final Activity activity, final VersionUpdateDialog dialog, String url) {
        final String version = Uri.version(url);
        isApkDownloading = true;
        HttpClient.getClient().get(url, new FileAsyncHttpResponseHandler(new File(genApkPath(version, true))) {
            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                // The event carries percent done: 512000 of 2048000 bytes gives 25. When the total
                // is unknown (0 or less), no event is posted.
                if (totalSize > 0) {
                    Utils.postEvent(new DownloadProgressEvent((int) (bytesWritten * 100 / totalSize)));
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, File file) {
                isApkDownloading = false;
                File apk = new File(genApkPath(version, false));
                // The temporary file takes the final apk name, which isApkExist looks for.
                file.renameTo(apk);
                dialog.dismissUpdateProgressDialog();
                if (installAfterDownload) {
                    FileUtils.installApk(activity, apk);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
                isApkDownloading = false;
                dialog.dismissUpdateProgressDialog();
                Tip.show("下载失败");
            }
        });
    }

    /** The version an apk URL names (its file name without ".apk"). */
    private static class Uri {
        static String version(String url) {
            // A URL ending in /2.1.apk gives "2.1"; a name without ".apk" is returned as it is.
            String name = url.substring(url.lastIndexOf('/') + 1);
            return name.endsWith(".apk") ? name.substring(0, name.length() - 4) : name;
        }
    }
}
