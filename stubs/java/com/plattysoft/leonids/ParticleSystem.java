// Stand-in for Leonids (com.plattysoft.leonids.ParticleSystem): a small particle emitter. It adds
// a drawing view to the parent it is given and, from an emitter view, sends out particles made of
// the given bitmaps with random speed (dp per ms, by module and angle or by x/y components),
// scale and rotation speed (degrees per second), each living timeToLive ms and fading out over its
// last fadeOut ms. Particles start at the emitter's centre, or at a random point of the emit
// region (px, from the emitter's top-left), moved by the emit offset (px).
package com.plattysoft.leonids;

import android.animation.TimeAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public class ParticleSystem {

    private final ViewGroup parentView;
    private final int maxParticles;
    private final List<Bitmap> bitmaps = new ArrayList<>();
    private final long timeToLive;
    private final float dpToPx;
    private final Random random = new Random();
    private final List<Particle> particles = new ArrayList<>();

    private boolean byComponents;
    private float speedMin;
    private float speedMax;
    private int minAngle;
    private int maxAngle;
    private float speedMinX;
    private float speedMaxX;
    private float speedMinY;
    private float speedMaxY;
    private float minScale = 1f;
    private float maxScale = 1f;
    private float minRotationSpeed;
    private float maxRotationSpeed;
    private float offsetX;
    private float offsetY;
    private float regionLeft;
    private float regionTop;
    private float regionRight;
    private float regionBottom;
    private long fadeOut;

    private View emitter;
    private float particlesPerSecond;
    private float pendingParticles;
    private ParticleField field;
    private TimeAnimator animator;

    public ParticleSystem(ViewGroup parentView, int maxParticles, Bitmap[] bitmaps, long timeToLive) {
        this.parentView = parentView;
        this.maxParticles = maxParticles;
        for (Bitmap bitmap : bitmaps) {
            if (bitmap != null) {
                this.bitmaps.add(bitmap);
            }
        }
        this.timeToLive = timeToLive;
        this.dpToPx = parentView.getResources().getDisplayMetrics().density;
    }

    public ParticleSystem setSpeedModuleAndAngleRange(float speedMin, float speedMax, int minAngle, int maxAngle) {
        byComponents = false;
        this.speedMin = speedMin * dpToPx;
        this.speedMax = speedMax * dpToPx;
        this.minAngle = minAngle;
        this.maxAngle = maxAngle;
        return this;
    }

    public ParticleSystem setSpeedByComponentsRange(float speedMinX, float speedMaxX, float speedMinY, float speedMaxY) {
        byComponents = true;
        this.speedMinX = speedMinX * dpToPx;
        this.speedMaxX = speedMaxX * dpToPx;
        this.speedMinY = speedMinY * dpToPx;
        this.speedMaxY = speedMaxY * dpToPx;
        return this;
    }

    public ParticleSystem setScaleRange(float minScale, float maxScale) {
        this.minScale = minScale;
        this.maxScale = maxScale;
        return this;
    }

    public ParticleSystem setRotationSpeedRange(float minRotationSpeed, float maxRotationSpeed) {
        this.minRotationSpeed = minRotationSpeed;
        this.maxRotationSpeed = maxRotationSpeed;
        return this;
    }

    public ParticleSystem setEmitOffset(float offsetX, float offsetY) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        return this;
    }

    public ParticleSystem setEmitRegion(float left, float top, float right, float bottom) {
        regionLeft = left;
        regionTop = top;
        regionRight = right;
        regionBottom = bottom;
        return this;
    }

    public ParticleSystem setFadeOut(long milliseconds) {
        fadeOut = milliseconds;
        return this;
    }

    /** Emits particlesPerSecond particles a second from the emitter until stopEmitting. */
    public void emit(View emitter, int particlesPerSecond) {
        this.emitter = emitter;
        this.particlesPerSecond = particlesPerSecond;
        start();
    }

    /** Emits numParticles particles at once from the emitter. */
    public void oneShot(View emitter, int numParticles) {
        this.emitter = emitter;
        this.particlesPerSecond = 0;
        start();
        for (int i = 0; i < numParticles; i++) {
            addParticle();
        }
    }

    /** Stops new particles; those in flight live on. */
    public void stopEmitting() {
        particlesPerSecond = 0;
    }

    /** Stops at once and removes every particle. */
    public void cancel() {
        particlesPerSecond = 0;
        particles.clear();
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        if (field != null) {
            parentView.removeView(field);
            field = null;
        }
    }

    private void start() {
        if (field == null) {
            field = new ParticleField(parentView.getContext());
            parentView.addView(field, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (animator == null) {
            animator = new TimeAnimator();
            animator.setTimeListener(new TimeAnimator.TimeListener() {
                @Override
                public void onTimeUpdate(TimeAnimator animation, long totalTime, long deltaTime) {
                    update(deltaTime);
                }
            });
            animator.start();
        }
    }

    private void update(long deltaTime) {
        pendingParticles += particlesPerSecond * deltaTime / 1000f;
        while (pendingParticles >= 1) {
            pendingParticles--;
            addParticle();
        }
        Iterator<Particle> iterator = particles.iterator();
        while (iterator.hasNext()) {
            Particle particle = iterator.next();
            particle.age += deltaTime;
            if (particle.age >= timeToLive) {
                iterator.remove();
            }
        }
        if (particles.isEmpty() && particlesPerSecond == 0) {
            cancel();
        } else {
            field.invalidate();
        }
    }

    private void addParticle() {
        if (particles.size() >= maxParticles || bitmaps.isEmpty() || emitter == null) {
            return;
        }
        int[] parentLocation = new int[2];
        int[] emitterLocation = new int[2];
        parentView.getLocationInWindow(parentLocation);
        emitter.getLocationInWindow(emitterLocation);
        float originX = emitterLocation[0] - parentLocation[0] + offsetX;
        float originY = emitterLocation[1] - parentLocation[1] + offsetY;

        Particle particle = new Particle();
        particle.bitmap = bitmaps.get(random.nextInt(bitmaps.size()));
        if (regionRight > regionLeft && regionBottom > regionTop) {
            particle.startX = originX + between(regionLeft, regionRight);
            particle.startY = originY + between(regionTop, regionBottom);
        } else {
            particle.startX = originX + emitter.getWidth() / 2f;
            particle.startY = originY + emitter.getHeight() / 2f;
        }
        if (byComponents) {
            particle.speedX = between(speedMinX, speedMaxX);
            particle.speedY = between(speedMinY, speedMaxY);
        } else {
            float speed = between(speedMin, speedMax);
            double angle = Math.toRadians(between(minAngle, maxAngle));
            particle.speedX = (float) (speed * Math.cos(angle));
            particle.speedY = (float) (speed * Math.sin(angle));
        }
        particle.scale = between(minScale, maxScale);
        particle.rotationSpeed = between(minRotationSpeed, maxRotationSpeed);
        particles.add(particle);
    }

    private float between(float min, float max) {
        return min + random.nextFloat() * (max - min);
    }

    private static final class Particle {
        Bitmap bitmap;
        float startX;
        float startY;
        float speedX;
        float speedY;
        float scale;
        float rotationSpeed;
        long age;
    }

    private final class ParticleField extends View {

        private final Matrix matrix = new Matrix();
        private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

        ParticleField(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            for (Particle particle : particles) {
                float halfWidth = particle.bitmap.getWidth() / 2f;
                float halfHeight = particle.bitmap.getHeight() / 2f;
                matrix.reset();
                matrix.postRotate(particle.rotationSpeed * particle.age / 1000f, halfWidth, halfHeight);
                matrix.postScale(particle.scale, particle.scale, halfWidth, halfHeight);
                matrix.postTranslate(particle.startX + particle.speedX * particle.age - halfWidth,
                        particle.startY + particle.speedY * particle.age - halfHeight);
                long left = timeToLive - particle.age;
                paint.setAlpha(fadeOut > 0 && left < fadeOut ? (int) (255 * left / fadeOut) : 255);
                canvas.drawBitmap(particle.bitmap, matrix, paint);
            }
        }
    }
}
