/*
 * The camera and gallery flows start an activity for a result and keep the activity, target size
 * and callback in static fields. The host's onActivityResult must pass results to
 * onPickImageResult and onTakePhotoResult, which match the request code, read the bitmap, scale it
 * and report success or failure. Only one request of each kind is tracked, and a newer call
 * overwrites the stored state.
 */
package com.dradetro.reusable.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/**
 * Image loading (Picasso) and taking an image from the camera (request 102) or the gallery
 * (request 101), scaled to the asked size.
 */
public class ImageUtils {

    private static final int PICK_IMAGE = 101;
    private static final int TAKE_PHOTO = 102;
    /**
     * Kept until the next request replaces it; readImage uses its content resolver.
     */
    private static Activity activity;
    private static int width;
    private static int height;
    private static TakePhotoCallback takePhotoCallback;
    private static PickImageCallback pickImageCallback;

    public interface TakePhotoCallback {
        void takePhotoSucceed(Bitmap bitmap);

        void takePhotoFailed();
    }

    public interface PickImageCallback {
        void getImageSucceed(Bitmap bitmap);

        void getImageFailed();
    }

    public static void loadImage(Context context, String url, ImageView imageView) {
        // A null or empty URL leaves the view as it is, so a recycled view keeps its previous
        // picture.
        if (!TextUtils.isEmpty(url)) {
            Picasso.with(context).load(url).into(imageView);
        }
    }

    public static void loadImageWithPlaceHolder(Context context, String url, int placeHolder, ImageView imageView) {
        // With no URL nothing would load, so the placeholder is set directly.
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(placeHolder);
        } else {
            Picasso.with(context).load(url).placeholder(placeHolder).into(imageView);
        }
    }

    public static void takePhoto(Activity act, int w, int h, TakePhotoCallback callback) {
        remember(act, w, h);
        takePhotoCallback = callback;
        // No output URI is given, so the camera returns only a small thumbnail in the "data"
        // extra, which readImage then scales.
        act.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), TAKE_PHOTO);
    }

    public static void pickImageFromGallery(Activity act, int w, int h, PickImageCallback callback) {
        remember(act, w, h);
        pickImageCallback = callback;
        act.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_IMAGE);
    }

    public static void onPickImageResult(int requestCode, int resultCode, Intent data) {
        // Other request codes are ignored, so the host can pass every result here. The callback is
        // kept after use.
        if (requestCode != PICK_IMAGE || pickImageCallback == null) {
            return;
        }
        // A cancelled request and a failed read both end in the failure callback.
        Bitmap bitmap = resultCode == Activity.RESULT_OK ? readImage(data) : null;
        if (bitmap != null) {
            pickImageCallback.getImageSucceed(bitmap);
        } else {
            pickImageCallback.getImageFailed();
        }
    }

    public static void onTakePhotoResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != TAKE_PHOTO || takePhotoCallback == null) {
            return;
        }
        Bitmap bitmap = resultCode == Activity.RESULT_OK ? readImage(data) : null;
        if (bitmap != null) {
            takePhotoCallback.takePhotoSucceed(bitmap);
        } else {
            takePhotoCallback.takePhotoFailed();
        }
    }

    private static void remember(Activity act, int w, int h) {
        activity = act;
        width = w;
        height = h;
    }

    private static Bitmap readImage(Intent data) {
        if (data == null) {
            return null;
        }
        Bitmap bitmap = null;
        try {
            // A gallery pick returns a content URI, read through the resolver, while the camera
            // returns the bitmap itself in the extras.
            if (data.getData() != null) {
                bitmap = MediaStore.Images.Media.getBitmap(activity.getContentResolver(), data.getData());
            } else if (data.getExtras() != null) {
                bitmap = (Bitmap) data.getExtras().get("data");
            }
        } catch (Exception e) {
            return null;
        }
        // Scales to the stored size with filtering and ignores the aspect ratio; for example, a
        // 160x120 thumbnail asked at 400x400 is stretched.
        return bitmap == null ? null : Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
