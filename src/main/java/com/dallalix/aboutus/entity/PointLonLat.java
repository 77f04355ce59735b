/*
 * Longitude/latitude pair whose constructor takes longitude first, then latitude.
 */
package com.dallalix.aboutus.entity;

public class PointLonLat {

	/*
	 * 纬度
	 */
	public double lat;
	/*经度 
	 * 
	 */
	public double lon;
	public PointLonLat(double lon, double lat) {
	        this.lat = lat;
	        this.lon = lon;
	    }

}
