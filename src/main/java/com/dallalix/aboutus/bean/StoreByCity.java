/*
 * Serializable wrapper holding a list of RetailSalesInfo records in responseBody.
 */
package com.dallalix.aboutus.bean;

import com.dallalix.aboutus.entity.RetailSalesInfo;

import java.io.Serializable;
import java.util.List;

public class StoreByCity implements Serializable {
	/**
	 * Serializing this bean also needs each RetailSalesInfo element to be Serializable, or writing
	 * fails.
	 */
	private List<RetailSalesInfo> responseBody;


	@Override
	public String toString() {
		return "AllSoreCityBean [responseBody=" + responseBody + "]";
	}

	public List<RetailSalesInfo> getResponseBody() {
		return responseBody;
	}

	public void setResponseBody(List<RetailSalesInfo> responseBody) {
		this.responseBody = responseBody;
	}

}
