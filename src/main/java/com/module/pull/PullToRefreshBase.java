package com.module.pull;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Vertical container of a header (pull down to refresh), the refreshable view made by the
 * subclass, and a footer (pull up to load more). Header and footer sit outside the visible area
 * (negative top and bottom padding); pulling scrolls the container to show them.
 * <p>
 * Pulling down past the header height and releasing calls
 * {@link OnRefreshListener#onPullDownToRefresh}; pulling up past the footer height, or scrolling to
 * the end when scroll loading is on, calls {@link OnRefreshListener#onPullUpToRefresh}. The header
 * or footer keeps its loading state until the matching complete method is called.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/** Called when a refresh (pull down) or a load of more data (pull up / end reached) starts. */
	public interface OnRefreshListener<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	/**
	 * Shared by the header and the footer. LoadingLayout.setState() maps each state to its arrow,
	 * progress and hint.
	 */
	static final int STATE_RESET = 0;
	static final int STATE_PULL = 1;
	static final int STATE_RELEASE = 2;
	static final int STATE_REFRESHING = 3;

	/** Finger movement is divided by this while pulling. */
	private static final float FRICTION = 2.0f;
	private static final int SCROLL_DURATION = 200;

	private final LoadingLayout mHeader;
	private final LoadingLayout mFooter;
	/** Loading footer inside a list, for scroll loading; null when the view is no list. */
	private LoadingLayout mListFooter;
	private final T mRefreshableView;
	private OnRefreshListener<T> mListener;

	private boolean mPullRefreshEnabled = true;
	private boolean mPullLoadEnabled = false;
	private boolean mScrollLoadEnabled = false;
	/**
	 * A scrollY below 0 shows the header, and above 0 shows the footer. REFRESHING keeps the
	 * header at -mHeaderHeight or the footer at +mFooterHeight.
	 */
	private int mHeaderState = STATE_RESET;
	private int mFooterState = STATE_RESET;
	private int mHeaderHeight;
	private int mFooterHeight;

	private final int mTouchSlop;
	private float mLastX;
	private float mLastY;
	private boolean mIsHandledTouchEvent;
	private ValueAnimator mScrollAnimator;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

		mHeader = new LoadingLayout(context, true);
		mFooter = new LoadingLayout(context, false);
		// This runs before the subclass constructor body, so subclass fields are still unset here.
		mRefreshableView = createRefreshableView(context, attrs);

		FrameLayout wrapper = new FrameLayout(context);
		wrapper.addView(mRefreshableView, new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		addView(mHeader, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// Height 0 with weight 1: fills the visible height, or wraps the content when unbounded.
		addView(wrapper, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		addView(mFooter, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/** Makes the view shown between header and footer. Runs inside the constructor. */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** True when the refreshable view shows its very top. */
	protected abstract boolean isReadyForPullDown();

	/** True when the refreshable view shows its very end. */
	protected abstract boolean isReadyForPullUp();

	public T getRefreshableView() {
		return mRefreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		mListener = listener;
	}

	public void setPullRefreshEnabled(boolean enabled) {
		mPullRefreshEnabled = enabled;
	}

	public void setPullLoadEnabled(boolean enabled) {
		mPullLoadEnabled = enabled;
	}

	/** Loads more when the refreshable view is scrolled to its end. */
	public void setScrollLoadEnabled(boolean enabled) {
		mScrollLoadEnabled = enabled;
		// A hidden list footer measures 0 high, so the list shows no empty loading row.
		if (mListFooter != null) {
			mListFooter.setContentVisible(enabled);
		}
	}

	/** Ends a pull-down refresh: hides the header and stamps the last update time. */
	public void onPullDownRefreshComplete() {
		// Only a running refresh is ended, so repeated calls do nothing. The header scrolls back
		// only if it is still on screen.
		if (mHeaderState == STATE_REFRESHING) {
			mHeader.setLastUpdatedTime();
			setHeaderState(STATE_RESET);
			if (getScrollY() < 0) {
				smoothScrollTo(0);
			}
		}
	}

	/** Ends a pull-up load: resets the footer and hides it if it was pulled out. */
	public void onPullUpRefreshComplete() {
		if (mFooterState == STATE_REFRESHING) {
			setFooterState(STATE_RESET);
			if (getScrollY() > 0) {
				smoothScrollTo(0);
			}
		}
	}

	/**
	 * Starts a pull-down refresh from code after delayMillis: shows the refreshing header and calls
	 * onPullDownToRefresh, also when pull gestures are off.
	 */
	public void doPullRefreshing(final boolean smoothScroll, final long delayMillis) {
		// It runs on the UI thread after the delay. The enabled flags are not checked here.
		postDelayed(new Runnable() {
			@Override
			public void run() {
				setHeaderState(STATE_REFRESHING);
				if (smoothScroll) {
					smoothScrollTo(-mHeaderHeight);
				} else {
					// Stops any running animation so it cannot move the header off after the jump.
					cancelScrollAnimation();
					scrollTo(0, -mHeaderHeight);
				}
				if (mListener != null) {
					mListener.onPullDownToRefresh(PullToRefreshBase.this);
				}
			}
		}, delayMillis);
	}

	/**
	 * Adds the scroll-loading footer to a list made in createRefreshableView and starts a load when
	 * the list comes to rest at its end.
	 */
	void addLoadMoreFooter(ListView list) {
		mListFooter = new LoadingLayout(getContext(), false);
		mListFooter.setContentVisible(false);
		// Added as not selectable, so it takes no clicks. It counts in the list adapter's count,
		// which makes it the last row.
		list.addFooterView(mListFooter, null, false);
		list.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Checks once the finger lifts (idle or fling), not during a drag.
				if (scrollState != SCROLL_STATE_TOUCH_SCROLL && isReadyForPullUp()) {
					startScrollLoading();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
			}
		});
	}

	/** Called by subclasses when the refreshable view has reached its end. */
	void startScrollLoading() {
		if (mScrollLoadEnabled) {
			startLoading();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int headerHeight = mHeader.getMeasuredHeight();
		int footerHeight = mFooter.getMeasuredHeight();
		// The negative padding hides the header and footer outside the visible area. Example: a 60
		// px header gives paddingTop -60, and scrollY -60 shows it fully.
		if (headerHeight != mHeaderHeight || footerHeight != mFooterHeight
				|| getPaddingTop() != -headerHeight || getPaddingBottom() != -footerHeight) {
			mHeaderHeight = headerHeight;
			mFooterHeight = footerHeight;
			setPadding(getPaddingLeft(), -headerHeight, getPaddingRight(), -footerHeight);
			// Padding changed, so measure again for the children to get the new space; the check
			// skips this second pass when nothing changed.
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!mPullRefreshEnabled && !mPullLoadEnabled) {
			return false;
		}
		int action = ev.getActionMasked();
		// Up and cancel end the gesture and leave the child's events alone.
		if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
			mIsHandledTouchEvent = false;
			return false;
		}
		// Once a pull is claimed, the rest of the gesture stays with this container.
		if (action != MotionEvent.ACTION_DOWN && mIsHandledTouchEvent) {
			return true;
		}
		if (action == MotionEvent.ACTION_DOWN) {
			mLastX = ev.getX();
			mLastY = ev.getY();
			mIsHandledTouchEvent = false;
		} else if (action == MotionEvent.ACTION_MOVE) {
			float dy = ev.getY() - mLastY;
			float dx = ev.getX() - mLastX;
			// Only a vertical move past the touch slop can start a pull; shorter or sideways moves
			// stay with the child.
			if (Math.abs(dy) > mTouchSlop && Math.abs(dy) > Math.abs(dx)) {
				mLastY = ev.getY();
				int scrollY = getScrollY();
				// A scrollY below 0 lets a header that is already partly out be pushed back with
				// an upward move.
				if (mPullRefreshEnabled && isReadyForPullDown() && (scrollY < 0 || dy > 0)) {
					mIsHandledTouchEvent = true;
				} else if (mPullLoadEnabled && isReadyForPullUp() && (scrollY > 0 || dy < 0)) {
					mIsHandledTouchEvent = true;
				}
				if (mIsHandledTouchEvent) {
					// A running settle animation would otherwise fight the finger.
					cancelScrollAnimation();
				}
			}
		}
		return mIsHandledTouchEvent;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getY();
			mIsHandledTouchEvent = false;
			// Returning false here means this container takes a gesture only through
			// onInterceptTouchEvent.
			return false;
		case MotionEvent.ACTION_MOVE:
			if (!mIsHandledTouchEvent) {
				return false;
			}
			float dy = ev.getY() - mLastY;
			mLastY = ev.getY();
			int scrollY = getScrollY();
			// At scrollY 0 the direction of the move decides which side is pulled.
			if (scrollY < 0 || (scrollY == 0 && dy > 0)) {
				if (mPullRefreshEnabled) {
					pullHeaderLayout(dy / FRICTION);
				}
			} else if (mPullLoadEnabled) {
				pullFooterLayout(dy / FRICTION);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (!mIsHandledTouchEvent) {
				return false;
			}
			mIsHandledTouchEvent = false;
			if (getScrollY() < 0) {
				if (mHeaderState == STATE_RELEASE) {
					startRefreshing();
				} else {
					// A refresh that is already running keeps its state; the header only snaps
					// back to its full height.
					if (mHeaderState != STATE_REFRESHING) {
						setHeaderState(STATE_RESET);
					}
					resetHeaderLayout();
				}
			} else if (getScrollY() > 0) {
				if (mFooterState == STATE_RELEASE) {
					startLoading();
				} else {
					if (mFooterState != STATE_REFRESHING) {
						setFooterState(STATE_RESET);
					}
					resetFooterLayout();
				}
			}
			return true;
		default:
			return mIsHandledTouchEvent;
		}
	}

	private void pullHeaderLayout(float delta) {
		// Clamped at 0, so pulling the header back never moves into the footer's range; the cast
		// truncates toward zero.
		int target = Math.min(0, (int) (getScrollY() - delta));
		scrollTo(0, target);
		// Before the first measure the height is 0 and any pull would count as RELEASE, so the
		// state is not changed then.
		if (mHeaderState != STATE_REFRESHING && mHeaderHeight > 0) {
			// Past the full header height a release starts the refresh. Example: header 60, target
			// -61 gives RELEASE.
			setHeaderState(-target > mHeaderHeight ? STATE_RELEASE : STATE_PULL);
		}
	}

	private void pullFooterLayout(float delta) {
		int target = Math.max(0, (int) (getScrollY() - delta));
		scrollTo(0, target);
		if (mFooterState != STATE_REFRESHING && mFooterHeight > 0) {
			setFooterState(target > mFooterHeight ? STATE_RELEASE : STATE_PULL);
		}
	}

	private void resetHeaderLayout() {
		smoothScrollTo(mHeaderState == STATE_REFRESHING ? -mHeaderHeight : 0);
	}

	private void resetFooterLayout() {
		smoothScrollTo(mFooterState == STATE_REFRESHING ? mFooterHeight : 0);
	}

	private void startRefreshing() {
		setHeaderState(STATE_REFRESHING);
		resetHeaderLayout();
		if (mListener != null) {
			mListener.onPullDownToRefresh(this);
		}
	}

	/** Starts a load of more data, unless one is running or the header is refreshing. */
	private void startLoading() {
		// Only one load at a time, and none during a refresh; a pulled-out footer is sent back.
		if (mFooterState == STATE_REFRESHING || mHeaderState == STATE_REFRESHING) {
			if (getScrollY() > 0) {
				if (mFooterState != STATE_REFRESHING) {
					setFooterState(STATE_RESET);
				}
				resetFooterLayout();
			}
			return;
		}
		setFooterState(STATE_REFRESHING);
		// The list footer shows the loading state by itself; otherwise the pulled-out footer does.
		if (getScrollY() > 0 || mListFooter == null) {
			smoothScrollTo(mFooterHeight);
		}
		if (mListener != null) {
			mListener.onPullUpToRefresh(this);
		}
	}

	private void setHeaderState(int state) {
		mHeaderState = state;
		mHeader.setState(state);
	}

	private void setFooterState(int state) {
		mFooterState = state;
		mFooter.setState(state);
		if (mListFooter != null) {
			mListFooter.setState(state);
		}
	}

	/**
	 * Cancelling leaves the scroll where the animation stopped.
	 */
	private void cancelScrollAnimation() {
		if (mScrollAnimator != null) {
			mScrollAnimator.cancel();
			mScrollAnimator = null;
		}
	}

	private void smoothScrollTo(int y) {
		cancelScrollAnimation();
		int from = getScrollY();
		// With no distance to cover, no animator is made.
		if (from == y) {
			return;
		}
		mScrollAnimator = ValueAnimator.ofInt(from, y);
		mScrollAnimator.setDuration(SCROLL_DURATION);
		mScrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				scrollTo(0, (Integer) animation.getAnimatedValue());
			}
		});
		mScrollAnimator.start();
	}

	/** Header (R.layout.pull_to_refresh_header) or footer (R.layout.pull_to_load_footer). */
	static class LoadingLayout extends FrameLayout {
		private final boolean mIsHeader;
		private final View mContent;
		private final TextView mHint;
		private final ProgressBar mProgress;
		private final ImageView mArrow;
		private final TextView mTime;

		LoadingLayout(Context context, boolean header) {
			super(context);
			mIsHeader = header;
			LayoutInflater.from(context).inflate(
					header ? R.layout.pull_to_refresh_header : R.layout.pull_to_load_footer, this, true);
			if (header) {
				mContent = findViewById(R.id.pull_to_refresh_header_content);
				mHint = (TextView) findViewById(R.id.pull_to_refresh_header_hint_textview);
				mProgress = (ProgressBar) findViewById(R.id.pull_to_refresh_header_progressbar);
				mArrow = (ImageView) findViewById(R.id.pull_to_refresh_header_arrow);
				mTime = (TextView) findViewById(R.id.pull_to_refresh_header_time);
			} else {
				mContent = findViewById(R.id.pull_to_load_footer_content);
				mHint = (TextView) findViewById(R.id.pull_to_load_footer_hint_textview);
				mProgress = (ProgressBar) findViewById(R.id.pull_to_load_footer_progressbar);
				// The footer layout has no arrow and no time, and setState() skips them for it.
				mArrow = null;
				mTime = null;
			}
			setState(STATE_RESET);
		}

		/** Hidden content leaves the layout 0 high. */
		void setContentVisible(boolean visible) {
			mContent.setVisibility(visible ? View.VISIBLE : View.GONE);
		}

		void setLastUpdatedTime() {
			if (mTime != null) {
				// The time is month-day and 24-hour hour:minute in the default locale.
				mTime.setText(new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(new Date()));
			}
		}

		void setState(int state) {
			boolean refreshing = state == STATE_REFRESHING;
			mProgress.setVisibility(refreshing ? View.VISIBLE : View.INVISIBLE);
			if (mIsHeader) {
				mArrow.setVisibility(refreshing ? View.INVISIBLE : View.VISIBLE);
				// The arrow is turned over once a release would start the refresh.
				mArrow.setRotation(state == STATE_RELEASE ? 180f : 0f);
				mHint.setText(refreshing ? R.string.pull_to_refresh_refreshing_label
						: state == STATE_RELEASE ? R.string.pull_to_refresh_header_hint_ready
						: R.string.pull_to_refresh_header_hint_normal);
			} else {
				mHint.setText(refreshing ? R.string.pull_to_refresh_header_hint_loading
						: state == STATE_RELEASE ? R.string.pull_to_refresh_footer_hint_ready
						: R.string.pull_to_refresh_header_hint_normal2);
			}
		}
	}
}
