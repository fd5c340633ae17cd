package com.valrarex.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valrarex.http.HttpClient;
import com.valrarex.utils.Utils;

import butterknife.ButterKnife;

/**
 * Base of the fragment screens: inflates getFragmentLayoutID() and binds its views, opens screens
 * by class, and cancels this fragment's requests (tagged with getHttpTag()) when it ends.
 */
public abstract class BaseFragment extends Fragment {

    private final String httpTag = Utils.genHttpTag(this);

    public abstract int getFragmentLayoutID();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getFragmentLayoutID(), container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroy() {
        HttpClient.cancelRequestsByTAG(httpTag);
        super.onDestroy();
    }

    public String getHttpTag() {
        return httpTag;
    }

    public void startActivity(Class<?> cls) {
        startActivity(cls, null);
    }

    public void startActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(getActivity(), cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }
}
