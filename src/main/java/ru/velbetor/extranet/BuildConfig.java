package ru.velbetor.extranet;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "ru.velbetor.extranet";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 10600;
  public static final String VERSION_NAME = "1.6.0";
  public static final String APP_VERSION = "1.6.0";
  public static final String MOTA_APP_VERSION = "1.6.0";
  public static final String SERVER_HOST = "mobile.hotelpartner.example";
  public static final String WEB_HOST = "web.hotelpartner.example";
  public static final String SUPPORT_EMAIL = "support@hotelpartner.example";
  public static final String INTERCOM_APP_ID = "INTERCOM_APP_ID_PLACEHOLDER";
  public static final String INTERCOM_API_KEY = "android_sdk-INTERCOM_API_KEY_PLACEHOLDER_NOT_A_REAL_KEY";
}
