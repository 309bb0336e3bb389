package com.renbenix.obtenix.cellphone;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.renbenix.changjingmao.phone";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "cellphone_changjingmao";
  public static final int VERSION_CODE = 122609060;
  public static final String VERSION_NAME = "4.5.2.0";
  public static final String BUILD_GIT_BRANCH = "Unknown";
  public static final String BUILD_COMPILE_TIME = "2026-09-07 11:47:41";
  public static final String BUILD_GIT_COMMIT = "Unknown";
  public static final String BUILD_GIT_DIRTY = "Unknown";
}
