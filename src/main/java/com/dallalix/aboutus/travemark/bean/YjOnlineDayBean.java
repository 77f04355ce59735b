package com.dallalix.aboutus.travemark.bean;

import java.util.List;

/**
 * One day of a published 游记: dayno "第…天", tripdate, travelinfo (places joined by the
 * transport codes FJ, QC, LC, HC, DC) and one keyword per place with its items.
 */
public class YjOnlineDayBean {
    public String dayno;
    public String tripdate;
    public String travelinfo;
    public List<KeywordBean> keywordls;

    public static class KeywordBean {
        public String keyword;
        public String keywordid;
        public List<YjPicTextBean> infols;
    }
}
