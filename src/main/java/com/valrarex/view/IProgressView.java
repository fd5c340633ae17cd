package com.valrarex.view;

import android.view.View;

/**
 * A screen that has its own loading view.
 */
public interface IProgressView {

    View getProgressView();
}
