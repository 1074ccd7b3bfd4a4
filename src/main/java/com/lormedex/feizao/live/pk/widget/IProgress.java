/*
 * One call reports a current value against its target, both plain ints.
 */
package com.lormedex.feizao.live.pk.widget;

/**
 * 显示进度：当前值与目标值
 */
public interface IProgress {

    void setProgress(int progress, int target);
}
