package com.valrarex;

import com.dradetro.reusable.BaseApplication;

/**
 * The app's own Application level over the in-house library's one.
 */
public class App extends BaseApplication {
}
