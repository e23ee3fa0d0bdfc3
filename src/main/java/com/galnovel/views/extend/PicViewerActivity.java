/*
 * Opens a full-screen view of a bitmap that another screen left in a static field.
 */
package com.galnovel.views.extend;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

/**
 * Shows the discussion's picture, TaoLunDataDetailActivity.bitmap, on the whole screen; a tap
 * closes it.
 */
public class PicViewerActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, or the window feature request fails.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ImageView imageView = new ImageView(this);
		// Reads the static field at creation, so the detail screen must set it first; a null
		// bitmap shows a blank screen.
		imageView.setImageBitmap(TaoLunDataDetailActivity.bitmap);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		setContentView(imageView);
	}
}
