/*
 * Builds a ListView header row of up to four advert images from a list of
 * PostJson_api_index.Advertlist entries, and sends a tap on each image to a screen chosen by that
 * entry's type string. getView inflates the layout and adds it to the list as a header. It then
 * takes one of five branches by list size: null or empty, one, two, three or four. Each branch
 * sets the visibility of the container row and of all four image slots, loads every shown image
 * with Picasso and attaches one click listener per shown slot. The listeners read the captured
 * list at tap time and build explicit Intents carrying Bundle extras. Types "3" and "4" also write
 * three static fields on MyApplication before starting the list screen, so that shared state goes
 * along with the extras.
 */
package com.zallevel.huilian.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.zallevel.huilian.MyApplication;
import com.zallevel.huilian.R;
import com.zallevel.huilian.activity.WaiMaiQuanBuShangJiaActivity;
import com.zallevel.huilian.activity.WaiMaiShangJiaXiangQingActivity;
import com.zallevel.huilian.activity.WaiMaiShangPinXiangQingActivity;
import com.zallevel.huilian.activity.WebViewActivity;
import com.zallevel.huilian.conn.PostJson_api_index;
import com.fenrilio.helper.bound.BoundViewHelper;

import java.util.List;

/**
 * List header showing up to four advert images; a click opens the target named by the advert's type.
 */
public class HeaderOperationViewView extends HeaderViewInterface<List<PostJson_api_index.Advertlist>> {

    /**
     * Row that holds the image slots. It is set GONE only when the list is null or empty and
     * VISIBLE in every other branch, so an empty header takes no layout space while still being
     * attached to the ListView.
     */
    private LinearLayout sige_linear;
    /**
     * Slots are filled by list position: entry 0 goes to two_img, entry 1 to three_img, entry 2 to
     * four_img and entry 3 to five_img. A slot past the list size is set GONE and gets neither an
     * image request nor a click listener.
     */
    private ImageView two_img, three_img, four_img, five_img;
    /**
     * The Activity passed to the constructor, held as a Context. It supplies the Picasso instance,
     * the package for each explicit Intent and the startActivity call. Because it is an Activity,
     * launching the detail screens needs no FLAG_ACTIVITY_NEW_TASK.
     */
    private Context context;

    /**
     * The superclass receives the same Activity. mInflate, which getView uses to inflate the
     * header, is not declared in this class, so it is inherited from HeaderViewInterface.
     */
    public HeaderOperationViewView(Activity context) {
        super(context);
        // Kept in this class's own field so the anonymous click listeners can reach it when a tap
        // arrives, which can be long after getView has returned.
        this.context = context;
    }

    /**
     * Builds and attaches the header in one pass: inflate, scale and bind, add to the ListView,
     * look up the five views, then branch on the list size. Each call adds a further header view
     * to the ListView it is given. The list parameter is final because every listener captures it
     * and indexes into it only when tapped.
     */
    @Override
    protected void getView(final List<PostJson_api_index.Advertlist> advertLists, ListView listView) {
        // Passing listView as the parent lets the inflater build layout params suited to a list.
        // attachToRoot false leaves the view unattached, because an AdapterView rejects a plain
        // addView; attachment happens through addHeaderView instead.
        View view = mInflate.inflate(R.layout.header_operation_layout, listView, false);
        // The cast requires the layout's root element to be a ViewGroup; otherwise a
        // ClassCastException is thrown before the header is added. Scaling and binding run before
        // any visibility or image is set, so those later calls act on the processed tree.
        BoundViewHelper.boundView(context, MyApplication.ScaleScreenHelper.loadView((ViewGroup) view));
        // ButterKnife binds onto this object from the inflated tree. The five fields below are
        // still assigned with findViewById, so their values do not depend on that binding.
        ButterKnife.bind(this, view);
        // The header is added before the size check, so even a null or empty list leaves a header
        // in the ListView, with only its contents hidden.
        listView.addHeaderView(view);
        // Each lookup returns null if the layout lacks that id. That would show up as a
        // NullPointerException at the first setVisibility call in whichever branch runs.
        sige_linear = (LinearLayout) view.findViewById(R.id.sige_linear);
        two_img = (ImageView) view.findViewById(R.id.two_img);
        three_img = (ImageView) view.findViewById(R.id.three_img);
        four_img = (ImageView) view.findViewById(R.id.four_img);
        five_img = (ImageView) view.findViewById(R.id.five_img);
        // Null is tested first, so size() is never called on a null list. In this branch no
        // Picasso request is made and no listener is set, so the hidden views carry nothing.
        if (advertLists == null || advertLists.size() == 0) {
            sige_linear.setVisibility(View.GONE);
            two_img.setVisibility(View.GONE);
            three_img.setVisibility(View.GONE);
            four_img.setVisibility(View.GONE);
            five_img.setVisibility(View.GONE);
        } else if (advertLists.size() == 1) {
            // One entry: only the first slot shows. Every branch sets all five views explicitly,
            // so the result depends neither on the visibility written in the layout file nor on
            // any earlier state.
            sige_linear.setVisibility(View.VISIBLE);
            two_img.setVisibility(View.VISIBLE);
            three_img.setVisibility(View.GONE);
            four_img.setVisibility(View.GONE);
            five_img.setVisibility(View.GONE);
            Picasso.with(context).load("http://images.example/" + advertLists.get(0).picurl).placeholder(R.mipmap.shouye_ad).into(two_img);
            // The listener holds the captured list, not a copy of entry 0, so it reads the entry's
            // fields at tap time. Changing the list or its entries after getView changes what the
            // tap opens.
            two_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The type string picks the target. The comparisons are exact and
                    // case-sensitive, so " 1" or "01" matches no branch; like any type outside "1"
                    // through "5", it starts nothing. Type "1" opens
                    // WaiMaiShangPinXiangQingActivity with the entry's shopid and goodid.
                    if (advertLists.get(0).type.equals("1")) {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        // goodid is sent under the key "id", while shopid keeps its own name.
                        // Bundle extras are found only by their exact key, so a receiver must read
                        // "shopid" and "id".
                        bundle.putString("shopid", advertLists.get(0).shopid);
                        bundle.putString("id", advertLists.get(0).goodid);
                        // putExtras copies the bundle's mappings into the Intent. setClass then
                        // names the target Activity directly, so no intent resolution takes place.
                        intent.putExtras(bundle);
                        intent.setClass(context, WaiMaiShangPinXiangQingActivity.class);
                        context.startActivity(intent);
                    } else if (advertLists.get(0).type.equals("2")) {
                        // Type "2" opens WaiMaiShangJiaXiangQingActivity. The advert's title
                        // travels as "shopname", so the name passed comes from the advert record
                        // rather than from anything looked up by shopid.
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString("shopid", advertLists.get(0).shopid);
                        bundle.putString("shopname", advertLists.get(0).title);
                        intent.putExtras(bundle);
                        intent.setClass(context, WaiMaiShangJiaXiangQingActivity.class);
                        context.startActivity(intent);
                    } else if (advertLists.get(0).type.equals("3")) {
                        // Type "3" opens WaiMaiQuanBuShangJiaActivity. It sends the title under
                        // "name", shoptype under "typeid" and the constant "2" under "issousuo".
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString("name", advertLists.get(0).title);
                        bundle.putString("typeid", advertLists.get(0).shoptype);
                        bundle.putString("issousuo", "2");
                        // These three statics on MyApplication are written before startActivity,
                        // so they already hold the new values when the target screen is created.
                        // waimaierjifenlei and waimaipaixu become empty, and waimaiyijifenlei
                        // takes the advert title. Being global, they stay set after this screen is
                        // left.
                        MyApplication.waimaierjifenlei = "";
                        MyApplication.waimaipaixu = "";
                        MyApplication.waimaiyijifenlei = advertLists.get(0).title;
                        intent.putExtras(bundle);
                        intent.setClass(context, WaiMaiQuanBuShangJiaActivity.class);
                        context.startActivity(intent);
                    } else if (advertLists.get(0).type.equals("4")) {
                        // Type "4" opens the same list screen as type "3". The two are told apart
                        // by "issousuo" being "3" instead of "2" and by sending shopzx instead of
                        // shoptype.
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString("name", advertLists.get(0).title);
                        bundle.putString("shopzx", advertLists.get(0).shopzx);
                        bundle.putString("issousuo", "3");
                        MyApplication.waimaierjifenlei = "";
                        MyApplication.waimaipaixu = "";
                        // Unlike type "3", this branch clears all three statics, including
                        // waimaiyijifenlei, so a title left by an earlier type "3" tap does not
                        // carry over.
                        MyApplication.waimaiyijifenlei = "";
                        intent.putExtras(bundle);
                        intent.setClass(context, WaiMaiQuanBuShangJiaActivity.class);
                        context.startActivity(intent);
                    } else if (advertLists.get(0).type.equals("5")) {
                        // Type "5" opens WebViewActivity, passing wailian as stored under "web"
                        // and the title under "title".
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString("web", advertLists.get(0).wailian);
                        bundle.putString("title", advertLists.get(0).title);
                        intent.putExtras(bundle);
                        intent.setClass(context, WebViewActivity.class);
                        context.startActivity(intent);
                    } else if (advertLists.get(0).type.equals("6")) {
                    }
                }
            });
        } else if (advertLists.size() == 2) {

            // Two entries: two_img and three_img show, and the last two slots are hidden. The
            // container row is set after the slots here; that order does not change the outcome,
            // since all calls finish before the next layout pass.
            two_img.setVisibility(View.VISIBLE);
            three_img.setVisibility(View.VISIBLE);
            four_img.setVisibility(View.GONE);
            five_img.setVisibility(View.GONE);
            sige_linear.setVisibility(View.VISIBLE);

            // Entry 0 loads into two_img and entry 1 into three_img. The two requests are
            // independent, so either image may arrive first.
            Picasso.with(context).load("http://images.example/" + advertLists.get(0).picurl).placeholder(R.mipmap.shouye_ad).into(two_img);
            Picasso.with(context).load("http://images.example/" + advertLists.get(1).picurl).placeholder(R.mipmap.shouye_ad).into(three_img);

            // Same routing as the one-entry case, again bound to entry 0. Each listener's index is
            // fixed in its own code rather than taken from the view that was clicked.
            two_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Type strings are tested in order from "1" to "6". The first match wins, so
                    // at most one Intent is built per tap.
                    if (advertLists.get(0).type.equals("1")) {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString("shopid", advertLists.get(0).shopid);
                        bundle.putString("id", advertLists.get(0).goodid);
                        intent.putExtras(bundle);
                        intent.setClass(context, WaiMaiShangPinXiangQingActivity.class);
                        context.startActivity(intent);
                    } else if (advertLists.get(0).type.equals("2")) {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        // "shopname" carries the title here, as it does in the type "2" branch of
                        // every slot.
                        bundle.putString("shopid", advertLists.get(0).shopid);
                        bundle.putString("shopname", advertLists.get(0).title);
                        intent.putExtras(bundle);
                        intent.setClass(context, WaiMaiShangJiaXiangQingActivity.class);
                        context.startActivity(intent);
                    } else if (advertLists.get(0).type.equals("3")) {
                        // Example: entry 0 with type "3", title "Snacks" and shoptype "12" sends
                        // name "Snacks", typeid "12" and issousuo "2", and also sets
                        // waimaiyijifenlei to "Snacks".
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString("name", advertLists.get(0).title);
                        bundle.putString("typeid", advertLists.get(0).shoptype);
                        bundle.putString("issousuo", "2");
                        MyApplication.waimaierjifenlei = "";
                        MyApplication.waimaipaixu = "";
                        // The title written here is entry 0's. It replaces whatever an earlier tap
                        // on any slot left in the shared field.
                        MyApplication.waimaiyijifenlei = advertLists.get(0).title;
                        intent.putExtras(bundle);
                        intent.setClass(context, WaiMaiQuanBuShangJiaActivity.class);
                        context.startActivity(intent);
                    } else if (advertLists.get(0).type.equals("4")) {
                        // Type "4" for entry 0: "issousuo" is "3" and shopzx goes under "shopzx",
                        // with the same static reset as every other type "4" branch.
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString("name", advertLists.get(0).title);
                        bundle.putString("shopzx", advertLists.get(0).shopzx);
                        bundle.putString("issousuo", "3");
                        MyApplication.waimaierjifenlei = "";
                        MyApplication.waimaipaixu = "";
                        MyApplication.waimaiyijifenlei = "";
                        intent.putExtras(bundle);
                        intent.setClass(context, WaiMaiQuanBuShangJiaActivity.class);
                        context.startActivity(intent);
                    } else if (advertLists.get(0).type.equals("5")) {
                        // Web target for entry 0: the "web" key carries wailian and the "title"
                        // key carries the title.
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString("web", advertLists.get(0).wailian);
                        bundle.putString("title", advertLists.get(0).title);
                        intent.putExtras(bundle);
                        intent.setClass(context, WebViewActivity.class);
                        context.startActivity(intent);
                    } else if (advertLists.get(0).type.equals("6")) {
                    }
                }
            });

            // The second slot's listener repeats the first with every index changed to 1. A change
            // to routing has to be made in each listener of each size branch to keep the slots
            // consistent.
            three_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Reads advertLists.get(1), which exists because this branch runs only for a
                    // list of exactly two entries. If the list shrinks after getView, this call
                    // throws IndexOutOfBoundsException at tap time.
                    if (advertLists.get(1).type.equals("1")) {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString("shopid", advertLists.get(1).shopid);
                        bundle.putString("id", advertLists.get(1).goodid);
                        intent.putExtras(bundle);
                        intent.setClass(context, WaiMaiShangPinXiangQingActivity.class);
                        context.startActivity(intent);
                    } else if (advertLists.get(1).type.equals("2")) {
                        // Example: entry 1 with type "2", shopid "7" and title "Noodles" starts
                        // WaiMaiShangJiaXiangQingActivity with shopid "7" and shopname "Noodles".
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString("shopid", advertLists.get(1).shopid);
                        bundle.putString("shopname", advertLists.get(1).title);
                        intent.putExtras(bundle);
                        intent.setClass(context, WaiMaiShangJiaXiangQingActivity.class);
                        context.startActivity(intent);
                    } else if (advertLists.get(1).type.equals("3")) {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString("name", advertLists.get(1).title);
                        bundle.putString("typeid", advertLists.get(1).shoptype);
                        bundle.putString("issousuo", "2");
                        MyApplication.waimaierjifenlei = "";
                        MyApplication.waimaipaixu = "";
                        // waimaiyijifenlei takes entry 1's title, so the last type "3" slot tapped
                        // decides the stored value.
                        MyApplication.waimaiyijifenlei = advertLists.get(1).title;
                        intent.putExtras(bundle);
                        intent.setClass(context, WaiMaiQuanBuShangJiaActivity.class);
                        context.startActivity(intent);
                    } else if (advertLists.get(1).type.equals("4")) {
                        // Entry 1, type "4": the three statics are emptied and "issousuo" is "3".
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString("name", advertLists.get(1).title);
                        bundle.putString("shopzx", advertLists.get(1).shopzx);
                        bundle.putString("issousuo", "3");
                        MyApplication.waimaierjifenlei = "";
                        MyApplication.waimaipaixu = "";
                        MyApplication.waimaiyijifenlei = "";
                        intent.putExtras(bundle);
                        intent.setClass(context, WaiMaiQuanBuShangJiaActivity.class);
                        context.startActivity(intent);
                    } else if (advertLists.get(1).type.equals("5")) {
                        // Entry 1, type "5": WebViewActivity receives entry 1's wailian and title.
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString("web", advertLists.get(1).wailian);
                        bundle.putString("title", advertLists.get(1).title);
                        intent.putExtras(bundle);
                        intent.setClass(context, WebViewActivity.class);
                        context.startActivity(intent);
                    } else if (advertLists.get(1).type.equals("6")) {
                    }
                }
            });
        } else if (advertLists.size() == 3) {
            // Three entries: only five_img stays hidden, and exactly three listeners are attached.
            two_img.setVisibility(View.VISIBLE);
            three_img.setVisibility(View.VISIBLE);
            four_img.setVisibility(View.VISIBLE);
            five_img.setVisibility(View.GONE);
            sige_linear.setVisibility(View.VISIBLE);
            // Slot order follows list order, so the order of entries in advertLists decides which
            // image appears where.
            Picasso.with(context).load("http://images.example/" + advertLists.get(0).picurl).placeholder(R.mipmap.shouye_ad).into(two_img);
            Picasso.with(context).load("http://images.example/" + advertLists.get(1).picurl).placeholder(R.mipmap.shouye_ad).into(three_img);
            Picasso.with(context).load("http://images.example/" + advertLists.get(2).picurl).placeholder(R.mipmap.shouye_ad).into(four_img);
            // Entry 0's listener for the three-entry layout. Its branches and keys match those of
            // the one- and two-entry layouts.
            two_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Type "1" from the first of three slots: shopid and goodid go to the product
                    // detail screen as "shopid" and "id".
                    if (advertLists.get(0).type.equals("1")) {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString("shopid", advertLists.get(0).shopid);
                        bundle.putString("id", advertLists.get(0).goodid);
                        intent.putExtras(bundle);
                        intent.setClass(context, WaiMaiShangPinXiangQingActivity.class);
                        context.startActivity(intent);
                    } else if (advertLists.get(0).type.equals("2")) {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString("shopid", advertLists.get(0).shopid);
                        bundle.putString("shopname", advertLists.get(0).title);
                        intent.putExtras(bundle);
                        intent.setClass(context, WaiMaiShangJiaXiangQingActivity.class);
                        context.startActivity(intent);
                    } else if (advertLists.get(0).type.equals("3")) {
                        // Type "3" here starts the same list screen and sets the same statics as
                        // in the smaller layouts, using entry 0's title.
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString("name", advertLists.get(0).title);
                        bundle.putString("typeid", advertLists.get(0).shoptype);
                        bundle.putString("issousuo", "2");
                        MyApplication.waimaierjifenlei = "";
                        MyApplication.waimaipaixu = "";
                        MyApplication.waimaiyijifenlei = advertLists.get(0).title;
                        intent.putExtras(bundle);
                        intent.setClass(context, WaiMaiQuanBuShangJiaActivity.class);
                        context.startActivity(intent);
                    } else if (advertLists.get(0).type.equals("4")) {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString("name", advertLists.get(0).title);
                        bundle.putString("shopzx", advertLists.get(0).shopzx);
                        bundle.putString("issousuo", "3");
                        MyApplication.waimaierjifenlei = "";
                        MyApplication.waimaipaixu = "";
                        MyApplication.waimaiyijifenlei = "";
                        intent.putExtras(bundle);
                        intent.setClass(context, WaiMaiQuanBuShangJiaActivity.class);
                        context.startActivity(intent);
                    } else if (advertLists.get(0).type.equals("5")) {
                        // Type "5" from the first slot passes entry 0's wailian under "web".
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString("web", advertLists.get(0).wailian);
                        bundle.putString("title", advertLists.get(0).title);
                        intent.putExtras(bundle);
                        intent.setClass(context, WebViewActivity.class);
                        context.startActivity(intent);
                    } else if (advertLists.get(0).type.equals("6")) {
                    }
                }
            });
            // Entry 1 is routed from the middle of the three slots.
            three_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (advertLists.get(1).type.equals("1")) {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString("shopid", advertLists.get(1).shopid);
                        bundle.putString("id", advertLists.get(1).goodid);
                        intent.putExtras(bundle);
                        intent.setClass(context, WaiMaiShangPinXiangQingActivity.class);
                        context.startActivity(intent);
                    } else if (advertLists.get(1).type.equals("2")) {
                        // Type "2" for entry 1 sends shopid and the title as "shopname".
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString("shopid", advertLists.get(1).shopid);
                        bundle.putString("shopname", advertLists.get(1).title);
                        intent.putExtras(bundle);
                        intent.setClass(context, WaiMaiShangJiaXiangQingActivity.class);
                        context.startActivity(intent);
                    } else if (advertLists.get(1).type.equals("3")) {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString("name", advertLists.get(1).title);
                        bundle.putString("typeid", advertLists.get(1).shoptype);
                        bundle.putString("issousuo", "2");
                        MyApplication.waimaierjifenlei = "";
                        MyApplication.waimaipaixu = "";
                        // The shared category field takes entry 1's title on a type "3" tap from
                        // the middle slot.
                        MyApplication.waimaiyijifenlei = advertLists.get(1).title;
                        intent.putExtras(bundle);
                        intent.setClass(context, WaiMaiQuanBuShangJiaActivity.class);
                        context.startActivity(intent);
                    } else if (advertLists.get(1).type.equals("4")) {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString("name", advertLists.get(1).title);
                        bundle.putString("shopzx", advertLists.get(1).shopzx);
                        bundle.putString("issousuo", "3");
                        MyApplication.waimaierjifenlei = "";
                        MyApplication.waimaipaixu = "";
                        MyApplication.waimaiyijifenlei = "";
                        intent.putExtras(bundle);
                        intent.setClass(context, WaiMaiQuanBuShangJiaActivity.class);
                        context.startActivity(intent);
                    } else if (advertLists.get(1).type.equals("5")) {
                        // Web target for entry 1 in the three-entry layout.
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString("web", advertLists.get(1).wailian);
                        bundle.putString("title", advertLists.get(1).title);
                        intent.putExtras(bundle);
                        intent.setClass(context, WebViewActivity.class);
                        context.startActivity(intent);
                    } else if (advertLists.get(1).type.equals("6")) {
                    }
                }
            });


            // four_img gets a listener only in the three- and four-entry branches. In the smaller
            // branches it is GONE, and a GONE view receives no clicks.
            four_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Index 2 is valid here because the list holds exactly three entries when this
                    // branch runs.
                    if (advertLists.get(2).type.equals("1")) {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString("shopid", advertLists.get(2).shopid);
                        bundle.putString("id", advertLists.get(2).goodid);
                        intent.putExtras(bundle);
                        intent.setClass(context, WaiMaiShangPinXiangQingActivity.class);
                        context.startActivity(intent);
                    } else if (advertLists.get(2).type.equals("2")) {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString("shopid", advertLists.get(2).shopid);
                        bundle.putString("shopname", advertLists.get(2).title);
                        intent.putExtras(bundle);
                        intent.setClass(context, WaiMaiShangJiaXiangQingActivity.class);
                        context.startActivity(intent);
                    } else if (advertLists.get(2).type.equals("3")) {
                        // Type "3" for entry 2: "typeid" takes shoptype, and "issousuo" is "2".
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString("name", advertLists.get(2).title);
                        bundle.putString("typeid", advertLists.get(2).shoptype);
                        bundle.putString("issousuo", "2");
                        MyApplication.waimaierjifenlei = "";
                        MyApplication.waimaipaixu = "";
                        // waimaiyijifenlei is set to entry 2's title before the screen starts.
                        MyApplication.waimaiyijifenlei = advertLists.get(2).title;
                        intent.putExtras(bundle);
                        intent.setClass(context, WaiMaiQuanBuShangJiaActivity.class);
                        context.startActivity(intent);
                    } else if (advertLists.get(2).type.equals("4")) {
                        // Type "4" for entry 2: shopzx is sent and all three statics are emptied.
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString("name", advertLists.get(2).title);
                        bundle.putString("shopzx", advertLists.get(2).shopzx);
                        bundle.putString("issousuo", "3");
                        MyApplication.waimaierjifenlei = "";
                        MyApplication.waimaipaixu = "";
                        MyApplication.waimaiyijifenlei = "";
                        intent.putExtras(bundle);
                        intent.setClass(context, WaiMaiQuanBuShangJiaActivity.class);
                        context.startActivity(intent);
                    } else if (advertLists.get(2).type.equals("5")) {
                        // Type "5" for entry 2 opens the web screen with its wailian and title.
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString("web", advertLists.get(2).wailian);
                        bundle.putString("title", advertLists.get(2).title);
                        intent.putExtras(bundle);
                        intent.setClass(context, WebViewActivity.class);
                        context.startActivity(intent);
                    } else if (advertLists.get(2).type.equals("6")) {
                    }
                }
            });


        } else if (advertLists.size() == 4) {
            // Four entries fill every slot. A list of five or more matches none of the size
            // branches, so the views keep the visibility they were inflated with, no image is
            // loaded and no listener is attached.
            two_img.setVisibility(View.VISIBLE);
            three_img.setVisibility(View.VISIBLE);
            four_img.setVisibility(View.VISIBLE);
            five_img.setVisibility(View.VISIBLE);
            sige_linear.setVisibility(View.VISIBLE);
            // Four independent Picasso requests, one per slot, each with the same placeholder and
            // the same fixed prefix before picurl.
            Picasso.with(context).load("http://images.example/" + advertLists.get(0).picurl).placeholder(R.mipmap.shouye_ad).into(two_img);
            Picasso.with(context).load("http://images.example/" + advertLists.get(1).picurl).placeholder(R.mipmap.shouye_ad).into(three_img);
            Picasso.with(context).load("http://images.example/" + advertLists.get(2).picurl).placeholder(R.mipmap.shouye_ad).into(four_img);
            Picasso.with(context).load("http://images.example/" + advertLists.get(3).picurl).placeholder(R.mipmap.shouye_ad).into(five_img);

            // From here to the end of the method, four listeners for indices 0 to 3 follow, each
            // with the same five routed types as the smaller layouts.
            two_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Type "1" from the first of four slots opens the product detail screen.
                    if (advertLists.get(0).type.equals("1")) {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString("shopid", advertLists.get(0).shopid);
                        bundle.putString("id", advertLists.get(0).goodid);
                        intent.putExtras(bundle);
                        intent.setClass(context, WaiMaiShangPinXiangQingActivity.class);
                        context.startActivity(intent);
                    } else if (advertLists.get(0).type.equals("2")) {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString("shopid", advertLists.get(0).shopid);
                        bundle.putString("shopname", advertLists.get(0).title);
                        intent.putExtras(bundle);
                        intent.setClass(context, WaiMaiShangJiaXiangQingActivity.class);
                        context.startActivity(intent);
                    } else if (advertLists.get(0).type.equals("3")) {
                        // Type "3" from the first slot writes entry 0's title into
                        // waimaiyijifenlei.
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString("name", advertLists.get(0).title);
                        bundle.putString("typeid", advertLists.get(0).shoptype);
                        bundle.putString("issousuo", "2");
                        MyApplication.waimaierjifenlei = "";
                        MyApplication.waimaipaixu = "";
                        MyApplication.waimaiyijifenlei = advertLists.get(0).title;
                        intent.putExtras(bundle);
                        intent.setClass(context, WaiMaiQuanBuShangJiaActivity.class);
                        context.startActivity(intent);
                    } else if (advertLists.get(0).type.equals("4")) {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString("name", advertLists.get(0).title);
                        bundle.putString("shopzx", advertLists.get(0).shopzx);
                        bundle.putString("issousuo", "3");
                        MyApplication.waimaierjifenlei = "";
                        MyApplication.waimaipaixu = "";
                        MyApplication.waimaiyijifenlei = "";
                        intent.putExtras(bundle);
                        intent.setClass(context, WaiMaiQuanBuShangJiaActivity.class);
                        context.startActivity(intent);
                    } else if (advertLists.get(0).type.equals("5")) {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString("web", advertLists.get(0).wailian);
                        bundle.putString("title", advertLists.get(0).title);
                        intent.putExtras(bundle);
                        intent.setClass(context, WebViewActivity.class);
                        context.startActivity(intent);
                    } else if (advertLists.get(0).type.equals("6")) {
                    }
                }
            });


            // Entry 1's listener in the four-slot layout.
            three_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (advertLists.get(1).type.equals("1")) {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString("shopid", advertLists.get(1).shopid);
                        bundle.putString("id", advertLists.get(1).goodid);
                        intent.putExtras(bundle);
                        intent.setClass(context, WaiMaiShangPinXiangQingActivity.class);
                        context.startActivity(intent);
                    } else if (advertLists.get(1).type.equals("2")) {
                        // Type "2" for entry 1 opens the shop detail screen with shopid and title.
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString("shopid", advertLists.get(1).shopid);
                        bundle.putString("shopname", advertLists.get(1).title);
                        intent.putExtras(bundle);
                        intent.setClass(context, WaiMaiShangJiaXiangQingActivity.class);
                        context.startActivity(intent);
                    } else if (advertLists.get(1).type.equals("3")) {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString("name", advertLists.get(1).title);
                        bundle.putString("typeid", advertLists.get(1).shoptype);
                        bundle.putString("issousuo", "2");
                        MyApplication.waimaierjifenlei = "";
                        MyApplication.waimaipaixu = "";
                        MyApplication.waimaiyijifenlei = advertLists.get(1).title;
                        intent.putExtras(bundle);
                        intent.setClass(context, WaiMaiQuanBuShangJiaActivity.class);
                        context.startActivity(intent);
                    } else if (advertLists.get(1).type.equals("4")) {
                        // Type "4" for entry 1: issousuo "3" and shopzx, with the statics emptied.
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString("name", advertLists.get(1).title);
                        bundle.putString("shopzx", advertLists.get(1).shopzx);
                        bundle.putString("issousuo", "3");
                        MyApplication.waimaierjifenlei = "";
                        MyApplication.waimaipaixu = "";
                        MyApplication.waimaiyijifenlei = "";
                        intent.putExtras(bundle);
                        intent.setClass(context, WaiMaiQuanBuShangJiaActivity.class);
                        context.startActivity(intent);
                    } else if (advertLists.get(1).type.equals("5")) {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString("web", advertLists.get(1).wailian);
                        bundle.putString("title", advertLists.get(1).title);
                        intent.putExtras(bundle);
                        intent.setClass(context, WebViewActivity.class);
                        context.startActivity(intent);
                    } else if (advertLists.get(1).type.equals("6")) {
                    }
                }
            });


            // Entry 2's listener in the four-slot layout.
            four_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (advertLists.get(2).type.equals("1")) {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString("shopid", advertLists.get(2).shopid);
                        bundle.putString("id", advertLists.get(2).goodid);
                        intent.putExtras(bundle);
                        intent.setClass(context, WaiMaiShangPinXiangQingActivity.class);
                        context.startActivity(intent);
                    } else if (advertLists.get(2).type.equals("2")) {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString("shopid", advertLists.get(2).shopid);
                        bundle.putString("shopname", advertLists.get(2).title);
                        intent.putExtras(bundle);
                        intent.setClass(context, WaiMaiShangJiaXiangQingActivity.class);
                        context.startActivity(intent);
                    } else if (advertLists.get(2).type.equals("3")) {
                        // Type "3" for entry 2 sets the shared title and sends shoptype as
                        // "typeid".
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString("name", advertLists.get(2).title);
                        bundle.putString("typeid", advertLists.get(2).shoptype);
                        bundle.putString("issousuo", "2");
                        MyApplication.waimaierjifenlei = "";
                        MyApplication.waimaipaixu = "";
                        MyApplication.waimaiyijifenlei = advertLists.get(2).title;
                        intent.putExtras(bundle);
                        intent.setClass(context, WaiMaiQuanBuShangJiaActivity.class);
                        context.startActivity(intent);
                    } else if (advertLists.get(2).type.equals("4")) {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString("name", advertLists.get(2).title);
                        bundle.putString("shopzx", advertLists.get(2).shopzx);
                        bundle.putString("issousuo", "3");
                        MyApplication.waimaierjifenlei = "";
                        MyApplication.waimaipaixu = "";
                        MyApplication.waimaiyijifenlei = "";
                        intent.putExtras(bundle);
                        intent.setClass(context, WaiMaiQuanBuShangJiaActivity.class);
                        context.startActivity(intent);
                    } else if (advertLists.get(2).type.equals("5")) {
                        // Type "5" for entry 2 opens WebViewActivity.
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString("web", advertLists.get(2).wailian);
                        bundle.putString("title", advertLists.get(2).title);
                        intent.putExtras(bundle);
                        intent.setClass(context, WebViewActivity.class);
                        context.startActivity(intent);
                    } else if (advertLists.get(2).type.equals("6")) {
                    }
                }
            });


            // five_img is wired only in this branch, since only a four-entry list has a fourth
            // entry.
            five_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Reads entry 3, the last index a four-entry list has.
                    if (advertLists.get(3).type.equals("1")) {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString("shopid", advertLists.get(3).shopid);
                        bundle.putString("id", advertLists.get(3).goodid);
                        intent.putExtras(bundle);
                        intent.setClass(context, WaiMaiShangPinXiangQingActivity.class);
                        context.startActivity(intent);
                    } else if (advertLists.get(3).type.equals("2")) {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString("shopid", advertLists.get(3).shopid);
                        bundle.putString("shopname", advertLists.get(3).title);
                        intent.putExtras(bundle);
                        intent.setClass(context, WaiMaiShangJiaXiangQingActivity.class);
                        context.startActivity(intent);
                    } else if (advertLists.get(3).type.equals("3")) {
                        // Type "3" for entry 3: the static category fields are reset, and
                        // waimaiyijifenlei takes entry 3's title.
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString("name", advertLists.get(3).title);
                        bundle.putString("typeid", advertLists.get(3).shoptype);
                        bundle.putString("issousuo", "2");
                        MyApplication.waimaierjifenlei = "";
                        MyApplication.waimaipaixu = "";
                        MyApplication.waimaiyijifenlei = advertLists.get(3).title;
                        intent.putExtras(bundle);
                        intent.setClass(context, WaiMaiQuanBuShangJiaActivity.class);
                        context.startActivity(intent);
                    } else if (advertLists.get(3).type.equals("4")) {
                        // Type "4" for entry 3: shopzx goes under "shopzx", issousuo is "3", and
                        // all three statics are emptied.
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString("name", advertLists.get(3).title);
                        bundle.putString("shopzx", advertLists.get(3).shopzx);
                        bundle.putString("issousuo", "3");
                        MyApplication.waimaierjifenlei = "";
                        MyApplication.waimaipaixu = "";
                        MyApplication.waimaiyijifenlei = "";
                        intent.putExtras(bundle);
                        intent.setClass(context, WaiMaiQuanBuShangJiaActivity.class);
                        context.startActivity(intent);
                    } else if (advertLists.get(3).type.equals("5")) {
                        // Type "5" for entry 3 hands its wailian and title to WebViewActivity.
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString("web", advertLists.get(3).wailian);
                        bundle.putString("title", advertLists.get(3).title);
                        intent.putExtras(bundle);
                        intent.setClass(context, WebViewActivity.class);
                        context.startActivity(intent);
                    } else if (advertLists.get(3).type.equals("6")) {
                    }
                }
            });


        }
    }
}
