/*
 * Scans a code from the camera preview. onCreate builds the screen in code: the subclass's title,
 * a black preview area, a centred square frame with a looping scan line, and a hint below it. It
 * then registers for surface callbacks. The camera is opened in onResume and released in onPause,
 * and the preview starts only once both the camera and the surface holder exist, whichever arrives
 * last. Each preview frame is decoded with zxing until one succeeds; the decoded flag then stops
 * further decoding, so onResult is called once per activity instance.
 */
package com.module.zxing.activity;

import android.app.Activity;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

/**
 * Scans a code with the camera: a title bar from the subclass above the camera preview, a square
 * frame with a moving scan line, and each preview frame decoded with zxing until one gives a
 * result, which goes to onResult once.
 */
public abstract class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

	/**
	 * Held only between onResume and onPause; null otherwise or when opening failed.
	 */
	private Camera camera;
	/**
	 * Set between surfaceCreated and surfaceDestroyed.
	 */
	private SurfaceHolder holder;
	/**
	 * Once true it is never reset here, so later frames are ignored.
	 */
	private boolean decoded;
	/**
	 * One reader is reused for every frame and reset after each decode.
	 */
	private final MultiFormatReader reader = new MultiFormatReader();

	/** The title bar shown above the preview. */
	protected abstract View getTitleView();

	/** Dresses the square frame that the code is held in. */
	protected abstract void setFrame(View frame);

	/** Dresses the line that moves through the frame. */
	protected abstract void setLine(View line);

	/** The decoded text of the first code read. */
	protected abstract void onResult(String result);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, or the window feature can no longer be requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		View title = getTitleView();
		if (title != null) {
			root.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		FrameLayout content = new FrameLayout(this);
		content.setBackgroundColor(Color.BLACK);
		SurfaceView preview = new SurfaceView(this);
		content.addView(preview, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// Frame side in pixels: at density 2, 240dp gives 480 px.
		int side = dp(240);
		FrameLayout frame = new FrameLayout(this);
		setFrame(frame);
		View line = new View(this);
		setLine(line);
		frame.addView(line, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(2), Gravity.TOP));
		// Gravity.CENTER places the frame in the middle of the preview area, not of the whole
		// screen.
		content.addView(frame, new FrameLayout.LayoutParams(side, side, Gravity.CENTER));
		TextView hint = new TextView(this);
		hint.setText("将二维码放入框内,即可自动扫描");
		hint.setTextColor(Color.WHITE);
		hint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		FrameLayout.LayoutParams hintParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
		// Under CENTER gravity the top margin moves the hint down by its full size. Its centre
		// therefore lands 24dp below the frame's bottom edge.
		hintParams.topMargin = side / 2 + dp(24);
		content.addView(hint, hintParams);
		// Height 0 with weight 1 gives the preview all the height the title leaves.
		root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(root);

		// The line travels side minus its own 2dp height, so its bottom stops at the frame's
		// bottom edge. A 240dp frame gives 238dp every 2 s, then it restarts at the top.
		TranslateAnimation move = new TranslateAnimation(0, 0, 0, side - dp(2));
		move.setDuration(2000);
		move.setRepeatCount(Animation.INFINITE);
		move.setRepeatMode(Animation.RESTART);
		line.startAnimation(move);

		// From here surfaceCreated supplies the holder and starts the preview if the camera is
		// already open.
		preview.getHolder().addCallback(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// Camera.open() gives the first back-facing camera, or null when the device has none.
			// It throws RuntimeException when the camera is busy or not permitted.
			camera = Camera.open();
		} catch (RuntimeException e) {
			Log.e("CaptureActivity", "camera", e);
		}
		if (camera == null) {
			Toast.makeText(this, "无法打开相机", Toast.LENGTH_SHORT).show();
			return;
		}
		// Rotates only what is displayed, for portrait use. Frames passed to onPreviewFrame keep
		// the sensor's orientation, and decode reads them unrotated.
		camera.setDisplayOrientation(90);
		camera.setPreviewCallback(this);
		// If the surface does not exist yet, this does nothing, and surfaceCreated starts the
		// preview later.
		startPreview();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (camera != null) {
			// The callback is cleared before release so no frame is delivered for a released
			// camera.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			// Nulling the field lets the next onResume open the camera again and lets startPreview
			// tell it is gone.
			camera = null;
		}
	}

	private void startPreview() {
		// Called from both onResume and surfaceCreated; only the call that finds both set starts
		// the preview.
		if (camera == null || holder == null) {
			return;
		}
		try {
			camera.setPreviewDisplay(holder);
			camera.startPreview();
		} catch (Exception e) {
			Log.e("CaptureActivity", "preview", e);
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		this.holder = holder;
		startPreview();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Without this, a later startPreview could bind to a surface that no longer exists.
		this.holder = null;
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		if (decoded || data == null) {
			return;
		}
		// The size is read on each frame, so the luminance source always matches the current
		// preview setting.
		Camera.Size size = camera.getParameters().getPreviewSize();
		if (size == null) {
			return;
		}
		String text = decode(data, size.width, size.height);
		// A null text means no code was found in this frame, and the next frame is tried.
		if (text != null) {
			decoded = true;
			onResult(text);
		}
	}

	/** The text of a code in a preview frame (YUV, luminance first), or null when none is read. */
	private String decode(byte[] data, int width, int height) {
		try {
			// Uses the whole frame (left 0, top 0, full width and height) without mirroring. Only
			// the first width×height bytes are read, so a 1280×720 frame uses 921600 luminance
			// bytes.
			PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
			Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
			return result.getText();
		} catch (ReaderException e) {
			return null;
		} catch (IllegalArgumentException e) {
			return null;
		} finally {
			// Runs on success and failure alike, so no state carries from one frame into the next.
			reader.reset();
		}
	}

	private int dp(int value) {
		// The cast truncates: 1dp at density 1.5 is 1.5 px and becomes 1.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
	}
}
