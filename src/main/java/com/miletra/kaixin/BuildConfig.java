package com.miletra.kaixin;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
