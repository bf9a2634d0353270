package com.qualeren.game.darkslayer;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
