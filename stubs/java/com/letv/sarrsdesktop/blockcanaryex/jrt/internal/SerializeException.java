// Stand-in for BlockCanaryEx (com.letv.sarrsdesktop.blockcanaryex): the exception that writing a
// block report can throw.
package com.letv.sarrsdesktop.blockcanaryex.jrt.internal;

public class SerializeException extends Exception {
}
