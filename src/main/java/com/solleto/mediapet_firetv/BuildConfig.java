package com.solleto.mediapet_firetv;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "com.solleto.mediapet_firetv";
  public static final String BUILD_TYPE = "debug";
}
