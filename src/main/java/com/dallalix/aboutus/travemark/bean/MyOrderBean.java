package com.dallalix.aboutus.travemark.bean;

/**
 * A booked order (getMyOrderByLoginid) or a route found by its number (getMainRouteInfo).
 */
public class MyOrderBean {
    public String order_id;
    public String routeId;
    public String routeName;
    public String startDate;
    public String searchType;
}
