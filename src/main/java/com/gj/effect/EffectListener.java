/*
 * Receives a parsed composition, or null when the shown loaders fail.
 */
package com.gj.effect;

/**
 * 数据解析完成后的回调
 */

public interface EffectListener {

    void onLoaded(EffectComposition composition);
}
