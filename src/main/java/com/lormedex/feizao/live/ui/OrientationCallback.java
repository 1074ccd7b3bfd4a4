/*
 * Receives a screen orientation value together with an `isRcMatch` flag.
 */
package com.lormedex.feizao.live.ui;

public interface OrientationCallback {
	public void setOrientation(int screenOrientation, boolean isRcMatch);
}
