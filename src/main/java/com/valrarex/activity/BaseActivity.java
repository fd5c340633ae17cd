package com.valrarex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.valrarex.R;
import com.valrarex.http.HttpClient;
import com.valrarex.utils.Utils;

import butterknife.ButterKnife;

/**
 * Base of the activity screens: sets the layout of getContentViewID() and binds its views, opens
 * screens by class, and cancels this screen's requests (tagged with getHttpTag()) when it ends.
 */
public abstract class BaseActivity extends AppCompatActivity {

    private final String httpTag = Utils.genHttpTag(this);

    public abstract int getContentViewID();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewID());
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        HttpClient.cancelRequestsByTAG(httpTag);
        ButterKnife.unbind(this);
        super.onDestroy();
    }

    public String getHttpTag() {
        return httpTag;
    }

    public void startActivity(Class<?> cls) {
        startActivity(cls, null);
    }

    public void startActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /** Puts the fragment into R.id.container in place of the one there. */
    public void replaceFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commitAllowingStateLoss();
    }
}
