/*
 * Shows the bitmap held in GlobalData._photo full screen, turning landscape images upright, and
 * closes on a tap on the image or when Back is released.
 */
package com.garlavo.smartphone.nhl.android.live;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

public class PhotoActivity extends Activity {
	private static final String TAG = "PhotoActivity";

	private ImageView mPhoto_ImageView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.photo);

		mPhoto_ImageView = (ImageView) findViewById(R.id.Photo_ImageView);

		GlobalData globalData = (GlobalData) getApplicationContext();
		Bitmap bitmap = globalData._photo;
		if (bitmap != null) {
			int w = bitmap.getWidth();
			int h = bitmap.getHeight();
			// Wider-than-tall images are rotated 90 degrees, so an 800x600 bitmap gives a ratio of
			// 1.33 and becomes 600x800; square or portrait ones are shown unchanged. The zero
			// checks keep a zero height out of the ratio.
			if (w != 0 && h != 0 && (w + 0.0f) / h > 1.0f) {
				Matrix matrix = new Matrix();
				matrix.postRotate(90);
				bitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
			}
			mPhoto_ImageView.setImageBitmap(bitmap);
		}

		mPhoto_ImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Back is swallowed on press and acted on in onKeyUp, so the activity finishes on release
	 * instead of through the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consumed = false;

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			consumed = true;
			break;
		default:
			consumed = super.onKeyDown(keyCode, event);
		}

		return consumed;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean consumed = false;

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			consumed = true;
			break;
		default:
			consumed = super.onKeyUp(keyCode, event);
		}

		return consumed;
	}

	private void log(String msg) {
		Log.d(TAG, msg);
	}
}
