package com.valrarex.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.util.SparseArray;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Calendar;

/**
 * App-wide helpers (shared by the app's generations).
 */
public class AppUtils {

	public static void intentDial(Context context, String phone) {
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/** a phone field: digits, 11 at most */
	public static void bindPhoneEdit(EditText editText) {
		editText.setInputType(InputType.TYPE_CLASS_PHONE);
		editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });
	}

	/** age in years from the birth date in an 18-character ID card number, 0 when unreadable */
	public static int getAgeByCard(String idcard) {
		if (idcard == null || idcard.length() != 18) {
			return 0;
		}
		try {
			int y = Integer.parseInt(idcard.substring(6, 10));
			int md = Integer.parseInt(idcard.substring(10, 14));
			Calendar now = Calendar.getInstance();
			int age = now.get(Calendar.YEAR) - y;
			if ((now.get(Calendar.MONTH) + 1) * 100 + now.get(Calendar.DAY_OF_MONTH) < md) {
				age--;
			}
			return age;
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public static void showSoftInput(final Context context, final View view, int delayMs) {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				view.requestFocus();
				((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
						.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
			}
		}, delayMs);
	}

	public static void hideSoftInput(Activity activity) {
		View focus = activity.getCurrentFocus();
		if (focus != null) {
			((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
	}

	/** a row's child by id, cached in the row's tag */
	@SuppressWarnings("unchecked")
	public static View getViewHolder(View convertView, int id) {
		SparseArray<View> holder = (SparseArray<View>) convertView.getTag();
		if (holder == null) {
			holder = new SparseArray<View>();
			convertView.setTag(holder);
		}
		View child = holder.get(id);
		if (child == null) {
			child = convertView.findViewById(id);
			holder.put(id, child);
		}
		return child;
	}

	public static Point getScreenPoint(Context context) {
		Point p = new Point();
		((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getSize(p);
		return p;
	}

	public static int getMeasureWidth(View view) {
		view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		return view.getMeasuredWidth();
	}

	public static int getMeasureHeight(View view) {
		view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		return view.getMeasuredHeight();
	}

	/** metres as "850m" or "1.2km" */
	public static String formatDistance(double metres) {
		return metres < 1000 ? (int) metres + "m" : String.format("%.1fkm", metres / 1000);
	}

	public static int dip2px(Context context, float dip) {
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/** a black-on-white QR code of the text, size x size pixels; null if it can't be encoded */
	public static Bitmap createQr(String text, int size) {
		try {
			BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
			int[] px = new int[size * size];
			for (int y = 0; y < size; y++) {
				for (int x = 0; x < size; x++) {
					px[y * size + x] = m.get(x, y) ? Color.BLACK : Color.WHITE;
				}
			}
			return Bitmap.createBitmap(px, size, size, Bitmap.Config.ARGB_8888);
		} catch (WriterException e) {
			return null;
		}
	}

	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
