package com.vellatra.recipes_breads;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
