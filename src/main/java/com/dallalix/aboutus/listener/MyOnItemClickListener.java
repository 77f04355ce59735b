/*
 * Click callback that passes an int tag and any object, and each caller defines what the tag
 * means.
 */
package com.dallalix.aboutus.listener;

public interface MyOnItemClickListener {
	void onItemClick(int tag, Object object);
}
