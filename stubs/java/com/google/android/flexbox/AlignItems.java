// Stand-in for Google flexbox-layout 1.x (com.google.android.flexbox.AlignItems): the constant the
// app uses.
package com.google.android.flexbox;

public @interface AlignItems {

    int FLEX_START = 0;
}
