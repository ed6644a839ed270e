package com.shockwave.wallpaper;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.shockwave.black_adam_4k_hd";
  public static final String BUILD_TYPE = "release";
  public static final String EMAIL = "contact@example.com";
  public static final String KEY = "pacific_rim";
  public static final int VERSION_CODE = 26;
  public static final String VERSION_NAME = "2.6";
  public static final int CODE_APP = 22;
}
