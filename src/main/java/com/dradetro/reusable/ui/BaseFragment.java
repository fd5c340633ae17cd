/*
 * Gives each fragment a layout that is inflated and bound in onCreateView, titling through the
 * host's toolbar, activity launching by class, and a back-press flag that the host reads. The flag
 * is plain state: setting it does nothing here, and onBackPressed is empty until a subclass
 * overrides it.
 */
package com.dradetro.reusable.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

/**
 * Base fragment of the in-house library: inflates the subclass's layout and binds its views (kept
 * bound until the fragment is gone: AddLocationFragment.onDestroy still uses its MapView). A
 * host that sees isWantToDoSomethingWhenBackPressed() hands its back press to onBackPressed().
 */
public abstract class BaseFragment extends Fragment {

    private boolean wantToDoSomethingWhenBackPressed;

    public abstract int getFragmentLayoutID();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getFragmentLayoutID(), container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    public void setToolbarTitle(String title) {
        // The cast assumes the host is an AppCompatActivity; when no support action bar is set,
        // the title goes to the activity window instead.
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
        } else {
            getActivity().setTitle(title);
        }
    }

    public void setWantToDoSomethingWhenBackPressed(boolean want) {
        wantToDoSomethingWhenBackPressed = want;
    }

    public boolean isWantToDoSomethingWhenBackPressed() {
        return wantToDoSomethingWhenBackPressed;
    }

    public void onBackPressed() {
    }

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(getActivity(), cls));
    }

    public void startActivityAndClearStack(Class<?> cls) {
        Intent intent = new Intent(getActivity(), cls);
        // NEW_TASK together with CLEAR_TASK empties the current task before the target starts, so
        // Back from the target leaves the app instead of returning here.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    public int getColor(int colorRes) {
        // Resolves through getActivity(), so this works only while the fragment is attached.
        return ContextCompat.getColor(getActivity(), colorRes);
    }
}
