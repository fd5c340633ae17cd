/*
 * Finds the toolbar once the base class has set the layout, installs it as the action bar, then
 * passes it to initToolbar. The up arrow is routed to onBackPressed.
 */
package com.dradetro.reusable.ui;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.dradetro.reusable.R;

/**
 * A screen whose layout holds a Toolbar with id "toolbar", used as its ActionBar.
 */
public abstract class ToolbarActivity extends BaseActivity {

    public abstract void initToolbar(ActionBar toolbar);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come after super.onCreate, because the toolbar exists only once the layout is set
        // there.
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        initToolbar(getSupportActionBar());
    }

    public void setNavigationBackEnabled(ActionBar toolbar) {
        toolbar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up is treated the same as Back, so it returns to the previous screen, not to a
            // declared parent activity.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
