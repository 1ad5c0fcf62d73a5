package nz.co.garlerex.android.movie.abc;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final boolean ANALYTICS_DEBUG_MODE = false;
  public static final String APPLICATION_ID = "com.app.bluelighttheatre";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "bluelight";
  public static final int VERSION_CODE = 25250220;
  public static final String VERSION_NAME = "4.57.130";
  public static final String GIT_SHA = "add1364";
  public static final String GIT_BRANCH = "HEAD";
}
