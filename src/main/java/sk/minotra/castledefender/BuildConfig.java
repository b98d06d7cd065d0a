package sk.minotra.castledefender;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
