package com.fenrilio.helper.pager;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;

/**
 * Carousel whose pages are grids of getNum() items each.
 */
public abstract class CarouselGroup<T> extends Carousel<T>
{
	public CarouselGroup(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/** Items per page. */
	protected abstract int getNum();

	/** Sets up the grid of one page (columns, gravity...); the grid returned is the page. */
	protected abstract GridView getPager(GridView gridView);

	/** Builds the view of one item; position is the item's index in the whole list. */
	protected abstract View getView(int position, T t);

	@Override
	protected int getPageCount()
	{
		int size = getItemList().size();
		// No items means no pages, and getNum is not called.
		if(size == 0)
		{
			return 0;
		}
		int num = getNum();
		// Ceiling division: 10 items at 4 per page give (10 + 3) / 4 = 3 pages, the last holding
		// 2. getNum must be above 0.
		return (size + num - 1) / num;
	}

	@Override
	protected View getPage(int page)
	{
		int num = getNum();
		List<T> list = getItemList();
		final int start = page * num;
		// A copy, so the page does not depend on the list after setItemList refills it.
		final List<T> pageItems = new ArrayList<T>(list.subList(start, Math.min(start + num, list.size())));
		// The grid that getPager returns is the one used as the page.
		GridView gridView = getPager(new FullGridView(getContext()));
		gridView.setAdapter(new BaseAdapter()
		{
			@Override
			public int getCount()
			{
				return pageItems.size();
			}

			@Override
			public Object getItem(int position)
			{
				return pageItems.get(position);
			}

			@Override
			public long getItemId(int position)
			{
				// Ids are indexes in the whole list, so they differ across pages.
				return start + position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent)
			{
				return CarouselGroup.this.getView(start + position, pageItems.get(position));
			}
		});
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// position counts within this page, and pageItems maps it to the item.
				CarouselGroup.this.onItemClick(pageItems.get(position));
			}
		});
		return gridView;
	}

	/**
	 * A grid that shows all its rows when its height is not fixed, so a page is as tall as its
	 * items.
	 */
	private static class FullGridView extends GridView
	{
		FullGridView(Context context)
		{
			super(context);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
		{
			if(MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY)
			{
				// A large AT_MOST height makes GridView lay out every row instead of one. The
				// shift by 2 keeps the size within the 30 bits a MeasureSpec leaves for it.
				heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
			}
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
