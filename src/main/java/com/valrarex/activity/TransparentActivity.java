package com.valrarex.activity;

import android.app.Activity;

/**
 * 透明Activty
 */
public class TransparentActivity extends Activity {}
