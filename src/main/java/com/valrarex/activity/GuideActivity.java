package com.valrarex.activity;

import android.os.Bundle;
import android.view.View;

import com.valrarex.R;

/**
 * The first-run guide: a page that leads on to HomeActivity. It leaves the first-run flag set, so
 * Home shows its first-run overlay next.
 */
public class GuideActivity extends BaseActivity {

    @Override
    public int getContentViewID() {
        return R.layout.activity_guide_a;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.guide_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(HomeActivity.class);
                finish();
            }
        });
    }
}
