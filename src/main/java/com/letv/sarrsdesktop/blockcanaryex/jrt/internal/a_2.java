/*
 * Declares a_3, a callback interface nested in a_2 that receives a b.
 */
package com.letv.sarrsdesktop.blockcanaryex.jrt.internal;

import com.letv.sarrsdesktop.blockcanaryex.jrt.internal.b;

public class a_2 {

    public interface a_3 {
        void a(b blockInfo);
    }
}
