/*
 * Holds RateBean entries, declared as a concrete ArrayList, not List.
 */
package com.dallalix.aboutus.bean;

import java.util.ArrayList;

public class RateResultBean {

    public ArrayList<RateBean> rate;
}
