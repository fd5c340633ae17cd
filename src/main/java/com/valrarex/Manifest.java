/*
 * Holds the app's custom permission name as a compile-time string constant.
 */
package com.valrarex;

public final class Manifest {

    public static final class permission {

        public static final String JPUSH_MESSAGE = "com.valrarex.permission.JPUSH_MESSAGE";
    }
}
