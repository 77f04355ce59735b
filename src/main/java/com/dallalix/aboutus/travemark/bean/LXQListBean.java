package com.dallalix.aboutus.travemark.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 旅行圈 post: local id, the server's Essay_Id once published, date, place and entries.
 */
public class LXQListBean implements Serializable {
    public String id;
    public String Essay_Id;
    public String date;
    public LocName locName;
    public ArrayList<TempBean> tempBean;
}
