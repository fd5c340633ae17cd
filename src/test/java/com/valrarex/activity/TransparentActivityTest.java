/*
 * Builds TransparentActivity through its start-up and reads windowIsTranslucent from the theme it
 * runs with. The default of false makes a missing attribute fail the test. It also checks that the
 * activity doesn't finish itself at start.
 */
package com.valrarex.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.res.TypedArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** activity.TransparentActivity: nothing starts it; built as the manifest declares it, it runs with a see-through window. */
@RunWith(RobolectricTestRunner.class)
public class TransparentActivityTest {

    @Test
    public void startsWithTranslucentWindow() {
        TransparentActivity activity = Robolectric.setupActivity(TransparentActivity.class);
        TypedArray a = activity.obtainStyledAttributes(new int[]{android.R.attr.windowIsTranslucent});
        boolean translucent = a.getBoolean(0, false);
        // The TypedArray is returned only after its value has been read.
        a.recycle();
        assertFalse(activity.isFinishing());
        assertTrue(translucent);
    }
}
