/*
 * Looks up a bitmap in three layers, in order: memory, local storage and then the network, and
 * returns the first non-null result. The network layer is built with the handler and with the same
 * local and memory caches. When all three layers give null, the method returns null.
 */
package com.valrarex.utils;

import android.graphics.Bitmap;
import android.os.Handler;

public class BitmapCacheUtils {


    private NetCacheUtils netCacheUtils;
    private LocalCacheUtils localCacheUtils;
    private MemoryCacheUtils memoryCacheUtils;

    public BitmapCacheUtils(Handler handler) {
        memoryCacheUtils = new MemoryCacheUtils();
        localCacheUtils = new LocalCacheUtils();
        // The network layer must get the same cache instances the earlier lookups read from.
        netCacheUtils = new NetCacheUtils(handler, localCacheUtils, memoryCacheUtils);
    }

    public Bitmap getBitmapFromNet(String imageurl, int position) {

        Bitmap bitmap;
        //1.从内存中获取图片
        if (memoryCacheUtils != null) {
            bitmap = memoryCacheUtils.getBitmapFromNet(imageurl);
            if (bitmap != null) {
                System.out.println("内存中得到图片===" + position);
                return bitmap;
            }
        }
        //2.从本地文件中获取图片
        if (localCacheUtils != null) {
            bitmap = localCacheUtils.getBitmapFromNet(imageurl);
            if (bitmap != null) {
                System.out.println("本地得到图片===" + position);
                return bitmap;
            }
        }

        //3.从网络中获取图片
        if (netCacheUtils!=null){
            // A null result here falls through to the final null return.
            bitmap = netCacheUtils.getBitmapFromNet(imageurl,position);
            if (bitmap !=null){
                System.out.println("网络得到图片===" + position);
                return bitmap;
            }
        }

        return null;
    }
}
