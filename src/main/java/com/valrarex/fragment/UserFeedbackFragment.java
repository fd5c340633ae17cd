/*
 * Sends the user's feedback text to the server and closes on success. The submit button calls
 * submit, which puts the trimmed text under "content" and posts it with API.feedback; the
 * handler's succeed shows a thank-you Tip and finishes the activity.
 */
package com.valrarex.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.dradetro.reusable.ui.BaseFragment;
import com.loopj.android.http.RequestParams;
import com.valrarex.R;
import com.valrarex.data.API;
import com.valrarex.data.JsonResponseHandler;
import com.valrarex.utils.Tip;

import org.json.JSONObject;

/**
 * 意见反馈 (122): sends the typed text to the school (the server refuses an empty one).
 */
public class UserFeedbackFragment extends BaseFragment {

    private EditText contentET;

    @Override
    public int getFragmentLayoutID() {
        return R.layout.fragment_user_feedback;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setToolbarTitle("意见反馈");
        contentET = (EditText) view.findViewById(R.id.content);
        view.findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        RequestParams params = new RequestParams();
        // Trimmed but not checked here, so an empty string is still sent.
        params.put("content", contentET.getText().toString().trim());
        API.feedback(params, new JsonResponseHandler() {
            @Override
            public void succeed(JSONObject json) {
                Tip.show("感谢您的反馈");
                // getActivity() is read when the answer arrives; the fragment must still be
                // attached by then.
                getActivity().finish();
            }
        });
    }
}
