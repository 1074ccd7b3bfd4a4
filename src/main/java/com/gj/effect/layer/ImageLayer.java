/*
 * Configures a static image layer: a file name and the width in px to decode the image at.
 */
package com.gj.effect.layer;

import org.json.JSONObject;

/**
 * 静态图片层：fileName，decodeWidth（解码宽度 dp，默认为层宽度）
 */
public class ImageLayer extends EffectLayer {

    private final String fileName;
    private final int decodeWidth;

    public ImageLayer(JSONObject json, float density) {
        super(json, density);
        fileName = json.optString("fileName");
        // decodeWidth is converted like width, so 100 dp at density 3 gives 300. Without the key
        // it falls back to the layer width, which may be -1.
        decodeWidth = json.has("decodeWidth") ? toPx(json.optInt("decodeWidth"), density) : getWidth();
    }

    public String getFileName() {
        return fileName;
    }

    public int getDecodeWidth() {
        return decodeWidth;
    }
}
