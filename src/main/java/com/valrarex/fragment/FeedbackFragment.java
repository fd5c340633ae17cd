/*
 * Serves two modes from one layout: sending general feedback with a contact phone number, or
 * rating and reviewing a teacher for a lesson order. The mode string is read from LocalStorage
 * when the view is created. It decides which section is visible, what title the hosting activity's
 * title bar shows, and what submit does. Feedback is validated and sent in one request. An
 * appraisal is validated and saved, and only on success is a second request sent that sets the
 * order state to "5".
 */
package com.valrarex.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.valrarex.R;
import com.valrarex.activity.FragmentHostingActivity;
import com.valrarex.bean.BaseResponse;
import com.valrarex.bean.FeedbackBean;
import com.valrarex.data.LocalStorage;
import com.valrarex.http.Api;
import com.valrarex.http.GsonResponseHandler;
import com.valrarex.utils.Tip;
import com.valrarex.view.MyAppTitle;

import org.greenrobot.eventbus.EventBus;

public class FeedbackFragment extends BaseFragment {
    /**
     * Mode names; the switches in initView and submit compare against the same literals spelled
     * out directly.
     */
    public static String FEEDBACK = "feedback";
    public static String APPRAISE = "appraise";
    /**
     * Title bar owned by the hosting activity, fetched in setMyAppTitle.
     */
    MyAppTitle mMyAppTitle;
    @Bind(R.id.appraise_editText)
    EditText appraise_editText;
    @Bind(R.id.editText)
    EditText feedback_editText;
    @Bind(R.id.phoneEditText)
    EditText phoneEditText;
    @Bind(R.id.star)
    RatingBar star;

    @Bind(R.id.fragment_feedback)
    LinearLayout layout_feedback;
    @Bind(R.id.fragment_appraise)
    LinearLayout layout_appraise;
    /**
     * Filled from the arguments in submit, just before saveAppraise.
     */
    private String lessonOrderId;//订单ID
    private String teacherId;//教练ID
    /**
     * Set in onViewCreated. A null value makes the string switches throw NullPointerException.
     */
    private String type;//两种情况 评价或者反馈
    @Override
    public int getFragmentLayoutID() {
        return R.layout.fragment_feedback;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The mode comes from LocalStorage, not from the fragment arguments, so it must be stored
        // before this fragment's view is created.
        type = LocalStorage.getFeedbackType();
        initView();
    }
    public void initView(){
        // Any other value leaves both sections as the layout declares them and the title bar
        // untouched, and submit then does nothing.
        switch (type){
            case "feedback":
                setFeedBackView();
                setFeedBackData();
                break;
            case "appraise":
                setAppraiseView();
                setAppraiseData();
                break;
        }
    }
    //意见反馈的布局view
    private void setFeedBackView(){
        // setMyAppTitle casts the activity to FragmentHostingActivity, so any other host throws
        // ClassCastException.
        setMyAppTitle(R.string.feedback);
        layout_feedback.setVisibility(View.VISIBLE);
        layout_appraise.setVisibility(View.GONE);
    }
    //添加评价的布局
    private void setAppraiseView(){
        setMyAppTitle(R.string.add_comment);
        layout_appraise.setVisibility(View.VISIBLE);
        layout_feedback.setVisibility(View.GONE);

    }
    private void setFeedBackData(){
        // The phone field is prefilled only for a logged-in user.
        if(LocalStorage.hasLogin()){
            phoneEditText.setText(LocalStorage.getPhone());
        }
    }
    private void setAppraiseData(){

    }

    @OnClick(R.id.submit)
    public void submit(){
        switch (type){
            case "feedback":
                saveFeedback();
                break;
            case "appraise":
                // Arguments are read at submit time. A missing key yields a null id, which is
                // passed on to the requests.
                Bundle bundle = getArguments();
                teacherId = bundle.getString("teacherId");
                lessonOrderId = bundle.getString("lessonOrderId");
                saveAppraise();
                break;
        }
    }

    private void saveFeedback() {
        // Both inputs are trimmed before validation and before sending.
        String feedback_str = feedback_editText.getText().toString().trim();
        if(feedback_str.length() == 0){
            Tip.showShort("请输入反馈信息");
            return;
        }
        String phone_str = phoneEditText.getText().toString().trim();
        // Only the length is checked. Any trimmed text of at least 11 characters passes, so 11
        // digits are accepted while 10 digits are rejected with a toast.
        if(phone_str.length() < 11){
            Tip.showShort("请输入正确的手机号");
            return;
        }
        Api.saveUserFeedback(feedback_str, phone_str, new GsonResponseHandler<FeedbackBean>(FeedbackBean.class) {
            @Override
            public void succeed(FeedbackBean feedBackBean) {
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getActivity(), "提交成功", Toast.LENGTH_SHORT).show();
                getActivity().finish();
            }
        }.setHttpTag(getHttpTag()));
    }
    //保存评论信息
    private void saveAppraise(){
        // A rating of 0 means no star was chosen. The rating is sent as float text, so 4.0 becomes
        // "4.0".
        if(star.getRating() == 0){
            Tip.showShort("请选择评分");
            return;
        }
        // Validation trims the text, but the untrimmed text is what gets sent.
        if(appraise_editText.getText().toString().trim().length() == 0){
            Tip.showShort("请输入评价信息");
            return;
        }
        // The order state changes only after the review is saved. A business failure here finishes
        // the activity without touching the order.
        Api.getSaveJudge(teacherId, star.getRating()+"", appraise_editText.getText().toString(), new GsonResponseHandler<BaseResponse>(BaseResponse.class,getActivity()) {
            @Override
            public void succeed(BaseResponse baseResponse) {
                // Chains the second request; the activity check happens in that request's
                // callbacks.
                changeOrderState();
            }

            @Override
            public void bizFailed(int code, String msg, String response) {
                if(getActivity() == null){
                    return;
                }
                Toast.makeText(getActivity(),"评价失败",Toast.LENGTH_SHORT).show();
                getActivity().finish();
            }
        }.setHttpTag(getHttpTag()));
    }
    //修改订单的状态
    private void changeOrderState(){
        // Sets the order to state "5" once the review is saved. Both outcomes finish the activity,
        // with a success or a failure toast.
        Api.changeOrderState(lessonOrderId, "5", new GsonResponseHandler<BaseResponse>(BaseResponse.class,getActivity()) {
            @Override
            public void succeed(BaseResponse baseResponse) {
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getActivity(),"评价成功",Toast.LENGTH_SHORT).show();
                getActivity().finish();
            }

            @Override
            public void bizFailed(int code, String msg, String response) {
                if(getActivity() == null){
                    return;
                }
                Toast.makeText(getActivity(),"评价失败",Toast.LENGTH_SHORT).show();
                getActivity().finish();
            }
        }.setHttpTag(getHttpTag()));
    }
    /**
     * Called each time a mode view is set. It puts a back arrow on the left, an empty title on the
     * right button and the given string resource as the title. The back button finishes the
     * activity.
     */
    private void setMyAppTitle(int StringTitleId) {
        mMyAppTitle = ((FragmentHostingActivity) getActivity()).getAppTitle();
        mMyAppTitle.initViewsVisible(true, false, true, false, true);
        mMyAppTitle.setLeftButton(R.drawable.arrow_back, null);
        mMyAppTitle.setRightButtonTitleOrImage(true, "", 0);
        mMyAppTitle.setAppTitle(getResources().getString(StringTitleId));
        mMyAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                getActivity().finish();
            }
        });
    }
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
