package com.ralledex.elmas.girl.voice.changer;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
