/*
 * An Activity that removes the title bar, looks up R.color.gray and discards it, and sets no
 * content view.
 */
package com.galnovel.views;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import java.util.List;

public class MainActivity extends Activity   {
	private List<View> listViews;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getResources().getColor(R.color.gray);
	}


}
