/**
 * Automatically generated file. DO NOT MODIFY
 */
package com.obrevel.smartsuite;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.obrevel.smartsuite";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = ${app.versionCode};
  public static final String VERSION_NAME = "${app.versionName}";
  // Fields from build settings
  public static final Long CHALLENGE_KEY_PART_1 = ${app.challengeKey1};
  public static final Long CHALLENGE_KEY_PART_2 = ${app.challengeKey2};
  public static final Long CHALLENGE_KEY_PART_3 = ${app.challengeKey3};
  public static final Long CHALLENGE_KEY_PART_4 = ${app.challengeKey4};
}
