// Stand-in for desugar's runtime helper (com.google.devtools.build.android.desugar.runtime.
// ThrowableExtension), which the Android build put in place of Throwable.printStackTrace calls.
// Here it prints the stack trace as Throwable itself does.
package com.google.devtools.build.android.desugar.runtime;

import java.io.PrintWriter;

public final class ThrowableExtension {

    private ThrowableExtension() {
    }

    public static void printStackTrace(Throwable throwable) {
        throwable.printStackTrace();
    }

    public static void printStackTrace(Throwable throwable, PrintWriter writer) {
        throwable.printStackTrace(writer);
    }
}
