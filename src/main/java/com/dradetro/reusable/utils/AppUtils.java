/*
 * Static helpers for the app. The ones without a Context parameter use BaseApplication.getContext,
 * so they work only after the application's onCreate has run.
 */
package com.dradetro.reusable.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.widget.RatingBar;

import com.dradetro.reusable.BaseApplication;

import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * App-wide helpers of the in-house library.
 */
public class AppUtils {

    public static String getDeviceID() {
        return Settings.Secure.getString(BaseApplication.getContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    public static int getAppVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package name gives 0 rather than an exception.
            return 0;
        }
    }

    public static void dial(Context context, String phone) {
        // ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
        // needed. The number is appended as given.
        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }

    /** Ratings are shown in whole and half stars out of five. */
    public static void setupRatingBar(RatingBar ratingBar) {
        ratingBar.setNumStars(5);
        ratingBar.setStepSize(0.5f);
    }

    public static int getColor(int colorRes) {
        return ContextCompat.getColor(BaseApplication.getContext(), colorRes);
    }

    public static Drawable getDrawable(int drawableRes) {
        return ContextCompat.getDrawable(BaseApplication.getContext(), drawableRes);
    }

    public static String toMD5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            // Signum 1 reads the 16 digest bytes as a positive number, and %032x pads with leading
            // zeros so zero bytes are kept, giving 32 lowercase hex digits.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            // Java requires every platform to support MD5 and UTF-8, so this only wraps the
            // checked exceptions.
            throw new IllegalStateException(e);
        }
    }
}
