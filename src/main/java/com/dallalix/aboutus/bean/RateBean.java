/*
 * Pairs an id with a Rate, both held as strings.
 */
package com.dallalix.aboutus.bean;

public class RateBean {
    public String id ;
    public String Rate;

    public RateBean() {

    }
}
