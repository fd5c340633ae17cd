package com.valrarex.fragment;

import android.content.Intent;
import android.os.Bundle;

import com.valrarex.http.HttpClient;
import com.valrarex.utils.Utils;

/**
 * Base of gen A's fragment screens, on the in-house library's fragment (which inflates
 * getFragmentLayoutID() and binds its views): opens screens by class with extras, and cancels this
 * fragment's requests (tagged with getHttpTag()) when it ends.
 */
public abstract class BaseFragment extends com.dradetro.reusable.ui.BaseFragment {

    private final String httpTag = Utils.genHttpTag(this);

    @Override
    public void onDestroy() {
        HttpClient.cancelRequestsByTAG(httpTag);
        super.onDestroy();
    }

    public String getHttpTag() {
        return httpTag;
    }

    public void startActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(getActivity(), cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }
}
