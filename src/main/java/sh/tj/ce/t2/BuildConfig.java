package sh.tj.ce.t2;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
