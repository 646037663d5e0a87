package gsn.game.capsasusun;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
