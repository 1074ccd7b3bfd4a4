// Stand-in for BlockCanaryEx (com.letv.sarrsdesktop.blockcanaryex): a method called often during a
// block, as handed to the config's frequent-method check. The tree's config stand-in reads nothing
// of it.
package com.letv.sarrsdesktop.blockcanaryex.monitor;

public final class FrequentMethodInfo {
}
