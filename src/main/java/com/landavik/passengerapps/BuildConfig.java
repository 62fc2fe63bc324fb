package com.landavik.passengerapps;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.landavik.norgestaxi";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 5998;
  public static final String VERSION_NAME = "4.1.6";
  public static final boolean IS_HERMES_ENABLED = true;
  public static final boolean IS_NEW_ARCHITECTURE_ENABLED = true;
}
