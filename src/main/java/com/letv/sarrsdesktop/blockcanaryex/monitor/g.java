/*
 * An empty final class with no members.
 */
package com.letv.sarrsdesktop.blockcanaryex.monitor;

public final class g {
}
