// Stand-in for the FaceUnity filter list (com.faceunity.utils.FilterEnum): the filters the app
// offers, each named by its constant.
package com.faceunity.utils;

public enum FilterEnum {
    nature_beauty,
    ziran,
    danya,
    fennen,
    qingxin,
    hongrun,
    delta,
    electric,
    slowlived,
    tokyo,
    warm;

    public String filterName() {
        return name();
    }
}
