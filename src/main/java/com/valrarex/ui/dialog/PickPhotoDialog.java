/*
 * Offers two rows, camera and gallery, each starting an activity for a result from the given
 * Activity and then closing the dialog. The camera row asks the camera to write into photoPath, so
 * the caller reads that file when request 101 returns. The gallery row starts a picker, and the
 * chosen image arrives in the result intent of request 102. Both rows come from item, which
 * appends them to the list.
 */
package com.valrarex.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;

/**
 * Takes a photo into photoPath (request 101; the camera gets it as a content URI of the app's FileProvider) or picks one from the gallery (request 102); the
 * activity gets the answer in onActivityResult.
 */
public class PickPhotoDialog extends CommonDialog {

	public PickPhotoDialog(final Activity activity, final String photoPath) {
		super(activity);
		LinearLayout list = new LinearLayout(activity);
		list.setOrientation(LinearLayout.VERTICAL);
		list.setBackgroundColor(0xFFFFFFFF);
		TextView camera = item(activity, list, "拍照");
		TextView gallery = item(activity, list, "从相册选择");
		camera.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// The file is exposed through FileProvider under the authority
				// com.valrarex.fileprovider, which must match a provider the app declares, or
				// getUriForFile throws.
				intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity, "com.valrarex.fileprovider", new File(photoPath)));
				// Lets the camera app write to the content URI it was handed.
				intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
				activity.startActivityForResult(intent, 101);
				dismiss();
			}
		});
		gallery.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				activity.startActivityForResult(intent, 102);
				dismiss();
			}
		});
		setContentView(list);
		setWindowWidth(8);
	}

	/**
	 * Builds one row with shared padding and colour and appends it to list, so rows appear in call
	 * order.
	 */
	private static TextView item(Activity activity, LinearLayout list, String text) {
		TextView tv = new TextView(activity);
		tv.setText(text);
		tv.setTextColor(0xFF222222);
		tv.setPadding(40, 30, 40, 30);
		list.addView(tv);
		return tv;
	}
}
