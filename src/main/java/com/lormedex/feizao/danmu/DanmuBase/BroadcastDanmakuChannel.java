/*
 * Shows broadcast danmaku as single items that slide from the right screen edge to fully off the
 * left edge. addDanmaku inflates and sizes a row, loads its icon and background, then starts a
 * slide animator. Once the item has entered the screen plus a random extra distance, the
 * listener's onItemFinished asks for the next item. isShowing gates this handoff. Finished items
 * are removed on the next frame. clear cancels all running animators, tracked in slideAnimators,
 * and drops every child.
 */
package com.lormedex.feizao.danmu.DanmuBase;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lormedex.feizao.R;
import com.lormedex.feizao.common.Utils;
import com.lormedex.feizao.danmu.DanmakuAnimations;
import com.lormedex.feizao.library.util.LogUtil;
import com.lormedex.feizao.library.util.TextBuilder;
import com.lormedex.feizao.library.util.TextImageGetter;
import com.gj.basemodule.image.ImageLoader;
import com.gj.basemodule.image.ImageCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import tv.zenlemex.core.util.AppUtils;

/**
 * <pre>
 *     desc   : 跑道形式广播弹幕渠道
 * </pre>
 */
public class BroadcastDanmakuChannel extends FrameLayout implements DanmakuChannel {


    private static final String TAG = "Danmaku.BroadcastDanmakuChannel";

    /**
     * True from the moment an item is added until it has moved far enough for the next one to
     * start.
     */
    private boolean isShowing = false;

    private DanmakuChannelListener actionListener;

    private OnClickListener clickListener;

    private Random random = new Random();

    /**
     * Running slide animators, kept so clear can cancel them. Each animator removes itself when it
     * ends.
     */
    private final List<ObjectAnimator> slideAnimators = new ArrayList<ObjectAnimator>();

    @Override
    public void setOnClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public BroadcastDanmakuChannel(Context context) {
        this(context, null);
    }

    public BroadcastDanmakuChannel(Context context, AttributeSet attrs) {
        // Passes -1 as the default style attribute.
        this(context, attrs, -1);
    }

    public BroadcastDanmakuChannel(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void addDanmaku(final DanmakuData danmakuData) {
        // A null item is ignored and leaves isShowing unchanged.
        if (danmakuData != null) {

            isShowing = true;
            //初始化布局
            final View itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_live_broadcast_danmu, this, false);
            final TextView contentView = (TextView) itemView.findViewById(R.id.tvBroadcastContent);
            final ImageView iconView = (ImageView) itemView.findViewById(R.id.ivBroadcastIcon);
            final RelativeLayout background = (RelativeLayout) itemView.findViewById(R.id.rlBgBroadcast);

            addView(itemView);

            TextPaint textPaint = contentView.getPaint();
            CharSequence charSequence = TextBuilder.build(getContext(), danmakuData.content, new TextImageGetter((TextView) contentView, AppUtils.dpToPx(14)), null);
            contentView.setText(charSequence);
            //文字宽度加上左右留白
            float textPaintWidth = textPaint.measureText(charSequence, 0, charSequence.length()) + AppUtils.dpToPx(30);
            contentView.setWidth((int) textPaintWidth);

            if (TextUtils.isEmpty(danmakuData.iconUrl)) {
                iconView.setVisibility(View.GONE);
            } else {
                if (danmakuData.iconUrl.endsWith(".gif")) {
                    ImageLoader.getInstance().loadGif(getContext(), iconView, danmakuData.iconUrl);
                } else {
                    ImageLoader.getInstance().loadImage(getContext(), iconView, danmakuData.iconUrl);
                }
            }

            //加载背景图
            ImageLoader.getInstance().load(getContext(), danmakuData.backgroundUrl, Integer
                            .MIN_VALUE,
                    Integer.MIN_VALUE,
                    new ImageCallback() {
                        @Override
                        public void onLoaded(Drawable drawable) {
                            LogUtil.logDebug2(TAG, "mStartAnimation onLoadingComplete");
                            if (drawable instanceof BitmapDrawable) {
                                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                                //背景是图片
                                background.setBackgroundDrawable(new BitmapDrawable(getResources(), bitmap));
                            }
                        }
                    });

            // The click data travels as the view tag, so the shared listener can tell which item
            // was tapped.
            if (clickListener != null) {
                itemView.setTag(danmakuData.clickData);
                itemView.setOnClickListener(clickListener);
            }
            //测量itemView的实际宽度
            itemView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

            int measuredWidth = itemView.getMeasuredWidth();
            final FrameLayout.LayoutParams params = (LayoutParams) itemView.getLayoutParams();
            params.width = measuredWidth;
            itemView.setLayoutParams(params);
            LogUtil.logDebug2(TAG, "measuredWidth " + measuredWidth +" textPaintWidth：" +
                    textPaintWidth);
            int[] screenSizeWH = Utils.getScreenWH(getContext());
            final int width = screenSizeWH[0];
            // Starts at the right screen edge and ends at minus the row width, where the row is
            // entirely past the left edge.
            final int rightX = width;
            final int leftX = -measuredWidth;


            final ObjectAnimator slideAnimator = DanmakuAnimations.createSlideAnimator
                    (getContext(), itemView, rightX, leftX);

            // A random extra distance in pixels, from 0 to 199, so consecutive items are not
            // spaced evenly.
            final int randomDelay = random.nextInt(200);

            LogUtil.logDebug2(TAG, "ObjectAnimator duration" + slideAnimator.getDuration());
            slideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float nowX = (float) animation.getAnimatedValue("translationX");
                    //弹幕完全进入屏幕并再移动一段随机距离后，允许添加下一条
                    if (nowX < width - measuredWidth - randomDelay) {
                        // Removing the update listeners makes the finish callback run only once
                        // per item.
                        slideAnimator.removeAllUpdateListeners();
                        isShowing = false;
                        //添加下一条
                        if (actionListener != null) {
                            actionListener.onItemFinished();
                        }
                    }
                }
            });
            slideAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    slideAnimators.remove(slideAnimator);
                    //动画结束后移除视图
                    BroadcastDanmakuChannel.this.post(new Runnable() {
                        public void run() {
                            LogUtil.logDebug2(TAG, "removeView");
                            slideAnimator.cancel();
                            BroadcastDanmakuChannel.this.removeView(itemView);
                        }
                    });
                }

            });
            slideAnimators.add(slideAnimator);
            slideAnimator.start();
        }
    }


    @Override
    public void addActBullet(ActBulletBarrageBean bean) {

    }

    @Override
    public boolean isShowing() {
        return isShowing;
    }

    @Override
    public void clear() {
        // Cancels any property animations on the children, separately from the tracked slide
        // animators.
        for (int i = 0, count = getChildCount(); i < count; i++) {
            getChildAt(i).animate().cancel();
        }
        // Iterates over a copy, because cancelling a running animator fires onAnimationEnd, which
        // removes it from slideAnimators.
        for (ObjectAnimator animator : new ArrayList<ObjectAnimator>(slideAnimators)) {
            animator.cancel();
        }
        slideAnimators.clear();
        isShowing = false;
        // Any removal already posted by an end callback then finds no child to remove.
        removeAllViews();
    }

    @Override
    public void setDanmakuActionInter(DanmakuChannelListener mDanmakuListener) {
        this.actionListener = mDanmakuListener;
    }
}
