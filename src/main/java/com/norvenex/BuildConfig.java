package com.norvenex;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
