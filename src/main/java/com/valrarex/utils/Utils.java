package com.valrarex.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.valrarex.app.Constants;

import org.greenrobot.eventbus.EventBus;

import java.util.Locale;
import java.util.Random;

/**
 * Small helpers of the screens.
 */
public class Utils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private Utils() {
    }

    /** Runs on the main thread after the delay (ms). */
    public static void postDelayed(Runnable runnable, long delayMillis) {
        MAIN.postDelayed(runnable, delayMillis);
    }

    /** Posts on the default (EventBus 3) bus. */
    public static void postEvent(Object event) {
        EventBus.getDefault().post(event);
    }

    /** A tag unique to the object, for its requests. */
    public static String genHttpTag(Object owner) {
        return owner.getClass().getName() + "@" + System.identityHashCode(owner);
    }

    /** The payMethod request value of a pay way: 201 WeChat, 202 Alipay. */
    public static String getPayMethod(int payWay) {
        switch (payWay) {
            case 201:
                return "wxpay";
            case 202:
                return "alipay";
            default:
                return "";
        }
    }

    /** Fen as yuan with two decimals, e.g. 12050 gives "120.50". */
    public static String getMoneyString(int fen) {
        return String.format(Locale.US, "%s%d.%02d", fen < 0 ? "-" : "", Math.abs(fen / 100), Math.abs(fen % 100));
    }

    /** Shows the loading view over the content. */
    public static void initProgressView(View progressView) {
        progressView.setVisibility(View.VISIBLE);
    }

    /** Hides the loading view so the content shows. */
    public static void showMainView(View progressView) {
        progressView.setVisibility(View.GONE);
    }

    /** A mainland ID card number: 17 digits and a check character (digit or X) that fits them. */
    public static boolean verifyIdCardNumber(String number) {
        if (number == null || !number.matches("\\d{17}[0-9Xx]")) {
            return false;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (number.charAt(i) - '0') * weights[i];
        }
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(number.charAt(17));
    }

    // ---- the student screens (com.valrarex.data, model)

    public static boolean weChatInstalled(Context context) {
        return WXAPIFactory.createWXAPI(context, Constants.WX_APP_ID).isWXAppInstalled();
    }

    /** A random order number: the time in ms and four random digits. */
    public static String randomNumber() {
        return System.currentTimeMillis() + String.format(Locale.US, "%04d", new Random().nextInt(10000));
    }

    public static Bitmap generateQrCode(String text) {
        return encode(text, BarcodeFormat.QR_CODE, 400, 400);
    }

    public static Bitmap generateBarCode(String text) {
        return encode(text, BarcodeFormat.CODE_128, 600, 160);
    }

    private static Bitmap encode(String text, BarcodeFormat format, int width, int height) {
        try {
            BitMatrix matrix = new MultiFormatWriter().encode(text, format, width, height);
            Bitmap bitmap = Bitmap.createBitmap(matrix.getWidth(), matrix.getHeight(), Bitmap.Config.RGB_565);
            for (int x = 0; x < matrix.getWidth(); x++) {
                for (int y = 0; y < matrix.getHeight(); y++) {
                    bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
            return bitmap;
        } catch (WriterException e) {
            return null;
        }
    }

    /** Yuan with two decimals after a ¥ sign. */
    public static void setMoney(TextView textView, double yuan) {
        textView.setText(String.format(Locale.US, "¥%.2f", yuan));
    }

    /** The last count characters, or the whole text when shorter. */
    public static String getLastDigits(String text, int count) {
        return text.length() <= count ? text : text.substring(text.length() - count);
    }

    // ---- gen A's coupon rows

    /** Bold Chinese text (fake bold of the paint). */
    public static void setHZBold(TextView textView) {
        textView.getPaint().setFakeBoldText(true);
    }
}
