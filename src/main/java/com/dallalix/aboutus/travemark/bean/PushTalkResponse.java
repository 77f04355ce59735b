package com.dallalix.aboutus.travemark.bean;

import java.io.Serializable;

/**
 * Payload of insertTripEssay / updateTripEssay; status "0" means accepted, essay_id is the essay's id.
 */
public class PushTalkResponse implements Serializable {
    public String status;
    public String essay_id;
}
