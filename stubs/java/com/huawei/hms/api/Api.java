// Stand-in for Huawei HMS's Api (com.huawei.hms.api): names one service, with its options type,
// that a HuaweiApiClient is built for.
package com.huawei.hms.api;

public final class Api<O> {
    private final String name;

    public Api(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
