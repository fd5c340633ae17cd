/*
 * Loads the user's profile and lets the user complete it: name, phone, ID number, gender and
 * license type. After the title is set, getUserInfo fetches the profile, saves it and a few
 * purchase flags to LocalStorage, decides whether the form is read-only and fills it in. In an
 * editable form, text watchers and the selection popups recheck the whole form after each change
 * and switch the save button between grey and active. Saving runs length and ID-number checks,
 * converts the shown gender and license labels back to codes, posts them, and closes the activity
 * on success.
 */
package com.valrarex.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.valrarex.R;
import com.valrarex.activity.FragmentHostingActivity;
import com.valrarex.bean.BaseResponse;
import com.valrarex.bean.UserInfoBean;
import com.valrarex.data.LocalStorage;
import com.valrarex.http.Api;
import com.valrarex.http.GsonResponseHandler;
import com.valrarex.utils.AppUtils;
import com.valrarex.utils.ResUtils;
import com.valrarex.utils.Tip;
import com.valrarex.utils.Utils;
import com.valrarex.view.MyAppTitle;
import com.valrarex.view.SelectPicPopupWindow;

public class CompleteInfoFragment extends BaseFragment {
    @Bind(R.id.name)
    EditText nameET;
    @Bind(R.id.phone)
    EditText phoneET;
    @Bind(R.id.id_number)
    EditText numberET;
    @Bind(R.id.gender)
    TextView genderTV;
    @Bind(R.id.study_type)
    TextView licenseTypeTV;
    @Bind(R.id.commit)
    TextView saveTV;
    MyAppTitle mMyAppTitle;
    /**
     * Set from the profile response; until that arrives it is false, so clicks are still handled.
     */
    private boolean readOnly;

    @Override
    public int getFragmentLayoutID() {
        return R.layout.fragment_complete_info;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setMyAppTitle();
        getUserInfo();
    }

    private void setMyAppTitle() {
        mMyAppTitle = ((FragmentHostingActivity) getActivity()).getAppTitle();
        AppUtils.setMyAppTitle(getActivity(), mMyAppTitle, R.string.complete_info);
    }

    /**
     * 获取用户个人信息
     */
    private void getUserInfo() {
        Api.getUserInfo(new GsonResponseHandler<UserInfoBean>(UserInfoBean.class, getActivity()) {
            @Override
            public void succeed(UserInfoBean userInfoBean) {
                LocalStorage.saveUserInfo(userInfoBean);

                // Integer.valueOf fails on a non-numeric schedule. Only 2 or 3 clear the stored
                // flag; other values leave it as it was.
                if (Integer.valueOf(userInfoBean.getData().getSchedule()) == 2
                        || Integer.valueOf(userInfoBean.getData().getSchedule()) == 3) {
                    LocalStorage.setIsOne(false);
                }
                //判断是否购买训练包
                Log.e("AAA", "lessonNum = " + userInfoBean.getData().getLessonNum());
                // For example, "3" stores buy-package true with pay type 2, and "0" stores false
                // with pay type 1.
                if (Integer.valueOf(userInfoBean.getData().getLessonNum()) > 0) {
                    LocalStorage.setBuyPackage(true);
                    LocalStorage.setPayType(2);
                } else {
                    LocalStorage.setBuyPackage(false);
                    LocalStorage.setPayType(1);
                }

                readOnly = AppUtils.checkUserInfo(userInfoBean);//判断资料是否可编辑
                initView(userInfoBean);
            }
        }.setHttpTag(getHttpTag()));
    }

    /**
     * Empty values leave the layout's default text in place. The phone field is always disabled.
     * When the form is read-only, the name and ID fields are disabled too and the save button is
     * hidden. Otherwise watchers are added to those two fields and the button's starting style
     * reflects the data already filled in.
     */
    private void initView(UserInfoBean data) {

        if (!TextUtils.isEmpty(data.getData().getName())) {
            nameET.setText(data.getData().getName());
        }

        if (!TextUtils.isEmpty(data.getData().getPhone())) {
            phoneET.setText(data.getData().getPhone());
        }

        if (!TextUtils.isEmpty(data.getData().getIdCard())) {
            numberET.setText(data.getData().getIdCard());
        }

        if (!TextUtils.isEmpty(data.getData().getSex())) {
            setGenderText(data.getData().getSex());
        }

        if (!TextUtils.isEmpty(data.getData().getLicenseType())) {
            setLicenseTypeText(data.getData().getLicenseType());
        }

        setEditTextDisable(phoneET);//手机号无论如何都不可编辑

        if (readOnly) {
            setEditTextDisable(nameET);
            setEditTextDisable(numberET);
            saveTV.setVisibility(View.GONE);
        } else {
            nameET.addTextChangedListener(nameTextWatcher);
            numberET.addTextChangedListener(numberTextWatcher);

            if (checkAllData()) {
                setButtonStyle(saveTV, 1);
            } else {
                setButtonStyle(saveTV, 0);
            }
        }
    }

    /**
     * Each edit rechecks the whole form, not just this field.
     */
    private TextWatcher nameTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (checkAllData()) {
                setButtonStyle(saveTV, 1);
            } else {
                setButtonStyle(saveTV, 0);
            }
        }
    };

    private TextWatcher phoneTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (checkAllData()) {
                setButtonStyle(saveTV, 1);
            } else {
                setButtonStyle(saveTV, 0);
            }
        }
    };

    private TextWatcher numberTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (checkAllData()) {
                setButtonStyle(saveTV, 1);
            } else {
                setButtonStyle(saveTV, 0);
            }
        }
    };

    /**
     * The popup is given the TextView it is about, and the callback runs after a positive click so
     * the form can be rechecked. The activity's view tree must contain layout_root, because the
     * popup is shown against it.
     */
    private void showPopupWindow(TextView textView, String title, SelectPicPopupWindow.PopupWindowCallback callback) {
        SelectPicPopupWindow menuWindow = new SelectPicPopupWindow(getActivity(), title, textView, callback);
        menuWindow.showAtLocation((View) getActivity().findViewById(R.id.layout_root),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * A read-only form ignores all three clicks. Save does nothing, and shows no message, until
     * checkAllData passes.
     */
    @OnClick({R.id.rl_gender, R.id.rl_study_type, R.id.commit})
    public void onClick(View view) {
        if (readOnly) {
            return;
        }

        switch (view.getId()) {
            case R.id.rl_gender:
                showPopupWindow(genderTV, "性别", new SelectPicPopupWindow.PopupWindowCallback() {
                    @Override
                    public void onPositiveClicked() {
                        if (checkAllData()) {
                            setButtonStyle(saveTV, 1);
                        } else {
                            setButtonStyle(saveTV, 0);
                        }
                    }
                });
                break;
            case R.id.rl_study_type:
                showPopupWindow(licenseTypeTV, "想学习类型", new SelectPicPopupWindow.PopupWindowCallback() {
                    @Override
                    public void onPositiveClicked() {
                        if (checkAllData()) {
                            setButtonStyle(saveTV, 1);
                        } else {
                            setButtonStyle(saveTV, 0);
                        }
                    }
                });
                break;
            case R.id.commit:
                if (checkAllData()) {
                    saveInfo();
                }
                break;
        }
    }

    /**
     * Integer.valueOf fails on non-numeric input. 1 and 2 get the two gender labels and any other
     * number falls back to the prompt text.
     */
    private void setGenderText(String sex) {
        String genderText = "请选择";
        int genderCode = Integer.valueOf(sex);
        switch (genderCode) {
            case 1:
                genderText = "男";
                break;
            case 2:
                genderText = "女";
                break;
            default:
                genderText = "请选择";
                break;
        }
        genderTV.setText(genderText);
    }

    /**
     * Only "C1" and "C2" get a description. Anything else shows the do_choose text, which
     * checkAllData does not accept.
     */
    private void setLicenseTypeText(String type) {
        int strId;

        if (type.equals("C1")) {
            strId = R.string.C1_desc;
        } else if (type.equals("C2")) {
            strId = R.string.C2_desc;
        } else {
            strId = R.string.do_choose;
        }
        licenseTypeTV.setText(getString(strId));
    }

    /**
     * Reverses the shown label back to its code: the male label gives "1", the female label gives
     * "2", and any other text gives "0".
     */
    private static String getGender(String value) {
        return value.equals(ResUtils.getString(R.string.male)) ? "1" : value.equals(ResUtils.getString(R.string.female)) ? "2" : "0";
    }

    /**
     * The C1 description gives "C1", the C2 description gives "C2", and any other text gives "0".
     */
    private static String getLicenseType(String value) {
        return value.equals(ResUtils.getString(R.string.C1_desc)) ? "C1" : value.equals(ResUtils.getString(R.string.C2_desc)) ? "C2"
                : "0";
    }

    /**
     * Turning off focus in both modes, as well as enabled, keeps the field from being edited or
     * focused by touch.
     */
    private void setEditTextDisable(EditText et) {
        et.setEnabled(false);
        et.setFocusable(false);
        et.setFocusableInTouchMode(false);
    }

    /**
     * Flag 0 gives the grey style; any other value gives the active style.
     */
    private void setButtonStyle(TextView tv, int flag) {
        if (flag == 0) {
            tv.setTextColor(ResUtils.getColor(R.color.grey_text));
            tv.setBackgroundResource(R.drawable.package_btn_bg_grey);
        } else {
            tv.setTextColor(ResUtils.getColor(R.color.grey_363636));
            tv.setBackgroundResource(R.drawable.package_btn_bg);
        }
    }

    /**
     * The edit lengths are not trimmed, so a single space counts as filled in. Gender and license
     * must each match one of their two labels exactly; a gender still showing the prompt makes
     * this false.
     */
    private boolean checkAllData() {
        return nameET.getText().length() > 0 && phoneET.getText().length() > 0 && numberET.getText().length() > 0
                && (genderTV.getText().toString().equals(getString(R.string.male)) || genderTV.getText().toString().equals(getString(R.string.female)))
                && (licenseTypeTV.getText().toString().equals(getString(R.string.C1_desc)) || licenseTypeTV.getText().toString()
                .equals(getString(R.string.C2_desc)));
    }

    /**
     * The checks run in order and the first failure shows its tip. Name needs at least 2 trimmed
     * characters, phone at least 11, and the ID at least 18 and must also pass
     * Utils.verifyIdCardNumber. A 17-character ID, for example, shows the is_number tip.
     */
    private void saveInfo() {

        if (nameET.getText().toString().trim().length() < 2) {// 请填写真实姓名
            Tip.showShort(R.string.is_name);
        } else if (phoneET.getText().toString().trim().length() < 11) {// 请填写真实手机号码
            Tip.showShort(R.string.is_phone);
        } else if (numberET.getText().toString().trim().length() < 18 || !Utils.verifyIdCardNumber(numberET.getText().toString())) {
            Tip.showShort(R.string.is_number);
        } else {// 保存个人资料
            saveUserInfo();
        }
    }

    /**
     * The text fields are sent trimmed, and the gender and license fields are sent as the codes
     * from getGender and getLicenseType.
     */
    private void saveUserInfo() {
        String v_name = nameET.getText().toString().trim();
        String v_phone = phoneET.getText().toString().trim();
        String v_number = numberET.getText().toString().trim();
        String v_gender = getGender(genderTV.getText().toString());
        String v_type = getLicenseType(licenseTypeTV.getText().toString());

        Api.saveUserInfo(v_name, v_phone, v_number, v_gender, v_type,
                new GsonResponseHandler<BaseResponse>(BaseResponse.class, getActivity()) {
                    @Override
                    public void succeed(BaseResponse baseResponse) {
                        Tip.showShort(R.string.save_success);
                        getActivity().finish();
                    }
                }.setHttpTag(getHttpTag()));

    }

}
