/*
 * Parses JSON into a new instance of the given class with a default Gson.
 */
package com.dallalix.aboutus.util;

import com.google.gson.Gson;

public class GsonUtill {
	public static <T> T getObejctFromJSON(String json, Class<T> clazz) {
		return new Gson().fromJson(json, clazz);
	}
}
