package com.valrarex.fragment;

import com.valrarex.R;

/**
 * Only the fragment the callers open; its content comes with issue 6.
 */
public class PeriodCouponFragment extends BaseFragment {

    @Override
    public int getFragmentLayoutID() {
        return R.layout.fragment_empty_a;
    }
}
