package com.valrarex.view;

import android.content.Context;

/**
 * The home banner slide: the slider library's text slide (image with a description line).
 */
public class TextSliderView extends com.daimajia.slider.library.SliderTypes.TextSliderView {

    public TextSliderView(Context context) {
        super(context);
    }
}
