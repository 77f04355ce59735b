/*
 * Turns a JSON response string into a Currbeanresponse with fastjson, which fills the query field
 * from a matching "query" key.
 */
package com.dallalix.aboutus.parser;

import com.alibaba.fastjson.JSON;
import com.dallalix.aboutus.network.parse.BaseParser;
import com.dallalix.aboutus.response.Currbeanresponse;

public class Currpaser extends BaseParser<Currbeanresponse> {

	@Override
	public Currbeanresponse parse(String jsonStr) {
		return JSON.parseObject(jsonStr, Currbeanresponse.class);
	}

}
