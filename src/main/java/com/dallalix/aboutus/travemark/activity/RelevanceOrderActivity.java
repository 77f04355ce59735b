/*
 * Two fragments sit in a ViewPager, each with a tab label above it. Tapping a label moves the
 * pager, and a swipe recolors the labels through onPageSelected, so both paths end in selectTab.
 * The adapter indexes a fixed array of the two fragments by position. setMyOrders lets a caller
 * hand loaded orders to this activity, which only stores them.
 */
package com.dallalix.aboutus.travemark.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.dallalix.aboutus.R;
import com.dallalix.aboutus.travemark.bean.MyOrderBean;
import com.dallalix.aboutus.travemark.fragment.MyOrderFragment;
import com.dallalix.aboutus.travemark.fragment.SearchTravelFragment;

import java.util.ArrayList;

/**
 * 关联订单：两页，我的订单（MyOrderFragment）和线路搜索（SearchTravelFragment）。
 * 由游记编辑页打开（extras order_id、route_id，请求码 101）；关联时页面以结果码 101
 * 和 yj_order（YjNoteBean）返回并关闭本页。
 */
public class RelevanceOrderActivity extends FragmentActivity implements View.OnClickListener {
    private ViewPager viewPager;
    /**
     * Tab index matches page index (0 my orders, 1 search); onClick and selectTab rely on that
     * order.
     */
    private TextView[] tabs;
    /** 我的订单页取到的订单 */
    private ArrayList<MyOrderBean> orders;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_relevance_order);
        ((TextView) findViewById(R.id.title_mian_text)).setText(R.string.relevance_order);
        findViewById(R.id.title_main_back).setOnClickListener(this);
        tabs = new TextView[] { (TextView) findViewById(R.id.tv_tab_my_order),
                (TextView) findViewById(R.id.tv_tab_search_travel) };
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }
        // The array order defines the page positions, and the tabs array must keep the same order
        // or labels point at the wrong pages.
        final Fragment[] pages = { MyOrderFragment.getInstance(), SearchTravelFragment.getInstance() };
        viewPager = (ViewPager) findViewById(R.id.vp_relevance_order);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // FragmentPagerAdapter calls getItem only when the FragmentManager holds no
                // fragment for that position yet.
                return pages[position];
            }

            @Override
            public int getCount() {
                return pages.length;
            }
        });
        // Swipes do not pass through onClick, so this listener keeps the tab colors in step with
        // the visible page.
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        // onPageSelected does not fire for the starting page, so the first tab is highlighted by
        // hand.
        selectTab(0);
    }

    private void selectTab(int position) {
        for (int i = 0; i < tabs.length; i++) {
            // The selected tab gets title_bg and the others get text_dark.
            tabs[i].setTextColor(getResources().getColor(i == position ? R.color.title_bg : R.color.text_dark));
        }
    }

    public void setMyOrders(ArrayList<MyOrderBean> myOrders) {
        orders = myOrders;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.title_main_back:
            finish();
            break;
        case R.id.tv_tab_my_order:
            viewPager.setCurrentItem(0);
            break;
        case R.id.tv_tab_search_travel:
            viewPager.setCurrentItem(1);
            break;
        default:
            break;
        }
    }
}
