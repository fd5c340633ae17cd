/*
 * Builds a configurable alert dialog: setters store the title, button labels, listener, checkbox
 * options and an optional embedded view, and onCreate reads them once to build the window, so they
 * must be called before the first show. Buttons are created in code with their list index as id,
 * and onClick maps ids 0, 1 and 2 to the listener's ok, cancel and other callbacks. Calling show
 * sets isLoadSkin, and dismiss or cancel then posts a delayed pass that strips view backgrounds
 * and clears isLoadSkin. updateProgress and updateText change the progress and tip areas after
 * creation.
 */
package com.valrarex.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrarex.R;
import com.valrarex.inter.DialogListener;
import com.valrarex.inter.RequestCallback;
import com.framework.base.BaseDialog;

public class CommonViewDialog extends BaseDialog implements View.OnClickListener {
	RelativeLayout mainViewLayout;
	private ImageView titleBg;
	View mainView;
	/**
	 * Pixel height set by setMainView(view, dp); 0 means the embedded view wraps its content.
	 */
	int mainViewheight;
	public RequestCallback cancleCallBack;
	View containView;
	private String titleText;
	String[] btnsText;
	private String checkText;
	public LinearLayout btnLayout;
	public Button button1, button2, button3;
	private TextView title;
	RelativeLayout progresslayout;
	TextView updatetip_progresstext;
	TextView tipstext;
	ProgressBar update_progressbar;
	/**
	 * Set by show and cleared at the end of the release pass, so the backgrounds are released at
	 * most once after each show.
	 */
	private boolean  isLoadSkin=false;
	boolean showCheckBox;
	CheckBox checkBox;
	boolean setCheck;
	boolean showTitle = true;
	private Context mContext;
	/**
	 * Back can close this dialog, but a touch outside it cannot.
	 */
	public CommonViewDialog(Activity activity) {
		super(activity, R.style.MCTheme_Widget_Dialog);
		this.mContext = activity;
		setCanceledOnTouchOutside(false);
		setCancelable(true);
	}

	/**
	 * Unlike the one-argument constructor, this one leaves the cancelable and outside-touch flags
	 * unchanged.
	 */
	public CommonViewDialog(Activity activity, int theme) {
		super(activity, theme);
		this.mContext = activity;
	}

	public CommonViewDialog(Activity activity, int theme,
			DialogListener _listener) {
		super(activity, theme);
		this.mContext = activity;
		this.listener = _listener;
	}
	@Override
	public void show() {
		// A failing super.show is printed rather than thrown, and isLoadSkin is still set
		// afterwards.
		try {
			super.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
		isLoadSkin=true;
		try {
			for (int i = 0; i < btnLayout.getChildCount(); i++) {
				View view =btnLayout.getChildAt(i);
				if (view instanceof Button) {
					int sdk_int=Build.VERSION.SDK_INT;
				}
			}
		} catch (Exception e) {
		}
	}
	/**
	 * Hides every ImageView child of btnLayout, which are the dividers added between buttons;
	 * btnLayout is only assigned in onCreate, so this needs the dialog to have been created.
	 */
	public void setCancleRADIUS(){
		for (int i = 0; i < btnLayout.getChildCount(); i++) {
			View view =btnLayout.getChildAt(i);
			if (view instanceof ImageView) {
				view.setVisibility(View.GONE);
			}
		}
	}
	@Override
	public void dismiss() {
		super.dismiss();
		realseDrawble();
	}
	@Override
	public void cancel() {
		// Dialog.cancel also calls dismiss, so the release pass is posted twice; the first run
		// clears isLoadSkin and the second does nothing. Only cancel, not dismiss, reports code 1
		// with null to cancleCallBack.
		super.cancel();
		realseDrawble();
		if (cancleCallBack!=null) {
			cancleCallBack.done(1, null);
		}
	}
	private void realseDrawble() {
		// The Handler posts to the calling thread's looper, and the 100 ms delay lets the dismiss
		// finish before the backgrounds are removed.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (isLoadSkin) {
					// When the title image has no background, the pass stops here and isLoadSkin
					// stays true.
					Drawable d = titleBg.getBackground();
					if (d==null) {
						return;
					}
					if (d != null) {
						int sdk_int=Build.VERSION.SDK_INT;
						// setBackground exists only from API 16; older devices use
						// setBackgroundDrawable.
						if (sdk_int>=16) {
							titleBg.setBackground(null);
						} else {
							titleBg.setBackgroundDrawable(null);
						}
						// Clearing the callback detaches the removed drawable from the view it was
						// drawn in.
						d.setCallback(null);
					}
					d = containView.getBackground();
					if (d != null) {
						int sdk_int=Build.VERSION.SDK_INT;
						if (sdk_int>=16) {
							containView.setBackground(null);
						} else {
							containView.setBackgroundDrawable(null);
						}
						d.setCallback(null);
					}
					// Only Button children are cleared; the divider ImageViews keep their color
					// backgrounds.
					for (int i = 0; i < btnLayout.getChildCount(); i++) {
						View view =btnLayout.getChildAt(i);
						if (view instanceof Button) {
							d = view.getBackground();
							int sdk_int=Build.VERSION.SDK_INT;
							if (sdk_int>=16) {
								view.setBackground(null);
							}else {
								view.setBackgroundDrawable(null);
							}
							// buttons are created without a background
							if (d != null) {
								d.setCallback(null);
							}
						}
					}
					
					isLoadSkin=false;
				}
			}
		}, 100);
	}
	/**
	 * 监听器
	 */
	private DialogListener listener;

	public void setAlertDialogListener(DialogListener _listener) {
		this.listener = _listener;
	}

	/**
	 * The window gets 85% of the display width and 20% of its height, e.g. 1080x1920 gives
	 * 918x384; mContext must be an Activity for the cast, which every constructor ensures.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Window dialogWindow = getWindow();
		Activity ac = (Activity) mContext;
		WindowManager m = ac.getWindowManager();
		Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
		int screenwidth = d.getWidth();
		int screenHeight = d.getHeight();
		dialogWindow.setLayout((int) (screenwidth * 0.85),
				(int) (screenHeight * 0.2));
		
		 containView = (View) LayoutInflater
				.from(mContext)
				.inflate(R.layout.dialog_alert_view,
						null);

		setContentView(containView);
		title = (TextView) findViewById(R.id.tv_dialog_title);
		titleBg = (ImageView) findViewById(R.id.dialog_title_bg);
		checkBox=(CheckBox) findViewById(R.id.trafficStatus);
		
		mainViewLayout =(RelativeLayout) findViewById(R.id.mainViewLayout);
		progresslayout = (RelativeLayout) findViewById(R.id.progresslayout);
		update_progressbar = (ProgressBar) findViewById(R.id.update_progressbar);
		update_progressbar.setMax(100);
		updatetip_progresstext = (TextView) findViewById(R.id.updatetip_progresstext);
		tipstext  = (TextView) findViewById(R.id.tipstext);
		// A null or empty checkText keeps the checkbox text from the layout.
		if (!TextUtils.isEmpty(checkText)) {
			checkBox.setText(checkText);
		}
		LinearLayout dialog_title_layout= (LinearLayout) findViewById(R.id.dialog_title_layout);
		
		// The embedded view is centered and full width; its height is mainViewheight when nonzero,
		// otherwise wrap content.
		if (mainView!=null) {
			RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			if (mainViewheight!=0) {
				layoutParams.height =mainViewheight;
				mainViewLayout.addView(mainView,layoutParams);
			} else {
				mainViewLayout.addView(mainView,layoutParams);
			}
		}
		int txtColor=Color.parseColor("#D9D3CF");
	 
		btnLayout = (LinearLayout) findViewById(R.id.buttonlayout);
		// One button per label, up to three: labels {"OK","Cancel"} give button1, a divider, then
		// button2. Each button is 50 dp high with weight 1. btnsText must have been set by setBtns
		// before creation.
		for (int i = 0; i < btnsText.length; i++) {
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					android.view.ViewGroup.LayoutParams.MATCH_PARENT,
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
			layoutParams.height = dip2px(mContext, 50);
			layoutParams.weight = 1;
			if (i == 0 ) {
				button1 = getButton(i);
				btnLayout.addView(button1, layoutParams);
			}else {
				if (i == 1) {
					button2 = getButton(i);
					btnLayout.addView(button2, layoutParams);
				} else {
					if (i == 2) {
						button3 = getButton(i);
						btnLayout.addView(button3, layoutParams);
					}
				}
			}
			 
			// A 1 px divider in txtColor goes after every label except the last.
			if (i < btnsText.length-1) {
				LinearLayout.LayoutParams layoutParamsline = new LinearLayout.LayoutParams(
						android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
						android.view.ViewGroup.LayoutParams.MATCH_PARENT);
				layoutParamsline.width = 1;
				ImageView lineView=getLineView();
				lineView.setBackgroundColor(txtColor);
				btnLayout.addView(lineView, layoutParamsline);
			}
		}
		// setCheck has an effect only when the checkbox is shown.
		if (showCheckBox) {
			checkBox.setVisibility(View.VISIBLE);
			if (setCheck) {
				checkBox.setChecked(true);
			}
		}
		// A null or empty title falls back to a fixed default text.
		if (TextUtils.isEmpty(titleText)) {
			title.setText("温馨提示");
		} else {
			title.setText(titleText);
		}
		if (!showTitle) {
			dialog_title_layout.setVisibility(View.GONE);
		}
	}
	/**
	 * Rounds to the nearest pixel: 50 dp at density 2.75 gives 137.5 + 0.5 = 138.
	 */
	private int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * Inverse of dip2px with the same rounding: 138 px at density 2.75 gives 50.
	 */
	private int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

	/**
	 * Read only in onCreate, so it must be called before the first show.
	 */
	public void setTitle2(String _title) {
		titleText = _title;
	}
	/**
	 * The number of labels decides the number of buttons; a call after creation does not change
	 * the buttons already built.
	 */
	public void setBtns(DialogListener listener,String ...btns){
		this.listener=listener;
		this.btnsText=btns;
	}
	public void setCheckText(String checkText) {
		this.checkText = checkText;
	}
	public void showCheckBox(boolean showCheckBox) {
		this.showCheckBox = showCheckBox;
	}
	public void showTitle(boolean showTitle) {
		this.showTitle = showTitle;
	}
	public void setCheck(boolean setCheck) {
		this.setCheck = setCheck;
	}
	 
	/**
	 * Returns false before onCreate, while checkBox is still null.
	 */
	public boolean getCheckBoxState(){
		if (checkBox!=null) {
			return checkBox.isChecked();
		}
		return false;
	}
	public void setonCancleBack(RequestCallback cancleCallBack){
		this.cancleCallBack=cancleCallBack;
		
	}
	public void setMainView(View view){
		this.mainView=view;
	}
	/**
	 * The height is given in dp and converted to pixels right away with the current density.
	 */
	public void setMainView(View view,int height){
		this.mainView=view;
		this.mainViewheight=dip2px(mContext, height);
	}
	/**
	 * Button ids are their label index (see getButton); this listener is attached only when a
	 * listener was set when the buttons were built.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case 0:
			listener.okButtonClick(this);
			break;
		case 1:
			listener.cancelButtonClick(this);
			break;
		case 2:
			listener.otherButtonClick(this);
			break;
		}
	}

	/**
	 * Reads btnsText[position], so position must be within the label array; the button is
	 * transparent, 16 sp and centered.
	 */
	public  Button getButton(int position) {
		Button finalButton=new Button(mContext);
		finalButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		int sdk_int=Build.VERSION.SDK_INT;
		if (sdk_int>=16) {
			finalButton.setBackground(null);
		} else {
			finalButton.setBackgroundDrawable(null);
		}
		finalButton.setId(position);
		finalButton.setGravity(Gravity.CENTER);
		finalButton.setText(btnsText[position]);
		if (listener != null) {
			finalButton.setOnClickListener(this);
		}
		return finalButton;
	}

	public  ImageView getLineView() {
		ImageView finalView=new ImageView(
				mContext);
		return finalView;
	}
	/**
	 * Does nothing before onCreate; the first call reveals the progress area. The bar's max is
	 * 100, and progress 42 shows "42%".
	 */
	public void updateProgress(int progress){
		if (progresslayout!=null) {
			if (progresslayout.getVisibility()==View.GONE) { 
				progresslayout.setVisibility(View.VISIBLE);
			}
			update_progressbar.setProgress(progress);
			updatetip_progresstext.setText(new StringBuilder().append(progress).append("%").toString());
		}
	}
	/**
	 * tipstext is assigned in onCreate, so this must only be called after the dialog has been
	 * created.
	 */
	public void updateText(String str){
		if (tipstext.getVisibility()==View.GONE) { 
			tipstext.setVisibility(View.VISIBLE);
		}
		tipstext.setText(str);
	}
}
