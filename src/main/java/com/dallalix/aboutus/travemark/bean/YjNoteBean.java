package com.dallalix.aboutus.travemark.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 游记: the local draft, the route prefill (getRouteDetialById) and the note being edited.
 * Field names are the JSON keys of the backend.
 */
public class YjNoteBean implements Serializable {
    public String id;
    public String order;
    public String orderId;
    public String routeId;
    public String routeName;
    public String date;
    public String place;
    public String bg_pic;
    public String bgPicHeight;
    public String bgPicWidth;
    public String connectRoutename;
    public ArrayList<DayBean> routeTripList;
    public EssayInfoVo essayInfoVo;
}
