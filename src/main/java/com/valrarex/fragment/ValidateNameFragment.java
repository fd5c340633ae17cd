/*
 * Runs the real-name verification form. validate checks that the name and ID-number inputs are
 * non-empty, shows a blocking progress dialog and sends both values to the server. On success it
 * marks the locally stored user as verified, copies the entered name and ID number into it, saves
 * it and closes the activity; on failure it shows the server's message.
 */
package com.valrarex.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import com.valrarex.R;
import com.valrarex.data.API;
import com.valrarex.data.JsonResponseHandler;
import com.valrarex.data.LocalStorage;
import com.valrarex.model.User;
import com.loopj.android.http.RequestParams;
import com.dradetro.reusable.ui.BaseFragment;
import com.dradetro.reusable.utils.InputUtils;
import com.valrarex.utils.Tip;

import org.json.JSONObject;

public class ValidateNameFragment extends BaseFragment {

    @Bind(R.id.name) EditText nameET;
    @Bind(R.id.id_number) EditText idNumberET;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setToolbarTitle("实名认证");
    }

    @Override
    public int getFragmentLayoutID() {
        return R.layout.fragment_validate_name;
    }

    @OnClick(R.id.validate)
    public void validate(){
        // The checks run in order and stop at the first empty field, so with both fields empty
        // only the name message appears.
        if (InputUtils.isEmpty(nameET)) Tip.show("姓名不能为空");
        else if (InputUtils.isEmpty(idNumberET)) Tip.show("身份证号不能为空");
        else {
            final ProgressDialog dialog = ProgressDialog.show(getActivity(), "", "正在验证您的信息...");
            RequestParams params = new RequestParams();
            // The request carries exactly two keys, name and idcard.
            params.put("name", nameET.getText().toString());
            params.put("idcard", idNumberET.getText().toString());
            API.validateUserName(params, new JsonResponseHandler() {
                @Override
                public void succeed(JSONObject json) {
                    dialog.dismiss();
                    // The stored user is read, given real_audit 1 plus the name and ID number as
                    // the inputs read when the response arrives, and written back to LocalStorage.
                    User user = LocalStorage.getCurrentUser();
                    user.setReal_audit(1);
                    user.setName(InputUtils.getString(nameET));
                    user.setIdcard(InputUtils.getString(idNumberET));
                    LocalStorage.saveCurrentUser(user);
                    Tip.show("实名认证已通过");
                    getActivity().finish();
                }

                @Override
                public void failed(String error) {
                    // Dismissing first keeps the dialog from staying over the form after a failed
                    // request, so the user can correct the input.
                    dialog.dismiss();
                    Tip.show(error);
                }
            });
        }
    }
}
