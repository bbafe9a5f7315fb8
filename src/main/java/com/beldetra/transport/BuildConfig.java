package com.beldetra.transport;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.beldetra.transport";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1211;
  public static final String VERSION_NAME = "1.2.11";
  public static final boolean DEBUG_MODE = false;
}
