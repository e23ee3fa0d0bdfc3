package com.miletra.kaixin.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * Builds the app-market intent for a package and tells whether anything can take it.
 */
public class GetUri {

	public Intent getIntent(Context context, String packageName) {
		return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
	}

	/** True when no activity can take the intent. */
	public boolean judge(Context context, Intent intent) {
		return context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
	}
}
