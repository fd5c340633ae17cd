package com.valrarex.utils;

/**
 * Zero output sizes and a 1:1 aspect ratio are the defaults, giving a square crop frame.
 */
public class CropOption {
    /** 裁剪输出宽度 */
    public int outputX = 0;
    /** 裁剪输出高度 */
    public int outputY = 0;
    /** 裁剪框 宽边比例 */
    public int aspectX = 1;
    /** 裁剪框 高边比例 */
    public int aspectY = 1;
}
