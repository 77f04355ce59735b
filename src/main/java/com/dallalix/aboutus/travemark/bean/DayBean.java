package com.dallalix.aboutus.travemark.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One day of a travel note; date is "yyyy-MM-dd".
 */
public class DayBean implements Serializable {
    public boolean isHideAddDay;
    public String date;
    public String travel_city;
    public ArrayList<PlaceBean> cityList;
}
