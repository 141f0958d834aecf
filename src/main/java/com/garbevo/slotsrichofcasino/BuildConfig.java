package com.garbevo.slotsrichofcasino;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
