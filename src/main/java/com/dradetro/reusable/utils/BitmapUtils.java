/*
 * Writes a bitmap to a JPEG file in the cache folder, or decodes a bitmap from a resource.
 */
package com.dradetro.reusable.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {

    /** Writes the bitmap as a JPEG into the cache folder; null when it cannot be written. */
    public static File bitmapToFile(Context context, Bitmap bitmap) {
        // The name carries the time in milliseconds, so two calls within one millisecond write to
        // the same file.
        File file = new File(context.getCacheDir(), "image_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 90 of 100. A failed compress deletes the partial file, and the stream is
            // closed on every path.
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                file.delete();
                return null;
            }
            return file;
        } catch (IOException e) {
            return null;
        }
    }

    public static Bitmap resourceToBitmap(Context context, int resId) {
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }
}
