package com.dallalix.aboutus.travemark.bean;

/**
 * One picture/text item of a published 游记.
 */
public class YjPicTextBean {
    public String pic;
    public String imageheight;
    public String imagewidth;
    public String text;
}
