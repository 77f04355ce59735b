package com.dallalix.aboutus.travemark.bean;

import java.io.Serializable;

/**
 * One picture/text item (paragraph) of a note or a travel-circle post.
 */
public class TempBean implements Serializable {
    public String context;
    public String pic;
    public String picName;
    public String height;
    public String width;
    public String dayInfo;
    public String date;
    public String travel_city;
    public String keywordid;
    public String keywords;
    public String isBgPic;
    public LocName locName;
}
