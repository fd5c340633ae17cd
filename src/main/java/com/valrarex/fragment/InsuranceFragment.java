/*
 * Shows a static insurance screen from its layout under a fixed toolbar title; its single button
 * opens another screen through FragmentHostingActivity.startFragment, with the click wired by the
 * generated view binder rather than here.
 */
package com.valrarex.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.OnClick;

import com.valrarex.R;
import com.valrarex.activity.FragmentHostingActivity;
import com.dradetro.reusable.ui.BaseFragment;

public class InsuranceFragment extends BaseFragment {
    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setToolbarTitle("包过险");
    }

    @Override public int getFragmentLayoutID() {
        return R.layout.fragment_insurance;
    }

    @OnClick(R.id.buy_insurance) public void buyInsurance() {
        FragmentHostingActivity.startFragment(getActivity(), 129);
    }
}
