package com.zallevel.huilian.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallevel.huilian.MyApplication;
import com.zallevel.huilian.R;
import com.zallevel.huilian.bean.MenuItemBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The dishes of a shop's menu, in menu sections (categories). A row shows its category's name when
 * it is the first of its section, the dish, its price and its count in the cart, with minus and
 * plus buttons that hand the dish to the JianMenu and JiaMenu given here (aposition "0": from the
 * menu, position indexes this list).
 */
public class MenuItemAdapter extends BaseAdapter {

    /**
     * Adds one of dish id. aposition "1" means the call comes from the cart popup, where position
     * indexes the cart's list; any other value means position indexes the menu list.
     */
    public interface JiaMenu {
        void jia(String id, int position, String num, String aposition);
    }

    /**
     * Removes one of dish id; same arguments as JiaMenu.
     */
    public interface JianMenu {
        void jian(String id, int position, String num, String aposition);
    }

    private Context context;
    private List<MenuItemBean> list = new ArrayList<MenuItemBean>();
    private TextView goumai_num_tv;
    private JiaMenu jiaMenu;
    private JianMenu jianMenu;

    /**
     * The list is held, not copied: the caller refills it and calls notifyDataSetChanged.
     * goumai_num_tv is the cart bar's count, which the caller keeps up to date itself.
     */
    public MenuItemAdapter(Context context, List<MenuItemBean> list, TextView goumai_num_tv, JiaMenu jiaMenu, JianMenu jianMenu) {
        this.context = context;
        this.list = list;
        this.goumai_num_tv = goumai_num_tv;
        this.jiaMenu = jiaMenu;
        this.jianMenu = jianMenu;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public MenuItemBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The position of the first dish in the section, or -1 when the section has none.
     */
    public int getPositionForSection(int section) {
        // A linear scan, run once per row shown. A section's dishes must be contiguous for its
        // header to head all of them.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getMenuSection() == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ListItemView listItemView;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.menu_item, null);
            MyApplication.ScaleScreenHelper.loadView((ViewGroup) convertView);
            listItemView = new ListItemView();
            listItemView.catalog_tv = (TextView) convertView.findViewById(R.id.catalog_tv);
            listItemView.name_tv = (TextView) convertView.findViewById(R.id.name_tv);
            listItemView.yueshou_tv = (TextView) convertView.findViewById(R.id.yueshou_tv);
            listItemView.price_tv = (TextView) convertView.findViewById(R.id.price_tv);
            listItemView.jianhao_rel = (RelativeLayout) convertView.findViewById(R.id.jianhao_rel);
            listItemView.num_tv = (TextView) convertView.findViewById(R.id.num_tv);
            listItemView.jiahao_rel = (RelativeLayout) convertView.findViewById(R.id.jiahao_rel);
            convertView.setTag(listItemView);
        } else {
            listItemView = (ListItemView) convertView.getTag();
        }
        final MenuItemBean bean = getItem(position);
        // The header shows only on the first row of its section. The else branch hides it again on
        // a recycled row that showed one.
        if (getPositionForSection(bean.getMenuSection()) == position) {
            listItemView.catalog_tv.setVisibility(View.VISIBLE);
            listItemView.catalog_tv.setText(bean.getMenuTag());
        } else {
            listItemView.catalog_tv.setVisibility(View.GONE);
        }
        listItemView.name_tv.setText(bean.title);
        listItemView.yueshou_tv.setText("月售" + bean.salenumber + "份");
        listItemView.price_tv.setText("￥" + bean.salesprice);
        // With none in the cart only the plus button shows.
        if (Integer.parseInt(bean.num) > 0) {
            listItemView.num_tv.setVisibility(View.VISIBLE);
            listItemView.num_tv.setText(bean.num);
            listItemView.jianhao_rel.setVisibility(View.VISIBLE);
        } else {
            listItemView.num_tv.setVisibility(View.GONE);
            listItemView.jianhao_rel.setVisibility(View.GONE);
        }
        // Listeners are set on every bind, because a recycled row now stands for a different dish
        // and position.
        listItemView.jiahao_rel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the count as it was before the change. "0" marks a call from the menu
                // list.
                jiaMenu.jia(bean.id, position, bean.num, "0");
            }
        });
        listItemView.jianhao_rel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jianMenu.jian(bean.id, position, bean.num, "0");
            }
        });
        return convertView;
    }

    static class ListItemView {
        public TextView catalog_tv;
        public TextView name_tv;
        public TextView yueshou_tv;
        public TextView price_tv;
        public RelativeLayout jianhao_rel;
        public TextView num_tv;
        public RelativeLayout jiahao_rel;
    }
}
