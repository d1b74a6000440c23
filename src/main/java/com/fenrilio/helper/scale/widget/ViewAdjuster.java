/*
 * Each subclass stores one design-unit dimension and, in apply, writes its scaled value into one
 * property of a view: a margin, a padding side, width, height, a min/max bound or text size.
 * Lengths go through getWidthHeight and text through getSize on the helper from
 * ScaleScreenHelperFactory, fetched on every apply rather than stored. apply can throw when a view
 * or its layout params lack the targeted property, and AdjusterList catches that per adjuster.
 */
package com.fenrilio.helper.scale.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

abstract class ViewAdjuster {

	/**
	 * Casts the layout params to MarginLayoutParams, so it throws ClassCastException when the
	 * parent's params carry no margins.
	 */
	static class BottomMarginAdjuster extends ViewAdjuster {
		BottomMarginAdjuster(int dimension) {
			super(dimension);
		}

		@Override
		void apply(View view) throws Exception {
			((ViewGroup.MarginLayoutParams) view.getLayoutParams()).bottomMargin = ScaleScreenHelperFactory
					.getInstance(null).getWidthHeight(this.dimension);
		}
	}

	static class BottomPaddingAdjuster extends ViewAdjuster {
		BottomPaddingAdjuster(int dimension) {
			super(dimension);
		}

		@Override
		void apply(View view) throws Exception {
			// setPadding takes all four sides, so the current left, top and right values are read
			// back to keep them unchanged.
			view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), ScaleScreenHelperFactory
					.getInstance(null).getWidthHeight(this.dimension));
		}
	}

	static class HeightAdjuster extends ViewAdjuster {
		HeightAdjuster(int dimension) {
			super(dimension);
		}

		@Override
		void apply(View view) throws Exception {
			ViewGroup.LayoutParams params = view.getLayoutParams();
			// WRAP_CONTENT and MATCH_PARENT are negative flags, not lengths, so only a fixed
			// height is replaced: a height of 40 becomes getWidthHeight(dimension), while
			// MATCH_PARENT stays as it is.
			if (params.height != ViewGroup.LayoutParams.WRAP_CONTENT && params.height != ViewGroup.LayoutParams.MATCH_PARENT)
				view.getLayoutParams().height = ScaleScreenHelperFactory.getInstance(null).getWidthHeight(
						this.dimension);
		}
	}

	/**
	 * Same MarginLayoutParams cast as the bottom-margin adjuster; only leftMargin changes.
	 */
	static class LeftMarginAdjuster extends ViewAdjuster {
		LeftMarginAdjuster(int dimension) {
			super(dimension);
		}

		@Override
		void apply(View view) throws Exception {
			((ViewGroup.MarginLayoutParams) view.getLayoutParams()).leftMargin = ScaleScreenHelperFactory
					.getInstance(null).getWidthHeight(this.dimension);
		}
	}

	static class LeftPaddingAdjuster extends ViewAdjuster {
		LeftPaddingAdjuster(int dimension) {
			super(dimension);
		}

		@Override
		void apply(View view) throws Exception {
			// Only the left side is scaled; the other three are read back from the view.
			view.setPadding(ScaleScreenHelperFactory.getInstance(null).getWidthHeight(this.dimension),
					view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
		}
	}

	static class MarginAdjuster extends ViewAdjuster {
		MarginAdjuster(int dimension) {
			super(dimension);
		}

		@Override
		void apply(View view) throws Exception {
			// One scaled value is computed once and written to all four margins.
			ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
			int i = ScaleScreenHelperFactory.getInstance(null).getWidthHeight(this.dimension);
			params.bottomMargin = i;
			params.topMargin = i;
			params.rightMargin = i;
			params.leftMargin = i;
		}
	}

	static class MaxHeightAdjuster extends ViewAdjuster {
		MaxHeightAdjuster(int dimension) {
			super(dimension);
		}

		@Override
		void apply(View view) throws Exception {
			// Looked up by reflection because setMaxHeight is declared only on some View
			// subclasses such as TextView and ImageView; others throw NoSuchMethodException.
			view.getClass().getMethod("setMaxHeight", new Class[] { Integer.TYPE })
					.invoke(view, ScaleScreenHelperFactory.getInstance(null).getWidthHeight(this.dimension));
		}
	}

	static class MaxWidthAdjuster extends ViewAdjuster {
		MaxWidthAdjuster(int dimension) {
			super(dimension);
		}

		@Override
		void apply(View view) throws Exception {
			// Same reflective lookup as the max-height adjuster, for setMaxWidth.
			view.getClass().getMethod("setMaxWidth", new Class[] { Integer.TYPE })
					.invoke(view, ScaleScreenHelperFactory.getInstance(null).getWidthHeight(this.dimension));
		}
	}

	static class MinHeightAdjuster extends ViewAdjuster {
		MinHeightAdjuster(int dimension) {
			super(dimension);
		}

		@Override
		void apply(View view) throws Exception {
			// Same reflective lookup, for setMinHeight; views without that public method throw.
			view.getClass().getMethod("setMinHeight", new Class[] { Integer.TYPE })
					.invoke(view, ScaleScreenHelperFactory.getInstance(null).getWidthHeight(this.dimension));
		}
	}

	static class MinWidthAdjuster extends ViewAdjuster {
		MinWidthAdjuster(int dimension) {
			super(dimension);
		}

		@Override
		void apply(View view) throws Exception {
			view.getClass().getMethod("setMinWidth", new Class[] { Integer.TYPE })
					.invoke(view, ScaleScreenHelperFactory.getInstance(null).getWidthHeight(this.dimension));
		}
	}

	static class PaddingAdjuster extends ViewAdjuster {
		PaddingAdjuster(int dimension) {
			super(dimension);
		}

		@Override
		void apply(View view) throws Exception {
			// One scaled value is computed once and used for all four padding sides, replacing any
			// existing padding.
			int i = ScaleScreenHelperFactory.getInstance(null).getWidthHeight(this.dimension);
			view.setPadding(i, i, i, i);
		}
	}

	/**
	 * Same MarginLayoutParams cast; only rightMargin changes.
	 */
	static class RightMarginAdjuster extends ViewAdjuster {
		RightMarginAdjuster(int dimension) {
			super(dimension);
		}

		@Override
		void apply(View view) throws Exception {
			((ViewGroup.MarginLayoutParams) view.getLayoutParams()).rightMargin = ScaleScreenHelperFactory.getInstance(
					null).getWidthHeight(this.dimension);
		}
	}

	static class RightPaddingAdjuster extends ViewAdjuster {
		RightPaddingAdjuster(int dimension) {
			super(dimension);
		}

		@Override
		void apply(View view) throws Exception {
			// Only the right side is scaled; the other three are read back from the view.
			view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), ScaleScreenHelperFactory.getInstance(null)
					.getWidthHeight(this.dimension), view.getPaddingBottom());
		}
	}

	static class TextSizeAdjuster extends ViewAdjuster {
		TextSizeAdjuster(int dimension) {
			super(dimension);
		}

		@Override
		void apply(View view) throws Exception {
			// Non-TextView views are left unchanged. Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the
			// scaled float is used as raw pixels, and font padding is turned off so no extra top
			// and bottom space is added.
			if (view instanceof TextView) {
				((TextView) view).setIncludeFontPadding(false);
				((TextView) view).setTextSize(0,
						ScaleScreenHelperFactory.getInstance(null).getSize(this.dimension));
			}
		}
	}

	/**
	 * Same MarginLayoutParams cast; only topMargin changes.
	 */
	static class TopMarginAdjuster extends ViewAdjuster {
		TopMarginAdjuster(int dimension) {
			super(dimension);
		}

		@Override
		void apply(View view) throws Exception {
			((ViewGroup.MarginLayoutParams) view.getLayoutParams()).topMargin = ScaleScreenHelperFactory
					.getInstance(null).getWidthHeight(this.dimension);
		}
	}

	static class TopPaddingAdjuster extends ViewAdjuster {
		TopPaddingAdjuster(int dimension) {
			super(dimension);
		}

		@Override
		void apply(View view) throws Exception {
			// Only the top side is scaled; the other three are read back from the view.
			view.setPadding(view.getPaddingLeft(), ScaleScreenHelperFactory.getInstance(null).getWidthHeight(
					this.dimension), view.getPaddingRight(), view.getPaddingBottom());
		}
	}

	static class WidthAdjuster extends ViewAdjuster {
		WidthAdjuster(int dimension) {
			super(dimension);
		}

		@Override
		void apply(View view) throws Exception {
			ViewGroup.LayoutParams params = view.getLayoutParams();
			// As with height, WRAP_CONTENT and MATCH_PARENT are kept, and only a fixed width is
			// replaced by the scaled dimension.
			if (params.width != ViewGroup.LayoutParams.WRAP_CONTENT && params.width != ViewGroup.LayoutParams.MATCH_PARENT)
				view.getLayoutParams().width = ScaleScreenHelperFactory.getInstance(null).getWidthHeight(
						this.dimension);
		}
	}

	/**
	 * Design-unit value from the constructor; it is scaled each time apply runs, never at
	 * construction.
	 */
	protected int dimension;

	ViewAdjuster(int dimension) {
		this.dimension = dimension;
	}

	/**
	 * Writes the scaled dimension to the view; may throw for a view or layout params lacking that
	 * property.
	 */
	abstract void apply(View view) throws Exception;

}
