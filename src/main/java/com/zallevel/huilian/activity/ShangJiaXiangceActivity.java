/*
 * Shows a shop's photo album as four swipeable pages under a row of four tab labels and a sliding
 * cursor image. Each page is a fragment built with the shop id from the launching intent. onCreate
 * reads the id, then initView sets up the cursor, the labels and the pager in that order, because
 * the page listener takes its step width from screenW and offset when it is created. Tapping a
 * label and swiping both end in the pager's page change, whose listener slides the cursor and
 * recolors the labels. The back bar closes the screen.
 */
package com.zallevel.huilian.activity;

import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallevel.huilian.R;
import com.zallevel.huilian.fragment.ShangJiaXiangceChanPinFragment;
import com.zallevel.huilian.fragment.ShangJiaXiangceFragment;
import com.zallevel.huilian.fragment.ShangJiaXiangceHuanJingFragment;
import com.zallevel.huilian.fragment.ShangJiaXiangceJiaMuBiaoFragment;

import java.util.ArrayList;
import java.util.List;

public class ShangJiaXiangceActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout back_rel;
    private TextView title_tv;
    private Bundle bundle;
    /**
     * Stays null when the intent has no extras, and is "" when the extras lack the key; in either
     * case it is passed as is to all four fragments.
     */
    private String shopid;

    private TextView quanbu_tv;
    private TextView huanjing_tv;
    private TextView chanpin_tv;
    private TextView jiamubiao_tv;

    private int selectedColor;
    private int unSelectedColor;

    private ViewPager viewPager;

    private List<Fragment> fragments;

    private ImageView cursor;// 动画图片
    /**
     * Left x of the cursor in pixels; the page listener also adds it twice to the tab width when
     * computing its step.
     */
    private int offset = 0;// 动画图片偏移量
    /**
     * Page the cursor currently sits under; onPageSelected animates from it and then overwrites it
     * with the new page.
     */
    private int currIndex = 0;// 当前页卡编号
    int screenW;
    private static final int pageSize = 4;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fragments are made anew with their data below, so the ones the system saved are not
        // restored under them.
        super.onCreate(null);
        setContentView(R.layout.shangjia_xiangce_activity);
        bundle = getIntent().getExtras();
        if (bundle != null) {
            shopid = bundle.getString("shopid", "");
        }
        initView();
        initValue();
        setListener();
    }

    public void initView() {
        back_rel = (RelativeLayout) findViewById(R.id.back_rel);
        title_tv = (TextView) findViewById(R.id.title_tv);

        back_rel.setVisibility(View.VISIBLE);

        quanbu_tv = (TextView) findViewById(R.id.quanbu_tv);
        huanjing_tv = (TextView) findViewById(R.id.huanjing_tv);
        chanpin_tv = (TextView) findViewById(R.id.chanpin_tv);
        jiamubiao_tv = (TextView) findViewById(R.id.jiamubiao_tv);

        selectedColor = getResources().getColor(R.color.tab_title_pressed_color);
        unSelectedColor = getResources().getColor(R.color.tab_title_normal_color);

        // InitImageView must run before InitViewPager, since the page listener created there reads
        // screenW and offset in its field initializers.
        InitImageView();
        InitTextView();
        InitViewPager();
    }

    public void initValue() {
        title_tv.setText("商家相册");
    }

    public void setListener() {
        back_rel.setOnClickListener(this);
    }

    private void InitViewPager() {
        viewPager = (ViewPager) findViewById(R.id.vPager);
        fragments = new ArrayList<Fragment>();
        // List order fixes the page index, 0 to 3, that each label's listener in InitTextView
        // jumps to.
        fragments.add(new ShangJiaXiangceFragment(shopid));
        fragments.add(new ShangJiaXiangceHuanJingFragment(shopid));
        fragments.add(new ShangJiaXiangceChanPinFragment(shopid));
        fragments.add(new ShangJiaXiangceJiaMuBiaoFragment(shopid));
        viewPager.setAdapter(new myPagerAdapter(getSupportFragmentManager(), fragments));
        viewPager.setCurrentItem(0);
        // Page 0 is selected before the listener is attached, so no cursor animation runs for the
        // first page; currIndex already starts at 0 to match.
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
    }


    private void InitTextView() {
        // Starting colors match page 0, the pager's first item.
        quanbu_tv.setTextColor(selectedColor);
        huanjing_tv.setTextColor(unSelectedColor);
        chanpin_tv.setTextColor(unSelectedColor);
        jiamubiao_tv.setTextColor(unSelectedColor);
        quanbu_tv.setOnClickListener(new MyOnClickListener(0));
        huanjing_tv.setOnClickListener(new MyOnClickListener(1));
        chanpin_tv.setOnClickListener(new MyOnClickListener(2));
        jiamubiao_tv.setOnClickListener(new MyOnClickListener(3));
    }

    private void InitImageView() {
        cursor = (ImageView) findViewById(R.id.cursor);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenW = dm.widthPixels;// 获取分辨率宽度
        // Both terms are the same quotient, so offset comes out 0: with a 1080 px wide screen and
        // four pages it is (270 - 270) / 2 = 0, and the cursor starts at x 0.
        offset = (screenW / pageSize - screenW / pageSize) / 2;// 计算偏移量
        Matrix matrix = new Matrix();
        matrix.postTranslate(offset, 0);
        cursor.setImageMatrix(matrix);// 设置动画初始位置
    }

    /**
     * 头标点击监听
     */
    private class MyOnClickListener implements View.OnClickListener {
        private int index = 0;

        public MyOnClickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            // Recolors the labels at once, then asks the pager for the page; when the page
            // changes, onPageSelected also moves the cursor and sets the same colors.
            switch (index) {
                case 0:
                    quanbu_tv.setTextColor(selectedColor);
                    huanjing_tv.setTextColor(unSelectedColor);
                    chanpin_tv.setTextColor(unSelectedColor);
                    jiamubiao_tv.setTextColor(unSelectedColor);
                    break;
                case 1:
                    quanbu_tv.setTextColor(unSelectedColor);
                    huanjing_tv.setTextColor(selectedColor);
                    chanpin_tv.setTextColor(unSelectedColor);
                    jiamubiao_tv.setTextColor(unSelectedColor);
                    break;
                case 2:
                    quanbu_tv.setTextColor(unSelectedColor);
                    huanjing_tv.setTextColor(unSelectedColor);
                    chanpin_tv.setTextColor(selectedColor);
                    jiamubiao_tv.setTextColor(unSelectedColor);
                    break;
                case 3:
                    quanbu_tv.setTextColor(unSelectedColor);
                    huanjing_tv.setTextColor(unSelectedColor);
                    chanpin_tv.setTextColor(unSelectedColor);
                    jiamubiao_tv.setTextColor(selectedColor);
                    break;
            }
            viewPager.setCurrentItem(index);
        }
    }

    /**
     * 为选项卡绑定监听器
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * Width the cursor moves per page: for a 1080 px screen, 0 * 2 + 1080 / 4 = 270 px. It is
         * evaluated once when the listener is built, so a later change to screenW is not picked
         * up.
         */
        int one = offset * 2 + screenW / pageSize;// 页卡1 -> 页卡2 偏移量
        int two = one * 2;// 页卡1 -> 页卡3 偏移量

        public void onPageScrollStateChanged(int state) {

        }

        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        public void onPageSelected(int position) {
            // Built before currIndex is updated, so it runs from the old page's x to the new
            // one's: going from page 0 to page 2 with one = 270 slides from 0 to 540 px.
            // Fill-after only keeps the drawn position and does not move the view, so each
            // animation states its start explicitly instead of relying on where the last one
            // ended.
            Animation animation = new TranslateAnimation(one * currIndex, one * position, 0, 0);
            currIndex = position;
            animation.setFillAfter(true);// True:图片停在动画结束位置
            animation.setDuration(200);
            cursor.startAnimation(animation);
            switch (position) {
                case 0:
                    quanbu_tv.setTextColor(selectedColor);
                    huanjing_tv.setTextColor(unSelectedColor);
                    chanpin_tv.setTextColor(unSelectedColor);
                    jiamubiao_tv.setTextColor(unSelectedColor);
                    break;
                case 1:
                    quanbu_tv.setTextColor(unSelectedColor);
                    huanjing_tv.setTextColor(selectedColor);
                    chanpin_tv.setTextColor(unSelectedColor);
                    jiamubiao_tv.setTextColor(unSelectedColor);
                    break;
                case 2:
                    quanbu_tv.setTextColor(unSelectedColor);
                    huanjing_tv.setTextColor(unSelectedColor);
                    chanpin_tv.setTextColor(selectedColor);
                    jiamubiao_tv.setTextColor(unSelectedColor);
                    break;
                case 3:
                    quanbu_tv.setTextColor(unSelectedColor);
                    huanjing_tv.setTextColor(unSelectedColor);
                    chanpin_tv.setTextColor(unSelectedColor);
                    jiamubiao_tv.setTextColor(selectedColor);
                    break;
            }
        }
    }

    class myPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragmentList;

        public myPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
            super(fm);
            this.fragmentList = fragmentList;
        }

        @Override
        public int getCount() {
            // A null list counts as no pages.
            return fragmentList == null ? 0 : fragmentList.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Returns null for an empty list; a position past the end of a non-empty list throws
            // from get.
            if (fragmentList == null || fragmentList.size() == 0) {
                return null;
            }
            return fragmentList.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return null;
        }
    }


    @Override
    public void onClick(View view) {
        // Only the back bar is registered with this listener; the tab labels use their own
        // MyOnClickListener.
        switch (view.getId()) {
            case R.id.back_rel:
                this.finish();
                break;
        }
    }
}
