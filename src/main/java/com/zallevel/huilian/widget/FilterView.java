/*
 * Builds a three-tab filter bar from view_filter_layout and opens one list panel at a time under
 * it. A tab tap goes only to OnFilterClickListener. The screen then calls showFilterLayout, which
 * clears all tabs, fills lvLeft and lvRight for that position and shows the panel. Every pick
 * closes the panel with resetAllStatus before the item listener runs, so the listener already sees
 * the stored choice and the new tab text. Until setFilterData runs, the panels read a FilterData
 * made with its no-argument constructor.
 */
package com.zallevel.huilian.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zallevel.huilian.MyApplication;
import com.zallevel.huilian.R;
import com.zallevel.huilian.adapter.WaiMaiQuanBuShangJiaActivityAdapter;
import com.zallevel.huilian.adapter.WaiMaiQuanBuShangJiaRightActivityAdapter;
import com.zallevel.huilian.adapter.ZhiNengPaixuPopupWindowActivityListViewAdapter;
import com.zallevel.huilian.bean.FilterData;
import com.zallevel.huilian.bean.FilterEntity;
import com.zallevel.huilian.bean.WaiMaiQuanBuShangJiaRightBean;
import com.zallevel.huilian.bean.ZhiNengPaiXuPopupWindowListViewBean;
import com.zallevel.huilian.conn.PostJson_api_index;

import java.util.ArrayList;
import java.util.List;

/**
 * Filter bar of the WaiMai home: tabs for category (0), sort (1) and, when there are filters,
 * filter (2), with a panel of lists under them. A tab tap only tells the OnFilterClickListener;
 * the screen opens the panel with showFilterLayout. Picking an entry closes the panel, keeps the
 * choice in MyApplication (waimaiyijifenlei/waimaierjifenlei, waimaipaixu/waimaipaixu2) and tells
 * the matching item listener.
 */
public class FilterView extends LinearLayout implements View.OnClickListener {

    /**
     * Receives 0 for the category tab, 1 for the sort tab and 2 for the filter tab.
     */
    public interface OnFilterClickListener {
        void onFilterClick(int position);
    }

    public interface OnItemCategoryClickListener {
        /**
         * entity is null when the first-level category has no second level.
         */
        void onItemCategoryClick(PostJson_api_index.Typelist type, WaiMaiQuanBuShangJiaRightBean entity);
    }

    public interface OnItemSortClickListener {
        /**
         * tvSort is passed on because the sort pick itself does not change the tab text; the
         * receiver may set it.
         */
        void onItemSortClick(ZhiNengPaiXuPopupWindowListViewBean entity, TextView tvSort);
    }

    public interface OnItemFilterClickListener {
        /**
         * Called after tvFilter already shows the picked value. Unlike the other two picks, a
         * filter choice is not stored in MyApplication.
         */
        void onItemFilterClick(FilterEntity entity);
    }

    private LinearLayout llCategory, llSort, llFilter, llContentListView;
    private TextView tvCategory, tvSort, tvFilter;
    private ListView lvLeft, lvRight;

    private Activity mActivity;
    /**
     * The adapters read its lists each time a panel opens, so a later setFilterData takes effect
     * on the next showFilterLayout.
     */
    private FilterData filterData = new FilterData();
    private boolean isStickyTop = false;
    private boolean isShowing = false;
    private int filterPosition = -1;

    private OnFilterClickListener onFilterClickListener;
    private OnItemCategoryClickListener onItemCategoryClickListener;
    private OnItemSortClickListener onItemSortClickListener;
    private OnItemFilterClickListener onItemFilterClickListener;

    public FilterView(Context context) {
        super(context);
        init(context);
    }

    public FilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        // Inflating with this bar as root adds the layout's views as its children, so the
        // findViewById calls below search this bar.
        LayoutInflater.from(context).inflate(R.layout.view_filter_layout, this);
        llCategory = (LinearLayout) findViewById(R.id.ll_category);
        llSort = (LinearLayout) findViewById(R.id.ll_sort);
        llFilter = (LinearLayout) findViewById(R.id.ll_filter);
        llContentListView = (LinearLayout) findViewById(R.id.ll_content_list_view);
        tvCategory = (TextView) findViewById(R.id.tv_category);
        tvSort = (TextView) findViewById(R.id.tv_sort);
        tvFilter = (TextView) findViewById(R.id.tv_filter);
        lvLeft = (ListView) findViewById(R.id.lv_left);
        lvRight = (ListView) findViewById(R.id.lv_right);
        llCategory.setOnClickListener(this);
        llSort.setOnClickListener(this);
        llFilter.setOnClickListener(this);
        // A tap on the dimmed area below the lists closes the panel.
        findViewById(R.id.view_mask_bg).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                resetAllStatus();
            }
        });
    }

    /**
     * The tabs show the current choices; the filter tab only when there are filters.
     */
    public void setFilterData(Activity activity, FilterData filterData) {
        this.mActivity = activity;
        this.filterData = filterData;
        llFilter.setVisibility(filterData.getFilters().isEmpty() ? GONE : VISIBLE);
        // An empty waimaiyijifenlei means no first-level choice yet and shows "全部分类"; the sort tab
        // shows waimaipaixu2 as it stands.
        tvCategory.setText("".equals(MyApplication.waimaiyijifenlei) ? "全部分类" : MyApplication.waimaiyijifenlei);
        tvSort.setText(MyApplication.waimaipaixu2);
    }

    @Override
    public void onClick(View v) {
        // Only the three tabs get this listener, so any view that is neither the category nor the
        // sort tab is the filter tab.
        int position = v.getId() == R.id.ll_category ? 0 : v.getId() == R.id.ll_sort ? 1 : 2;
        if (onFilterClickListener != null) {
            onFilterClickListener.onFilterClick(position);
        }
    }

    public void showFilterLayout(int position) {
        // Clearing first means that opening another tab never leaves two tabs highlighted or an
        // old list showing.
        resetAllStatus();
        filterPosition = position;
        switch (position) {
            case 0:
                setCategoryAdapter();
                tvCategory.setTextColor(Color.parseColor("#f24c4b"));
                break;
            case 1:
                setSortAdapter();
                tvSort.setTextColor(Color.parseColor("#f24c4b"));
                break;
            // Any position other than 0 and 1 opens the filter list.
            default:
                setFilterAdapter();
                tvFilter.setTextColor(Color.parseColor("#f24c4b"));
                break;
        }
        llContentListView.setVisibility(VISIBLE);
        isShowing = true;
    }

    private void setCategoryAdapter() {
        final List<PostJson_api_index.Typelist> category = filterData.getCategory();
        lvLeft.setVisibility(VISIBLE);
        final WaiMaiQuanBuShangJiaActivityAdapter leftAdapter = new WaiMaiQuanBuShangJiaActivityAdapter(getContext(), category);
        lvLeft.setAdapter(leftAdapter);
        // The second level of the category chosen last is shown at once.
        lvRight.setVisibility(INVISIBLE);
        // The loop does not stop at a match. If the last choice has no second level, or nothing
        // has been chosen, lvRight stays INVISIBLE and still keeps its space in the panel.
        for (PostJson_api_index.Typelist type : category) {
            if (type.classname.equals(MyApplication.waimaiyijifenlei) && !type.lists.isEmpty()) {
                setSecondLevel(type);
            }
        }
        lvLeft.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PostJson_api_index.Typelist type = category.get(position);
                // The first level is stored at once, even before a second level is picked. If the
                // panel is closed now, the new first level stays stored next to the old
                // waimaierjifenlei.
                MyApplication.waimaiyijifenlei = type.classname;
                if (type.lists == null || type.lists.isEmpty()) {
                    // Without a second level the choice is made here.
                    MyApplication.waimaierjifenlei = "";
                    tvCategory.setText(type.classname);
                    resetAllStatus();
                    if (onItemCategoryClickListener != null) {
                        onItemCategoryClickListener.onItemCategoryClick(type, null);
                    }
                } else {
                    // The left list is redrawn and the right list is swapped for this category's
                    // second level; the panel stays open and no listener is told.
                    leftAdapter.notifyDataSetChanged();
                    setSecondLevel(type);
                }
            }
        });
    }

    private void setSecondLevel(final PostJson_api_index.Typelist type) {
        lvRight.setVisibility(VISIBLE);
        // Each call sets a new adapter and listener. The listener captures type, so a pick always
        // pairs with the category whose list is on screen.
        lvRight.setAdapter(new WaiMaiQuanBuShangJiaRightActivityAdapter(getContext(), type.lists));
        lvRight.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                WaiMaiQuanBuShangJiaRightBean entity = type.lists.get(position);
                // Both levels are written together, so after a second-level pick they always name
                // a matching pair.
                MyApplication.waimaiyijifenlei = type.classname;
                MyApplication.waimaierjifenlei = entity.classname;
                // The tab shows only the second-level name, not the first-level one.
                tvCategory.setText(entity.classname);
                resetAllStatus();
                if (onItemCategoryClickListener != null) {
                    onItemCategoryClickListener.onItemCategoryClick(type, entity);
                }
            }
        });
    }

    private void setSortAdapter() {
        final List<ZhiNengPaiXuPopupWindowListViewBean> sorts = filterData.getSorts();
        // Sorting has one list: lvLeft is GONE, so it takes no space and lvRight fills the panel.
        lvLeft.setVisibility(GONE);
        lvRight.setVisibility(VISIBLE);
        lvRight.setAdapter(new ZhiNengPaixuPopupWindowActivityListViewAdapter(getContext(), sorts));
        lvRight.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ZhiNengPaiXuPopupWindowListViewBean entity = sorts.get(position);
                // Both sort fields get the same name; setFilterData shows waimaipaixu2 on the tab
                // the next time it runs.
                MyApplication.waimaipaixu = entity.getName();
                MyApplication.waimaipaixu2 = entity.getName();
                resetAllStatus();
                if (onItemSortClickListener != null) {
                    onItemSortClickListener.onItemSortClick(entity, tvSort);
                }
            }
        });
    }

    private void setFilterAdapter() {
        final List<FilterEntity> filters = filterData.getFilters();
        List<String> names = new ArrayList<String>();
        for (FilterEntity entity : filters) {
            // The list shows each filter's value; its key is what ModelUtil.getFilterTravelingData
            // matches shops on.
            names.add(entity.value);
        }
        lvLeft.setVisibility(GONE);
        lvRight.setVisibility(VISIBLE);
        lvRight.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, names));
        lvRight.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FilterEntity entity = filters.get(position);
                tvFilter.setText(entity.value);
                resetAllStatus();
                if (onItemFilterClickListener != null) {
                    onItemFilterClickListener.onItemFilterClick(entity);
                }
            }
        });
    }

    /**
     * Closes the panel and clears the tab highlight.
     */
    public void resetAllStatus() {
        // Only visibility and colours change. Adapters and listeners stay set until the next
        // showFilterLayout replaces them.
        llContentListView.setVisibility(GONE);
        isShowing = false;
        tvCategory.setTextColor(Color.parseColor("#333333"));
        tvSort.setTextColor(Color.parseColor("#333333"));
        tvFilter.setTextColor(Color.parseColor("#333333"));
    }

    /**
     * True from showFilterLayout until resetAllStatus, which each pick, each mask tap and
     * setStickyTop(false) call.
     */
    public boolean isShowing() {
        return isShowing;
    }

    /**
     * An open panel closes when the bar leaves the top.
     */
    public void setStickyTop(boolean stickyTop) {
        // The flag is only stored here; while the bar stays sticky or the panel is closed, nothing
        // else changes.
        this.isStickyTop = stickyTop;
        if (!stickyTop && isShowing) {
            resetAllStatus();
        }
    }

    public void setOnFilterClickListener(OnFilterClickListener onFilterClickListener) {
        this.onFilterClickListener = onFilterClickListener;
    }

    public void setOnItemCategoryClickListener(OnItemCategoryClickListener onItemCategoryClickListener) {
        this.onItemCategoryClickListener = onItemCategoryClickListener;
    }

    public void setOnItemSortClickListener(OnItemSortClickListener onItemSortClickListener) {
        this.onItemSortClickListener = onItemSortClickListener;
    }

    public void setOnItemFilterClickListener(OnItemFilterClickListener onItemFilterClickListener) {
        this.onItemFilterClickListener = onItemFilterClickListener;
    }
}
