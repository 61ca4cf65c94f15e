package org.solberio.membership;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
