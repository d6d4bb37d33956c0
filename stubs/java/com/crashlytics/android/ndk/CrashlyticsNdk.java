/*
 * Stand-in for Fabric's CrashlyticsNdk, which is not served here: a kit that records nothing.
 */
package com.crashlytics.android.ndk;

import io.fabric.sdk.android.Kit;

public class CrashlyticsNdk extends Kit {
}
