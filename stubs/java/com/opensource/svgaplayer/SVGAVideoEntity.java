// Stand-in for SVGAPlayer (com.opensource.svgaplayer.SVGAVideoEntity): what SVGAParser read from an
// SVGA file: the view box, frame rate, frame count and the first image it carries. The stand-in
// shows that image as a still; it does not render the sprites' frames.
package com.opensource.svgaplayer;

import android.graphics.Bitmap;

public class SVGAVideoEntity {

    int width;
    int height;
    int fps;
    int frames;
    Bitmap image;

    SVGAVideoEntity() {
    }
}
