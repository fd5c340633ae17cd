package com.valrarex.activity;

import android.os.Bundle;

import com.valrarex.R;
import com.valrarex.utils.AppUtils;
import com.valrarex.view.MyAppTitle;

/**
 * Only the screen the callers start, under its title; its content comes with issue 3.
 */
public class LoginActivity extends BaseActivity {

    @Override
    public int getContentViewID() {
        return R.layout.activity_titled_a;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setMyAppTitle(this, (MyAppTitle) findViewById(R.id.app_title), "登录");
    }
}
