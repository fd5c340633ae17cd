/*
 * Starts a camera or gallery request and turns its result into a bitmap scaled to the size asked
 * for. The start methods store the activity, the size and the callback in static fields, and the
 * matching result method reads them later. Only one request can be pending at a time, because a
 * later start replaces the earlier one's settings.
 */
package com.valrarex.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;

import java.io.InputStream;

/**
 * A photo from the camera (request 102) or the gallery (request 101), scaled to the size asked
 * for; the activity forwards onActivityResult here.
 */
public class ImageUtils {

    private static final int PICK_IMAGE = 101;
    private static final int TAKE_PHOTO = 102;

    /**
     * Set by either start method; onPickImageResult uses it to open the picked content.
     */
    private static Activity activity;
    private static int width;
    private static int height;
    private static TakePhotoCallback takePhotoCallback;
    private static PickImageCallback pickImageCallback;

    private ImageUtils() {
    }

    public interface TakePhotoCallback {
        void takePhotoSucceed(Bitmap bm);

        void takePhotoFailed();
    }

    public interface PickImageCallback {
        void getImageSucceed(Bitmap bm);

        void getImageFailed();
    }

    public static void takePhoto(Activity act, int w, int h, TakePhotoCallback callback) {
        activity = act;
        width = w;
        height = h;
        takePhotoCallback = callback;
        act.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), TAKE_PHOTO);
    }

    public static void pickImageFromGallery(Activity act, int w, int h, PickImageCallback callback) {
        activity = act;
        width = w;
        height = h;
        pickImageCallback = callback;
        act.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_IMAGE);
    }

    /**
     * The request code is not checked here, so the activity must call this method for request 102.
     * No output location is given, so the camera app returns a small bitmap under the "data"
     * extra. Anything else, including a cancel, reports failure.
     */
    public static void onTakePhotoResult(int requestCode, int resultCode, Intent data) {
        Bitmap bm = resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null
                ? (Bitmap) data.getExtras().get("data") : null;
        if (takePhotoCallback == null) {
            return;
        }
        if (bm != null) {
            // Scales to exactly width by height without keeping the aspect ratio, so a 160x120
            // bitmap asked for at 100x100 is squeezed.
            takePhotoCallback.takePhotoSucceed(Bitmap.createScaledBitmap(bm, width, height, true));
        } else {
            takePhotoCallback.takePhotoFailed();
        }
    }

    public static void onPickImageResult(int requestCode, int resultCode, Intent data) {
        Bitmap bm = null;
        if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            // The stream is closed when the block ends. Any exception while opening it counts as
            // failure, and decodeStream returns null for data it cannot decode.
            try (InputStream in = activity.getContentResolver().openInputStream(data.getData())) {
                bm = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                bm = null;
            }
        }
        if (pickImageCallback == null) {
            return;
        }
        if (bm != null) {
            pickImageCallback.getImageSucceed(Bitmap.createScaledBitmap(bm, width, height, true));
        } else {
            pickImageCallback.getImageFailed();
        }
    }
}
