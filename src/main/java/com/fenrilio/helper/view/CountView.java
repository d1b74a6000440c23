/*
 * Shows a count received through the "cart_amount" broadcast, listening only while the view is
 * attached to a window; SendCount is the matching sender.
 */
package com.fenrilio.helper.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class CountView extends TextView 
{
	private int count;
	private Receiver receiver = new Receiver();
	public CountView(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		// count is still 0 here, so the view starts out invisible.
		setCount(count);
	}
	
	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		getContext().registerReceiver(receiver, new IntentFilter("cart_amount"));
	}
	
	@Override
	protected void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		getContext().unregisterReceiver(receiver);
	}
	
	private void setCount(int count)
	{
		// A count of zero or less hides the view but keeps its layout space.
		setVisibility(count > 0 ? View.VISIBLE : View.INVISIBLE);
		setText(String.valueOf(count));
	}
	
	public static void SendCount(Context context, int count)
	{
		context.sendBroadcast(new Intent("cart_amount").putExtra("count", count));
	}
	
	
	class Receiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			// A missing extra counts as 0, which hides the view.
			setCount(count = intent.getIntExtra("count", 0));
		}
		
	}
}
