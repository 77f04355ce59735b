/*
 * Serializable bag of six public String fields with no accessors; unset fields stay null.
 */
package com.dallalix.aboutus.bean;

import java.io.Serializable;

public class MessageCountBean implements Serializable{
    public String allInfor;
    public String preInfor;
    public String sysInfor;
    public String travelInfor;
    public String msgId;
    public String msgText;
}
