/*
 * Describes an outgoing HTTP request: its method code, URL, GET query string or POST entity, extra
 * settings and request headers.
 */
package com.valrarex.http;

import java.util.Hashtable;

import org.apache.http.HttpEntity;

public interface RequestPackage {
	
	/**
	 * getRequestType is expected to return one of these two codes.
	 */
	public final static int TYPE_GET 	= 0x01;
	public final static int TYPE_POST 	= 0x02;
	
	public int getRequestType();										// 获取请求方式: get or post
	public String getGetRequestParams(); 								// 将所有参数拼接成字符串
	public String getUrl();												// 获取地址
	public HttpEntity getPostRequestEntity();							// 获取请求实体
	public Hashtable<String, Object> getSettings();						// 获取设置
	public Hashtable<String, String> getRequestHeaders();				// 获取请求头

}
