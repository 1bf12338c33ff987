package etg.extranet.entry;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "etg.extranet.entry";
  public static final String BUILD_TYPE = "release";
  public static final String AMPLITUDE_KEY = "YOUR_AMPLITUDE_API_KEY";
}
