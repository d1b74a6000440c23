/*
 * A non-autoplaying grid of home-page category entries, each with a rounded image and a title.
 * getNum returns 8 and getPager sets four centred columns, so eight items lay out as two rows of
 * four. For each TypeList item, getView inflates a cell, scales it, loads the item's picurl image
 * asynchronously behind the shouye_type placeholder and sets the title text.
 */
package com.zallevel.huilian.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.module.round.RoundedImageView;
import com.zallevel.huilian.MyApplication;
import com.zallevel.huilian.R;
import com.zallevel.huilian.conn.PostJson_Index;
import com.fenrilio.helper.pager.CarouselGroup;

public class ShouYeTypeCarouse extends CarouselGroup<PostJson_Index.Info.TypeList>{

    private Context context;

    public ShouYeTypeCarouse(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    protected int getNum() {
        return 8;
    }

    @Override
    protected GridView getPager(GridView gridView) {
        gridView.setNumColumns(4);
        gridView.setGravity(Gravity.CENTER);
        return gridView;
    }

    @Override
    protected View getView(int position, PostJson_Index.Info.TypeList shouyeTypeBean) {
        // A new cell is inflated on every call with no parent; no convertView is reused, and the
        // XML root's layout params are not applied.
        View convertView = LayoutInflater.from(getContext()).inflate(R.layout.shouye_type_item,null);
        MyApplication.ScaleScreenHelper.loadView((ViewGroup)convertView);

        TextView name_tv = (TextView)convertView.findViewById(R.id.name_tv);
        RoundedImageView img = (RoundedImageView) convertView.findViewById(R.id.img);
        // picurl is joined straight onto the fixed host prefix, so it has to be a relative path.
        MyApplication.UtilAsyncBitmap.get("http://img.example/" + shouyeTypeBean.picurl,img, R.mipmap.shouye_type);
        name_tv.setText(shouyeTypeBean.title);

        return convertView;
    }
    @Override
    protected boolean isPlay() {
        return false;
    }


}
