/*
 * Turns reply text into a T, and HttpRequestAsyncTask calls it on its worker thread.
 */
package com.dallalix.aboutus.network.parse;

public abstract class BaseParser<T> {
	public abstract T parse(String jsonStr);
}
