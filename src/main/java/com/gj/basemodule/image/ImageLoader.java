/*
 * Wraps image requests behind one eager singleton. Most methods build a request on
 * ImageRequestBuilder, either into an ImageView or, with a null view, into a listener. The
 * view-less load forwards only success to an ImageCallback, while loadDrawable forwards start,
 * clear, success and failure to an ImageTarget. loadGif alone goes straight to Glide, and the
 * simple load overloads just delegate to loadImage.
 */
package com.gj.basemodule.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import tv.zenlemex.core.image.ImageRequestBuilder;
import tv.zenlemex.core.image.listener.ImageLoadListener;

/**
 * 图片加载：ImageRequestBuilder 的简单封装
 * source 可以是 url、File、Uri 或 drawable 资源 id；placeholder/error 为 0 时不设置
 */
public class ImageLoader {

    /**
     * Built when the class loads, so getInstance needs no lock.
     */
    private static final ImageLoader INSTANCE = new ImageLoader();

    private ImageLoader() {
    }

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    public void loadImage(Context context, ImageView view, Object source) {
        // Passing 0 for both means no placeholder and no error image.
        loadImage(context, view, source, 0, 0);
    }

    /**
     * @param radius 圆角半径（px）
     */
    public void loadImage(Context context, ImageView view, Object source, int radius) {
        // This overload sets only the corner radius, so no placeholder or error image is applied.
        ImageRequestBuilder.getInstance().newRequest()
                .load(source)
                .radius(radius)
                .into(context, view);
    }

    public void loadImage(Context context, ImageView view, Object source, int placeholder, int error) {
        ImageRequestBuilder.getInstance().newRequest()
                .load(source)
                .placeholder(placeholder)
                .error(error)
                .into(context, view);
    }

    /**
     * 以动图加载
     */
    public void loadGif(Context context, ImageView view, String url) {
        // asGif makes Glide decode the source as an animated GIF; a source that is not a GIF fails
        // to load.
        Glide.with(context).asGif().load(url).into(view);
    }

    public void load(Context context, ImageView view, Object source) {
        loadImage(context, view, source);
    }

    public void load(Context context, ImageView view, Object source, int placeholder, int error) {
        loadImage(context, view, source, placeholder, error);
    }

    /**
     * 加载成功后把图片交给 callback（失败时不回调）
     */
    public void load(Context context, Object source, ImageCallback callback) {
        // Width and height of 0 leave the image at its own size.
        load(context, source, 0, 0, callback);
    }

    /**
     * 同上，宽高大于0时按其缩放
     */
    public void load(Context context, Object source, int width, int height, ImageCallback callback) {
        // into(context, null) runs the request with no target view, so the result reaches the
        // caller only through the listener.
        ImageRequestBuilder.getInstance().newRequest()
                .load(source)
                .resizeWidth(width)
                .resizeHeight(height)
                .listener(new ImageLoadListener() {
                    @Override
                    public void onLoadStarted(Drawable drawable) {
                    }

                    @Override
                    public void onLoadCleared(Drawable drawable) {
                    }

                    @Override
                    public void onLoadSuccess(Drawable drawable) {
                        // The only event forwarded, so on failure the caller is never called.
                        callback.onLoaded(drawable);
                    }

                    @Override
                    public void onLoadFailed(Drawable drawable) {
                    }
                })
                .into(context, null);
    }

    /**
     * 加载图片交给 target：开始、成功、失败都回调
     */
    public void loadDrawable(Context context, Object source, ImageTarget target) {
        ImageRequestBuilder.getInstance().newRequest()
                .load(source)
                .listener(new ImageLoadListener() {
                    @Override
                    public void onLoadStarted(Drawable drawable) {
                        target.onLoadStarted(drawable);
                    }

                    @Override
                    public void onLoadCleared(Drawable drawable) {
                        target.onLoadCleared(drawable);
                    }

                    @Override
                    public void onLoadSuccess(Drawable drawable) {
                        target.onResourceReady(drawable);
                    }

                    @Override
                    public void onLoadFailed(Drawable drawable) {
                        // ImageLoadListener gives no exception, so the target always receives null
                        // for it.
                        target.onLoadFailed(null, drawable);
                    }
                })
                .into(context, null);
    }
}
