package com.dallalix.aboutus.travemark.bean;

/**
 * A picture slot of a travel-circle post.
 */
public class ImageBean {
}
