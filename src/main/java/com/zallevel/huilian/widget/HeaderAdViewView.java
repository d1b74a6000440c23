/*
 * Builds a list-view header that shows a banner carousel and opens a screen chosen by the type
 * code of the tapped banner. getView stores the banner list and inflates the header layout without
 * attaching it. It then scales and binds the views, gives the list to the carousel and registers a
 * click listener. Only after that does it add the view as a ListView header. Types "3" and "4"
 * also reset shared category and sort fields on MyApplication before opening the merchant list.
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
import com.zallevel.huilian.activity.WaiMaiShangJiaXiangQingActivity;
import com.zallevel.huilian.activity.WaiMaiShangPinXiangQingActivity;
import com.zallevel.huilian.activity.WebViewActivity;
import com.zallevel.huilian.bean.WaiMaiShouyeBannerBean;
import com.fenrilio.helper.bound.BoundViewHelper;
import com.fenrilio.helper.pager.Carousel;

import java.util.List;

public class HeaderAdViewView extends HeaderViewInterface<List<WaiMaiShouyeBannerBean>>
{
    /**
     * Set on each getView call, but the click listener reads the tapped item it is given, not this
     * field.
     */
    private List<WaiMaiShouyeBannerBean> adList;

    private Context context;

    private WaiMaiShouyeBannerView shouyeBannerView;

    public HeaderAdViewView(Activity context)
    {
        super(context);
        // Kept as a field so the anonymous listener can still start activities after getView has
        // returned.
        this.context = context;

    }

    @Override
    protected void getView(final List<WaiMaiShouyeBannerBean> adList, ListView listView)
    {
        this.adList = adList;

        // Passing listView as parent with attachToRoot false gives the root the list's layout
        // params, while addHeaderView at the end does the attaching.
        View view = mInflate.inflate(R.layout.header_ad_layout, listView, false);
        BoundViewHelper.boundView(context, MyApplication.ScaleScreenHelper.loadView((ViewGroup) view));
        ButterKnife.bind(this, view);

        shouyeBannerView = (WaiMaiShouyeBannerView) view.findViewById(R.id.shouyeBannerView);
        shouyeBannerView.setItemList(adList);
        shouyeBannerView.setOnCarouselItemListener(new Carousel.OnCarouselItemListener<WaiMaiShouyeBannerBean>()
        {
            @Override
            public void onCarouselItemClick(WaiMaiShouyeBannerBean item)
            {
                super.onCarouselItemClick(item);
                // A null type throws NullPointerException here; codes outside "1" to "6" do
                // nothing, and "6" has an empty branch.
                if (item.type.equals("1"))
                {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    // Type 1 opens a product detail screen, with the product id under the key "id"
                    // next to its shop id.
                    bundle.putString("shopid", item.shopid);
                    bundle.putString("id", item.goodid);
                    intent.putExtras(bundle);
                    intent.setClass(context, WaiMaiShangPinXiangQingActivity.class);
                    context.startActivity(intent);
                }
                else if (item.type.equals("2"))
                {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("shopid", item.shopid);
                    // Type 2 opens a merchant detail screen, and the banner title is sent as the
                    // shop name.
                    bundle.putString("shopname", item.title);
                    intent.putExtras(bundle);
                    intent.setClass(context, WaiMaiShangJiaXiangQingActivity.class);
                    context.startActivity(intent);
                }
                else if (item.type.equals("3"))
                {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("name", item.title);
                    bundle.putString("typeid", item.shoptype);
                    // "issousuo" tells the merchant list how it was entered: "2" for this category
                    // banner, "3" for the shopzx banner below.
                    bundle.putString("issousuo", "2");
                    // These shared fields are set before the activity starts: type 3 clears the
                    // second-level category and sort and sets the first-level category to the
                    // banner title, while type 4 clears all three.
                    MyApplication.waimaierjifenlei = "";
                    MyApplication.waimaipaixu = "";
                    MyApplication.waimaiyijifenlei = item.title;//一级分类
                    intent.putExtras(bundle);
                    intent.setClass(context, WaiMaiQuanBuShangJiaActivity.class);
                    context.startActivity(intent);
                }
                else if (item.type.equals("4"))
                {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("name", item.title);
                    bundle.putString("shopzx", item.shopzx);
                    bundle.putString("issousuo", "3");
                    MyApplication.waimaierjifenlei = "";
                    MyApplication.waimaipaixu = "";
                    MyApplication.waimaiyijifenlei = "";
                    intent.putExtras(bundle);
                    intent.setClass(context, WaiMaiQuanBuShangJiaActivity.class);
                    context.startActivity(intent);
                }
                else if (item.type.equals("5"))
                {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    // Type 5 opens the banner's external link in a web view, titled with the
                    // banner title.
                    bundle.putString("web", item.wailian);
                    bundle.putString("title", item.title);
                    intent.putExtras(bundle);
                    intent.setClass(context, WebViewActivity.class);
                    context.startActivity(intent);
                }
                else if (item.type.equals("6"))
                {

                }
            }
        });
        // The fully set-up view is attached last, so the list only ever shows a header whose
        // carousel already has its items and listener.
        listView.addHeaderView(view);
    }
}
