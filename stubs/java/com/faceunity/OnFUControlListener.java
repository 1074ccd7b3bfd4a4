// Stand-in for the FaceUnity beauty control listener (com.faceunity.OnFUControlListener): the
// settings the beauty panels hand to the renderer. Levels run 0..1 (chin, forehead and mouth
// -0.5..0.5).
package com.faceunity;

public interface OnFUControlListener {
    void onFilterNameSelected(String filterName);

    void onFilterLevelSelected(float level);

    void onSkinDetectSelected(float isOpen);

    void onBlurLevelSelected(float level);

    void onColorLevelSelected(float level);

    void onRedLevelSelected(float level);

    void onEyeBrightSelected(float level);

    void onToothWhitenSelected(float level);

    void onEyeEnlargeSelected(float level);

    void onCheekThinningSelected(float level);

    void onIntensityChinSelected(float level);

    void onIntensityForeheadSelected(float level);

    void onIntensityNoseSelected(float level);

    void onIntensityMouthSelected(float level);
}
