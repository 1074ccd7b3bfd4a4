// Stand-in for Google flexbox-layout 1.x (com.google.android.flexbox.FlexWrap): wrap constants.
package com.google.android.flexbox;

public @interface FlexWrap {

    int NOWRAP = 0;

    int WRAP = 1;
}
