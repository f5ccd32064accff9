package com.evnoto.cardbook;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.evnoto.cardbook";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 2;
  public static final String VERSION_NAME = "1.02";
  // Fields from build type: release
  public static final String SERVER_URL = "https://restapi.getui.com/";
}
