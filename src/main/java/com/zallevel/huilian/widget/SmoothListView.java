package com.zallevel.huilian.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView with pull-down refresh and pull-up load more. Its own refresh header is header 0 (no
 * height at rest), so the headers the screen adds start at position 1; the load-more footer is
 * added with the adapter. Pulling the list down past the header height and letting go calls
 * onRefresh; pulling up at the end of the list, letting a scroll stop at the end, or tapping the
 * footer calls onLoadMore. stopRefresh and stopLoadMore end them.
 */
public class SmoothListView extends ListView implements AbsListView.OnScrollListener {

    public interface ISmoothListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * A scroll listener that is also told when the refresh header changes its height.
     */
    public interface OnSmoothScrollListener extends AbsListView.OnScrollListener {
        void onSmoothScrolling(View view);
    }

    /** Header height in dp at which letting go starts a refresh. */
    private static final int REFRESH_HEIGHT = 60;
    /** The pull is damped: the header grows by the finger's move divided by this. */
    private static final float OFFSET_RADIO = 1.8f;

    private OnScrollListener mScrollListener;
    private ISmoothListViewListener mListener;
    private TextView mHeaderView;
    private TextView mFooterView;
    private boolean mFooterAdded = false;
    private boolean mEnableRefresh = false;
    private boolean mEnableLoadMore = false;
    private boolean mRefreshing = false;
    private boolean mLoadingMore = false;
    private float mLastY = -1;
    private boolean mPullingUp = false;

    public SmoothListView(Context context) {
        super(context);
        init(context);
    }

    public SmoothListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SmoothListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        super.setOnScrollListener(this);
        mHeaderView = new TextView(context);
        mHeaderView.setGravity(Gravity.CENTER);
        mHeaderView.setTextSize(14);
        mHeaderView.setTextColor(Color.parseColor("#999999"));
        mHeaderView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0));
        addHeaderView(mHeaderView, null, false);

        mFooterView = new TextView(context);
        mFooterView.setGravity(Gravity.CENTER);
        mFooterView.setTextSize(14);
        mFooterView.setTextColor(Color.parseColor("#999999"));
        mFooterView.setText("查看更多");
        mFooterView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0));
        mFooterView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer goes in once, before the first adapter, so it stays the last row.
        if (!mFooterAdded) {
            mFooterAdded = true;
            addFooterView(mFooterView);
        }
        super.setAdapter(adapter);
    }

    public void setRefreshEnable(boolean enable) {
        mEnableRefresh = enable;
        if (!enable) {
            setHeaderHeight(0);
        }
    }

    /**
     * The footer is only shown while loading more is possible.
     */
    public void setLoadMoreEnable(boolean enable) {
        mEnableLoadMore = enable;
        if (!mLoadingMore) {
            mFooterView.setText("查看更多");
        }
        setFooterHeight(enable ? dp(44) : 0);
    }

    public void setSmoothListViewListener(ISmoothListViewListener listener) {
        mListener = listener;
    }

    public void stopRefresh() {
        if (mRefreshing) {
            mRefreshing = false;
            setHeaderHeight(0);
        }
    }

    public void stopLoadMore() {
        if (mLoadingMore) {
            mLoadingMore = false;
            mFooterView.setText("查看更多");
        }
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // The list listens itself and passes every event on.
        mScrollListener = l;
    }

    private void startRefresh() {
        mRefreshing = true;
        mHeaderView.setText("正在刷新...");
        setHeaderHeight(dp(REFRESH_HEIGHT));
        if (mListener != null) {
            mListener.onRefresh();
        }
    }

    private void startLoadMore() {
        if (!mEnableLoadMore || mLoadingMore || mRefreshing) {
            return;
        }
        mLoadingMore = true;
        mFooterView.setText("正在加载...");
        if (mListener != null) {
            mListener.onLoadMore();
        }
    }

    private boolean atEnd() {
        return getAdapter() != null && getLastVisiblePosition() >= getAdapter().getCount() - 1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                mPullingUp = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mLastY == -1) {
                    mLastY = ev.getRawY();
                }
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                if (mEnableRefresh && !mRefreshing && getFirstVisiblePosition() == 0
                        && (mHeaderView.getLayoutParams().height > 0 || deltaY > 0)) {
                    setHeaderHeight((int) Math.max(0, mHeaderView.getLayoutParams().height + deltaY / OFFSET_RADIO));
                    mHeaderView.setText(mHeaderView.getLayoutParams().height > dp(REFRESH_HEIGHT) ? "松开刷新" : "下拉刷新");
                    setSelection(0);
                    return true;
                }
                if (deltaY < 0 && atEnd()) {
                    mPullingUp = true;
                }
                break;
            default:
                mLastY = -1;
                if (!mRefreshing && mHeaderView.getLayoutParams().height > 0) {
                    if (mEnableRefresh && mHeaderView.getLayoutParams().height > dp(REFRESH_HEIGHT)) {
                        startRefresh();
                    } else {
                        setHeaderHeight(0);
                    }
                } else if (mPullingUp && atEnd()) {
                    startLoadMore();
                }
                mPullingUp = false;
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void setHeaderHeight(int height) {
        AbsListView.LayoutParams params = (AbsListView.LayoutParams) mHeaderView.getLayoutParams();
        params.height = height;
        mHeaderView.setLayoutParams(params);
        if (mScrollListener instanceof OnSmoothScrollListener) {
            ((OnSmoothScrollListener) mScrollListener).onSmoothScrolling(this);
        }
    }

    private void setFooterHeight(int height) {
        AbsListView.LayoutParams params = (AbsListView.LayoutParams) mFooterView.getLayoutParams();
        params.height = height;
        mFooterView.setLayoutParams(params);
    }

    private int dp(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // A scroll that comes to rest at the end of the list loads the next page.
        if (scrollState == SCROLL_STATE_IDLE && atEnd() && getFirstVisiblePosition() > 0) {
            startLoadMore();
        }
        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mScrollListener != null) {
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
