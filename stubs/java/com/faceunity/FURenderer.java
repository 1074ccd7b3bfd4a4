// Stand-in for the FaceUnity renderer (com.faceunity.FURenderer): no face tracking or drawing
// behind it; it keeps the beauty settings it is given.
package com.faceunity;

public class FURenderer implements OnFUControlListener {

    private String filterName;
    private float filterLevel;
    private float skinDetect;
    private float blurLevel;
    private float colorLevel;
    private float redLevel;
    private float eyeBright;
    private float toothWhiten;
    private float eyeEnlarging;
    private float cheekThinning;
    private float intensityChin;
    private float intensityForehead;
    private float intensityNose;
    private float intensityMouth;

    @Override
    public void onFilterNameSelected(String filterName) {
        this.filterName = filterName;
    }

    @Override
    public void onFilterLevelSelected(float level) {
        filterLevel = level;
    }

    @Override
    public void onSkinDetectSelected(float isOpen) {
        skinDetect = isOpen;
    }

    @Override
    public void onBlurLevelSelected(float level) {
        blurLevel = level;
    }

    @Override
    public void onColorLevelSelected(float level) {
        colorLevel = level;
    }

    @Override
    public void onRedLevelSelected(float level) {
        redLevel = level;
    }

    @Override
    public void onEyeBrightSelected(float level) {
        eyeBright = level;
    }

    @Override
    public void onToothWhitenSelected(float level) {
        toothWhiten = level;
    }

    @Override
    public void onEyeEnlargeSelected(float level) {
        eyeEnlarging = level;
    }

    @Override
    public void onCheekThinningSelected(float level) {
        cheekThinning = level;
    }

    @Override
    public void onIntensityChinSelected(float level) {
        intensityChin = level;
    }

    @Override
    public void onIntensityForeheadSelected(float level) {
        intensityForehead = level;
    }

    @Override
    public void onIntensityNoseSelected(float level) {
        intensityNose = level;
    }

    @Override
    public void onIntensityMouthSelected(float level) {
        intensityMouth = level;
    }
}
