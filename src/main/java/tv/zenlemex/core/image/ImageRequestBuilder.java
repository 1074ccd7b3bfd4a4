/*
 * Builds Glide loads through a process-wide singleton. init sets the default placeholder and error
 * drawables. Each newRequest copies those defaults into a fresh Request, whose setters only record
 * values. into then turns the recorded values into RequestOptions and a transformation list, and
 * loads either into an ImageView or, with no view, into a target that forwards every stage to the
 * listener.
 */
package tv.zenlemex.core.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.CropTransformation;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;
import tv.zenlemex.core.image.config.ImageConfig;
import tv.zenlemex.core.image.listener.ImageLoadListener;

/**
 * Image loading over Glide: {@code getInstance().newRequest().load(source)...into(context, view)}.
 */
public class ImageRequestBuilder {

    /**
     * Transformation type: crop the image to a circle.
     */
    public static final int TRANSFORM_CIRCLE = 2;

    /**
     * Created eagerly, so getInstance needs no locking.
     */
    private static final ImageRequestBuilder INSTANCE = new ImageRequestBuilder();

    /**
     * Both drawables are 0 until init is called, so requests made before then have no placeholder
     * or error drawable.
     */
    private ImageConfig config = new ImageConfig();

    private ImageRequestBuilder() {
    }

    public static ImageRequestBuilder getInstance() {
        return INSTANCE;
    }

    /**
     * Affects only requests made afterwards, because a Request copies the defaults when it is
     * built.
     */
    public void init(ImageConfig config) {
        this.config = config;
    }

    public Request newRequest() {
        return new Request(config);
    }

    /**
     * One image request; every setter returns the request.
     */
    public static class Request {

        /**
         * Passed unchanged to Glide's load.
         */
        private Object source;
        /**
         * 0 means none: into adds a placeholder or error drawable only when the value is non-zero.
         */
        private int placeholder;
        private int error;
        /**
         * 0 means no resize. The override needs width and height both positive.
         */
        private int width;
        private int height;
        private DiskCacheStrategy diskCacheStrategy;
        private ImageView.ScaleType scaleType;
        private CropTransformation.CropType cropType;
        private int radius;
        private int margin;
        /**
         * All four corners unless cornerType is called.
         */
        private RoundedCornersTransformation.CornerType cornerType = RoundedCornersTransformation.CornerType.ALL;
        /**
         * Unknown type numbers are ignored in into, and an empty array adds no type-based
         * transformation.
         */
        private int[] transformations = new int[0];
        private ImageLoadListener listener;

        /**
         * These defaults can be replaced per request through placeholder and error.
         */
        Request(ImageConfig config) {
            placeholder = config.placeholder;
            error = config.error;
        }

        /**
         * A url String, a File, a Uri or a drawable resource id.
         */
        public Request load(Object source) {
            this.source = source;
            return this;
        }

        public Request placeholder(int drawableRes) {
            placeholder = drawableRes;
            return this;
        }

        public Request error(int drawableRes) {
            error = drawableRes;
            return this;
        }

        /**
         * Loads the image at this width in pixels (with {@link #resizeHeight}).
         */
        public Request resizeWidth(int width) {
            this.width = width;
            return this;
        }

        /**
         * Without a positive width as well, this height has no effect.
         */
        public Request resizeHeight(int height) {
            this.height = height;
            return this;
        }

        public Request diskCacheStrategy(DiskCacheStrategy strategy) {
            diskCacheStrategy = strategy;
            return this;
        }

        /**
         * Set on the ImageView before loading.
         */
        public Request scaleType(ImageView.ScaleType scaleType) {
            this.scaleType = scaleType;
            return this;
        }

        /**
         * Crops to the resize size, or center-crops to the view when no size is set.
         */
        public Request cropType(CropTransformation.CropType cropType) {
            this.cropType = cropType;
            return this;
        }

        /**
         * Rounds the corners with this radius in pixels.
         */
        public Request radius(int radius) {
            this.radius = radius;
            return this;
        }

        public Request cornerType(RoundedCornersTransformation.CornerType cornerType) {
            this.cornerType = cornerType;
            return this;
        }

        /**
         * Margin of the rounded corners in pixels.
         */
        public Request margin(int margin) {
            this.margin = margin;
            return this;
        }

        /**
         * Transformation types, e.g. {@link #TRANSFORM_CIRCLE}.
         */
        public Request transformations(int... types) {
            // Replaces the earlier types rather than adding to them. Calling it with no arguments
            // clears them.
            transformations = types;
            return this;
        }

        /**
         * Receives the image of a load without a view.
         */
        public Request listener(ImageLoadListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Starts the load into view; with a null view the image goes to the listener instead.
         */
        public void into(Context context, ImageView view) {
            RequestOptions options = new RequestOptions();
            if (placeholder != 0) {
                options = options.placeholder(placeholder);
            }
            if (error != 0) {
                options = options.error(error);
            }
            // For example, resizeWidth(200) alone gives no override, and the image keeps its
            // source size.
            if (width > 0 && height > 0) {
                options = options.override(width, height);
            }
            if (diskCacheStrategy != null) {
                options = options.diskCacheStrategy(diskCacheStrategy);
            }
            // Applied in list order: crop first, then circle, then rounded corners.
            List<Transformation<Bitmap>> transforms = new ArrayList<>();
            if (cropType != null) {
                // With a 200x100 resize, this adds CropTransformation(200, 100, cropType). If
                // either side is unset, it falls back to a CenterCrop to the target size.
                transforms.add(width > 0 && height > 0 ? new CropTransformation(width, height, cropType) : new CenterCrop());
            }
            // Each occurrence adds one CircleCrop, so a repeated TRANSFORM_CIRCLE crops twice.
            for (int type : transformations) {
                if (type == TRANSFORM_CIRCLE) {
                    transforms.add(new CircleCrop());
                }
            }
            // Without a positive radius, neither margin nor cornerType is used.
            if (radius > 0) {
                transforms.add(new RoundedCornersTransformation(radius, margin, cornerType));
            }
            // When set, these transforms replace the scale-type fitting that Glide would otherwise
            // apply to an ImageView.
            if (!transforms.isEmpty()) {
                options = options.transform(new MultiTransformation<>(transforms));
            }
            // Glide.with(context) ties the load to that context's lifecycle.
            RequestBuilder<Drawable> request = Glide.with(context).load(source).apply(options);
            if (view == null) {
                // CustomTarget's no-argument constructor asks for the original size, so a viewless
                // load without a resize decodes the full image.
                request.into(new CustomTarget<Drawable>() {
                    @Override
                    public void onLoadStarted(Drawable placeholder) {
                        // The listener may be null. In that case the load still runs, but its
                        // result goes nowhere.
                        if (listener != null) {
                            listener.onLoadStarted(placeholder);
                        }
                    }

                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        if (listener != null) {
                            listener.onLoadSuccess(resource);
                        }
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        if (listener != null) {
                            listener.onLoadFailed(errorDrawable);
                        }
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                        // Glide calls this when it releases the image, so the listener must stop
                        // using the drawable it received earlier.
                        if (listener != null) {
                            listener.onLoadCleared(placeholder);
                        }
                    }
                });
                // scaleType is not used for viewless loads.
                return;
            }
            // Set before into, so the view's scale type is in place when Glide starts the load.
            if (scaleType != null) {
                view.setScaleType(scaleType);
            }
            request.into(view);
        }
    }
}
