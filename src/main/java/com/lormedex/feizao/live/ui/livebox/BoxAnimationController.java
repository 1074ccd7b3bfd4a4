/*
 * Runs two kinds of animation on the three chest ImageViews inside a RelativeLayout. queueShow
 * starts a show sequence in which each chest slides to endTranslationY and then pulses in scale.
 * Requests made while a show is running are only counted and are replayed one at a time as each
 * run ends. startShow plays a separate open sequence in which one chest shakes, a second fades in
 * and a third spins, and the layout is hidden when it ends. The animating and opening flags report
 * which sequence is active, and clearAnimations cancels both kinds and drops any pending replays.
 */
package com.lormedex.feizao.live.ui.livebox;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.lang.ref.WeakReference;

/**
 * 管理宝箱出现动画和开启动画。
 */
public class BoxAnimationController {
  /**
   * Held weakly, so getContext returns null once the context has been collected.
   */
  private WeakReference<Context> contextRef;
  /**
   * Counts queueShow calls made while a show was running; each is replayed, one at a time, when
   * the running show ends.
   */
  private int pendingCount;
  /**
   * True from the start of a show sequence until its end or cancel callback.
   */
  private boolean animating;
  /**
   * Set by startShow and cleared when the open sequence ends or is cancelled.
   */
  private boolean opening;
  /**
   * Last layouts passed to queueShow and startShow; clearAnimations walks their children.
   */
  private RelativeLayout firstLayout;
  private RelativeLayout secondLayout;
  /**
   * Most recent show and open sets, kept so clearAnimations can cancel them.
   */
  private AnimatorSet showSet;
  private AnimatorSet openSet;

  public BoxAnimationController(Context context) {
    this.contextRef = new WeakReference<>(context);
  }

  public Context getContext() {
    return contextRef.get();
  }

  /**
   * Only the layout is stored for a counted call; its other arguments are dropped, so a replay
   * reuses the arguments of the show that just ended.
   */
  public void queueShow(RelativeLayout layout, float endTranslationY, ImageView shakeChest, ImageView fadeChest, ImageView spinChest, AnimatorListenerAdapter listener) {
    this.firstLayout = layout;
    // 动画进行中时只累计次数，当前动画结束后再补播
    if (animating) {
      pendingCount++;
    } else {
      animating = true;
      playStaggeredAnimation(layout, endTranslationY, shakeChest, fadeChest, spinChest, listener);
    }
  }

  /**
   * There is no check on opening, so a call during a running open starts another set, and openSet
   * then points at the newest one.
   */
  public void startShow(RelativeLayout layout, ImageView shakeChest, ImageView fadeChest, ImageView spinChest, AnimatorListenerAdapter listener) {
    opening = true;
    this.secondLayout = layout;
    playEnterAnimation(layout, shakeChest, fadeChest, spinChest, listener);
  }

  private void playEnterAnimation(RelativeLayout layout, ImageView shakeChest, ImageView fadeChest, ImageView spinChest, AnimatorListenerAdapter listener) {
    layout.setVisibility(View.VISIBLE);
    shakeChest.setVisibility(View.VISIBLE);
    fadeChest.setVisibility(View.INVISIBLE);
    spinChest.setVisibility(View.INVISIBLE);

    // The factories below set every view VISIBLE again; fadeChest stays unseen through alpha 0 and
    // spinChest through scale 0 until their 500 ms delay. Timeline: shake 0-667, fade-in 500-667,
    // spin 500-833, so the set ends at 833 ms.
    AnimatorSet animatorSet = new AnimatorSet();
    animatorSet.play(createShakeAnimator(shakeChest))
        .with(createFadeInAnimator(fadeChest))
        .with(createSpinAnimator(spinChest));
    openSet = animatorSet;
    animatorSet.start();
    animatorSet.addListener(new AnimatorListenerAdapter() {

      @Override
      public void onAnimationCancel(Animator animation) {
        opening = false;
      }

      @Override
      public void onAnimationEnd(Animator animation) {
        opening = false;
        layout.setVisibility(View.INVISIBLE);
        listener.onAnimationEnd(animation);
      }

    });
  }

  /**
   * Six evenly spaced rotation keyframes over 667 ms give five swings of about 133 ms each while
   * the view shrinks to .71 x .775. The view hides itself at 667 ms, just as the fade-in view
   * reaches that same scale.
   */
  private ObjectAnimator createShakeAnimator(final View view) {
    view.setVisibility(View.VISIBLE);
    PropertyValuesHolder scaleXHolder = PropertyValuesHolder.ofFloat("scaleX", 1f, .71f);
    PropertyValuesHolder scaleYHolder = PropertyValuesHolder.ofFloat("scaleY", 1f, .775f);
    PropertyValuesHolder rotateXHolder =
        PropertyValuesHolder.ofFloat("rotation", 0f, 8f, -8f, 8f, -8f, 0f);
    ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(view, scaleXHolder, scaleYHolder, rotateXHolder);
    objectAnimator.setDuration(667);
    objectAnimator.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        view.setVisibility(View.INVISIBLE);
      }
    });
    return objectAnimator;
  }

  /**
   * Alpha is zeroed before the 500 ms delay so the view stays unseen until it fades in, and it
   * ends at the same .71 x .775 scale as the shake.
   */
  private ObjectAnimator createFadeInAnimator(final View view) {
    view.setVisibility(View.VISIBLE);
    view.setAlpha(0f);
    PropertyValuesHolder scaleXHolder = PropertyValuesHolder.ofFloat("scaleX", 1f, .71f);
    PropertyValuesHolder scaleYHolder = PropertyValuesHolder.ofFloat("scaleY", 1f, .775f);
    PropertyValuesHolder alphaHolder = PropertyValuesHolder.ofFloat("alpha", 0f, 1f);
    ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(view, scaleXHolder, scaleYHolder, alphaHolder);
    objectAnimator.setDuration(167);
    objectAnimator.setStartDelay(500);
    return objectAnimator;
  }

  /**
   * Scale keyframes 0, 1, 0 are evenly spaced, so with the 500 ms delay the view peaks at full
   * size near 667 ms and is gone by 833 ms while turning 90 degrees.
   */
  private ObjectAnimator createSpinAnimator(View view) {
    view.setVisibility(View.VISIBLE);
    view.setScaleX(0f);
    view.setScaleY(0f);
    PropertyValuesHolder scaleXHolder = PropertyValuesHolder.ofFloat("scaleX", 0f, 1f, 0f);
    PropertyValuesHolder scaleYHolder = PropertyValuesHolder.ofFloat("scaleY", 0f, 1f, 0f);
    PropertyValuesHolder rotateXHolder = PropertyValuesHolder.ofFloat("rotation", 0f, 90f);
    ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(view, scaleXHolder, scaleYHolder, rotateXHolder);
    objectAnimator.setDuration(333);
    objectAnimator.setStartDelay(500);
    return objectAnimator;
  }

  /**
   * All six animators start together and are staggered only by their durations and start delays,
   * so the set ends with the last pulse at 1000 ms.
   */
  private void playStaggeredAnimation(
      final RelativeLayout layout,
      final float endTranslationY,
      final ImageView shakeChest,
      final ImageView fadeChest,
      final ImageView spinChest,
      final AnimatorListenerAdapter listener) {
    layout.setVisibility(View.VISIBLE);
    AnimatorSet animatorSet = new AnimatorSet();

    // Each slide factory fixes its view's starting alpha and scale at once, and the matching pulse
    // starts from that same .61 x .975 scale.
    ObjectAnimator slideUpS1 = createSlideUpAnimator(shakeChest, endTranslationY);
    ObjectAnimator pulseS1 = createPulseAnimator(shakeChest);
    ObjectAnimator slideUpS2 = createSlideUpFadeAnimator(fadeChest, endTranslationY);
    ObjectAnimator pulseS2 = createPulseLateAnimator(fadeChest);
    ObjectAnimator slideUpS3 = createSlideUpFaintAnimator(spinChest, endTranslationY);
    ObjectAnimator pulseS3 = createPulseFinalAnimator(spinChest);

    animatorSet.play(slideUpS1)
        .with(pulseS1)
        .with(slideUpS2)
        .with(pulseS2)
        .with(slideUpS3)
        .with(pulseS3);
    showSet = animatorSet;
    animatorSet.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationStart(Animator animator) {
        listener.onAnimationStart(animator);
      }

      @Override
      public void onAnimationEnd(Animator animator) {
        layout.setVisibility(View.INVISIBLE);
        listener.onAnimationEnd(animator);
        // animating is cleared before queueShow so the replay starts at once instead of being
        // counted again, and pendingCount drops afterwards. Example: with 2 pending, this end
        // replays one and leaves 1, and that replay's end plays the next and leaves 0.
        animating = false;
        if (pendingCount > 0) {
          queueShow(layout, endTranslationY, shakeChest, fadeChest, spinChest, listener);
          pendingCount--;
        }
      }

      @Override
      public void onAnimationCancel(Animator animation) {
        // A cancel is followed by onAnimationEnd, so the listener sees cancel and then end, and
        // the replay check there still runs.
        animating = false;
        listener.onAnimationCancel(animation);
      }
    });
    // Started only after the listener is attached, so onAnimationStart reaches the caller.
    animatorSet.start();
  }

  /**
   * 0-583 alpha 1,scale .61 .975
   */
  private ObjectAnimator createSlideUpAnimator(View view, float endTranslationY) {
    view.setAlpha(1f);
    view.setScaleX(.61f);
    view.setScaleY(.975f);
    view.setVisibility(View.VISIBLE);

    // Only translationY animates, from -33.75 to the caller's endTranslationY; the alpha and scale
    // set above stay fixed during the slide.
    PropertyValuesHolder translateYHolder = PropertyValuesHolder.ofFloat("translationY", -33.75f, endTranslationY);
    ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(view, translateYHolder);
    objectAnimator.setDuration(583);
    return objectAnimator;
  }

  /**
   * 1号宝箱脉冲缩放
   * 500-917
   * to scale .76 .675
   * to scale .66 .85
   * to scale .71 .775
   */
  private ObjectAnimator createPulseAnimator(View view) {
    PropertyValuesHolder scaleXHolder = PropertyValuesHolder.ofFloat("scaleX", .61f, .76f, .66f, .71f);
    PropertyValuesHolder scaleYHolder = PropertyValuesHolder.ofFloat("scaleY", .975f, .675f, .85f, .775f);
    ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(view, scaleXHolder, scaleYHolder);
    objectAnimator.setStartDelay(500);
    objectAnimator.setDuration(417);
    return objectAnimator;
  }

  /**
   * 0-625 alpha .6,scale .61 .975
   */
  private ObjectAnimator createSlideUpFadeAnimator(View view, float endTranslationY) {
    view.setAlpha(.6f);
    view.setScaleX(.61f);
    view.setScaleY(.975f);
    view.setVisibility(View.VISIBLE);

    PropertyValuesHolder translateYHolder = PropertyValuesHolder.ofFloat("translationY", -33.75f, endTranslationY);
    ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(view, translateYHolder);
    objectAnimator.setDuration(625);
    return objectAnimator;
  }

  /**
   * 2号宝箱脉冲缩放
   * 542-958
   * to scale .76 .675
   * to scale .66 .85
   * to scale .71 .775
   */
  private ObjectAnimator createPulseLateAnimator(View view) {
    PropertyValuesHolder scaleXHolder = PropertyValuesHolder.ofFloat("scaleX", .61f, .76f, .66f, .71f);
    PropertyValuesHolder scaleYHolder = PropertyValuesHolder.ofFloat("scaleY", .975f, .675f, .85f, .775f);
    ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(view, scaleXHolder, scaleYHolder);
    objectAnimator.setDuration(416);
    objectAnimator.setStartDelay(542);
    return objectAnimator;
  }

  /**
   * 0-667 alpha .3,scale .61 .975
   */
  private ObjectAnimator createSlideUpFaintAnimator(View view, float endTranslationY) {
    view.setAlpha(.3f);
    view.setScaleX(.61f);
    view.setScaleY(.975f);
    view.setVisibility(View.VISIBLE);

    PropertyValuesHolder translateYHolder = PropertyValuesHolder.ofFloat("translationY", -33.75f, endTranslationY);
    ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(view, translateYHolder);
    objectAnimator.setDuration(667);
    return objectAnimator;
  }

  /**
   * 3号宝箱脉冲缩放
   * 583-1000
   * to scale .76 .675
   * to scale .66 .85
   * to scale .71 .775
   */
  private ObjectAnimator createPulseFinalAnimator(View view) {
    PropertyValuesHolder scaleXHolder = PropertyValuesHolder.ofFloat("scaleX", .61f, .76f, .66f, .71f);
    PropertyValuesHolder scaleYHolder = PropertyValuesHolder.ofFloat("scaleY", .975f, .675f, .85f, .775f);
    ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(view, scaleXHolder, scaleYHolder);
    objectAnimator.setDuration(417);
    objectAnimator.setStartDelay(583);
    return objectAnimator;
  }

  public boolean isAnimating() {
    return animating;
  }

  public boolean isOpening() {
    return opening;
  }

  /**
   * Also clears view animations on the direct children of both remembered layouts.
   */
  public void clearAnimations() {
    // Zeroed first because cancelling a running show set fires its end callback, which would
    // otherwise replay pending shows.
    pendingCount = 0;
    if (showSet != null) {
      showSet.cancel();
    }
    if (openSet != null) {
      openSet.cancel();
    }
    if (secondLayout != null) {
      for (int i = 0; i < secondLayout.getChildCount(); i++) {
        secondLayout.getChildAt(i).clearAnimation();
      }
    }

    if (firstLayout != null) {
      for (int i = 0; i < firstLayout.getChildCount(); i++) {
        firstLayout.getChildAt(i).clearAnimation();
      }
    }
  }
}
