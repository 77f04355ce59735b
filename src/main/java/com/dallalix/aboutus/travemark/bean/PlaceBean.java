package com.dallalix.aboutus.travemark.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One place of a day, with the way it was reached and its picture/text items.
 */
public class PlaceBean implements Serializable {
    public String arriveCityName;
    public String arrive_city;
    public String fromCityName;
    public String from_city;
    public String traffic_type;
    public LocName locName;
    public ArrayList<TempBean> tempBeans;
}
