/*
 * Extends Result with a single data payload of caller-chosen type T.
 */
package com.lormedex.feizao.model;

public class ResultBean<T> extends Result {
	
	/**
	 * 数据类型
	 */
	public T data;

}
