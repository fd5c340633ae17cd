/*
 * Reads strings, colors and whole text files from app resources and assets through one Resources
 * object. The three file readers share one loop: they join lines without separators and return an
 * empty string on any failure.
 */
package com.valrarex.utils;

import android.content.res.AssetManager;
import android.content.res.Resources;
import android.support.annotation.ColorRes;
import android.support.annotation.RawRes;
import android.support.annotation.StringRes;

import com.valrarex.app.BaseApplication;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

/**
 * @desc:资源文件处理
 */
public class ResUtils {

    private ResUtils() {
    }

    /**
     * Taken once when the class loads, so BaseApplication.getContext() must already return a
     * context before ResUtils is first used.
     */
    private static final Resources resources = BaseApplication.getContext().getResources();

    public static String getString(@StringRes int resId) throws Resources.NotFoundException {
        return resources.getString(resId);
    }

    public static int getColor(@ColorRes int resId) throws Resources.NotFoundException {
        // Returns the resolved color value, not the resource id.
        return resources.getColor(resId);
    }

    public static String getFromRaw(@RawRes int resId) {
        try {
            InputStreamReader inputReader = new InputStreamReader(resources.openRawResource(resId));
            BufferedReader bufReader = new BufferedReader(inputReader);
            try {
                String line = "";
                String Result = "";
                // readLine drops line breaks, so a file with "a" and "b" on two lines gives "ab".
                while ((line = bufReader.readLine()) != null)
                    Result += line;
                return Result;
            } finally {
                bufReader.close();
            }
        } catch (Exception e) {
            // Any failure, including a missing resource, is printed, and the method then returns
            // an empty string.
            e.printStackTrace();
        }
        return "";
    }

    public static String getFromAssets(String fileName) {
        try {
            AssetManager assetManager = resources.getAssets();
            // Decodes with the platform default charset. getFromAssetsUTF8 differs only in naming
            // UTF-8 explicitly.
            InputStreamReader inputReader = new InputStreamReader(assetManager.open(fileName));
            BufferedReader bufReader = new BufferedReader(inputReader);
            try {
                String line = "";
                String Result = "";
                while ((line = bufReader.readLine()) != null)
                    Result += line;
                return Result;
            } finally {
                // Closing the BufferedReader also closes the wrapped reader and stream.
                bufReader.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getFromAssetsUTF8(String fileName) {
        try {
            AssetManager assetManager = resources.getAssets();
            InputStreamReader inputReader = new InputStreamReader(assetManager.open(fileName), Charset.forName("UTF-8"));
            BufferedReader bufReader = new BufferedReader(inputReader);
            try {
                String line = "";
                String Result = "";
                while ((line = bufReader.readLine()) != null)
                    Result += line;
                return Result;
            } finally {
                bufReader.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
