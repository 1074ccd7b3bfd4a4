// Stand-in for AndroidAutoSize (me.jessyan.autosize.internal.CustomAdapt): an activity that
// implements it gives its own design size: whether it scales by width (else by height), and that
// size in dp.
package me.jessyan.autosize.internal;

public interface CustomAdapt {

    boolean isBaseOnWidth();

    float getSizeInDp();
}
