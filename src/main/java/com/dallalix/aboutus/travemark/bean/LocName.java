package com.dallalix.aboutus.travemark.bean;

import java.io.Serializable;

/**
 * A chosen place: a = id, b = name, c and d as stored with it, position in the search list
 * (-1 for a name typed by hand).
 */
public class LocName implements Serializable {
    public String a;
    public String b;
    public String c;
    public String d;
    public int position;
}
