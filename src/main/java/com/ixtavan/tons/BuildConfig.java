package com.ixtavan.tons;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
