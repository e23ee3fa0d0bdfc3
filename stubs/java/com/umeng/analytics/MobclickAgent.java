package com.umeng.analytics;

import android.content.Context;

/**
 * Stand-in for the analytics SDK, which no registry here serves: the screens report their
 * resume and pause to it, and it keeps nothing and sends nothing.
 */
public class MobclickAgent {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
