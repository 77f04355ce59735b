package com.dallalix.aboutus.travemark.response;

import com.dallalix.aboutus.travemark.bean.MyOrderBean;

import java.util.ArrayList;

/**
 * Whole reply of getMyOrderByLoginid: the member's orders.
 */
public class MyOrderResponse {
    public ArrayList<MyOrderBean> responseBody;
}
