/*
 * Singleton that builds Request objects for the rate lookup.
 */
package com.dallalix.aboutus.network;

import com.dallalix.aboutus.parser.Currpaser;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class RequestMaker {
	private static final RequestMaker instance = new RequestMaker();

	public static RequestMaker getInstance() {
		return instance;
	}

	/** 汇率查询（YQL 语句） */
	public Request getCurr(String sql) throws UnsupportedEncodingException {
		// URLEncoder form-encodes the query, so "select * from x" becomes "select+*+from+x".
		return new Request("/v1/public/yql?q=" + URLEncoder.encode(sql, "UTF-8") + "&format=json", new Currpaser());
	}
}
