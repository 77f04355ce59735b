/*
 * Orders city entries by their first_letter string. Equal letters count as equal, "@" sorts before
 * every other letter and "#" sorts after every other letter, and all other letters fall back to
 * plain String comparison.
 */
package com.dallalix.aboutus.outlineservice.util;

import com.dallalix.aboutus.outlineservice.bean.ChooseCityBean;

import java.util.Comparator;

/**
 * 功能：设置  左边索引、右边城市通过比较器  进行的排列
 */

public class PinyinComparator implements Comparator<ChooseCityBean.responseBody> {

    @Override
    public int compare(ChooseCityBean.responseBody o1, ChooseCityBean.responseBody o2) {

        if (o1.getFirst_letter().equals(o2.getFirst_letter())) {
            return 0;
        } else if (o1.getFirst_letter().equals("@")|| o2.getFirst_letter().equals("#")) {
            return -1;
        } else if (o1.getFirst_letter().equals("#")|| o2.getFirst_letter().equals("@")) {
            return 1;
        } else {
            return o1.getFirst_letter().compareTo(o2.getFirst_letter());
        }
    }
}
