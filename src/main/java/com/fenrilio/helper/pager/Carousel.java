package com.fenrilio.helper.pager;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * ViewPager-based carousel. Subclasses say how many pages the item list makes and build each page;
 * when isPlay() is true the pages advance by themselves while the view is attached and not touched.
 */
public abstract class Carousel<T> extends FrameLayout
{
	/** Time each page stays before the next one is shown, in milliseconds. */
	private static final long PLAY_DELAY = 3000;

	/**
	 * setItemList copies the caller's list into this one, so later changes to the caller's list
	 * don't reach the pages.
	 */
	private final List<T> itemList = new ArrayList<T>();
	private OnCarouselItemListener<T> onCarouselItemListener;
	private final ViewPager viewPager;
	private final PagerAdapter adapter = new CarouselAdapter();
	/**
	 * Main-looper handler, because playRunnable moves the ViewPager, which must happen on the UI
	 * thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean attached;
	private boolean touching;

	/**
	 * Reposts itself each run. updatePlay removes it before posting, so at most one run is
	 * pending.
	 */
	private final Runnable playRunnable = new Runnable()
	{
		@Override
		public void run()
		{
			// With one page or none there is nothing to advance to.
			int count = adapter.getCount();
			if(count > 1)
			{
				// Example: 4 pages, on page 3, gives (3 + 1) % 4 = 0.
				int next = (viewPager.getCurrentItem() + 1) % count;
				// Going back from the last page to the first jumps instead of scrolling back
				// through every page.
				viewPager.setCurrentItem(next, next != 0);
			}
			// Posts again even when the count fell to 1 or less. Only updatePlay stops it.
			handler.postDelayed(this, PLAY_DELAY);
		}
	};

	public Carousel(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		// WrapViewPager sizes itself to its tallest page when the height is not fixed.
		viewPager = new WrapViewPager(context);
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener()
		{
			@Override
			public void onPageSelected(int position)
			{
				Carousel.this.onPageSelected(position);
			}
		});
		addView(viewPager, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * Replaces the items, rebuilds the pages from the first one and restarts auto-play.
	 */
	public void setItemList(List<T> list)
	{
		itemList.clear();
		if(list != null)
		{
			itemList.addAll(list);
		}
		// notifyDataSetChanged comes first so the pager knows the new count before setCurrentItem.
		// POSITION_NONE makes it drop every old page.
		adapter.notifyDataSetChanged();
		viewPager.setCurrentItem(0, false);
		// onPagesChanged runs before onPageSelected(0), so subclasses build their indicators
		// before marking the first. onPageSelected is called directly because setCurrentItem(0)
		// may not fire it when the pager is already on page 0.
		onPagesChanged(adapter.getCount());
		onPageSelected(0);
		// Restarts the delay, so the first page gets the full PLAY_DELAY.
		updatePlay();
	}

	/**
	 * The listener is read at click time, so it may be set before or after the items.
	 */
	public void setOnCarouselItemListener(OnCarouselItemListener<T> onCarouselItemListener)
	{
		this.onCarouselItemListener = onCarouselItemListener;
	}

	/** Whether the pages advance by themselves. */
	protected abstract boolean isPlay();

	/** Number of pages the current item list makes. */
	protected abstract int getPageCount();

	/** Builds the view of one page. */
	protected abstract View getPage(int page);

	/** Called after the item list changed, with the new page count. */
	protected void onPagesChanged(int count)
	{
	}

	/** Called when a page becomes the current one. */
	protected void onPageSelected(int page)
	{
	}

	/**
	 * The live list, not a copy; pages are built from it.
	 */
	protected List<T> getItemList()
	{
		return itemList;
	}

	/** Reports a tapped item to the listener, if there is one. */
	protected void onItemClick(T item)
	{
		if(onCarouselItemListener != null)
		{
			onCarouselItemListener.onCarouselItemClick(item);
		}
	}

	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		// Auto-play runs only while attached, so a detached carousel posts no page turns.
		attached = true;
		updatePlay();
	}

	@Override
	protected void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		attached = false;
		updatePlay();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		// Auto-play pauses while a finger is down, so it does not fight the user's drag.
		switch(ev.getAction() & MotionEvent.ACTION_MASK)
		{
			// Only DOWN, UP and CANCEL change the state. A second finger's POINTER_DOWN leaves it
			// as it is.
			case MotionEvent.ACTION_DOWN:
				touching = true;
				updatePlay();
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				touching = false;
				updatePlay();
				break;
		}
		// The event still reaches the pager and pages, so dragging and taps work as before.
		return super.dispatchTouchEvent(ev);
	}

	private void updatePlay()
	{
		// Removing first keeps the runnable from being queued twice. It is reposted only when
		// every condition holds.
		handler.removeCallbacks(playRunnable);
		// isPlay() is read on each update, so a changed answer takes effect at the next attach,
		// touch or setItemList.
		if(attached && !touching && isPlay() && adapter.getCount() > 1)
		{
			handler.postDelayed(playRunnable, PLAY_DELAY);
		}
	}

	/**
	 * Click listener for carousel items; override onCarouselItemClick.
	 */
	public static abstract class OnCarouselItemListener<T>
	{
		public void onCarouselItemClick(T t)
		{
		}
	}

	private class CarouselAdapter extends PagerAdapter
	{
		@Override
		public int getCount()
		{
			return getPageCount();
		}

		@Override
		public boolean isViewFromObject(View view, Object object)
		{
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position)
		{
			View page = getPage(position);
			container.addView(page, new ViewPager.LayoutParams());
			return page;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object)
		{
			container.removeView((View) object);
		}

		@Override
		public int getItemPosition(Object object)
		{
			// Pages are rebuilt whenever the item list changes.
			return POSITION_NONE;
		}
	}

	/**
	 * A ViewPager whose height, when not fixed by its parent, is that of its tallest page
	 * (a plain ViewPager takes all the room it is offered, or none inside a list).
	 */
	private static class WrapViewPager extends ViewPager
	{
		WrapViewPager(Context context)
		{
			super(context);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
		{
			// The first pass measures with the original spec. When the height is not exact, each
			// page is measured with unlimited height and the pager is measured again at the
			// tallest page's height.
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			int heightMode = MeasureSpec.getMode(heightMeasureSpec);
			if(heightMode == MeasureSpec.EXACTLY)
			{
				return;
			}
			int childWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
			int height = 0;
			// Only pages the pager currently holds as children are measured, so the height can
			// change as pages scroll.
			for(int i = 0; i < getChildCount(); i++)
			{
				View child = getChildAt(i);
				ViewGroup.LayoutParams lp = child.getLayoutParams();
				// Gone children and decor views don't count toward the page height.
				if(child.getVisibility() == GONE || (lp instanceof ViewPager.LayoutParams && ((ViewPager.LayoutParams) lp).isDecor))
				{
					continue;
				}
				child.measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				height = Math.max(height, child.getMeasuredHeight());
			}
			height += getPaddingTop() + getPaddingBottom();
			if(heightMode == MeasureSpec.AT_MOST)
			{
				// AT_MOST caps the result: a tallest page of 500 plus 20 padding under a 400 limit
				// gives 400.
				height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
			}
			super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		}
	}
}
