/*
 * Reads the running app's display label and version name through its PackageManager.
 */
package com.talrovan.perfdectlibrary;

import android.content.Context;
import android.content.pm.PackageManager;

/** The name and version of the app being measured. */
public class AppUtils {

	public static String getAppName(Context context) {
		return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
	}

	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// An unknown package gives an empty version instead of an exception.
			return "";
		}
	}
}
