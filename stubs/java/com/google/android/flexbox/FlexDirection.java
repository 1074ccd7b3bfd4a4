// Stand-in for Google flexbox-layout 1.x (com.google.android.flexbox.FlexDirection): the
// direction constant the app uses.
package com.google.android.flexbox;

public @interface FlexDirection {

    int ROW = 0;
}
