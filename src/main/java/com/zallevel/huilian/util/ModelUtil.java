package com.zallevel.huilian.util;

import com.zallevel.huilian.MyApplication;
import com.zallevel.huilian.bean.ChannelEntity;
import com.zallevel.huilian.bean.FilterEntity;
import com.zallevel.huilian.bean.OperationEntity;
import com.zallevel.huilian.bean.TravelingEntity;
import com.zallevel.huilian.bean.WaiMaiShangJiaListViewBean;
import com.zallevel.huilian.bean.WaiMaiShouyeBannerBean;
import com.zallevel.huilian.bean.WaiMaiShouyeTypeCarouseBean;
import com.zallevel.huilian.bean.ZhiNengPaiXuPopupWindowListViewBean;
import com.zallevel.huilian.conn.PostJson_api_index;

import java.util.ArrayList;
import java.util.List;

/**
 * Models of the WaiMai home's headers and filter bar, read from the last home answer
 * (MyApplication.jsoninfo); with no answer yet the lists are empty.
 */
public class ModelUtil {

    /**
     * The sort names of the filter bar; the home maps all but the first to an order code.
     */
    private static final String[] SORTS = {"智能排序", "销量最高", "速度最快", "评价最好", "起送费最低"};

    /**
     * First-level categories with their second level.
     */
    public static List<PostJson_api_index.Typelist> getCategoryData() {
        // The returned list is a new one, so adding to or removing from it leaves jsoninfo alone.
        // The Typelist objects themselves are shared.
        List<PostJson_api_index.Typelist> list = new ArrayList<PostJson_api_index.Typelist>();
        if (MyApplication.jsoninfo != null) {
            list.addAll(MyApplication.jsoninfo.tylists);
        }
        return list;
    }

    /**
     * Builds fresh beans on every call, in the order of SORTS.
     */
    public static List<ZhiNengPaiXuPopupWindowListViewBean> getSortData() {
        List<ZhiNengPaiXuPopupWindowListViewBean> list = new ArrayList<ZhiNengPaiXuPopupWindowListViewBean>();
        for (String name : SORTS) {
            ZhiNengPaiXuPopupWindowListViewBean bean = new ZhiNengPaiXuPopupWindowListViewBean();
            bean.setName(name);
            list.add(bean);
        }
        return list;
    }

    /**
     * The filter options. The home has no filtered list to show them in (its TravelingAdapter is
     * never set up), so none are offered and the filter bar shows no filter tab.
     */
    public static List<FilterEntity> getFilterData() {
        return new ArrayList<FilterEntity>();
    }

    /**
     * Picture paths of the banners.
     */
    public static List<String> getAdData() {
        // One path per banner in the same order, so entry i here belongs to banner i of
        // jsoninfo.bannerLists.
        List<String> list = new ArrayList<String>();
        if (MyApplication.jsoninfo != null) {
            for (WaiMaiShouyeBannerBean bean : MyApplication.jsoninfo.bannerLists) {
                list.add(bean.picurl);
            }
        }
        return list;
    }

    public static List<ChannelEntity> getChannelData() {
        List<ChannelEntity> list = new ArrayList<ChannelEntity>();
        if (MyApplication.jsoninfo != null) {
            for (WaiMaiShouyeTypeCarouseBean bean : MyApplication.jsoninfo.typeLists) {
                // ChannelEntity takes the name, id and picture, in that order.
                list.add(new ChannelEntity(bean.classname, bean.id, bean.picurl));
            }
        }
        return list;
    }

    public static List<OperationEntity> getOperationData() {
        List<OperationEntity> list = new ArrayList<OperationEntity>();
        if (MyApplication.jsoninfo != null) {
            for (PostJson_api_index.Advertlist bean : MyApplication.jsoninfo.advertLists) {
                // Only the title, picurl and type of an advert go over; its shop, good and wailian
                // fields are left out.
                list.add(new OperationEntity(bean.title, bean.picurl, bean.type));
            }
        }
        return list;
    }

    /**
     * The shops of the last answer as rows of the filtered list.
     */
    public static List<TravelingEntity> getTravelingData() {
        List<TravelingEntity> list = new ArrayList<TravelingEntity>();
        if (MyApplication.jsoninfo != null) {
            for (WaiMaiShangJiaListViewBean bean : MyApplication.jsoninfo.recommendLists) {
                TravelingEntity entity = new TravelingEntity();
                // The row's shopid comes from the shop's id field; the bean's own shopid is not
                // read.
                entity.shopid = bean.id;
                entity.title = bean.title;
                entity.isshoudan = bean.isshoudan;
                entity.iszhekou = bean.iszhekou;
                entity.isjian = bean.isjian;
                list.add(entity);
            }
        }
        return list;
    }

    /**
     * The shops whose flag named by the filter's key is "1".
     */
    public static List<TravelingEntity> getFilterTravelingData(FilterEntity entity) {
        List<TravelingEntity> list = new ArrayList<TravelingEntity>();
        for (TravelingEntity shop : getTravelingData()) {
            // A key other than isshoudan or iszhekou tests isjian, and so does a null key.
            String flag = "isshoudan".equals(entity.key) ? shop.isshoudan : "iszhekou".equals(entity.key) ? shop.iszhekou : shop.isjian;
            // Only the exact text "1" passes; "", null or any other value leaves the shop out.
            if ("1".equals(flag)) {
                list.add(shop);
            }
        }
        return list;
    }

    /**
     * One empty row of the given height in pixels, shown when a filter finds nothing.
     */
    public static List<TravelingEntity> getNoDataEntity(int height) {
        List<TravelingEntity> list = new ArrayList<TravelingEntity>();
        TravelingEntity entity = new TravelingEntity();
        // Only the height is set; every other field of the row keeps its default.
        entity.noDataHeight = height;
        list.add(entity);
        return list;
    }
}
