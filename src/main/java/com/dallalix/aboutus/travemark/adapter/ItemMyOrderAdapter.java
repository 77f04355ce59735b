/*
 * Single-choice order list. checkItem maps each row position to a checked flag, and a new list
 * resets every flag to false. A row tap sets only that position true and redraws, and getView
 * draws the tick from the map. describe supplies the second text line, and ItemSearchTravelAdapter
 * overrides it.
 */
package com.dallalix.aboutus.travemark.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallalix.aboutus.R;
import com.dallalix.aboutus.travemark.bean.MyOrderBean;

import java.util.HashMap;
import java.util.List;

/**
 * 我的订单列表：每行一个订单和一个勾，点一行就只勾这一行。
 * getCheckItem() 记着每一行（位置）勾了没有，换列表时全部清成没勾。
 */
public class ItemMyOrderAdapter extends MyBaseAdapter<MyOrderBean> {
    /**
     * Keys are row positions, not orders, so the map only fits the list it was built from.
     */
    private final HashMap<Integer, Boolean> checkItem = new HashMap<Integer, Boolean>();

    public ItemMyOrderAdapter(Context context) {
        super(context);
    }

    public HashMap<Integer, Boolean> getCheckItem() {
        return checkItem;
    }

    @Override
    public void setItemList(List<MyOrderBean> itemList) {
        // Rebuilt before super.setItemList, whose notifyDataSetChanged leads to getView, so every
        // drawn position already has a key; itemList must not be null.
        checkItem.clear();
        for (int i = 0; i < itemList.size(); i++) {
            checkItem.put(i, false);
        }
        super.setItemList(itemList);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_relevance_order, null);
        }
        MyOrderBean order = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_route_name_order)).setText(order.routeName);
        ((TextView) convertView.findViewById(R.id.tv_info_order)).setText(describe(order));
        ((ImageView) convertView.findViewById(R.id.iv_check_order)).setImageResource(
                checkItem.get(position) ? R.drawable.pictures_selected : R.drawable.picture_unselected);
        // A new listener on each bind captures the current position, so a recycled view always
        // checks the row it now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With three rows and a tap on row 1, the flags become false, true, false; at most
                // one row stays checked.
                for (Integer i : checkItem.keySet()) {
                    checkItem.put(i, i == position);
                }
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    /** 行里线路名下面的那行字 */
    protected String describe(MyOrderBean order) {
        return "订单号：" + order.order_id + "    出发日期：" + order.startDate;
    }
}
