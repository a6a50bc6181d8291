package com.lorrenex.viploges;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
