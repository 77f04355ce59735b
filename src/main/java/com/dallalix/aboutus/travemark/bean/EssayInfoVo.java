/*
 * Serializable header of a published essay, held by YjNoteBean and YjOnlineResponse; every field
 * is a string, the image sizes and the day count included.
 */
package com.dallalix.aboutus.travemark.bean;

import java.io.Serializable;

/**
 * Header of a published essay (getEssayDetailById). ispublic "0" means public.
 */
public class EssayInfoVo implements Serializable {
    public String essay_id;
    public String ispublic;
    public String title;
    public String add_date;
    public String include_img;
    public String imageheigth;
    public String imagewidth;
    public String connect_routeid;
    public String connectRoutename;
    public String urlkeywords;
    public String urlkeywords_id;
    public String sumday;
}
