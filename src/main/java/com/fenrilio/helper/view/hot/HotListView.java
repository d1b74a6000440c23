/*
 * A row of selectable item views, each tagged with its data item. A click highlights that view,
 * resets the others and reports the item to the listener.
 */
package com.fenrilio.helper.view.hot;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 按钮拉列表
 */
public abstract class HotListView<T> extends HotView<T>
{
	public HotListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/**
	 * 未选中图片
	 */
	protected abstract int  selectImgNo();
	/**
	 * 选中图片
	 */
	protected abstract int  selectImgYes();
	/**
	 * 未选中色
	 */
	protected abstract int  selectColorNo();
	/**
	 * 选中色
	 */
	protected abstract int	selectColorYes();

	@Override
	protected View setListener(View view, final T v)
	{
		// The tag carries the item that setSelect later hands to the listener.
		view.setTag(v);
		view.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				setSelect(v, true);
			}
		});
		return view;
	}
	
	public void setSelect(View v, boolean isClick)
	{
		// Each child must be a ViewGroup whose first child is a TextView. All children are reset
		// before the chosen one gets the selected background and color.
		for(int i=0;i<getChildCount();i++)
		{
			getChildAt(i).setBackgroundResource(selectImgNo());
			((TextView)(((ViewGroup)getChildAt(i)).getChildAt(0))).setTextColor(selectColorNo());
		}
		v.setBackgroundResource(selectImgYes());
		((TextView)(((ViewGroup)v).getChildAt(0))).setTextColor(selectColorYes());
		if(onItemClickListener != null)
		{
			onItemClickListener.onItemClick(v, isClick, (T)v.getTag());
		}
	}
	
	private OnItemClickListener<T> onItemClickListener;
	public void setOnItemClickListener(OnItemClickListener<T> onItemClickListener)
	{
		this.onItemClickListener = onItemClickListener;
		// Registering a listener selects the first child with isClick false, so the listener
		// receives the initial item at once; with no children, nothing happens.
		if(getChildCount() > 0)
		{
			setSelect(getChildAt(0), false);
		}
	}
	
	public interface OnItemClickListener<T>
	{
		void onItemClick(View item, boolean isClick, T v);
	}
}
