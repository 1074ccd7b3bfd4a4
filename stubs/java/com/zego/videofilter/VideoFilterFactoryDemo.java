// Stand-in for the Zego demo's video filter factory (com.zego.videofilter.VideoFilterFactoryDemo):
// holds the FaceUnity renderer that beauty settings go to.
package com.zego.videofilter;

import com.faceunity.FURenderer;

public class VideoFilterFactoryDemo {

    private final FURenderer faceunityController = new FURenderer();

    public FURenderer getFaceunityController() {
        return faceunityController;
    }
}
