package com.quaraVo.views;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
