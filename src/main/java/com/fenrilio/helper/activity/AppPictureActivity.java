package com.fenrilio.helper.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Takes a photo with the camera or picks one from the album, crops it when getCrop() asks for it,
 * and hands the picture's file path to resultPhotoPath together with the ImageView that was given
 * to startCamera or startAlbum.
 */
public abstract class AppPictureActivity extends Activity {

	/**
	 * Request codes let onActivityResult tell which screen answered. A subclass must not reuse
	 * them with its own startActivityForResult.
	 */
	private static final int REQUEST_CAMERA = 0x1101;
	private static final int REQUEST_ALBUM = 0x1102;
	private static final int REQUEST_CROP = 0x1103;

	/**
	 * Kept only to be handed back with the result. A second start before the first answer replaces
	 * it.
	 */
	private ImageView imageView;
	private File cameraFile;
	private File cropFile;

	/**
	 * Crop settings: whether the picture is cropped (to a square) before it is returned.
	 */
	public static class Crop {
		private boolean crop;

		public Crop setCrop(boolean crop) {
			this.crop = crop;
			return this;
		}

		public boolean isCrop() {
			return crop;
		}
	}

	/** The folder, ending with a separator, that photos and crops are written to. */
	protected abstract String getCameraAbsolutePath();

	/** The crop settings; null or setCrop(false) returns the picture as taken. */
	protected abstract Crop getCrop();

	/** The picture's complete path, with the ImageView given to startCamera or startAlbum. */
	protected abstract void resultPhotoPath(ImageView imageView, String photoPath);

	/** Opens the camera; the photo is written to a new file under getCameraAbsolutePath(). */
	public void startCamera(ImageView imageView) {
		this.imageView = imageView;
		cameraFile = newFile();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
		startActivityForResult(intent, REQUEST_CAMERA);
	}

	/** Opens the album to pick one picture. */
	public void startAlbum(ImageView imageView) {
		this.imageView = imageView;
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		startActivityForResult(intent, REQUEST_ALBUM);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or failed screen gives no callback at all.
		if (resultCode != RESULT_OK) {
			return;
		}
		// The camera writes to cameraFile and returns no path, so the path comes from the field
		// set in startCamera.
		if (requestCode == REQUEST_CAMERA && cameraFile != null) {
			picked(cameraFile.getAbsolutePath());
		} else if (requestCode == REQUEST_ALBUM && data != null && data.getData() != null) {
			String path = albumPath(data.getData());
			if (path != null) {
				picked(path);
			}
		} else if (requestCode == REQUEST_CROP && cropFile != null) {
			resultPhotoPath(imageView, cropFile.getAbsolutePath());
		}
	}

	/** Crops the picture when asked to (and a crop screen is there), else returns it. */
	private void picked(String path) {
		Crop crop = getCrop();
		if (crop == null || !crop.isCrop()) {
			resultPhotoPath(imageView, path);
			return;
		}
		// The crop goes to a new file, and the picked picture stays where it was.
		cropFile = newFile();
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(Uri.fromFile(new File(path)), "image/*");
		intent.putExtra("crop", "true");
		// Square crop with a 300 x 300 output, written to cropFile rather than returned inside the
		// intent.
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cropFile));
		// When no app handles the crop action, the uncropped picture is returned instead.
		try {
			startActivityForResult(intent, REQUEST_CROP);
		} catch (ActivityNotFoundException e) {
			resultPhotoPath(imageView, path);
		}
	}

	/** The file path of a picked picture: a file Uri's path, the album's data column, or a copy. */
	private String albumPath(Uri uri) {
		// A file Uri already names its path.
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		// A content Uri's DATA column holds a file path when the provider fills it. Otherwise the
		// stream is copied to a new file.
		Cursor cursor = getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor != null) {
			try {
				if (cursor.moveToFirst() && cursor.getString(0) != null) {
					return cursor.getString(0);
				}
			} finally {
				cursor.close();
			}
		}
		File copy = newFile();
		try {
			InputStream in = getContentResolver().openInputStream(uri);
			OutputStream out = new FileOutputStream(copy);
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			out.close();
			in.close();
			return copy.getAbsolutePath();
		} catch (Exception e) {
			// Any read or write failure gives null, and onActivityResult then reports nothing.
			return null;
		}
	}

	private File newFile() {
		File folder = new File(getCameraAbsolutePath());
		// mkdirs creates missing parent folders and does nothing when the folder exists. Its
		// result is not checked.
		folder.mkdirs();
		// Named by milliseconds since the epoch, as "<millis>.jpg".
		return new File(folder, System.currentTimeMillis() + ".jpg");
	}

}
