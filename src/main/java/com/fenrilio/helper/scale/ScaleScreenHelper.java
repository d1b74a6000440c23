/*
 * Declares scaling operations: turning a design size into a scaled text size or pixel length, and
 * applying scaled margins, padding, min/max bounds, sizes and text size to views, each returning a
 * view.
 */
package com.fenrilio.helper.scale;

import android.view.View;
import android.view.ViewGroup;

public interface ScaleScreenHelper {
	float getSize(int size);

	int getWidthHeight(int size);

	View loadView(ViewGroup viewGroup);

	View loadViewMargin(View view, int top, int left, int bottom, int right);

	View loadViewMinMax(View view, int minWidth, int minHeight, int maxWidth, int maxHeight);

	View loadViewPadding(View view, int top, int left, int bottom, int right);

	View loadViewSize(View view, int size);

	View loadViewWidthHeight(View view, int width, int height);

	View loadViewWidthHeightSize(View view, int width, int height, int textSize);
}
