/*
 * Wraps a list of AdInfo records in responseBody, set and read through a plain getter and setter.
 */
package com.dallalix.aboutus.bean;

import com.dallalix.aboutus.entity.AdInfo;

import java.util.List;

public class AdBean {
	private List<AdInfo> responseBody;

	public List<AdInfo> getResponseBody() {
		return responseBody;
	}

	public void setResponseBody(List<AdInfo> responseBody) {
		this.responseBody = responseBody;
	}

}
