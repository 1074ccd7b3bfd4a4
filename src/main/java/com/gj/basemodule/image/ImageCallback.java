package com.gj.basemodule.image;

import android.graphics.drawable.Drawable;

/**
 * 不绑定 ImageView 的图片加载回调
 */
public interface ImageCallback {

    void onLoaded(Drawable drawable);
}
