package com.bellefen.development.magnustrainer;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String APPLICATION_ID = "com.bellefen.development.magnustrainer";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "pub";
  public static final int VERSION_CODE = 447;
  public static final String VERSION_NAME = "A2.4.8";
  public static final String[] TRANSLATION_ARRAY = { "en",  "nb",  "fr",  "de",  "es",  "ru",  "da",  "pt" };
  public static final Boolean enableCrashlytics = true;
}
