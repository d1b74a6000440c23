/*
 * Scales design pixels to device pixels by one factor: the screen width in pixels divided by
 * DESIGN_WIDTH. The factor is computed on the first getInstance call and kept in a static field.
 * Each load method converts its design values through getWidthHeight (rounded, for sizes and
 * spacing) or getSize (unrounded, for text). Each one returns the view it was given, so calls can
 * be chained.
 */
package com.fenrilio.helper.scale;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Gives the one ScaleScreenHelper of the app: design units are pixels of a screen DESIGN_WIDTH
 * wide, scaled to the width of this screen. The first call needs a context; later calls may pass null.
 */
public final class ScaleScreenHelperFactory {

	private static final int DESIGN_WIDTH = 720;

	private static ScaleScreenHelper helper;

	public static ScaleScreenHelper getInstance(Context context) {
		if (helper == null) {
			// Example: a 1080-pixel-wide screen gives 1080 / 720 = 1.5. The float cast keeps the
			// fraction that integer division would drop.
			helper = new Scaler(context.getResources().getDisplayMetrics().widthPixels / (float) DESIGN_WIDTH);
		}
		return helper;
	}

	private static final class Scaler implements ScaleScreenHelper {

		private final float scale;

		Scaler(float scale) {
			this.scale = scale;
		}

		@Override
		public float getSize(int size) {
			return size * scale;
		}

		@Override
		public int getWidthHeight(int size) {
			// Rounded to the nearest pixel: 25 design units at scale 1.5 give 37.5, which rounds
			// to 38.
			return Math.round(size * scale);
		}

		/**
		 * Layouts are written in density-independent units, so a loaded layout keeps its sizes.
		 */
		@Override
		public View loadView(ViewGroup viewGroup) {
			return viewGroup;
		}

		@Override
		public View loadViewMargin(View view, int top, int left, int bottom, int right) {
			ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
			// Arguments arrive as top, left, bottom, right, but setMargins takes left, top, right,
			// bottom, hence the reordering. The cast needs the view to already hold margin layout
			// params.
			params.setMargins(getWidthHeight(left), getWidthHeight(top), getWidthHeight(right), getWidthHeight(bottom));
			return view;
		}

		@Override
		public View loadViewMinMax(View view, int minWidth, int minHeight, int maxWidth, int maxHeight) {
			view.setMinimumWidth(getWidthHeight(minWidth));
			view.setMinimumHeight(getWidthHeight(minHeight));
			// Minimums apply to any view; maximums only to a TextView, which has setters for them.
			if (view instanceof TextView) {
				((TextView) view).setMaxWidth(getWidthHeight(maxWidth));
				((TextView) view).setMaxHeight(getWidthHeight(maxHeight));
			}
			return view;
		}

		@Override
		public View loadViewPadding(View view, int top, int left, int bottom, int right) {
			// Same reordering as for margins: setPadding takes left, top, right, bottom.
			view.setPadding(getWidthHeight(left), getWidthHeight(top), getWidthHeight(right), getWidthHeight(bottom));
			return view;
		}

		@Override
		public View loadViewSize(View view, int size) {
			// The text size is set in raw pixels so the scaled value is not scaled again by
			// density. Views that are not TextViews come back unchanged.
			if (view instanceof TextView) {
				((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_PX, getSize(size));
			}
			return view;
		}

		@Override
		public View loadViewWidthHeight(View view, int width, int height) {
			ViewGroup.LayoutParams params = view.getLayoutParams();
			// A view not yet in a layout may have no params; new ones are made so the scaled size
			// can still be stored on it.
			if (params == null) {
				params = new ViewGroup.LayoutParams(0, 0);
			}
			params.width = getWidthHeight(width);
			params.height = getWidthHeight(height);
			view.setLayoutParams(params);
			return view;
		}

		@Override
		public View loadViewWidthHeightSize(View view, int width, int height, int textSize) {
			// Text size is set first, then width and height, and the view is returned from
			// loadViewWidthHeight.
			loadViewSize(view, textSize);
			return loadViewWidthHeight(view, width, height);
		}
	}

}
