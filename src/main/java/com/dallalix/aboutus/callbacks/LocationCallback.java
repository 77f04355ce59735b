/*
 * Receives located addresses with coordinates, or a city by coordinates or Chinese name.
 */
package com.dallalix.aboutus.callbacks;

public interface LocationCallback {
	void onAddressLocated(String formattedAddress, double latitude, double longitude);
	void onCityLocated(double latitude, double longitude);
	void onCityLocated(String cityNameChinese);
}
