/*
 * Binds a list of orders to rows, reusing each inflated row through a ListItemView holder stored
 * in the view's tag. For every row, the order's checkinfo status code picks the status text and
 * the label and action of two buttons. Cancel, delete and contact actions go back to the QuXiao
 * and LianxiKefu callbacks given to the constructor. The pay and review actions start activities
 * directly from the adapter's context.
 */
package com.zallevel.huilian.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.module.round.RoundedImageView;
import com.zallevel.huilian.MyApplication;
import com.zallevel.huilian.R;
import com.zallevel.huilian.activity.SaoMiaoActivity;
import com.zallevel.huilian.activity.ShangJiaPingJiaActivity;
import com.zallevel.huilian.conn.PostJson_Orderlist;

import java.util.ArrayList;
import java.util.List;

public class DingDanListViewAdapter extends BaseAdapter {

    private Context context;
    /**
     * The constructor replaces this list with the caller's list by reference, so the caller's
     * changes appear once the list view refreshes.
     */
    private List<PostJson_Orderlist.Info.OrderList> shangJiaBeanList = new ArrayList<>();
    private Jinbi Jinbi;
    private QuXiao quxiao;
    LianxiKefu LianxiKefu;

    /**
     * The type argument is "1" only for orders whose status is "1". Every other status that has a
     * delete button passes "2".
     */
    public interface QuXiao {
        void quxiao(String ordernumber, String type);
    }

    public interface Jinbi {
        void jinbi(String ordernumber, String type);
    }

    /**
     * The argument is the order's mobile field, not its order number.
     */
    public interface LianxiKefu {
        void kefu(String type);
    }

    public DingDanListViewAdapter(Context context, List<PostJson_Orderlist.Info.OrderList> shangJiaBeanList, QuXiao quxiao, Jinbi jinbi, LianxiKefu kefu) {
        this.context = context;
        this.shangJiaBeanList = shangJiaBeanList;
        this.quxiao = quxiao;
        this.Jinbi = jinbi;
        this.LianxiKefu = kefu;
    }

    @Override
    public int getCount() {
        return shangJiaBeanList.size();
    }

    @Override
    public PostJson_Orderlist.Info.OrderList getItem(int position) {
        return shangJiaBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids follow the row index rather than the order.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ListItemView listItemView;
        if (view == null) {
            // The row is inflated without a parent, then scaled by ScaleScreenHelper once, when it
            // is first created; recycled rows keep that scaling.
            view = LayoutInflater.from(context).inflate(R.layout.dingdan_listview_item, null);
            MyApplication.ScaleScreenHelper.loadView((ViewGroup) view);
            listItemView = new ListItemView();
            listItemView.saomiao_tv = (TextView) view.findViewById(R.id.saomiao_tv);
            listItemView.bianhao_tv = (TextView) view.findViewById(R.id.bianhao_tv);
            listItemView.shopname_tv = (TextView) view.findViewById(R.id.shopname_tv);
            listItemView.shop_tv = (TextView) view.findViewById(R.id.shop_tv);
            listItemView.introduce_tv = (TextView) view.findViewById(R.id.introduce_tv);
            listItemView.price_tv = (TextView) view.findViewById(R.id.price_tv);
            listItemView.num_tv = (TextView) view.findViewById(R.id.num_tv);
            listItemView.time_tv = (TextView) view.findViewById(R.id.time_tv);
            listItemView.fenrui_tv = (TextView) view.findViewById(R.id.fenrui_tv);
            listItemView.xiaofeijine_tv = (TextView) view.findViewById(R.id.xiaofeijine_tv);
            listItemView.check_tv = (TextView) view.findViewById(R.id.check_tv);
            listItemView.quxiao_tv = (TextView) view.findViewById(R.id.quxiao_tv);
            listItemView.myrel = (RelativeLayout) view.findViewById(R.id.myrel);
            listItemView.img = (RoundedImageView) view.findViewById(R.id.img);
            // The holder is kept in the tag so that a recycled row can skip the findViewById
            // lookups.
            view.setTag(listItemView);
        } else {
            listItemView = (ListItemView) view.getTag();
        }

        final PostJson_Orderlist.Info.OrderList bean = getItem(position);
        // The myrel block is hidden when the title is empty or null and shown otherwise. Both
        // branches set visibility, because a recycled row may carry the state of an earlier order.
        if ("".equals(bean.title) || bean.title == null) {
            listItemView.myrel.setVisibility(View.GONE);
        } else {
            listItemView.myrel.setVisibility(View.VISIBLE);
        }
        // Each field is concatenated after a fixed label or currency sign. A null field is
        // therefore printed as the text "null" rather than left blank.
        listItemView.bianhao_tv.setText("订单编号:" + bean.ordernumber);
        listItemView.shopname_tv.setText(bean.shoptitle);
        listItemView.shop_tv.setText(bean.title);
        listItemView.introduce_tv.setText(bean.content);
        listItemView.price_tv.setText("￥" + bean.salesprice);
        listItemView.num_tv.setText("数量:x" + bean.number);
        listItemView.time_tv.setText("下单时间:" + bean.posttime);
        listItemView.fenrui_tv.setText("佣金: " + bean.profit);
        listItemView.xiaofeijine_tv.setText("￥" + bean.acount);
        // Each branch sets the status text, the quxiao_tv label and a new click listener. This
        // replaces the listener a recycled row held for a previous order. The listeners capture
        // the final bean, so a click acts on the order bound at that time.
        if (bean.checkinfo.equals("1")) {//等待支付
            listItemView.check_tv.setText("等待支付");
            listItemView.quxiao_tv.setText("取消订单");
            listItemView.quxiao_tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    quxiao.quxiao(bean.ordernumber, "1");
                }
            });
            // Visibility is set again here because statuses "7" and "-10" make saomiao_tv
            // invisible, and this row may have been one of those.
            listItemView.saomiao_tv.setVisibility(View.VISIBLE);
            listItemView.saomiao_tv.setText("买单");
            listItemView.saomiao_tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The payment screen is opened with no extras, so it receives no order number
                    // from this row.
                    Intent intent = new Intent();
                    intent.setClass(context, SaoMiaoActivity.class);
                    context.startActivity(intent);
                }
            });
        } else if (bean.checkinfo.equals("2")) {//已付款
            listItemView.check_tv.setText("已付款");
            listItemView.quxiao_tv.setText("删除订单");
            listItemView.quxiao_tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    quxiao.quxiao(bean.ordernumber, "2");
                }
            });
            listItemView.saomiao_tv.setVisibility(View.VISIBLE);
            listItemView.saomiao_tv.setText("去评价");
            listItemView.saomiao_tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    // The review screen receives the order number under "ordernumber" and the shop
                    // title under "name".
                    bundle.putString("ordernumber", bean.ordernumber);
                    bundle.putString("name", bean.shoptitle);
                    intent.putExtras(bundle);
                    intent.setClass(context, ShangJiaPingJiaActivity.class);
                    context.startActivity(intent);
                }
            });
        } else if (bean.checkinfo.equals("3")) {//已完成
            listItemView.check_tv.setText("已完成");
            listItemView.quxiao_tv.setText("删除订单");
            listItemView.quxiao_tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    quxiao.quxiao(bean.ordernumber, "2");
                }
            });
            listItemView.saomiao_tv.setVisibility(View.VISIBLE);
            listItemView.saomiao_tv.setText("联系客服");
            listItemView.saomiao_tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Contact goes through the LianxiKefu callback with the order's mobile value.
                    LianxiKefu.kefu(bean.mobile);
                }
            });
        } else if (bean.checkinfo.equals("4")) {//待评价
            listItemView.check_tv.setText("待评价");
            listItemView.quxiao_tv.setText("删除订单");
            listItemView.quxiao_tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    quxiao.quxiao(bean.ordernumber, "2");
                }
            });
            listItemView.saomiao_tv.setVisibility(View.VISIBLE);
            listItemView.saomiao_tv.setText("去评价");
            listItemView.saomiao_tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("ordernumber", bean.ordernumber);
                    bundle.putString("name", bean.shoptitle);
                    intent.putExtras(bundle);
                    intent.setClass(context, ShangJiaPingJiaActivity.class);
                    context.startActivity(intent);
                }
            });
        } else if (bean.checkinfo.equals("5")) {//已评价
            listItemView.check_tv.setText("已评价");
            listItemView.quxiao_tv.setText("删除订单");
            listItemView.quxiao_tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    quxiao.quxiao(bean.ordernumber, "2");
                }
            });
            listItemView.saomiao_tv.setVisibility(View.VISIBLE);
            listItemView.saomiao_tv.setText("联系客服");
            listItemView.saomiao_tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    LianxiKefu.kefu(bean.mobile);
                }
            });
        } else if (bean.checkinfo.equals("6")) {//退款中
            listItemView.check_tv.setText("退款中");
            listItemView.quxiao_tv.setText("删除订单");
            listItemView.quxiao_tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    quxiao.quxiao(bean.ordernumber, "2");
                }
            });
            listItemView.saomiao_tv.setVisibility(View.VISIBLE);
            listItemView.saomiao_tv.setText("联系客服");
            listItemView.saomiao_tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    LianxiKefu.kefu(bean.mobile);
                }
            });
        } else if (bean.checkinfo.equals("7")) {//已退款
            listItemView.check_tv.setText("已退款");
            listItemView.quxiao_tv.setText("删除订单");
            listItemView.quxiao_tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    quxiao.quxiao(bean.ordernumber, "2");
                }
            });
            // INVISIBLE rather than GONE keeps the button's space in the row, so the layout stays
            // the same as in rows that show a second action.
            listItemView.saomiao_tv.setVisibility(View.INVISIBLE);
        } else if (bean.checkinfo.equals("-10")) {//已取消
            listItemView.check_tv.setText("已取消");
            listItemView.quxiao_tv.setText("删除订单");
            listItemView.quxiao_tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    quxiao.quxiao(bean.ordernumber, "2");
                }
            });
            listItemView.saomiao_tv.setVisibility(View.INVISIBLE);
        }
        // The image path is built by appending picurl to a fixed base address. The mipmap resource
        // is passed along with the target view.
        MyApplication.UtilAsyncBitmap.get("http://images.example/" + bean.picurl, listItemView.img, R.mipmap.shangjia);

        return view;
    }

    /**
     * One holder is created per inflated row and reused with that row.
     */
    static class ListItemView {
        public TextView bianhao_tv, shopname_tv, shop_tv, introduce_tv, price_tv, num_tv, time_tv, fenrui_tv, xiaofeijine_tv, saomiao_tv, check_tv, quxiao_tv;
        public TextView state_tv, date_tv;
        public RelativeLayout myrel;
        public RoundedImageView img;
    }
}
