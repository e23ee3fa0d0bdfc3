/*
 * Buffers a whole input stream in memory, decodes it with BitmapFactory, and shows the resulting
 * still bitmap in this ImageView; getCurrentBitmap hands the same bitmap to callers.
 */
package com.galnovel.views.extend;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * An ImageView that shows a GIF read from a stream, as its first frame.
 */
public class GifView extends ImageView {

	private Bitmap currentBitmap = null;

	public GifView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Reads until read returns -1 and does not close the stream, so the caller owns it;
	 * undecodable bytes make decodeByteArray return null, leaving the view empty.
	 */
	public void initGIFByStream(InputStream is) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int len;
		while ((len = is.read(buffer)) != -1) {
			bos.write(buffer, 0, len);
		}
		byte[] data = bos.toByteArray();
		currentBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
		setImageBitmap(currentBitmap);
	}

	public Bitmap getCurrentBitmap() {
		return currentBitmap;
	}
}
