package com.valrarex.app;

/**
 * Drawing switch set by the theory-practice screens (on) and the progress detail (off).
 */
public class Config {
    public static boolean PAINT = false;
}
