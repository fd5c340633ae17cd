package com.dradetro.reusable.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;

/**
 * Base screen of the in-house library: sets the subclass's layout, binds its views, then hands
 * over the Intent, in that order.
 */
public abstract class BaseActivity extends AppCompatActivity {

    public abstract int getContentViewID();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewID());
        ButterKnife.bind(this);
        onIntentFetched(getIntent());
    }

    public void onIntentFetched(Intent intent) {
    }

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void startActivityThenFinish(Class<?> cls) {
        startActivity(cls);
        finish();
    }

    public void startActivityAndClearStack(Class<?> cls) {
        Intent intent = new Intent(this, cls);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
}
