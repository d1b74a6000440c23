/*
 * Holds the three option lists of the filter bar. Each starts empty, so a getter returns null only
 * after its setter was given null. Setters replace the list reference rather than copying the
 * list.
 */
package com.zallevel.huilian.bean;

import com.zallevel.huilian.conn.PostJson_api_index;

import java.util.ArrayList;
import java.util.List;

/**
 * What the filter bar offers: the categories (first level with their second level), the sorts and
 * the filters.
 */
public class FilterData {
	/**
	 * First-level categories as PostJson_api_index.Typelist entries; the getter hands out this
	 * same list, so edits through it change the held data.
	 */
	private List<PostJson_api_index.Typelist> category = new ArrayList<PostJson_api_index.Typelist>();
	private List<ZhiNengPaiXuPopupWindowListViewBean> sorts = new ArrayList<ZhiNengPaiXuPopupWindowListViewBean>();
	private List<FilterEntity> filters = new ArrayList<FilterEntity>();

	public List<PostJson_api_index.Typelist> getCategory() {
		return category;
	}

	public void setCategory(List<PostJson_api_index.Typelist> category) {
		this.category = category;
	}

	public List<ZhiNengPaiXuPopupWindowListViewBean> getSorts() {
		return sorts;
	}

	public void setSorts(List<ZhiNengPaiXuPopupWindowListViewBean> sorts) {
		this.sorts = sorts;
	}

	public List<FilterEntity> getFilters() {
		return filters;
	}

	public void setFilters(List<FilterEntity> filters) {
		this.filters = filters;
	}
}
