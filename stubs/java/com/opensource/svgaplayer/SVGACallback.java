// Stand-in for SVGAPlayer (com.opensource.svgaplayer.SVGACallback): told by SVGAImageView how
// its play goes.
package com.opensource.svgaplayer;

public interface SVGACallback {

    void onPause();

    void onFinished();

    void onRepeat();

    void onStep(int frame, double percentage);
}
