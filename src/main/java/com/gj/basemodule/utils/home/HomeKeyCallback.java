/*
 * Receives notice that the home key or the recent-apps key was pressed.
 */
package com.gj.basemodule.utils.home;

public interface HomeKeyCallback {
	void onHomeKeyPressed();
	void onRecentAppsPressed(); //最近任务键被按下
}
