package com.zallevel.huilian.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zallevel.huilian.MyApplication;
import com.zallevel.huilian.R;
import com.zallevel.huilian.bean.MenuItemBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The side list of a shop's menu: one row per menu section (category) of the dishes given, in
 * their order. Each row holds its section number in section_tv (not shown), which the menu reads
 * back when the row is clicked.
 */
public class SideMenuAdapter extends BaseAdapter {
    private Context context;
    /**
     * Built once in the constructor. Later changes to the dish list are not seen, so a changed
     * menu needs a new adapter.
     */
    private List<MenuItemBean> sections = new ArrayList<MenuItemBean>();

    public SideMenuAdapter(Context context, List<MenuItemBean> list) {
        this.context = context;
        // The first dish of each section stands for the section.
        for (int i = 0; i < list.size(); i++) {
            // A row starts wherever the section number differs from the previous dish. Sections
            // 0,0,1,1,2 give three rows taken from dishes 0, 2 and 4. Sections 0,1,0 give three
            // rows, with section 0 listed twice.
            if (i == 0 || list.get(i).getMenuSection() != list.get(i - 1).getMenuSection()) {
                sections.add(list.get(i));
            }
        }
    }

    @Override
    public int getCount() {
        return sections.size();
    }

    @Override
    public MenuItemBean getItem(int position) {
        return sections.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListItemView listItemView;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.side_menu_item, null);
            MyApplication.ScaleScreenHelper.loadView((ViewGroup) convertView);
            listItemView = new ListItemView();
            listItemView.name_tv = (TextView) convertView.findViewById(R.id.name_tv);
            listItemView.section_tv = (TextView) convertView.findViewById(R.id.section_tv);
            convertView.setTag(listItemView);
        } else {
            listItemView = (ListItemView) convertView.getTag();
        }
        MenuItemBean bean = getItem(position);
        listItemView.name_tv.setText(bean.getMenuTag());
        // Concatenated to a String because setText(int) would take the number as a resource id.
        listItemView.section_tv.setText("" + bean.getMenuSection());
        return convertView;
    }

    static class ListItemView {
        public TextView name_tv;
        public TextView section_tv;
    }
}
