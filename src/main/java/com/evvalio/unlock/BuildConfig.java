package com.evvalio.unlock;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.obvelia.change.unlock.content.dao4mu4bi3ji4";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "qihoo360";
  public static final int VERSION_CODE = 486;
  public static final String VERSION_NAME = "3.5.19.6";

  public static final boolean SHOW_AD = BuildConfig.DEBUG ? true : false;
  public static final boolean SHOW_MAKE_MONEY = false;
  public static final boolean PURE_EDITION = true;
  
  
  public static final String invitCode = "";
}
