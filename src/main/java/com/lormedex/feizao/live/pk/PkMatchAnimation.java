/*
 * Plays a PK match intro inside a container view. Two avatars pop in and slide together, large and
 * small arrows slide in from the sides, then a bottom view shrinks and fades in while a top view
 * grows and fades out. bind must run first to find the child views and compute screen-based
 * offsets. playMatchAnimation builds one AnimatorSet on its first call and reuses it afterwards.
 * All ten animators start together and are staggered only by their own start delays, so a run
 * lasts 1917 ms, set by the top view (1583 + 334).
 */
package com.lormedex.feizao.live.pk;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.support.v4.view.animation.LinearOutSlowInInterpolator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;

import com.lormedex.feizao.FeizaoApp;
import com.lormedex.feizao.R;
import com.gj.basemodule.image.ImageLoader;

public class PkMatchAnimation {

    private ViewGroup container;

    private ImageView avatarMe;

    private ImageView avatarOther;

    private View arrowMe;

    private View arrowOther;

    private View smallArrowMe;

    private View smallArrowOther;

    private View pkMatchBottom;

    private View pkMatchTop;

    /**
     * Horizontal offset in raw pixels, not scaled by density, giving the avatars' start positions.
     */
    private int avatarOffset = 90;

    private int arrowOffset;

    private int smallArrowOffset;

    /**
     * Built on the first playMatchAnimation and kept, so its animators stay tied to the views
     * found by the bind that ran before it.
     */
    private AnimatorSet animatorSet;

    /**
     * Must run before playMatchAnimation and loadAvatars, which use these views without null
     * checks. The offsets come from the application's display metrics, not from the container's
     * size.
     */
    public void bind(ViewGroup container) {
        calculateOffsets();
        this.container = container;
        avatarMe = container.findViewById(R.id.iv_avatar_me);
        avatarOther = container.findViewById(R.id.iv_avatar_other);
        arrowMe = container.findViewById(R.id.iv_arrow_me);
        arrowOther = container.findViewById(R.id.iv_arrow_other);
        smallArrowMe = container.findViewById(R.id.iv_small_arrow_me);
        smallArrowOther = container.findViewById(R.id.iv_small_arrow_other);
        pkMatchBottom = container.findViewById(R.id.iv_pk_match_bottom);
        pkMatchTop = container.findViewById(R.id.iv_pk_match_top);
    }

    // Arrow offsets are fractions of the screen width, rounded to the nearest pixel
    private void calculateOffsets() {
        // For a 1080 px wide screen, arrowOffset = (int)(417.96 + 0.5) = 418 and smallArrowOffset
        // = (int)(23.76 + 0.5) = 24.
        int screenWidth = FeizaoApp.instance.getResources().getDisplayMetrics().widthPixels;
        arrowOffset = (int) (screenWidth * 0.387f + 0.5f);
        smallArrowOffset = (int) (screenWidth * 0.022f + 0.5f);
    }

    /**
     * Runs from 0 to 500 ms: shows target at once, pins it at offset, and grows it from nothing to
     * full size. The translation set here is applied only when the set is first built; later runs
     * rely on the set's start listener to restore it.
     */
    public ObjectAnimator createAvatarScaleIn(final View target, int offset) {
        target.setVisibility(View.VISIBLE);
        target.setTranslationX(offset);
        ObjectAnimator scaleIn = ObjectAnimator.ofPropertyValuesHolder(
                target,
                PropertyValuesHolder.ofFloat("scaleX", 0.0f, 1f),
                PropertyValuesHolder.ofFloat("scaleY", 0.0f, 1f));
        scaleIn.setDuration(500);
        scaleIn.setInterpolator(new LinearOutSlowInInterpolator());
        return scaleIn;
    }

    /**
     * Runs from 500 to 1000 ms and moves target from -offset back to 0, so the caller passes the
     * negated scale-in offset. For example, avatarMe gets -90 and travels from 90 to 0.
     */
    public ObjectAnimator createAvatarSlideIn(View target, int offset) {
        ObjectAnimator slideIn = ObjectAnimator.ofPropertyValuesHolder(
                target,
                PropertyValuesHolder.ofFloat("translationX", -offset, 0f));
        slideIn.setDuration(500);
        slideIn.setStartDelay(500);
        slideIn.setInterpolator(new LinearOutSlowInInterpolator());
        return slideIn;
    }

    /**
     * Also runs from 500 to 1000 ms: pins target at offset and slides it to its laid-out place.
     * arrowMe gets -arrowOffset, so with 418 it enters from 418 px to the left.
     */
    public ObjectAnimator createArrowSlideIn(final View target, int offset) {
        target.setTranslationX(offset);
        target.setVisibility(View.VISIBLE);
        ObjectAnimator slideIn = ObjectAnimator.ofPropertyValuesHolder(
                target,
                PropertyValuesHolder.ofFloat("translationX", offset, 0f));
        slideIn.setDuration(500);
        slideIn.setStartDelay(500);
        slideIn.setInterpolator(new AccelerateDecelerateInterpolator());
        return slideIn;
    }

    /**
     * Runs from 1000 to 1333 ms. The set's start listener keeps the view hidden until this
     * animator starts; it then becomes visible and slides from offset to 0.
     */
    public ObjectAnimator createSmallArrowSlideIn(final View target, int offset) {
        target.setTranslationX(offset);
        ObjectAnimator slideIn = ObjectAnimator.ofPropertyValuesHolder(
                target,
                PropertyValuesHolder.ofFloat("translationX", offset, 0f));
        slideIn.setDuration(333);
        slideIn.setStartDelay(1000);
        slideIn.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                target.setVisibility(View.VISIBLE);
            }
        });
        slideIn.setInterpolator(new LinearOutSlowInInterpolator());
        return slideIn;
    }

    /**
     * Runs from 1250 to 1583 ms, shrinking from double size while fading in. No interpolator is
     * set, so the animator's default applies.
     */
    public ObjectAnimator createMatchBottomAnimator(final View target) {
        ObjectAnimator matchBottom = ObjectAnimator.ofPropertyValuesHolder(
                target,
                PropertyValuesHolder.ofFloat("scaleX", 2.0f, 1f),
                PropertyValuesHolder.ofFloat("scaleY", 2.0f, 1f),
                PropertyValuesHolder.ofFloat("alpha", 0f, 1f));
        matchBottom.setStartDelay(1250);
        matchBottom.setDuration(333);
        matchBottom.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                target.setVisibility(View.VISIBLE);
            }
        });
        return matchBottom;
    }

    /**
     * Starts at 1583 ms, exactly when the bottom animation ends (1250 + 333), and runs to 1917 ms.
     * The view grows slightly while alpha rises to 0.5 at mid-run and falls back to 0, so it ends
     * fully transparent.
     */
    public ObjectAnimator createMatchTopAnimator(final View target) {
        ObjectAnimator matchTop = ObjectAnimator.ofPropertyValuesHolder(
                target,
                PropertyValuesHolder.ofFloat("scaleX", 1.03f, 1.4f),
                PropertyValuesHolder.ofFloat("scaleY", 1.03f, 1.4f),
                PropertyValuesHolder.ofFloat("alpha", 0.2f, 0.5f, 0f));
        matchTop.setStartDelay(1583);
        matchTop.setDuration(334);
        matchTop.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                target.setVisibility(View.VISIBLE);
            }
        });
        return matchTop;
    }

    /**
     * listener receives only onAnimationEnd, which is forwarded after the container is hidden;
     * none of its other callbacks are called.
     */
    public void playMatchAnimation(final Animator.AnimatorListener listener) {
        if (animatorSet == null) {
            ObjectAnimator avatarMeScaleIn = createAvatarScaleIn(avatarMe, avatarOffset);
            ObjectAnimator avatarOtherScaleIn = createAvatarScaleIn(avatarOther, -avatarOffset);
            ObjectAnimator avatarMeSlideIn = createAvatarSlideIn(avatarMe, -avatarOffset);
            ObjectAnimator avatarOtherSlideIn = createAvatarSlideIn(avatarOther, avatarOffset);
            ObjectAnimator arrowMeSlideIn = createArrowSlideIn(arrowMe, -arrowOffset);
            ObjectAnimator arrowOtherSlideIn = createArrowSlideIn(arrowOther, arrowOffset);
            ObjectAnimator smallArrowMeSlideIn = createSmallArrowSlideIn(smallArrowMe, -smallArrowOffset);
            ObjectAnimator smallArrowOtherSlideIn = createSmallArrowSlideIn(smallArrowOther, smallArrowOffset);
            ObjectAnimator matchBottomAnimator = createMatchBottomAnimator(pkMatchBottom);
            ObjectAnimator matchTopAnimator = createMatchTopAnimator(pkMatchTop);

            animatorSet = new AnimatorSet();
            animatorSet.playTogether(
                    avatarMeScaleIn,
                    avatarOtherScaleIn,
                    avatarMeSlideIn,
                    avatarOtherSlideIn,
                    arrowMeSlideIn,
                    arrowOtherSlideIn,
                    smallArrowMeSlideIn,
                    smallArrowOtherSlideIn,
                    matchBottomAnimator,
                    matchTopAnimator);
        }

        // Clearing listeners first drops the wrapper added by any earlier call, so only the latest
        // listener learns of the end.
        animatorSet.removeAllListeners();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Each run restarts from this state: the container shows, and the delayed views
                // stay hidden until their own animators reveal them.
                container.setVisibility(View.VISIBLE);
                smallArrowMe.setVisibility(View.INVISIBLE);
                smallArrowOther.setVisibility(View.INVISIBLE);
                pkMatchTop.setVisibility(View.INVISIBLE);
                pkMatchBottom.setVisibility(View.INVISIBLE);
                // Avatars and arrows hold their offsets until their delayed slides begin.
                avatarMe.setTranslationX(avatarOffset);
                avatarOther.setTranslationX(-avatarOffset);
                arrowMe.setTranslationX(-arrowOffset);
                arrowOther.setTranslationX(arrowOffset);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // AnimatorSet.cancel also leads to onAnimationEnd, so a cancelled run hides the
                // container and notifies the listener as well.
                container.setVisibility(View.GONE);
                if (listener != null) {
                    listener.onAnimationEnd(animation);
                }
                // The wrapper removes itself, so a finished set keeps no reference to this call's
                // listener.
                animatorSet.removeListener(this);
            }
        });

        animatorSet.start();
    }

    /**
     * Requires bind first. The same default drawable is passed for both image slots of each load.
     */
    public void loadAvatars(String urlMe, String urlOther) {
        ImageLoader.getInstance().loadImage(FeizaoApp.instance, avatarMe, urlMe, R.drawable.bg_user_default, R.drawable.bg_user_default);
        ImageLoader.getInstance().loadImage(FeizaoApp.instance, avatarOther, urlOther, R.drawable.bg_user_default, R.drawable.bg_user_default);
    }

    public void cancel() {
        // Does nothing before the first play or while the set is idle.
        if (animatorSet != null && animatorSet.isRunning()) {
            animatorSet.cancel();
        }
    }
}
