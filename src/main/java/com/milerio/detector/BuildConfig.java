package com.milerio.detector;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.milerio.detector";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "1.0.14";
  public static final int VERSION_CODE = 14;
}
