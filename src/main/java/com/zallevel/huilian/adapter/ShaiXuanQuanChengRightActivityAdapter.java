/*
 * Renders RoadList entries as rows of the shared left-list layout, showing only each road's title.
 * The arrow image is hidden on every row, since roads have no further level here. The row whose
 * title equals the static MyApplication.classnametwo gets a shaded background, and a tag-held
 * ListItemView lets recycled rows be refilled without new lookups.
 */
package com.zallevel.huilian.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallevel.huilian.MyApplication;
import com.zallevel.huilian.R;
import com.zallevel.huilian.conn.PostJson_ShopList.Info.RoadList;

import java.util.ArrayList;
import java.util.List;

public class ShaiXuanQuanChengRightActivityAdapter extends BaseAdapter {

    private Context context;//运行上下文
    private List<RoadList> fenleiListBeanList = new ArrayList<RoadList>();//列表数据

    //构造器
    public ShaiXuanQuanChengRightActivityAdapter(Context context, List<RoadList> fenleiListBeanList) {
        this.context = context;
        // The caller's list is stored directly, so a null argument fails in getCount and later
        // edits to it are seen after notifyDataSetChanged.
        this.fenleiListBeanList = fenleiListBeanList;
    }


    public int getCount() {
        return fenleiListBeanList.size();//返回数组的长度
    }

    public RoadList getItem(int position) {
        return fenleiListBeanList.get(position);
    }

    public long getItemId(int position) {
        // Ids equal positions and are not stable when the list changes.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ListItemView listItemView = null;

        if (convertView == null) {
            // 获取list_item布局文件的视图
            convertView = LayoutInflater.from(context).inflate(R.layout.quanbufenlei_left_listview_item, null);
            // Only new rows are passed here, and before their child views are looked up.
            MyApplication.ScaleScreenHelper.loadView((ViewGroup) convertView);
            // 获取控件对象
            listItemView = new ListItemView();
            listItemView.name_tv =  (TextView) convertView.findViewById(R.id.name_tv);
            listItemView.right_img = (ImageView) convertView.findViewById(R.id.right_img);
            listItemView.myrel = (RelativeLayout) convertView.findViewById(R.id.myrel);

            // 设置控件集到convertView
            convertView.setTag(listItemView);
        } else {
            listItemView = (ListItemView) convertView.getTag();
        }
        RoadList shangjiaListBean = getItem(position);

        listItemView.name_tv.setText(shangjiaListBean.title);
      // Set on every bind; INVISIBLE rather than GONE keeps the title aligned with rows of the
      // other lists that share this layout.
      listItemView.right_img.setVisibility(View.INVISIBLE);

        // classnametwo is the receiver of equals, so it must be non-null; a title equal to it gets
        // #f4f4f4, every other row #ffffff.
        if (MyApplication.classnametwo.equals(shangjiaListBean.title)) {
            listItemView.myrel.setBackgroundColor(Color.parseColor("#f4f4f4"));
        }else{
            listItemView.myrel.setBackgroundColor(Color.parseColor("#ffffff"));
        }

        return convertView;
    }

    static class ListItemView {  //自定义控件集合
        public TextView name_tv;
        public ImageView right_img;
        public RelativeLayout myrel;
    }

}
