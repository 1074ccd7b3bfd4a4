// Stand-in for Google flexbox-layout 1.x (com.google.android.flexbox.JustifyContent): the
// constants the app uses.
package com.google.android.flexbox;

public @interface JustifyContent {

    int FLEX_START = 0;

    int SPACE_BETWEEN = 3;
}
