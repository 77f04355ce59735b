/*
 * A response that carries one RateQueryBean in query, filled from JSON by Currpaser, on top of the
 * fields inherited from BaseResponse.
 */
package com.dallalix.aboutus.response;

import com.dallalix.aboutus.bean.RateQueryBean;
import com.dallalix.aboutus.network.bean.BaseResponse;

public class Currbeanresponse extends BaseResponse{
	private static final long serialVersionUID = 8488355367250280156L;
	public RateQueryBean query;
}
