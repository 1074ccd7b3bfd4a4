/*
 * Extends Result with data as a list of caller-chosen type T.
 */
package com.lormedex.feizao.model;

import java.util.List;

public class ResultListBean<T> extends Result {

	/**
	 * 数据类型
	 */
	public List<T> data;

}
