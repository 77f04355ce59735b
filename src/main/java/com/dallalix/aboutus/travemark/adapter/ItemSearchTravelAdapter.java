/*
 * Same single-check order rows as ItemMyOrderAdapter, with the route id as the second line;
 * setNewData resets all checks through setItemList.
 */
package com.dallalix.aboutus.travemark.adapter;

import android.content.Context;

import com.dallalix.aboutus.travemark.bean.MyOrderBean;

import java.util.ArrayList;

/**
 * 线路搜索的结果列表：和我的订单一样的带勾的行，显示线路编号。
 */
public class ItemSearchTravelAdapter extends ItemMyOrderAdapter {

    public ItemSearchTravelAdapter(Context context) {
        super(context);
    }

    public void setNewData(ArrayList<MyOrderBean> list) {
        setItemList(list);
    }

    @Override
    protected String describe(MyOrderBean order) {
        return "线路编号：" + order.routeId;
    }
}
