package com.melnetec.superclean;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.melnetec.cwqlds";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "c360";
  public static final int VERSION_CODE = 120;
  public static final String VERSION_NAME = "1.2.0";
  // Field from build type: release
  public static final String BUILD_TIME = "2021_03_26_21_41";
  // Field from default config.
  public static final String GLOBAL_COMMERCIAL_VERSION = "true";
  public static final String GLOBAL_ADSDK_VERSION = "1.0.14";
  public static final String GLOBAL_MONSDK_VERSION = "1.1.18";
  public static final String GLOBAL_BASESDK_VERSION = "1.0.2";
  public static final String QBAD_APP_ID = "YOUR_QBAD_APP_ID";
}
