/*
 * Renders one effect composition as a stack of child views and drives its timing. setConfig must
 * come first: it stores the composition, sets the master animator's duration, and builds a child
 * view for each layer it can create (image, particle, GIF, Skottie, Lottie or SVGA), each placed
 * by the layer's size and position. start adds the caller's listener to the master animator. It
 * then either starts that animator, the composition's animators and every layer at once, or, for
 * start-on-SVGA compositions, only binds the animators and lets the SVGA parse start everything.
 * release cancels the animator, detaches listeners, releases the layers and clears the config.
 */
package com.gj.effect;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieImageAsset;
import com.airbnb.lottie.OnCompositionLoadedListener;
import com.gj.download.core.DiskFileCache;
import com.gj.effect.layer.EffectLayer;
import com.gj.effect.layer.GifLayer;
import com.gj.effect.layer.ImageLayer;
import com.gj.effect.layer.LottieLayer;
import com.gj.effect.layer.ParticleLayer;
import com.gj.effect.layer.SkottieLayer;
import com.gj.effect.layer.SvgaLayer;
import com.gj.effect.zip.BitmapDecoder;
import com.gj.effect.zip.EffectLog;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.plattysoft.leonids.ParticleSystem;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.skia.skottie.SkottieView;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * 动效的效果实现
 */

public class GJEffectView extends FrameLayout {

    private static final String TAG = GJEffectView.class.getSimpleName();


    private Context context;
    /**
     * The composition currently shown; SVGA callbacks compare it with their own composition, so a
     * parse finishing after release or after a newer setConfig does nothing.
     */
    private EffectComposition config;
    /**
     * Master timeline from 0 to 1 whose duration comes from the composition; callers learn of the
     * effect's start, end or cancellation through listeners added to it in start.
     */
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);

    public GJEffectView(Context context) {
        super(context);
        setContext(context);

    }

    public GJEffectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setContext(context);
    }

    public GJEffectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setContext(context);
    }

    private void setContext(Context context) {
        this.context = context;
    }


    /**
     * Unless it is an entry effect, the view takes the composition's width, height and top margin,
     * which needs the parent to supply MarginLayoutParams. Transform properties are reset because
     * the composition's animators target this view and can leave it moved, scaled, rotated or
     * faded after a previous effect.
     */
    private void applyConfig(EffectComposition composition) {
        if (!composition.isEntryEffect()) {
            MarginLayoutParams params = (MarginLayoutParams) getLayoutParams();
            params.width = composition.getWidth();
            params.height = composition.getHeight();
            params.topMargin = composition.getTopMargin();
            setLayoutParams(params);
        }
        setAlpha(1f);
        setTranslationX(0f);
        setTranslationY(0f);
        setScaleX(1f);
        setScaleY(1f);
        setRotation(0f);

        ArrayList<EffectLayer> effectLayers = composition.getLayers();

        // Layers are built in list order, and child views stack in that order, so later layers
        // draw on top; a particle layer's anchor must come earlier in the list so its view already
        // exists.
        for (int i = 0; i < effectLayers.size(); i++) {
            EffectLayer effectLayer = effectLayers.get(i);
            if (effectLayer instanceof ImageLayer) {
                addImageLayer((ImageLayer) effectLayer, composition);
            } else if (effectLayer instanceof ParticleLayer) {
                addParticleLayer(effectLayers, (ParticleLayer) effectLayer, composition);
            } else if (effectLayer instanceof GifLayer) {
                addGifLayer((GifLayer) effectLayer, composition);
            } else if (effectLayer instanceof SkottieLayer) {
                addSkottieLayer((SkottieLayer) effectLayer, composition);
            } else if (effectLayer instanceof LottieLayer) {
                addLottieLayer((LottieLayer) effectLayer, composition);
            } else if (effectLayer instanceof SvgaLayer) {
                addSvgaLayer((SvgaLayer) effectLayer, composition);
            }
        }
    }


    /**
     * Decodes the image at the layer's decodeWidth from the composition root and adds it hidden
     * with CENTER_CROP; this class never makes it visible, so that is left to the layer holding
     * the view.
     */
    private void addImageLayer(ImageLayer imageLayer, EffectComposition composition) {
        ImageView imageView = new ImageView(context);
        LayoutParams params = new LayoutParams(imageLayer.getWidth(), imageLayer.getHeight());
        params.leftMargin = imageLayer.getPosition()[0];
        params.topMargin = imageLayer.getPosition()[1];

        Bitmap bitmap = BitmapDecoder.decode(composition.getRootPath() + File.separator + imageLayer.getFileName(), imageLayer.getDecodeWidth());

        imageView.setImageBitmap(bitmap);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        imageView.setVisibility(INVISIBLE);
        imageLayer.setView(imageView);
        addView(imageView, params);
    }


    /**
     * Particles draw into their own FrameLayout container, sized and placed like the layer, and
     * each particle image is decoded at the layer's width.
     */
    private void addParticleLayer(ArrayList<EffectLayer> effectLayers, ParticleLayer particleLayer, EffectComposition composition) {
        ViewGroup container = new FrameLayout(context);
        LayoutParams params = new LayoutParams(particleLayer.getWidth(), particleLayer.getHeight());
        params.leftMargin = particleLayer.getPosition()[0];
        params.topMargin = particleLayer.getPosition()[1];

        addView(container, params);

        int size = particleLayer.getImageNames().size();
        Bitmap bitmaps[] = new Bitmap[size];
        for (int i = 0; i < size; i++) {
            Bitmap bitmap = BitmapDecoder.decode(composition.getRootPath() + File.separator + particleLayer.getImageNames().get(i), particleLayer.getWidth());
            bitmaps[i] = bitmap;
        }

        ParticleSystem system = new ParticleSystem(container, particleLayer.getMaxParticles(), bitmaps, particleLayer.getTimeToLive());
        // If either speedMin or speedMax is -1, the polar speed and angle range is treated as
        // unset and the per-axis X and Y speed ranges are used instead.
        if (particleLayer.getSpeedMin() != -1 && particleLayer.getSpeedMax() != -1) {
            system.setSpeedModuleAndAngleRange(particleLayer.getSpeedMin(),particleLayer.getSpeedMax(),particleLayer.getMinAngle() ,particleLayer.getMaxAngle() );
        } else {
            system.setSpeedByComponentsRange(particleLayer.getSpeedMinX(), particleLayer.getSpeedMaxX(), particleLayer.getSpeedMinY(), particleLayer.getSpeedMaxY());
        }

        system.setScaleRange(particleLayer.getScaleMin(), particleLayer.getScaleMax());
        system.setRotationSpeedRange(particleLayer.getRotationSpeedMin(), particleLayer.getRotationSpeedMax());
        // Example: an X offset of 90 on a screen with density 2 gives 90 / 3 * 2 = 60 pixels.
        float density = context.getResources().getDisplayMetrics().density;
        // values are given for a 3x screen and converted to this screen's pixels
        system.setEmitOffset(particleLayer.getOffsetX() / 3f * density, particleLayer.getOffsetY() / 3f * density);
        system.setEmitRegion(particleLayer.getRegionLeft(), particleLayer.getRegionTop(), particleLayer.getRegionRight(), particleLayer.getRegionBottom());
        system.setFadeOut(particleLayer.getFadeOutTime());

        particleLayer.setParticleSystem(system);

        // An anchor index other than -1 points the particle layer at another layer's view from the
        // same list; that view is only set if the anchor layer was built before this one.
        if (particleLayer.getAnchorIndex() != -1) {
            particleLayer.setView((View) effectLayers.get(particleLayer.getAnchorIndex()).getView());
        }
    }


    /**
     * The GIF is stopped right after decoding so it does not play before the effect starts, and
     * loop maps to a loop count of 65535, otherwise one play. If the file cannot be read, the
     * error is printed and no view is added for this layer.
     */
    private void addGifLayer(GifLayer gifLayer, EffectComposition composition) {
        GifImageView imageView = new GifImageView(context);
        LayoutParams params = new LayoutParams(gifLayer.getWidth(), gifLayer.getHeight());
        params.leftMargin = gifLayer.getPosition()[0];
        params.topMargin = gifLayer.getPosition()[1];

        try {
            GifDrawable gifDrawable = new GifDrawable(composition.getRootPath() + File.separator + gifLayer.getFileName());
            gifDrawable.stop();
            gifDrawable.setLoopCount(gifLayer.isLoop() ? 65535 : 1);
            imageView.setImageDrawable(gifDrawable);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            imageView.setVisibility(INVISIBLE);
            gifLayer.setView(imageView);
            addView(imageView, params);
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }


    /**
     * Skottie files live in a per-layer directory under the composition root; on failure nothing
     * is added and only the message is logged.
     */
    private void addSkottieLayer(SkottieLayer skottieLayer, EffectComposition composition) {

        SkottieView skottieView = new SkottieView(context);
        LayoutParams params = new LayoutParams(skottieLayer.getWidth(), skottieLayer.getHeight());
        params.leftMargin = skottieLayer.getPosition()[0];
        params.topMargin = skottieLayer.getPosition()[1];

        try {

            skottieView.setPath(composition.getRootPath() + File.separator + skottieLayer.getDirectory() + File.separator + skottieLayer.getFileName());
            skottieView.setVisibility(INVISIBLE);
            skottieView.setImageViewScaleType(skottieLayer.getScaleType());

            skottieLayer.setView(skottieView);
            addView(skottieView, params);

        } catch (Exception e) {
            EffectLog.d(TAG, "addLottieLayer ---- " + e.getMessage());
        }

    }

    private void addLottieLayer(LottieLayer lottieLayer, EffectComposition composition) {
        final LottieAnimationView view = new LottieAnimationView(context);
        LayoutParams params = new LayoutParams(lottieLayer.getWidth(), lottieLayer.getHeight());
        params.leftMargin = lottieLayer.getPosition()[0];
        params.topMargin = lottieLayer.getPosition()[1];

        try {

            String targetFilePath = composition.getRootPath() + File.separator + lottieLayer.getDirectory() + File.separator + lottieLayer.getFileName();
            File file = new File(targetFilePath);

            // The animation is parsed from the file stream and set on the view in the listener, so
            // the view may still be empty when it is added below.
            LottieComposition.Factory.fromInputStream(new FileInputStream(file), new OnCompositionLoadedListener() {
                @Override
                public void onCompositionLoaded(LottieComposition result) {
                    view.setComposition(result);
                }
            });

            view.setVisibility(INVISIBLE);
            applyScaleType(view, lottieLayer.getScaleType());

            // Images referenced by the animation are read from the layer's IMAGE_DIR subfolder and
            // decoded as RGB_565, which uses two bytes per pixel and has no alpha channel.
            view.setImageAssetDelegate(new ImageAssetDelegate() {
                @Override
                public Bitmap fetchBitmap(LottieImageAsset asset) {

                    String filePath = composition.getRootPath() + File.separator + lottieLayer.getDirectory() + File.separator + LottieLayer.IMAGE_DIR + File.separator + asset.getFileName();

                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = false;
                    options.inPreferredConfig = Bitmap.Config.RGB_565;
                    options.inDither = true;

                    Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
                    return bitmap;
                }
            });


            lottieLayer.setView(view);
            addView(view, params);

        } catch (Exception e) {
            EffectLog.d(TAG, "addLottieLayer ---- " + e.getMessage());
        }
    }


    private void addSvgaLayer(SvgaLayer svgaLayer, EffectComposition composition) {
        try {

            final SVGAImageView view = new SVGAImageView(context);
            LayoutParams params = new LayoutParams(svgaLayer.getWidth(), svgaLayer.getHeight());
            params.leftMargin = svgaLayer.getPosition()[0];
            params.topMargin = svgaLayer.getPosition()[1];

            // When the composition asks for fit-end, FIT_END overrides the layer's own scale type.
            if (composition.isFitEnd()) {
                view.setScaleType(ImageView.ScaleType.FIT_END);
            } else {
                applyScaleType(view, svgaLayer.getScaleType());
            }

            String targetFilePath = composition.getRootPath() + File.separator + svgaLayer.getDirectory() + File.separator + svgaLayer.getFileName();
            File file = new File(targetFilePath);
            FileInputStream inputStream = new FileInputStream(file);

            final SVGAParser parser = new SVGAParser(context);
            // The parse result is cached under a key derived from the file path. In start-on-SVGA
            // mode onError cancels the animator so listeners still hear cancel and end; the
            // animator and layers start only from onComplete.
            parser.decodeFromInputStream(inputStream, DiskFileCache.getCacheKey(targetFilePath), new SVGAParser.ParseCompletion() {
                @Override
                public void onError() {
                    if (composition.isStartOnSvgaLoaded() && config == composition) {
                        animator.start();
                        animator.cancel();
                    }
                }

                @Override
                public void onComplete(@NotNull SVGAVideoEntity videoItem) {

                    SVGADrawable drawable = new SVGADrawable(videoItem);
                    view.setImageDrawable(drawable);
                    // The SVGA view plays once; this code assigns the drawable but does not start
                    // the view itself.
                    view.setLoops(1);

                    // the whole effect starts once the SVGA file is ready
                    if (composition.isStartOnSvgaLoaded() && config == composition) {
                        animator.start();
                        // Unlike start, this path does not call setTarget, so it relies on start
                        // having already bound the composition's animators to this view.
                        for (Animator anim : composition.getAnimators()) {
                            anim.start();
                        }
                        ArrayList<EffectLayer> list = composition.getLayers();
                        for (EffectLayer effectLayer : list) {
                            effectLayer.start();
                        }
                    }
                }
            }, true);


            svgaLayer.setView(view);
            addView(view, params);

        } catch (Exception e) {
            EffectLog.error(TAG, e.getMessage(), e);
        }
    }

    /**
     * Maps integer scale codes 0 to 7 to ImageView scale types, e.g. 3 gives FIT_CENTER; any other
     * code leaves the view's current scale type unchanged.
     */
    private void applyScaleType(ImageView imageView, int type) {
        switch (type) {
            case 0:
                imageView.setScaleType(ImageView.ScaleType.MATRIX);
                break;
            case 1:
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                break;
            case 2:
                imageView.setScaleType(ImageView.ScaleType.FIT_START);
                break;
            case 3:
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                break;
            case 4:
                imageView.setScaleType(ImageView.ScaleType.FIT_END);
                break;
            case 5:
                imageView.setScaleType(ImageView.ScaleType.CENTER);
                break;
            case 6:
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                break;
            case 7:
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                break;
        }
    }



    /**
     * Rejects null, then builds the layer views at once; each call adds new children without
     * removing earlier ones.
     */
    public void setConfig(EffectComposition composition) {
        if (composition == null) {
            throw new NullPointerException("EffectConfig can not be null ");
        }

        this.config = composition;
        animator.setDuration(composition.getDuration());
        applyConfig(composition);
    }

    /**
     * Throws if setConfig was never called or release has cleared the config. The listener is
     * added on every call and removed only by release, so repeated calls accumulate listeners.
     */
    public void start(Animator.AnimatorListener listener) {
        if (config == null) {
            throw new NullPointerException("EffectConfig can not be null");
        }

        animator.addListener(listener);

        // Immediate mode starts the master animator, retargets each composition animator to this
        // view and starts it, then starts every layer.
        if(!config.isStartOnSvgaLoaded()){
            animator.start();
            for (Animator anim: config.getAnimators()) {
                anim.setTarget(this);
                anim.start();
            }

            for (EffectLayer effectLayer : config.getLayers()) {
                effectLayer.start();
            }
        }else {
            // Start-on-SVGA mode only binds the animators; the SVGA onComplete callback later
            // starts them, the master animator and the layers.
            for (Animator anim: config.getAnimators()) {
                anim.setTarget(this);
            }
        }
    }

    /**
     * Cancelling before removing listeners lets them receive cancel and end for a running
     * animation. Layers are released and the config is cleared, so a later SVGA callback fails its
     * config check and start throws until setConfig is called again; child views stay attached.
     */
    public void release() {
        Log.e("Seven", "start...removeAllListeners");

        animator.cancel();
        animator.removeAllListeners();

        Log.e("Seven", "isRunning : " + animator.isRunning());
        Log.e("Seven", "isStarted : " + animator.isStarted());

        if (config != null) {
            for (EffectLayer effectLayer : config.getLayers()) {
                effectLayer.release();
            }

            config = null;
        }
    }

}
