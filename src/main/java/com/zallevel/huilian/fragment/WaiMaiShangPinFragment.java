/*
 * Runs a shop's goods page: a side list of categories, a main goods list with a floating category
 * header, and a bottom cart bar with item count, total and a checkout-or-shortfall area.
 * onActivityCreated binds the views, then posts PostJson_api_goodlist; its success handler fills
 * aaaa, which backs MenuItemAdapter, and stores the response in jsoninfo, which the scroll
 * listener, both item clicks and the cart handlers read. Plus and minus taps from the goods list
 * and the cart popup arrive at jia and jian, which update the counts and price text at once and
 * then post the change with PostJson_api_car. The running count and total are kept only as
 * TextView text and parsed back as numbers at each change.
 */
package com.zallevel.huilian.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.zallevel.huilian.MyApplication;
import com.zallevel.huilian.R;
import com.zallevel.huilian.activity.DengLuActivity;
import com.zallevel.huilian.activity.WaiMaiQueRenDingDanActivity;
import com.zallevel.huilian.activity.WaiMaiShangPinXiangQingActivity;
import com.zallevel.huilian.adapter.MenuItemAdapter;
import com.zallevel.huilian.adapter.SideMenuAdapter;
import com.zallevel.huilian.adapter.WaiMaiGouWuCheListViewAdapter;
import com.zallevel.huilian.bean.MenuItemBean;
import com.zallevel.huilian.conn.PostJson_api_car;
import com.zallevel.huilian.conn.PostJson_api_car_deleteall;
import com.zallevel.huilian.conn.PostJson_api_car_my;
import com.zallevel.huilian.conn.PostJson_api_goodlist;
import com.zallevel.huilian.widget.MyAlertDialog;
import com.fenrilio.helper.http.AsyCallBack;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Passes itself to MenuItemAdapter and WaiMaiGouWuCheListViewAdapter as both callbacks, so plus
 * and minus taps in either list arrive at jia and jian.
 */
public class WaiMaiShangPinFragment extends Fragment implements MenuItemAdapter.JiaMenu, MenuItemAdapter.JianMenu {


    /**
     * titleLayout is the floating category header; onScroll slides it up by giving it a negative
     * top margin. mylinear wraps the lists and stays hidden until the first goods load succeeds.
     */
    private LinearLayout titleLayout, mylinear;// 悬浮标题布局
    private TextView title; // 悬浮标题
    private ListView menuListView, sideMenuListView; // 菜单
    private SideMenuAdapter sideAdapter;
    private InputStream inputStream;
    private String menuJsonStr;
    private MenuItemAdapter adapter;
    /**
     * Backs MenuItemAdapter; each successful load clears and refills it from classLists, and jia,
     * jian and clearing the cart change each item's num in place, so the adapter must be notified
     * after every change.
     */
    public List<MenuItemBean> aaaa = new ArrayList<MenuItemBean>();

    /**
     * Side-menu row now drawn as selected, shared by onScroll and the side-list click so that each
     * can reset the row the other highlighted.
     */
    private View lastView;
    private final String url = "your url";

    /**
     * Item count shown in the bottom bar; jia and jian parse it, add or subtract one and write it
     * back, so it has to hold a whole number.
     */
    private TextView goumai_num_tv;
    private RelativeLayout bottom_rel, qujiesuan_rel, gouwuche_rel, haicha_rel;
    private TextView chajia_tv;
    /**
     * shangjia_price holds the running cart total as text, formatted with two decimals after each
     * jia or jian; the minimum-order checks parse it back with Float.parseFloat.
     */
    private TextView shangjia_price, peisongfei_tv;

    /**
     * Latest cart response, set only when the cart button's request succeeds; jia and jian index
     * its lists when the tap comes from the cart popup.
     */
    private PostJson_api_car_my.Info jsoninfoss;
    /**
     * Latest goods response; null until the first load succeeds, and read by the scroll listener,
     * both item clicks, jia and jian.
     */
    private PostJson_api_goodlist.Info jsoninfo;

    private String shopid;
    WaiMaiGouWuCheListViewAdapter waiMaiGouWuCheListViewAdapter;
    CircularProgressView pull_to_load_footer_progressbar;
    /**
     * Kept in a field so onResume can run the same request again.
     */
    private PostJson_api_goodlist postJson_api_goodlist;
    //上次滚动时第一个可见的item的位置
    private int lastFirstVisibleItem = -1;

    private Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };

    /**
     * 滚动监控，处理滚动时title的变化，以及左侧菜单条目的背景色
     */
    private AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        // Sections run through classLists in order, so the first visible item's section picks the
        // header text and the side row to highlight, and where the next section starts decides how
        // far the header is pushed up.
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
            try {
                // Example: sections [0,0,1,1,2] with firstVisibleItem 1 give section 0,
                // nextSection 1 and nextSecPosition 2. Near the end, firstVisibleItem + 1 can pass
                // the last item; the get then throws and the catch below ends this pass.
                int section = getSectionForPosition(firstVisibleItem);
                int nextSection = getSectionForPosition(firstVisibleItem + 1);
                int nextSecPosition = getPositionForSection(+nextSection);
                // Header text and highlight change only when the first visible item changes; the
                // margin is reset first so a header pushed up earlier comes back down.
                if (firstVisibleItem != lastFirstVisibleItem) {
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) titleLayout
                            .getLayoutParams();
                    params.topMargin = 0;
                    titleLayout.setLayoutParams(params);
                    title.setText(jsoninfo.classLists.get(getPositionForSection(section)).getMenuTag());
                    if (lastView != null) {
                        lastView.setBackgroundColor(getResources().getColor(R.color.unfocused));
                    }
                    // Sections are numbered from 0 in side-list order, so the section is the side
                    // row's position; a row scrolled off screen has no child to highlight.
                    lastView = sideMenuListView.getChildAt(section - sideMenuListView.getFirstVisiblePosition());
                    if (lastView != null) {
                        lastView.setBackgroundColor(getResources().getColor(
                                R.color.white));
                    }
                }
                // True only when the next item is the first of a new section, the one case in
                // which the incoming row can push the header up.
                if (nextSecPosition == firstVisibleItem + 1) {
                    View childView = view.getChildAt(0);
                    if (childView != null) {
                        int titleHeight = titleLayout.getHeight();
                        int bottom = childView.getBottom();
                        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) titleLayout
                                .getLayoutParams();
                        // Example: a 40-pixel header over a first row whose bottom is at 25 gets
                        // topMargin 25 - 40 = -15, so it moves up with the row; once the bottom is
                        // at or below 40 the margin returns to 0.
                        if (bottom < titleHeight) {
                            float pushedDistance = bottom - titleHeight;
                            params.topMargin = (int) pushedDistance;
                            titleLayout.setLayoutParams(params);
                        } else {
                            // Resets only when needed, since setLayoutParams requests a new layout
                            // on every call.
                            if (params.topMargin != 0) {
                                params.topMargin = 0;
                                titleLayout.setLayoutParams(params);
                            }
                        }
                    }
                }
                // Remembered so the next callback can tell whether the first visible item has
                // changed.
                lastFirstVisibleItem = firstVisibleItem;
            } catch (Exception e) {
            }
        }
    };

    /**
     * shopid is needed by every request here. The no-arg constructor below leaves it null;
     * WaiMaiShangJiaXiangQingActivity makes the fragment anew instead of having the system
     * restore it.
     */
    public WaiMaiShangPinFragment(String shopid) {
        super();
        this.shopid = shopid;
    }

    public WaiMaiShangPinFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view; what
        // MyApplication.ScaleScreenHelper.loadView returns is what the fragment shows.
        ViewGroup view = (ViewGroup) inflater.inflate(
                R.layout.waimaishangpin_fragment, container, false);
        return MyApplication.ScaleScreenHelper.loadView(view);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after the view exists, since every init step uses getView(); initView and initViews
        // must finish before the request, whose callbacks write to the views they find.
        initView();
        initValue();
        setListener();
        // Opened before initViews, which reads it in full and closes it through getMenuString.
        inputStream = getResources().openRawResource(R.raw.menu);
        initViews();
        // Built once and stored so onResume can re-run it; each success replaces jsoninfo and
        // rebuilds the lists, and each failure shows the server's toast.
        postJson_api_goodlist = new PostJson_api_goodlist(shopid, MyApplication.getInstance().getUserID() + "", MyApplication.getInstance().getUUID(), new AsyCallBack<PostJson_api_goodlist.Info>() {
            @Override
            public void onStart(int t) throws Exception {
                super.onStart(t);
            }

            @Override
            public void onSuccess(String toast, int type, PostJson_api_goodlist.Info info) throws Exception {
                super.onSuccess(toast, type, info);
                // The content and bottom bar stay hidden until the first successful load; the
                // spinner shows until the first load ends.
                mylinear.setVisibility(View.VISIBLE);
                pull_to_load_footer_progressbar.setVisibility(View.GONE);
                bottom_rel.setVisibility(View.VISIBLE);
                jsoninfo = info;
                // Count and total arrive from the server as text and seed the local running values
                // that jia and jian then adjust.
                goumai_num_tv.setText(info.zongshu);
                shangjia_price.setText(info.shangjiajiage);

                // The delivery-fee line shows only when the response carries a non-empty disprice.
                if (info.disprice != null && !"".equals(info.disprice)) {
                    peisongfei_tv.setVisibility(View.VISIBLE);
                    peisongfei_tv.setText("另需配送费" + info.disprice + "元");
                } else {
                    peisongfei_tv.setVisibility(View.GONE);
                }


                // Only isopen "1" lets the checkout area appear; any other value shows the resting
                // text, and jia and jian then do nothing.
                if (info.isopen.equals("1")) {
                    // With an open shop the bar has three states: an empty cart shows the minimum
                    // order amount, a total below startprice shows the shortfall, and a total at
                    // or above it shows the checkout button.
                    if (Float.parseFloat(shangjia_price.getText().toString()) > 0) {
                        if (Float.parseFloat(shangjia_price.getText().toString()) >= Float.parseFloat(info.startprice)) {
                            qujiesuan_rel.setVisibility(View.VISIBLE);
                            haicha_rel.setVisibility(View.GONE);
                        } else {
                            qujiesuan_rel.setVisibility(View.GONE);
                            haicha_rel.setVisibility(View.VISIBLE);
                            // Example: startprice "20" and a total of "12.5" show 还差7.5元起送; the
                            // raw float difference is used here, while jia and jian format it to
                            // two decimals.
                            chajia_tv.setText("还差" + (Float.parseFloat(info.startprice) - Float.parseFloat(shangjia_price.getText().toString())) + "元起送");
                        }
                    } else {
                        qujiesuan_rel.setVisibility(View.GONE);
                        haicha_rel.setVisibility(View.VISIBLE);
                        chajia_tv.setText(info.startprice + "元起送");
                    }
                } else {
                    qujiesuan_rel.setVisibility(View.GONE);
                    haicha_rel.setVisibility(View.VISIBLE);
                    chajia_tv.setText("商家休息中");
                }

                try {
                    // aaaa is refilled rather than replaced because the adapter built in initViews
                    // holds this same list.
                    aaaa.clear();
                    aaaa.addAll(info.classLists);
                    adapter.notifyDataSetChanged();
                    // The side adapter is rebuilt on each load, and the scroll listener is
                    // attached only now, once jsoninfo exists for it to read.
                    sideAdapter = new SideMenuAdapter(getActivity(), info.classLists);
                    menuListView.setAdapter(adapter);
                    sideMenuListView.setAdapter(sideAdapter);
                    // 添加滑动监听
                    menuListView.setOnScrollListener(mOnScrollListener);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFail(String toast, int type) throws Exception {
                super.onFail(toast, type);
                // On failure only the spinner is hidden; the content and bottom bar stay hidden.
                pull_to_load_footer_progressbar.setVisibility(View.GONE);
                Toast.makeText(getActivity(), toast, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onEnd(String toast, int type) throws Exception {
                super.onEnd(toast, type);
            }
        });
        postJson_api_goodlist.execute(getActivity(), false);

    }

    @Override
    public void onResume() {
        super.onResume();
        // MyApplication.isjiazai works as a one-shot reload flag, cleared once the request is
        // started; the request field is already set because onActivityCreated runs before the
        // first onResume.
        if (MyApplication.isjiazai) {
            postJson_api_goodlist.execute(getActivity(), false);
            MyApplication.isjiazai = false;
        }

    }

    public void initView() {
        // Hides the content and bottom bar and shows the spinner until the first load ends.
        mylinear = (LinearLayout) getView().findViewById(R.id.mylinear);
        mylinear.setVisibility(View.GONE);
        pull_to_load_footer_progressbar = (CircularProgressView) getView().findViewById(R.id.pull_to_load_footer_progressbar);
        pull_to_load_footer_progressbar.setVisibility(View.VISIBLE);

        bottom_rel = (RelativeLayout) getView().findViewById(R.id.bottom_rel);
        bottom_rel.setVisibility(View.GONE);
        shangjia_price = (TextView) getView().findViewById(R.id.shangjia_price);

        peisongfei_tv = (TextView) getView().findViewById(R.id.peisongfei_tv);
        haicha_rel = (RelativeLayout) getView().findViewById(R.id.haicha_rel);
    }

    public void initValue() {

    }

    public void setListener() {

    }

    private void initViews() {

        // Binds the header, bottom bar and both lists, wires their clicks, and last builds the
        // goods adapter over aaaa.
        titleLayout = (LinearLayout) getView().findViewById(R.id.title_layout);
        title = (TextView) getView().findViewById(R.id.title_layout_catalog);
        goumai_num_tv = (TextView) getView().findViewById(R.id.goumai_num_tv);
        qujiesuan_rel = (RelativeLayout) getView().findViewById(R.id.qujiesuan_rel);
        gouwuche_rel = (RelativeLayout) getView().findViewById(R.id.gouwuche_rel);
        bottom_rel = (RelativeLayout) getView().findViewById(R.id.bottom_rel);

        gouwuche_rel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A user who isn't logged in (getUserID() not positive) is sent as an empty user
                // id along with the UUID.
                String userid = "";
                if (MyApplication.getInstance().getUserID() > 0) {
                    userid = MyApplication.getInstance().getUserID() + "";
                }
                // The popup opens only after the cart request succeeds, because showPopwindow
                // builds its list from jsoninfoss.
                PostJson_api_car_my postJson_api_car_my = new PostJson_api_car_my(MyApplication.getInstance().getUUID(), userid, shopid, new AsyCallBack<PostJson_api_car_my.Info>() {
                    @Override
                    public void onStart(int t) throws Exception {
                        super.onStart(t);
                    }

                    @Override
                    public void onSuccess(String toast, int type, PostJson_api_car_my.Info info) throws Exception {
                        super.onSuccess(toast, type, info);
                        jsoninfoss = info;
                        showPopwindow();
                    }

                    @Override
                    public void onFail(String toast, int type) throws Exception {
                        super.onFail(toast, type);
                        Toast.makeText(getActivity(), "加载失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onEnd(String toast, int type) throws Exception {
                        super.onEnd(toast, type);
                    }
                });
                postJson_api_car_my.execute(getActivity());
            }
        });

        chajia_tv = (TextView) getView().findViewById(R.id.chajia_tv);
        haicha_rel = (RelativeLayout) getView().findViewById(R.id.haicha_rel);
        qujiesuan_rel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checkout needs a logged-in user; otherwise DengLuActivity opens and the order
                // screen does not.
                if (MyApplication.getInstance().getUserID() > 0) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("shopid", shopid);
                    intent.putExtras(bundle);
                    intent.setClass(getActivity(), WaiMaiQueRenDingDanActivity.class);
                    getActivity().startActivity(intent);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), DengLuActivity.class);
                    getActivity().startActivity(intent);
                }
            }
        });


        menuListView = (ListView) this.getView().findViewById(R.id.menu_lvmenu);
        menuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // position indexes classLists directly, which matches the goods list because aaaa
                // holds the same items in the same order.
                bundle.putString("id", jsoninfo.classLists.get(position).id);
                bundle.putString("shopid", shopid);
                intent.putExtras(bundle);
                intent.setClass(getActivity(), WaiMaiShangPinXiangQingActivity.class);
                getActivity().startActivity(intent);
            }
        });

        sideMenuListView = (ListView) this.getView().findViewById(R.id.side_menu_lv);
        sideMenuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The previously highlighted row, set by an earlier click or by onScroll, is reset
                // before the tapped row is marked.
                if (lastView != null) {
                    lastView.setBackgroundColor(getResources().getColor(
                            R.color.unfocused));
                    lastView.setBackgroundResource(R.drawable.shape_right_bottom);
                }
                view.setBackgroundColor(getResources().getColor(R.color.white));
                TextView section_tv = (TextView) view.findViewById(R.id.section_tv);
                // Each side row carries its section number as text in section_tv; the goods
                // adapter maps it to a row, and -1 leaves the list where it is.
                int location = adapter.getPositionForSection(Integer.parseInt(section_tv.getText().toString()));
                if (location != -1) {
                    menuListView.setSelection(location);
                }
                lastView = view;
            }
        });
        // Reads the bundled raw menu file in full into menuJsonStr and closes the stream.
        menuJsonStr = getMenuString(inputStream);
        // The fragment is passed twice, as JiaMenu and as JianMenu; the adapter exists before any
        // data and shows items once onSuccess fills aaaa.
        adapter = new MenuItemAdapter(getActivity(), aaaa, goumai_num_tv, this,this);
    }

    public int getSectionForPosition(int position) {

        // Needs jsoninfo to be set; returns 0 only when classLists is null, and an index past the
        // end throws.
        return jsoninfo.classLists != null ? jsoninfo.classLists.get(position).getMenuSection() : 0;

    }

    public int getPositionForSection(int sectionIndex) {
        if (jsoninfo.classLists != null) {

            // Linear scan for the first item whose section matches; e.g. sections [0,0,1,1,2] give
            // 2 for section 1 and -1 for section 3.
            for (int i = 0; i < jsoninfo.classLists.size(); i++) {
                int section = jsoninfo.classLists.get(i).getMenuSection();
                if (section == sectionIndex) {
                    return i;
                }
            }
            return -1;
        }
        return -1;
    }

    /**
     * 获取raw 下文件内容
     *
     * @param inputStream
     * @return 文件内容
     */
    public static String getMenuString(InputStream inputStream) {
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        // Copies the stream in 400 KB chunks until read returns -1, so the whole file ends up in
        // outStream whatever its size.
        byte[] buffer = new byte[1024 * 400];
        int len = 0;
        try {
            while ((len = inputStream.read(buffer)) != -1) {
                outStream.write(buffer, 0, len);
            }
            inputStream.close();
        } catch (IOException e) {
            // On a read error the bytes read so far are still returned.
            e.printStackTrace();
        }
        // Decodes the bytes with the platform default charset.
        return new String(outStream.toByteArray());
    }


    /**
     * 弹出窗口
     */
    private void showPopwindow() {
        // Builds the cart popup from jsoninfoss, so it is only called after the cart request
        // succeeds.
        LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.gouwuche_popuwindow_layout, null);
        MyApplication.ScaleScreenHelper.loadView((ViewGroup) view);
        RelativeLayout clear_gouwuche_rel = (RelativeLayout) view.findViewById(R.id.clear_gouwuche_rel);
        ListView mylistview = (ListView) view.findViewById(R.id.mylistview);
        // The fragment is passed as both callbacks, so plus and minus in the popup also end in jia
        // and jian with the popup row's position.
        waiMaiGouWuCheListViewAdapter = new WaiMaiGouWuCheListViewAdapter(getActivity(), jsoninfoss.lists, this, this);
        mylistview.setAdapter(waiMaiGouWuCheListViewAdapter);
        final PopupWindow window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setFocusable(true);
        final ColorDrawable dw = new ColorDrawable(0xb0000000);
        window.setBackgroundDrawable(dw);
        window.setAnimationStyle(R.style.mypopwindow_anim_style);
        // Placed at the top of the window with a 300-pixel vertical offset; bottom_rel only
        // supplies the window token.
        window.showAtLocation((View) getView().findViewById(R.id.bottom_rel), Gravity.TOP, 0,300);


        clear_gouwuche_rel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing asks for confirmation first; the cancel button only closes the dialog.
                final MyAlertDialog ad = new MyAlertDialog(getActivity());
                ad.setMessage("是否清空购物车内所有商品");
                ad.setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same user-id rule as the cart button: empty when not logged in.
                        String userid = "";
                        if (MyApplication.getInstance().getUserID() > 0) {
                            userid = MyApplication.getInstance().getUserID() + "";
                        }
                        PostJson_api_car_deleteall postJson_api_car_deleteall = new PostJson_api_car_deleteall(MyApplication.getInstance().getUUID(), userid, shopid, new AsyCallBack<PostJson_api_car_deleteall.Info>() {
                            @Override
                            public void onStart(int t) throws Exception {
                                super.onStart(t);
                            }

                            @Override
                            public void onSuccess(String toast, int type, PostJson_api_car_deleteall.Info info) throws Exception {
                                // After the server clears the cart, the local counts, item total
                                // and price are zeroed to match, without reloading, and the bar
                                // shows the minimum order amount again.
                                super.onSuccess(toast, type, info);
                                window.dismiss();
                                for (int i = 0; i < aaaa.size(); i++) {
                                    aaaa.get(i).num = "0";
                                }
                                adapter.notifyDataSetChanged();
                                goumai_num_tv.setText("0");
                                shangjia_price.setText("0");
                                qujiesuan_rel.setVisibility(View.GONE);
                                haicha_rel.setVisibility(View.VISIBLE);
                                chajia_tv.setText(jsoninfo.startprice + "元起送");
                            }

                            @Override
                            public void onFail(String toast, int type) throws Exception {
                                super.onFail(toast, type);
                            }

                            @Override
                            public void onEnd(String toast, int type) throws Exception {
                                super.onEnd(toast, type);
                            }
                        });
                        postJson_api_car_deleteall.execute(getActivity());
                        // The dialog closes as soon as the request is sent, without waiting for
                        // the result; on failure nothing else changes.
                        ad.dismiss();
                    }
                });
                ad.setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ad.dismiss();
                    }
                });


            }
        });


        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Only logs the dismissal.
                System.out.println("popWindow消失");
            }
        });

        // A touch that reaches the popup's root view without a child consuming it closes the
        // popup; returning false leaves the event unconsumed.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                window.dismiss();
                return false;
            }
        });
    }


    /**
     * Adds one of item id; num is the count before the tap. With aposition "1", position indexes
     * the cart popup's list and the goods item is found by id; otherwise position indexes aaaa.
     * The screen changes first, then the change is posted.
     */
    @Override
    public void jia(String id, int position,String num, String aposition) {
        // Nothing happens, not even the request, unless the shop is open; jsoninfo must already be
        // loaded.
        if (jsoninfo.isopen.equals("1")) {
            String userid = "";
            if (aposition.equals("1")) {
                jsoninfoss.lists.get(position).number = (Integer.parseInt(num) + 1) + "";
                waiMaiGouWuCheListViewAdapter.notifyDataSetChanged();
                int j = 0;
                // The popup row is matched to the goods list by id to find which aaaa item to
                // update.
                for (int i = 0; i < aaaa.size(); i++) {
                    if (aaaa.get(i).id.equals(id)) {
                        j = i;
                        break;
                    }
                }
                aaaa.get(j).num = (Integer.parseInt(num) + 1) + "";
                adapter.notifyDataSetChanged();
                // Adds one unit price to the shown total; e.g. "12.50" plus salesprice "3.2" gives
                // 15.70 after the 0.00 format.
                float jiage = Float.parseFloat(aaaa.get(j).salesprice) + Float.parseFloat(shangjia_price.getText().toString());
                DecimalFormat decimalFormat = new DecimalFormat("0.00");
                String p = decimalFormat.format(jiage);
                shangjia_price.setText(p + "");

            } else {
                // Here position comes straight from the goods list, so aaaa is indexed with no
                // lookup.
                aaaa.get(position).num = (Integer.parseInt(num) + 1) + "";
                adapter.notifyDataSetChanged();
                float jiage = Float.parseFloat(aaaa.get(position).salesprice) + Float.parseFloat(shangjia_price.getText().toString());
                DecimalFormat decimalFormat = new DecimalFormat("0.00");
                String p = decimalFormat.format(jiage);
                shangjia_price.setText(p + "");
            }
            // The item count moves up by one whichever list the tap came from.
            goumai_num_tv.setText((Integer.parseInt(goumai_num_tv.getText().toString()) + 1) + "");


            if (MyApplication.getInstance().getUserID() > 0) {
                userid = MyApplication.getInstance().getUserID() + "";
            }

            // Same three-state check as in the load handler, but the shortfall is formatted to two
            // decimals, e.g. startprice 20 and total 15.70 give 还差4.30元起送.
            if (Float.parseFloat(shangjia_price.getText().toString()) > 0) {
                if (Float.parseFloat(shangjia_price.getText().toString()) >= Float.parseFloat(jsoninfo.startprice)) {
                    qujiesuan_rel.setVisibility(View.VISIBLE);
                    haicha_rel.setVisibility(View.GONE);
                } else {
                    qujiesuan_rel.setVisibility(View.GONE);
                    haicha_rel.setVisibility(View.VISIBLE);
                    DecimalFormat decimalFormat = new DecimalFormat("0.00");
                    String p = decimalFormat.format(Float.parseFloat(jsoninfo.startprice) - Float.parseFloat(shangjia_price.getText().toString()));
                    chajia_tv.setText("还差" + p + "元起送");
                }
            } else {
                qujiesuan_rel.setVisibility(View.GONE);
                haicha_rel.setVisibility(View.VISIBLE);
                chajia_tv.setText(jsoninfo.startprice + "元起送");
            }

            // Operation "1" posts one added unit; the callbacks only call super, so the screen
            // already shows the change when the request goes out.
            PostJson_api_car postJsonApiCar = new PostJson_api_car(MyApplication.getInstance().getUUID(), userid, shopid, id, "1", new AsyCallBack<PostJson_api_car.Info>() {
                @Override
                public void onStart(int t) throws Exception {
                    super.onStart(t);
                }

                @Override
                public void onSuccess(String toast, int type, PostJson_api_car.Info info) throws Exception {
                    super.onSuccess(toast, type, info);
                }

                @Override
                public void onFail(String toast, int type) throws Exception {
                    super.onFail(toast, type);
                }

                @Override
                public void onEnd(String toast, int type) throws Exception {
                    super.onEnd(toast, type);
                }
            });
            postJsonApiCar.execute(getActivity(), false);
        }
    }

    /**
     * Mirror of jia: removes one of item id, subtracts its unit price, updates the bar and posts
     * operation "2", again only while the shop is open.
     */
    @Override
    public void jian(String id, int position, String num, String aposition) {
        if (jsoninfo.isopen.equals("1")) {
            String userid = "";
            if (aposition.equals("1")) {
                jsoninfoss.lists.get(position).number = (Integer.parseInt(num) - 1) + "";
                // A popup row whose count falls to 0 is removed from jsoninfoss.lists before the
                // adapter is told, so the popup list shrinks at once.
                if (Integer.parseInt(jsoninfoss.lists.get(position).number)  == 0) {
                    jsoninfoss.lists.remove(position);
                }
                waiMaiGouWuCheListViewAdapter.notifyDataSetChanged();
                int j = 0;
                for (int i = 0; i < aaaa.size(); i++) {
                    if (aaaa.get(i).id.equals(id)) {
                        j = i;
                        break;
                    }
                }
                aaaa.get(j).num = (Integer.parseInt(num) - 1) + "";
                adapter.notifyDataSetChanged();
                // Subtracts one unit price from the shown total; e.g. "15.70" minus "3.2" gives
                // 12.50.
                float jiage = Float.parseFloat(shangjia_price.getText().toString()) - Float.parseFloat(aaaa.get(j).salesprice);
                DecimalFormat decimalFormat = new DecimalFormat("0.00");
                String p = decimalFormat.format(jiage);
                shangjia_price.setText(p + "");
            } else {
                aaaa.get(position).num = (Integer.parseInt(num) - 1) + "";
                adapter.notifyDataSetChanged();
                float jiage =Float.parseFloat( shangjia_price.getText().toString()) - Float.parseFloat(aaaa.get(position).salesprice) ;
                DecimalFormat decimalFormat = new DecimalFormat("0.00");
                String p = decimalFormat.format(jiage);
                shangjia_price.setText(p + "");
            }
            // The item count moves down by one whichever list the tap came from.
            goumai_num_tv.setText((Integer.parseInt(goumai_num_tv.getText().toString()) - 1) + "");

            if (MyApplication.getInstance().getUserID() > 0) {
                userid = MyApplication.getInstance().getUserID() + "";
            }

            // When the total falls to 0 or below, the bar goes back to showing the minimum order
            // amount.
            if (Float.parseFloat(shangjia_price.getText().toString()) > 0) {
                if (Float.parseFloat(shangjia_price.getText().toString()) >= Float.parseFloat(jsoninfo.startprice)) {
                    qujiesuan_rel.setVisibility(View.VISIBLE);
                    haicha_rel.setVisibility(View.GONE);
                } else {
                    qujiesuan_rel.setVisibility(View.GONE);
                    haicha_rel.setVisibility(View.VISIBLE);
                    DecimalFormat decimalFormat = new DecimalFormat("0.00");
                    String p = decimalFormat.format(Float.parseFloat(jsoninfo.startprice)-Float.parseFloat(shangjia_price.getText().toString()) );
                    chajia_tv.setText("还差" + p + "元起送");

                }
            } else {
                qujiesuan_rel.setVisibility(View.GONE);
                haicha_rel.setVisibility(View.VISIBLE);
                chajia_tv.setText(jsoninfo.startprice + "元起送");
            }
            // Operation "2" posts one removed unit, sent after the screen has already changed.
            PostJson_api_car postJsonApiCar = new PostJson_api_car(MyApplication.getInstance().getUUID(), userid, shopid, id, "2", new AsyCallBack<PostJson_api_car.Info>() {
                @Override
                public void onStart(int t) throws Exception {
                    super.onStart(t);
                }

                @Override
                public void onSuccess(String toast, int type, PostJson_api_car.Info info) throws Exception {
                    super.onSuccess(toast, type, info);
                }

                @Override
                public void onFail(String toast, int type) throws Exception {
                    super.onFail(toast, type);
                }

                @Override
                public void onEnd(String toast, int type) throws Exception {
                    super.onEnd(toast, type);
                }
            });
            postJsonApiCar.execute(getActivity(), false);
        }
    }

}
