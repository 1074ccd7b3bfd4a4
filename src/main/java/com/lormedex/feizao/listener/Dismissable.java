/*
 * Contract for objects that can be torn down completely through dismiss().
 */
package com.lormedex.feizao.listener;

/**
 * 可彻底销毁
 */
public interface Dismissable {

	void dismiss();
}
