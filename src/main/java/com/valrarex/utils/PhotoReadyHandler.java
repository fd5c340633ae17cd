/*
 * Callback for a ready photo, tagged with one of the source constants.
 */
package com.valrarex.utils;

/**
 * @desc:照片就绪回调接口定义
 */
public interface PhotoReadyHandler {
    int FROM_CAMERA = 1;
    int FROM_ALBUM = 2;
    int FROM_CROP = 3;

    void onPhotoReady(int from, String fileUri);
}
