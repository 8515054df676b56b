package sk.minotra.jewelxmaniafree;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
