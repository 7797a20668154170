package com.renvoro.sm;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.renvoro.sm";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "3.1.1";
  public static final int VERSION_CODE = 120;
}
