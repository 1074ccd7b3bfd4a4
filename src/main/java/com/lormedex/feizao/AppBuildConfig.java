/*
 * Compile-time constants describing this release build: its application id, version 5.2.2 (code
 * 522), and the switches for crash reporting and push.
 */
package com.lormedex.feizao;

public final class AppBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "example.liveapp";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 522;
  public static final String VERSION_NAME = "5.2.2";
  public static final boolean ENABLE_CRASH_REPORT = true;
  public static final boolean ENABLE_PUSH = true;
}
