package com.valrarex.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Crops the picture of extra "path" (a file path or a content URI) to the square around its
 * centre and answers RESULT_OK with extra "result", the cropped file's path (RESULT_CANCELED when
 * the picture can't be read).
 */
public class CropActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String path = getIntent().getStringExtra("path");
		try {
			InputStream in = path.startsWith("content:") || path.startsWith("file:")
					? getContentResolver().openInputStream(Uri.parse(path)) : new java.io.FileInputStream(path);
			Bitmap b = BitmapFactory.decodeStream(in);
			in.close();
			int side = Math.min(b.getWidth(), b.getHeight());
			Bitmap square = Bitmap.createBitmap(b, (b.getWidth() - side) / 2, (b.getHeight() - side) / 2, side, side);
			File out = new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
			FileOutputStream fos = new FileOutputStream(out);
			square.compress(Bitmap.CompressFormat.JPEG, 90, fos);
			fos.close();
			setResult(RESULT_OK, new Intent().putExtra("result", out.getAbsolutePath()));
		} catch (Exception e) {
			setResult(RESULT_CANCELED);
		}
		finish();
	}
}
