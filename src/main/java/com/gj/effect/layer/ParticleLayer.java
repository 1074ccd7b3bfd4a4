/*
 * Reads a particle emitter's settings from JSON and exposes them through getters. Each numeric key
 * has a default: 50 particles, 1000 ms life, 10 per second, speed -1, angles 0 to 360, scale 1 and
 * 0 for the rest. The ParticleSystem is built elsewhere and handed in through setParticleSystem.
 * When the base class shows the layer, onStart emits from the given view and onStop stops
 * emitting. release runs the base release first, which removes pending tasks and calls onStop, and
 * then cancels the system.
 */
package com.gj.effect.layer;

import android.view.View;

import com.plattysoft.leonids.ParticleSystem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 粒子层：imageNames 为粒子图片，粒子从锚点层（anchorIndex，-1 为无锚点）的视图上发射，
 * 每秒 emitRate 个。速度取 speedMin/speedMax（与角度范围一起，都不为 -1 时）或各轴的速度范围
 */
public class ParticleLayer extends EffectLayer {

    /**
     * Filled once in the constructor in JSON order. A missing or non-array imageNames leaves it
     * empty.
     */
    private final List<String> imageNames = new ArrayList<>();
    private final int maxParticles;
    private final long timeToLive;
    private final float speedMin;
    private final float speedMax;
    private final int minAngle;
    private final int maxAngle;
    private final float speedMinX;
    private final float speedMaxX;
    private final float speedMinY;
    private final float speedMaxY;
    private final float scaleMin;
    private final float scaleMax;
    private final float rotationSpeedMin;
    private final float rotationSpeedMax;
    private final float offsetX;
    private final float offsetY;
    private final float regionLeft;
    private final float regionTop;
    private final float regionRight;
    private final float regionBottom;
    private final long fadeOutTime;
    private final int anchorIndex;
    private final int emitRate;
    /**
     * Set after construction; onStop and release check it for null.
     */
    private ParticleSystem particleSystem;

    public ParticleLayer(JSONObject json, float density) {
        super(json, density);
        JSONArray names = json.optJSONArray("imageNames");
        for (int i = 0; names != null && i < names.length(); i++) {
            imageNames.add(names.optString(i));
        }
        // By default at most 50 particles exist at once, each living 1000 ms.
        maxParticles = json.optInt("maxParticles", 50);
        timeToLive = json.optLong("timeToLive", 1000);
        // The -1 default is the unset marker that the speed choice checks, so writing -1
        // explicitly in JSON is the same as leaving the key out.
        speedMin = (float) json.optDouble("speedMin", -1);
        speedMax = (float) json.optDouble("speedMax", -1);
        // The 0 to 360 default covers the full circle.
        minAngle = json.optInt("minAngle", 0);
        maxAngle = json.optInt("maxAngle", 360);
        speedMinX = (float) json.optDouble("speedMinX", 0);
        speedMaxX = (float) json.optDouble("speedMaxX", 0);
        speedMinY = (float) json.optDouble("speedMinY", 0);
        speedMaxY = (float) json.optDouble("speedMaxY", 0);
        // Scale defaults to 1 at both ends, so particles keep their image size unless this is
        // configured.
        scaleMin = (float) json.optDouble("scaleMin", 1);
        scaleMax = (float) json.optDouble("scaleMax", 1);
        rotationSpeedMin = (float) json.optDouble("rotationSpeedMin", 0);
        rotationSpeedMax = (float) json.optDouble("rotationSpeedMax", 0);
        offsetX = (float) json.optDouble("offsetX", 0);
        offsetY = (float) json.optDouble("offsetY", 0);
        regionLeft = (float) json.optDouble("regionLeft", 0);
        regionTop = (float) json.optDouble("regionTop", 0);
        regionRight = (float) json.optDouble("regionRight", 0);
        regionBottom = (float) json.optDouble("regionBottom", 0);
        fadeOutTime = json.optLong("fadeOutTime", 0);
        anchorIndex = json.optInt("anchorIndex", -1);
        emitRate = json.optInt("emitRate", 10);
    }

    public List<String> getImageNames() {
        return imageNames;
    }

    public int getMaxParticles() {
        return maxParticles;
    }

    public long getTimeToLive() {
        return timeToLive;
    }

    public float getSpeedMin() {
        return speedMin;
    }

    public float getSpeedMax() {
        return speedMax;
    }

    public int getMinAngle() {
        return minAngle;
    }

    public int getMaxAngle() {
        return maxAngle;
    }

    public float getSpeedMinX() {
        return speedMinX;
    }

    public float getSpeedMaxX() {
        return speedMaxX;
    }

    public float getSpeedMinY() {
        return speedMinY;
    }

    public float getSpeedMaxY() {
        return speedMaxY;
    }

    public float getScaleMin() {
        return scaleMin;
    }

    public float getScaleMax() {
        return scaleMax;
    }

    public float getRotationSpeedMin() {
        return rotationSpeedMin;
    }

    public float getRotationSpeedMax() {
        return rotationSpeedMax;
    }

    public float getOffsetX() {
        return offsetX;
    }

    public float getOffsetY() {
        return offsetY;
    }

    public float getRegionLeft() {
        return regionLeft;
    }

    public float getRegionTop() {
        return regionTop;
    }

    public float getRegionRight() {
        return regionRight;
    }

    public float getRegionBottom() {
        return regionBottom;
    }

    public long getFadeOutTime() {
        return fadeOutTime;
    }

    public int getAnchorIndex() {
        return anchorIndex;
    }

    public void setParticleSystem(ParticleSystem particleSystem) {
        this.particleSystem = particleSystem;
    }

    /**
     * 视图是锚点层的视图：显示时从它上面开始发射
     */
    @Override
    protected void onStart(View view) {
        // Emits emitRate particles per second from the view. An emitRate read from JSON is passed
        // through unchanged, including 0.
        particleSystem.emit(view, emitRate);
    }

    @Override
    protected void onStop(View view) {
        if (particleSystem != null) {
            // stopEmitting only ends new emission. The cancel call in release also clears the
            // particles already on screen.
            particleSystem.stopEmitting();
        }
    }

    @Override
    public void release() {
        super.release();
        if (particleSystem != null) {
            particleSystem.cancel();
        }
    }
}
