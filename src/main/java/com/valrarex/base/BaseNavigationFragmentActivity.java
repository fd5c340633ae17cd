/*
 * Each screen registers in MCApplication.activities on create and leaves on destroy. Subclasses
 * post work to the background thread, and results travel back to the main looper by message codes,
 * the upload's code being handled here before handleUiMessage. setContentView must run before
 * setTitle or setBackBackground, which use the title views it finds.
 */
package com.valrarex.base;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.framework.base.AppException;
import com.valrarex.R;
import com.valrarex.app.MCApplication;
import com.valrarex.constants.CommonConstants;
import com.valrarex.http.McHttpClient;
import com.valrarex.http.ResponsePackage;
import com.valrarex.utils.ImageLoaderUtils;
import com.valrarex.utils.UserManager;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

import java.io.File;
import java.nio.charset.Charset;

/**
 * Base of the ui screens: a title bar over the screen's layout, a UI handler (main looper) and a
 * background handler (own thread) that subclasses talk to by message codes, toasts and the
 * loading dialog from any thread, login state, image loading and the head-icon upload.
 * Own message codes are above 0x100200 (subclasses use 0x100000-0x1001FF).
 */
public class BaseNavigationFragmentActivity extends FragmentActivity {

	/**
	 * Caught in uiHandler before handleUiMessage, so subclasses must not reuse this code.
	 */
	private static final int UPLOAD_DONE = 0x100201;

	protected TextView tvTitle;
	protected ImageView ivBack;

	private Handler uiHandler;
	private Handler backgroundHandler;
	private HandlerThread backgroundThread;
	/**
	 * Created on first showLoading() and reused for the screen's lifetime.
	 */
	private ProgressDialog loading;
	private boolean doubleClickExitApp;
	/**
	 * Time of the last back press in ms; 0 at start, so the first press always shows the toast.
	 */
	private long lastBackTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MCApplication.activities.add(this);
		uiHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == UPLOAD_DONE) {
					// arg1 is 1 when the server answered and 0 when not; obj is the raw JSON or
					// null.
					uploadPhotoCall(msg.arg1, (String) msg.obj);
				} else {
					handleUiMessage(msg);
				}
			}
		};
		// One thread per screen, named after the subclass; messages on it run in order, one at a
		// time.
		backgroundThread = new HandlerThread(getClass().getSimpleName());
		backgroundThread.start();
		backgroundHandler = new Handler(backgroundThread.getLooper()) {
			@Override
			public void handleMessage(Message msg) {
				handleBackgroundMessage(msg);
			}
		};
	}

	@Override
	protected void onDestroy() {
		MCApplication.activities.remove(this);
		// Dropping queued UI messages keeps pending results from reaching a destroyed screen.
		uiHandler.removeCallbacksAndMessages(null);
		// quit() stops the thread's looper and drops its queued background messages.
		backgroundThread.quit();
		if (loading != null && loading.isShowing()) {
			loading.dismiss();
		}
		super.onDestroy();
	}

	/** the screen's layout under the title bar (iv_back, tv_title, tv_right) */
	@Override
	public void setContentView(int layoutResID) {
		// The base layout is inflated without a parent; the screen's layout is then attached
		// inside base_content.
		View root = LayoutInflater.from(this).inflate(R.layout.layout_base_navigation, null);
		LayoutInflater.from(this).inflate(layoutResID, (ViewGroup) root.findViewById(R.id.base_content), true);
		super.setContentView(root);
		// The title views exist only after this call, so setTitle and setBackBackground before it
		// meet null fields.
		tvTitle = (TextView) findViewById(R.id.tv_title);
		ivBack = (ImageView) findViewById(R.id.iv_back);
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackClick();
			}
		});
	}

	public void handleUiMessage(Message msg) {
	}

	public void handleBackgroundMessage(Message msg) {
	}

	public Message obtainUiMessage() {
		return uiHandler.obtainMessage();
	}

	public void sendUiMessage(Message msg) {
		uiHandler.sendMessage(msg);
	}

	public void sendEmptyUiMessage(int what) {
		uiHandler.sendEmptyMessage(what);
	}

	public void sendEmptyUiMessageDelayed(int what, long delayMillis) {
		uiHandler.sendEmptyMessageDelayed(what, delayMillis);
	}

	public Message obtainBackgroundMessage() {
		return backgroundHandler.obtainMessage();
	}

	public void sendBackgroundMessage(Message msg) {
		backgroundHandler.sendMessage(msg);
	}

	public void sendEmptyBackgroundMessage(int what) {
		backgroundHandler.sendEmptyMessage(what);
	}

	public void setTitle(String title) {
		tvTitle.setText(title);
	}

	public void setBackBackground(int resId) {
		ivBack.setImageResource(resId);
	}

	protected void onBackClick() {
		finish();
	}

	protected void startActivity(Class<?> clazz) {
		startActivity(new Intent(this, clazz));
	}

	public String getValue(TextView tv) {
		return tv.getText().toString();
	}

	/**
	 * Logged in means UserManager holds a user object.
	 */
	public boolean isLogin() {
		return UserManager.getInstance().getUser() != null;
	}

	/** from any thread */
	public void showToast(final String text) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(BaseNavigationFragmentActivity.this, text, Toast.LENGTH_SHORT).show();
			}
		});
	}

	public void showHttpError() {
		showToast(CommonConstants.HTTP_ERROR);
	}

	public void showLoading() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Not cancellable, so only dismiss() or onDestroy closes it.
				if (loading == null) {
					loading = new ProgressDialog(BaseNavigationFragmentActivity.this);
					loading.setCancelable(false);
				}
				loading.show();
			}
		});
	}

	public void dismiss() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (loading != null && loading.isShowing()) {
					loading.dismiss();
				}
			}
		});
	}

	/** url into iv, defaultRes while loading or on failure; headIcon draws it round */
	public void loadImage(String url, ImageView iv, int defaultRes, boolean headIcon) {
		ImageLoaderUtils.display(url, iv, defaultRes, headIcon);
	}

	public void setDoubleClickExitApp(boolean doubleClickExitApp) {
		this.doubleClickExitApp = doubleClickExitApp;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (doubleClickExitApp && keyCode == KeyEvent.KEYCODE_BACK) {
			// A second back press within 2000 ms finishes the screen; e.g. presses at 0 ms and
			// 1500 ms exit, but at 0 ms and 2500 ms the second only shows the toast again.
			if (System.currentTimeMillis() - lastBackTime > 2000) {
				lastBackTime = System.currentTimeMillis();
				showToast("再按一次退出");
			} else {
				finish();
			}
			// The back key is consumed in both cases while the flag is on.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/** sends the image file as the user's head icon; the answer comes to uploadPhotoCall (1 = sent) */
	public void uploadPhoto(final String path) {
		// The dialog opens on the UI thread while the request runs on a new thread.
		showLoading();
		new Thread(new Runnable() {
			@Override
			public void run() {
				// A one-element array lets the anonymous callback hand its result out.
				final String[] json = new String[1];
				try {
					McHttpClient.request(new BaseRequestPackage() {
						@Override
						public String getUrl() {
							return "http://api.example/index.php?s=/Home/Student/set_avatar";
						}

						@Override
						public HttpEntity getPostRequestEntity() {
							MultipartEntity entity = new MultipartEntity();
							entity.addPart("uid", new StringBody(UserManager.getInstance().getUID(), ContentType.create("text/plain", "UTF-8")));
							entity.addPart("file", new FileBody(new File(path)));
							return entity;
						}
					}, new ResponsePackage<Object>() {
						@Override
						public void getResponseData(Object responseObj) {
						}

						@Override
						public void setContext(byte[] responseData) {
							// The response bytes are decoded as UTF-8 and kept as the answer.
							json[0] = new String(responseData, Charset.forName("UTF-8"));
						}
					});
				} catch (AppException e) {
					// A failed request leaves json[0] null, which becomes tag 0 below.
					e.printStackTrace();
				}
				// The result is posted to the main looper, so uploadPhotoCall runs on the UI
				// thread.
				Message msg = uiHandler.obtainMessage(UPLOAD_DONE, json[0] == null ? 0 : 1, 0, json[0]);
				uiHandler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * Only closes the dialog; an override that does not call super must dismiss it itself.
	 */
	public void uploadPhotoCall(int tag, String json) {
		dismiss();
	}
}
