/*
 * Pairs a path with its parser, and the package-private constructor keeps creation inside this
 * package.
 */
package com.dallalix.aboutus.network;

import com.dallalix.aboutus.network.parse.BaseParser;

/** 一个 GET 请求：相对服务地址的路径和解析回复的 parser */
public class Request {
	final String path;
	final BaseParser<?> parser;

	Request(String path, BaseParser<?> parser) {
		this.path = path;
		this.parser = parser;
	}
}
