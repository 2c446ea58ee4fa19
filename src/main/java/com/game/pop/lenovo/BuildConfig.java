package com.game.pop.lenovo;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
