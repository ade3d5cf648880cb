package com.ixtefen.game.fomvn;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
