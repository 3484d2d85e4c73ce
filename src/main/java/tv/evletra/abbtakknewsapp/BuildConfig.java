package tv.evletra.abbtakknewsapp;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "tv.evletra.abbtakknewsapp";
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 84;
    public static final String VERSION_NAME = "8.8";
}
