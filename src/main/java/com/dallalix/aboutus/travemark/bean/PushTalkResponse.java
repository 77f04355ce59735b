package com.dallalix.aboutus.travemark.bean;

import java.io.Serializable;

/**
 * Payload of insertTripEssay / updateTripEssay; status "0" means accepted.
 */
public class PushTalkResponse implements Serializable {
    public String status;
}
