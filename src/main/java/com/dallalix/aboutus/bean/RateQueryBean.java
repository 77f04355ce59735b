/*
 * Holds count and created as strings, with rate entries under results.
 */
package com.dallalix.aboutus.bean;

public class RateQueryBean {

    public String lang;
    public String created;
    public String count;
    public RateResultBean results;
}
