package com.talnolin.nurse;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
