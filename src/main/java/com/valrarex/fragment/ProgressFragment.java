/*
 * A fragment for the view_progress layout. Callers can hide the whole progress view, or swap the
 * spinner for an empty-state text. Both methods do nothing if called before onViewCreated has
 * looked up the views, because the fields are still null then.
 */
package com.valrarex.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valrarex.R;
import com.dradetro.reusable.ui.BaseFragment;

public class ProgressFragment extends BaseFragment {

    private View progressView;
    private ProgressBar progressBar;
    private TextView emptyTV;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        progressView = view.findViewById(R.id.progress_view);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        emptyTV = (TextView) view.findViewById(R.id.empty_text);
    }

    @Override
    public int getFragmentLayoutID() {
        return R.layout.view_progress;
    }

    public void dismissProgress() {
        if (progressView != null) {
            progressView.setVisibility(View.GONE);
        }
    }

    public void setEmptyText(String content) {
        if (emptyTV == null || progressBar == null) {
            return;
        }
        // Only the spinner is hidden and the text set. emptyTV keeps whatever visibility the
        // layout gives it.
        progressBar.setVisibility(View.GONE);
        emptyTV.setText(content);
    }
}
