package com.selviro.lib.glassessdk;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String LIBRARY_PACKAGE_NAME = "com.selviro.lib.glassessdk";
  public static final String BUILD_TYPE = "google_release";
}
