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
import android.text.TextUtils;
import com.valrarex.R;
import com.valrarex.bean.CityDataBean;
import com.valrarex.bean.UserInfoBean;
import com.valrarex.data.LocalStorage;
import com.valrarex.http.Api;
import com.valrarex.view.MyAppTitle;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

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


    // gen A members

    /** Actions of an order row's buttons. */
    public static final int CANCLEORDER = 0;
    public static final int PHONE = 1;
    public static final int APPRAISE = 2;
    public static final int SECOND = 3;

    private static final long FLUSH_SID_INTERVAL = 24L * 60 * 60 * 1000;

    /**
     * Finds the located city among the served ones (the geocoder's "北京市" matches "北京") and
     * stores its id and name. False when it is not served.
     */
    public static boolean getCity(Context context, List<CityDataBean> cities, String cityName) {
        if (cities == null || TextUtils.isEmpty(cityName)) {
            return false;
        }
        for (CityDataBean city : cities) {
            if (!TextUtils.isEmpty(city.getName()) && cityName.startsWith(city.getName())) {
                LocalStorage.saveCityID(city.getCityId() + "");
                LocalStorage.saveCityName(city.getName());
                return true;
            }
        }
        return false;
    }

    /** The sid is renewed once a day. */
    public static boolean needFlushSid(long lastFlushTime, long now) {
        return now - lastFlushTime > FLUSH_SID_INTERVAL;
    }

    /** True when the sign-up profile is complete: name, phone, ID number, sex and licence type. */
    public static boolean checkUserInfo(UserInfoBean userInfo) {
        if (userInfo == null || userInfo.getData() == null) {
            return false;
        }
        UserInfoBean.DataBean data = userInfo.getData();
        return !TextUtils.isEmpty(data.getName()) && !TextUtils.isEmpty(data.getPhone())
                && data.getIdCard() != null && data.getIdCard().length() >= 18
                && ("1".equals(data.getSex()) || "2".equals(data.getSex()))
                && ("C1".equals(data.getLicenseType()) || "C2".equals(data.getLicenseType()));
    }

    /** Today as yyyy-MM-dd. */
    public static String getTodayDate() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    /** A coupon id names a coupon unless it is empty or "0". */
    public static boolean isCouponValid(String couponId) {
        return !TextUtils.isEmpty(couponId) && !"0".equals(couponId);
    }

    /** A title with a back arrow that goes back as the Back key does. */
    public static void setMyAppTitle(final Activity activity, MyAppTitle title, int strRes) {
        setMyAppTitle(activity, title, activity.getString(strRes));
    }

    public static void setMyAppTitle(final Activity activity, MyAppTitle title, String text) {
        title.initViewsVisible(true, false, true, false, false);
        title.setLeftButton(R.drawable.arrow_back, null);
        title.setAppTitle(text);
        title.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                activity.onBackPressed();
            }
        });
    }

    /** The sign-up rules page. */
    public static String getBmgzUrl() {
        return Api.HTTP_URL_USER_PROTOCOL;
    }

    /** An order's status as shown in the list. */
    public static String getOrderListStatus(int status) {
        switch (status) {
            case 1:
                return "待上课";
            case 2:
                return "上课中";
            case 3:
                return "待评价";
            case 4:
                return "已完成";
            case 5:
                return "已评价";
            case 6:
                return "已取消";
            default:
                return "";
        }
    }

    /** The labels of an order row's buttons: two (cancel, call) or one. */
    public static String[] getOrderListButtonText(int status) {
        switch (status) {
            case 1:
                return new String[]{"取消预约", "联系教练"};
            case 2:
                return new String[]{"联系教练"};
            case 3:
                return new String[]{"评价"};
            case 4:
            case 5:
                return new String[]{"再次预约"};
            default:
                return new String[]{""};
        }
    }

    /** The confirm text of an order row's action. */
    public static String getDialogueString(int action) {
        switch (action) {
            case CANCLEORDER:
                return "确定取消该预约吗？";
            case PHONE:
                return "确定拨打教练电话吗？";
            case APPRAISE:
                return "确定评价该教练吗？";
            case SECOND:
                return "确定再次预约该教练吗？";
            default:
                return "";
        }
    }

    /** The text of an order's detail for its status. */
    public static String getOrderString(int status) {
        switch (status) {
            case 1:
                return "预约成功，请按时上课";
            case 2:
                return "正在上课";
            case 3:
                return "课程已结束，请评价教练";
            case 4:
            case 5:
                return "课程已完成";
            case 6:
                return "预约已取消";
            default:
                return "";
        }
    }

    /** The course of an order: 2 科目二, 3 科目三. */
    public static String getOrderNumber(String course) {
        if ("2".equals(course)) {
            return "科目二";
        } else if ("3".equals(course)) {
            return "科目三";
        }
        return course;
    }

    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** Forgets the logged-in user (log out). */
    public static void clearData() {
        LocalStorage.setSID("");
        LocalStorage.setHasLogin(false);
        LocalStorage.setPhone("");
        LocalStorage.setBuyPackage(false);
    }
}
