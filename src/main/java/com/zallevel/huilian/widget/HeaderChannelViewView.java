/*
 * Builds a list header that holds a category carousel and opens the all-merchants screen for a
 * tapped category. The base class's fillView passes only a non-null, non-empty list to getView.
 * getView inflates the header layout, binds views, applies screen scaling, fills the carousel and
 * adds the result to the ListView as a header. A tap writes the chosen category into static fields
 * on MyApplication, which any screen can read, before it starts the activity.
 */
package com.zallevel.huilian.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.zallevel.huilian.MyApplication;
import com.zallevel.huilian.R;
import com.zallevel.huilian.activity.WaiMaiQuanBuShangJiaActivity;
import com.zallevel.huilian.bean.WaiMaiShouyeTypeCarouseBean;
import com.fenrilio.helper.bound.BoundViewHelper;
import com.fenrilio.helper.pager.Carousel;

import java.util.List;

public class HeaderChannelViewView extends HeaderViewInterface<List<WaiMaiShouyeTypeCarouseBean>> {

    private Context contet;

    public HeaderChannelViewView(Activity context) {
        super(context);
        this.contet = context;
    }

    @Override
    protected void getView(List<WaiMaiShouyeTypeCarouseBean> list, ListView listView) {

        // The ListView is passed as parent with attachToRoot false, so the header's layout params
        // resolve against the list while addHeaderView does the attaching.
        View view = mInflate.inflate(R.layout.header_channel_layout, listView, false);
        ButterKnife.bind(this, view);
        BoundViewHelper.boundView(contet, MyApplication.ScaleScreenHelper.loadView((ViewGroup)view));

        WaiMaiShouYeTypeCarouse shouye_type_view= (WaiMaiShouYeTypeCarouse) view.findViewById(R.id.shouye_type_view);
        // The items are set before the header is added, so the carousel already has content when
        // the list first lays it out.
        shouye_type_view.setItemList(list);
        listView.addHeaderView(view);

        shouye_type_view.setOnCarouselItemListener(new Carousel.OnCarouselItemListener<WaiMaiShouyeTypeCarouseBean>() {
            @Override
            public void onCarouselItemClick(WaiMaiShouyeTypeCarouseBean waiMaiShouyeTypeCarouseBean) {
                super.onCarouselItemClick(waiMaiShouyeTypeCarouseBean);
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("name", waiMaiShouyeTypeCarouseBean.classname);
                bundle.putString("typeid", waiMaiShouyeTypeCarouseBean.id);
                // The search flag is the fixed string "2" for every tap from this header.
                bundle.putString("issousuo","2");

                // These statics are global and outlive the screen; two are reset to empty strings
                // and the first-level one takes the tapped class name, all before startActivity
                // runs.
                MyApplication.waimaierjifenlei="";
                MyApplication.waimaipaixu="";
                MyApplication.waimaiyijifenlei=waiMaiShouyeTypeCarouseBean.classname;
                intent.putExtras(bundle);
                intent.setClass(contet, WaiMaiQuanBuShangJiaActivity.class);
                contet.startActivity(intent);
            }
        });

    }
}
