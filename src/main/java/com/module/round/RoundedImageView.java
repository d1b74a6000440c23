package com.module.round;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

/**
 * ImageView whose image (not its background) is drawn with rounded corners.
 */
public class RoundedImageView extends ImageView
{
	/** Corner radius, in dp. */
	private static final float CORNER_RADIUS_DP = 6;

	/**
	 * maskPaint uses DST_IN: the layer keeps its pixels only where the rounded rectangle is drawn.
	 */
	private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Only the alpha of this paint counts under DST_IN; the default colour is opaque.
	 */
	private final Paint shapePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();
	private final float cornerRadius;

	public RoundedImageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		// Example: at density 2, 6 dp is 12 px.
		cornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, CORNER_RADIUS_DP, context.getResources().getDisplayMetrics());
		maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		// With nothing to draw or no size, no layer is made.
		if(getDrawable() == null || getWidth() == 0 || getHeight() == 0)
		{
			super.onDraw(canvas);
			return;
		}
		// The image is drawn into a layer, then everything outside the rounded rectangle is
		// cleared from that layer before it is put on the canvas.
		rect.set(0, 0, getWidth(), getHeight());
		int save = canvas.saveLayer(rect, null, Canvas.ALL_SAVE_FLAG);
		super.onDraw(canvas);
		// This second layer is merged onto the image layer through maskPaint when it is restored.
		canvas.saveLayer(rect, maskPaint, Canvas.ALL_SAVE_FLAG);
		canvas.drawRoundRect(rect, cornerRadius, cornerRadius, shapePaint);
		// This pops both layers: the rounded mask is applied first, then the result goes onto the
		// canvas. The background was drawn before onDraw, so it stays square.
		canvas.restoreToCount(save);
	}
}
