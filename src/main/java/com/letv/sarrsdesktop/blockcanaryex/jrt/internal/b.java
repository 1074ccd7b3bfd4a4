/*
 * Lets a b be turned into a String via n() or written to a File; either may throw
 * SerializeException.
 */
package com.letv.sarrsdesktop.blockcanaryex.jrt.internal;

import java.io.File;

public interface b {
    String n() throws SerializeException;
    void a(File destination) throws SerializeException;
}
