/*
 * Shows the user's name, phone and ID number, or a prompt to enter them, and checks whether the
 * sign-up data is complete. Each constructor inflates the layout, makes a tap open
 * CompleteInfoFragment, binds the fields and starts refreshData. The reply is cached in
 * LocalStorage and drawn by setData. checkData reads the shown texts and the cached record and
 * leaves a message in tip. Attaching creates the HTTP tag and rebinds when needed; detaching
 * cancels requests with that tag and unbinds.
 */
package com.valrarex.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valrarex.R;
import com.valrarex.activity.FragmentHostingActivity;
import com.valrarex.bean.UserInfoBean;
import com.valrarex.data.LocalStorage;
import com.valrarex.fragment.CompleteInfoFragment;
import com.valrarex.http.Api;
import com.valrarex.http.GsonResponseHandler;
import com.valrarex.http.HttpClient;
import com.valrarex.utils.Utils;

public class UserInfoView extends RelativeLayout {

    @Bind(R.id.input_my_info)
    LinearLayout input_my_info;
    @Bind(R.id.ll_userinfo)
    LinearLayout ll_userinfo;
    @Bind(R.id.userinfo_name)
    TextView userinfo_name;
    @Bind(R.id.userinfo_phone)
    TextView userinfo_phone;
    @Bind(R.id.userinfo_IDnumber)
    TextView userinfo_IDnumber;
    /**
     * Set on each attach and used on detach to cancel the requests that carry it.
     */
    private String httpTag;
    /**
     * The bound view, or null after a detach. onAttachedToWindow takes null as the signal to bind
     * again.
     */
    private View thisView;
    /**
     * Holds the message from the last failed checkData. A successful check leaves it unchanged.
     */
    public String tip = "";

    public UserInfoView(final Context context) {
        super(context);
        initView(context);
    }

    public UserInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public UserInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(final Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_userinfo, this, true);
        // inflate with the root attached returns this view, so a tap anywhere on it opens
        // CompleteInfoFragment.
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentHostingActivity.startFragment(context, CompleteInfoFragment.class);
            }
        });
        // The single-argument bind binds the fields of the view it is given, here this layout.
        ButterKnife.bind(view);
        thisView = view;
        refreshData();
    }

    /**
     * Checks run in a fixed order, and only the first failure sets tip: name, phone, ID number
     * (empty or shorter than 18 characters), then the cached sex ("1" or "2") and license type
     * ("C1" or "C2"). For example, a 17-character ID returns false with the ID message. With the
     * three texts filled and no cached record, the check passes.
     */
    public boolean checkData() {
        boolean result = false;
        if (TextUtils.isEmpty(userinfo_name.getText())) {
            tip = "请先完善报名资料：姓名";
        } else if (TextUtils.isEmpty(userinfo_phone.getText())) {
            tip = "请先完善报名资料：手机号";
        } else if (TextUtils.isEmpty(userinfo_IDnumber.getText()) || userinfo_IDnumber.getText().length()<18) {
            tip = "请先完善报名资料：身份证号";
        } else {
            UserInfoBean userInfoBean = LocalStorage.getUserInfo();
            if(userInfoBean!=null) {
                if (!"1".equals(userInfoBean.getData().getSex()) &&
                        !"2".equals(userInfoBean.getData().getSex())) {
                    tip = "请先完善报名资料：性别";
                } else if (!"C1".equals(userInfoBean.getData().getLicenseType()) &&
                        !"C2".equals(userInfoBean.getData().getLicenseType())) {
                    tip = "请先完善报名资料：想学习的驾照类型";
                } else {
                    result = true;
                }
            }else {
                result = true;
            }

        }
        return result;
    }

    public void refreshData() {
        Api.getUserInfo(new GsonResponseHandler<UserInfoBean>(UserInfoBean.class) {
            @Override
            public void succeed(UserInfoBean userInfoBean) {
                // getSchedule is parsed as an int, so a non-numeric value throws
                // NumberFormatException. Only 2 or 3 clear the flag; other values leave it as it
                // was.
                if (Integer.valueOf(userInfoBean.getData().getSchedule()) == 2 ||
                        Integer.valueOf(userInfoBean.getData().getSchedule()) == 3) {
                    LocalStorage.setIsOne(false);
                }
                // The record is saved before drawing, so a later checkData sees the fresh sex and
                // license type.
                LocalStorage.saveUserInfo(userInfoBean);
                setData(userInfoBean);
            }
        }.setHttpTag(httpTag));
    }

    private void setData(UserInfoBean userInfoBean) {
        // The fields are null after a detach. A reply that arrives then updates only the cache.
        if (input_my_info == null) {
            return;
        }
        // An empty name shows the prompt. The three text views keep whatever they showed before,
        // and checkData still reads them.
        if (TextUtils.isEmpty(userInfoBean.getData().getName())) {
            input_my_info.setVisibility(VISIBLE);
            ll_userinfo.setVisibility(GONE);
        } else {
            input_my_info.setVisibility(GONE);
            ll_userinfo.setVisibility(VISIBLE);
            UserInfoBean.DataBean dataBean = userInfoBean.getData();
            userinfo_name.setText(dataBean.getName());
            userinfo_phone.setText(dataBean.getPhone());
            userinfo_IDnumber.setText(dataBean.getIdCard());
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A new tag is made on every attach, so a request started later carries the current tag.
        httpTag = Utils.genHttpTag(this);
        // A reattached view binds again what its last detach released.
        if (thisView == null) {
            thisView = this;
            ButterKnife.bind(thisView);
        }
    }

    /**
     * Cancels pending requests with this view's tag and releases the view binding until the view
     * is attached again.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        HttpClient.cancelRequestsByTAG(httpTag);
        ButterKnife.unbind(thisView);
        thisView = null;
    }
}
