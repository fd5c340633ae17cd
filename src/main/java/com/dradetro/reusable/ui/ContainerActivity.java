/*
 * Hosts one fragment at a time under a toolbar with a working up arrow, and each replaceFragment
 * call swaps the container's content.
 */
package com.dradetro.reusable.ui;

import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;

import com.dradetro.reusable.R;

/**
 * A toolbar screen with one fragment container (id "container").
 */
public class ContainerActivity extends ToolbarActivity {

    @Override
    public int getContentViewID() {
        return R.layout.activity_container;
    }

    @Override
    public void initToolbar(ActionBar toolbar) {
        setNavigationBackEnabled(toolbar);
    }

    public void replaceFragment(Fragment fragment) {
        // A plain commit() may not run after the activity has saved its state.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }
}
